/*
 * Holds one entry's key, title, path, group, owner, label, size, created value and metadata, and
 * defines equality, hashing and ordering over all nine fields. compareTo and equals route through
 * compareFields, which walks the fields in declaration order and returns at the first one that
 * differs, so key dominates and meta breaks the final tie. Nested objects are ordered through
 * their own compareTo when their class is Comparable, so the group field recurses into Group3's
 * field order. hashCode sums the hash codes of the same nine fields.
 */
package com.amazon.clouddrive.model;

public class Item implements Comparable {

	@Override
    public int compareTo(Object o) {
    	// A non-Item argument throws ClassCastException from the cast. A null argument passes
    	// through and yields -1.
    	return compareFields((Item) o);
    }

    private String key;

	private String title;

	private String path;

	/**
	 * Compared fourth, via Group3.compareTo, so its name, members and description order items that
	 * share key, title and path.
	 */
	private Group3 group;

	/**
	 * Ordered by its own compareTo if its runtime class implements Comparable, otherwise by equals
	 * and then hash code; see compareFields.
	 */
	private Record owner;

	private String label;

	/**
	 * Boxed so it can be null; a null size sorts before any set size.
	 */
	private Long size;

	private Long created;

	private ItemMetadata meta;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Group3 getGroup() {
		return group;
	}

	public void setGroup(Group3 group) {
		this.group = group;
	}

	public Record getOwner() {
		return owner;
	}

	public void setOwner(Record owner) {
		this.owner = owner;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public Long getCreated() {
		return created;
	}

	public void setCreated(Long created) {
		this.created = created;
	}

	public ItemMetadata getMeta() {
		return meta;
	}

	public void setMeta(ItemMetadata meta) {
		this.meta = meta;
	}

    @Override
    public int hashCode() {
        // Start at 1 and add each non-null field's hash, with null contributing 0. For example,
        // key hash 7 and size 3L (Long hash 3) with all else null give 1 + 7 + 3 = 11.
        int h = 1;
        h += (this.getKey() == null ? 0 : this.getKey().hashCode());
        h += (this.getTitle() == null ? 0 : this.getTitle().hashCode());
        h += (this.getPath() == null ? 0 : this.getPath().hashCode());
        h += (this.getGroup() == null ? 0 : this.getGroup().hashCode());
        h += (this.getOwner() == null ? 0 : this.getOwner().hashCode());
        h += (this.getLabel() == null ? 0 : this.getLabel().hashCode());
        h += (this.getSize() == null ? 0 : this.getSize().hashCode());
        h += (this.getCreated() == null ? 0 : this.getCreated().hashCode());
        h += (this.getMeta() == null ? 0 : this.getMeta().hashCode());
        return h;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof Item))
            return false;
        // Equality is compareFields returning 0, so it holds when each of the nine fields is tied
        // under the rules compareFields uses.
        return compareFields((Item) o) == 0;
    }

    /**
     * Returns the sign of the first differing field, checked in the order key, title, path, group,
     * owner, label, size, created, meta, and returns 0 only if all nine tie. A null other gives
     * -1. A null field ranks below a non-null one in either position: this key null against other
     * key "k" returns -1, and the reverse returns 1.
     */
    public int compareFields(Item other) {
        if (other == null) {
            return -1;
        }
        // Same reference means every field ties, so the walk is skipped.
        if (other == this) {
            return 0;
        }

        int result = 0;

        String thisKey = this.getKey();
        String otherKey = other.getKey();
        // != compares references, so it only skips the field when both sides are the same object
        // or both null. Equal strings held in different objects still reach compareTo and tie at
        // 0.
        if (thisKey != otherKey) {
            if (thisKey == null) {
                return -1;
            }
            if (otherKey == null) {
                return 1;
            }
            // String is Comparable, so the key, title, path and label blocks always take this
            // branch and their hash-code fallbacks never run.
            if (thisKey instanceof Comparable) {
                result = ((Comparable) thisKey).compareTo(otherKey);
                if (result != 0) {
                    return result;
                }
            } else {
                // Fallback for a value whose class is not Comparable: unequal values are ordered
                // by hash code, smaller first.
                if (!thisKey.equals(otherKey)) {
                    int thisHashCode = thisKey.hashCode();
                    int otherHashCode = otherKey.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        String thisTitle = this.getTitle();
        String otherTitle = other.getTitle();
        if (thisTitle != otherTitle) {
            if (thisTitle == null) {
                return -1;
            }
            if (otherTitle == null) {
                return 1;
            }
            if (thisTitle instanceof Comparable) {
                result = ((Comparable) thisTitle).compareTo(otherTitle);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisTitle.equals(otherTitle)) {
                    int thisHashCode = thisTitle.hashCode();
                    int otherHashCode = otherTitle.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        String thisPath = this.getPath();
        String otherPath = other.getPath();
        if (thisPath != otherPath) {
            if (thisPath == null) {
                return -1;
            }
            if (otherPath == null) {
                return 1;
            }
            if (thisPath instanceof Comparable) {
                result = ((Comparable) thisPath).compareTo(otherPath);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisPath.equals(otherPath)) {
                    int thisHashCode = thisPath.hashCode();
                    int otherHashCode = otherPath.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        Group3 thisGroup = this.getGroup();
        Group3 otherGroup = other.getGroup();
        if (thisGroup != otherGroup) {
            if (thisGroup == null) {
                return -1;
            }
            if (otherGroup == null) {
                return 1;
            }
            if (thisGroup instanceof Comparable) {
                // Dispatches to Group3.compareTo, which runs Group3.compareFields; a non-zero
                // result there becomes this item's result.
                result = ((Comparable) thisGroup).compareTo(otherGroup);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisGroup.equals(otherGroup)) {
                    int thisHashCode = thisGroup.hashCode();
                    int otherHashCode = otherGroup.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        Record thisOwner = this.getOwner();
        Record otherOwner = other.getOwner();
        if (thisOwner != otherOwner) {
            if (thisOwner == null) {
                return -1;
            }
            if (otherOwner == null) {
                return 1;
            }
            if (thisOwner instanceof Comparable) {
                result = ((Comparable) thisOwner).compareTo(otherOwner);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisOwner.equals(otherOwner)) {
                    int thisHashCode = thisOwner.hashCode();
                    int otherHashCode = otherOwner.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        String thisLabel = this.getLabel();
        String otherLabel = other.getLabel();
        if (thisLabel != otherLabel) {
            if (thisLabel == null) {
                return -1;
            }
            if (otherLabel == null) {
                return 1;
            }
            if (thisLabel instanceof Comparable) {
                result = ((Comparable) thisLabel).compareTo(otherLabel);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisLabel.equals(otherLabel)) {
                    int thisHashCode = thisLabel.hashCode();
                    int otherHashCode = otherLabel.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        Long thisSize = this.getSize();
        Long otherSize = other.getSize();
        // For Long, != is again a reference test. Two boxed values of 1000L from separate boxing
        // may be distinct objects, so they reach compareTo, which compares numerically and returns
        // 0.
        if (thisSize != otherSize) {
            if (thisSize == null) {
                return -1;
            }
            if (otherSize == null) {
                return 1;
            }
            if (thisSize instanceof Comparable) {
                // Long.compareTo orders numerically. Size 100 against 250 gives a negative result
                // and ends the comparison before created and meta are looked at.
                result = ((Comparable) thisSize).compareTo(otherSize);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisSize.equals(otherSize)) {
                    int thisHashCode = thisSize.hashCode();
                    int otherHashCode = otherSize.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Compared only when key through size all tie, with the same null-first and numeric rules
        // as size.
        Long thisCreated = this.getCreated();
        Long otherCreated = other.getCreated();
        if (thisCreated != otherCreated) {
            if (thisCreated == null) {
                return -1;
            }
            if (otherCreated == null) {
                return 1;
            }
            if (thisCreated instanceof Comparable) {
                result = ((Comparable) thisCreated).compareTo(otherCreated);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisCreated.equals(otherCreated)) {
                    int thisHashCode = thisCreated.hashCode();
                    int otherHashCode = otherCreated.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Last tie-breaker. Its runtime class decides whether its own compareTo or the
        // equals/hash-code fallback orders it.
        ItemMetadata thisMeta = this.getMeta();
        ItemMetadata otherMeta = other.getMeta();
        if (thisMeta != otherMeta) {
            if (thisMeta == null) {
                return -1;
            }
            if (otherMeta == null) {
                return 1;
            }
            if (thisMeta instanceof Comparable) {
                result = ((Comparable) thisMeta).compareTo(otherMeta);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisMeta.equals(otherMeta)) {
                    int thisHashCode = thisMeta.hashCode();
                    int otherHashCode = otherMeta.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when all nine fields tie.
        return 0;
    }
}
