package com.amazon.clouddrive.model;

/**
 * Ordering and equality are both defined by compareFields, so a change to the field order there
 * changes sort order and equals together.
 */
public class Item implements Comparable {

	@Override
    public int compareTo(Object o) {
    	return compareFields((Item) o);
    }

    private String key;

	private String title;

	private String path;

	private Group3 group;

	private Record owner;

	private String label;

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

    /**
     * Starts at 1 and adds each field's hash, skipping nulls. Order of addition does not matter,
     * and int overflow simply wraps. If a field is added to compareFields, add it here too so that
     * equal items keep equal hashes.
     */
    @Override
    public int hashCode() {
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
        // Equality means every field compares as zero, so two distinct Item objects with the same
        // field values are equal.
        return compareFields((Item) o) == 0;
    }

    /**
     * Fields are compared in a fixed priority: key, title, path, group, owner, label, size,
     * created, meta. The first field that differs decides the result, so reordering these blocks
     * changes how lists of items sort.
     */
    public int compareFields(Item Item) {
        // A null argument ranks this item before it (-1), rather than throwing as Comparable
        // normally would.
        if (Item == null) {
            return -1;
        }
        if (Item == this) {
            return 0;
        }

        int result = 0;

        String _key1 = this.getKey();
        String _key2 = Item.getKey();
        // A reference check first lets identical references, including both null, skip straight to
        // the next field.
        if (_key1 != _key2) {
            // A null field sorts before a non-null one. For example, an item with no key precedes
            // any item that has one.
            if (_key1 == null) {
                return -1;
            }
            if (_key2 == null) {
                return 1;
            }
            // Fields that are not Comparable fall back to equals, then to comparing hash codes.
            // Two unequal values with the same hash code compare as zero for this field, and
            // comparison moves on to the next field.
            if (_key1 instanceof Comparable) {
                result = ((Comparable) _key1).compareTo(_key2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_key1.equals(_key2)) {
                    int _key1Hash = _key1.hashCode();
                    int _key2Hash = _key2.hashCode();
                    if (_key1Hash < _key2Hash) {
                        return -1;
                    }
                    if (_key1Hash > _key2Hash) {
                        return 1;
                    }
                }
            }
        }
        String _title1 = this.getTitle();
        String _title2 = Item.getTitle();
        if (_title1 != _title2) {
            if (_title1 == null) {
                return -1;
            }
            if (_title2 == null) {
                return 1;
            }
            if (_title1 instanceof Comparable) {
                result = ((Comparable) _title1).compareTo(_title2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_title1.equals(_title2)) {
                    int _title1Hash = _title1.hashCode();
                    int _title2Hash = _title2.hashCode();
                    if (_title1Hash < _title2Hash) {
                        return -1;
                    }
                    if (_title1Hash > _title2Hash) {
                        return 1;
                    }
                }
            }
        }
        String _path1 = this.getPath();
        String _path2 = Item.getPath();
        if (_path1 != _path2) {
            if (_path1 == null) {
                return -1;
            }
            if (_path2 == null) {
                return 1;
            }
            if (_path1 instanceof Comparable) {
                result = ((Comparable) _path1).compareTo(_path2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_path1.equals(_path2)) {
                    int _path1Hash = _path1.hashCode();
                    int _path2Hash = _path2.hashCode();
                    if (_path1Hash < _path2Hash) {
                        return -1;
                    }
                    if (_path1Hash > _path2Hash) {
                        return 1;
                    }
                }
            }
        }
        // Group3 is Comparable, so this defers to Group3.compareFields and its name, members,
        // description order.
        Group3 _group1 = this.getGroup();
        Group3 _group2 = Item.getGroup();
        if (_group1 != _group2) {
            if (_group1 == null) {
                return -1;
            }
            if (_group2 == null) {
                return 1;
            }
            if (_group1 instanceof Comparable) {
                result = ((Comparable) _group1).compareTo(_group2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_group1.equals(_group2)) {
                    int _group1Hash = _group1.hashCode();
                    int _group2Hash = _group2.hashCode();
                    if (_group1Hash < _group2Hash) {
                        return -1;
                    }
                    if (_group1Hash > _group2Hash) {
                        return 1;
                    }
                }
            }
        }
        Record _owner1 = this.getOwner();
        Record _owner2 = Item.getOwner();
        if (_owner1 != _owner2) {
            if (_owner1 == null) {
                return -1;
            }
            if (_owner2 == null) {
                return 1;
            }
            if (_owner1 instanceof Comparable) {
                result = ((Comparable) _owner1).compareTo(_owner2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_owner1.equals(_owner2)) {
                    int _owner1Hash = _owner1.hashCode();
                    int _owner2Hash = _owner2.hashCode();
                    if (_owner1Hash < _owner2Hash) {
                        return -1;
                    }
                    if (_owner1Hash > _owner2Hash) {
                        return 1;
                    }
                }
            }
        }
        String _label1 = this.getLabel();
        String _label2 = Item.getLabel();
        if (_label1 != _label2) {
            if (_label1 == null) {
                return -1;
            }
            if (_label2 == null) {
                return 1;
            }
            if (_label1 instanceof Comparable) {
                result = ((Comparable) _label1).compareTo(_label2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_label1.equals(_label2)) {
                    int _label1Hash = _label1.hashCode();
                    int _label2Hash = _label2.hashCode();
                    if (_label1Hash < _label2Hash) {
                        return -1;
                    }
                    if (_label1Hash > _label2Hash) {
                        return 1;
                    }
                }
            }
        }
        // Long compares numerically, so a size of 9 sorts before 10. This is not a text
        // comparison.
        Long _size1 = this.getSize();
        Long _size2 = Item.getSize();
        if (_size1 != _size2) {
            if (_size1 == null) {
                return -1;
            }
            if (_size2 == null) {
                return 1;
            }
            if (_size1 instanceof Comparable) {
                result = ((Comparable) _size1).compareTo(_size2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_size1.equals(_size2)) {
                    int _size1Hash = _size1.hashCode();
                    int _size2Hash = _size2.hashCode();
                    if (_size1Hash < _size2Hash) {
                        return -1;
                    }
                    if (_size1Hash > _size2Hash) {
                        return 1;
                    }
                }
            }
        }
        // Created values compare numerically as Long, so smaller values sort first.
        Long _created1 = this.getCreated();
        Long _created2 = Item.getCreated();
        if (_created1 != _created2) {
            if (_created1 == null) {
                return -1;
            }
            if (_created2 == null) {
                return 1;
            }
            if (_created1 instanceof Comparable) {
                result = ((Comparable) _created1).compareTo(_created2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_created1.equals(_created2)) {
                    int _created1Hash = _created1.hashCode();
                    int _created2Hash = _created2.hashCode();
                    if (_created1Hash < _created2Hash) {
                        return -1;
                    }
                    if (_created1Hash > _created2Hash) {
                        return 1;
                    }
                }
            }
        }
        ItemMetadata _meta1 = this.getMeta();
        ItemMetadata _meta2 = Item.getMeta();
        if (_meta1 != _meta2) {
            if (_meta1 == null) {
                return -1;
            }
            if (_meta2 == null) {
                return 1;
            }
            if (_meta1 instanceof Comparable) {
                result = ((Comparable) _meta1).compareTo(_meta2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_meta1.equals(_meta2)) {
                    int _meta1Hash = _meta1.hashCode();
                    int _meta2Hash = _meta2.hashCode();
                    if (_meta1Hash < _meta2Hash) {
                        return -1;
                    }
                    if (_meta1Hash > _meta2Hash) {
                        return 1;
                    }
                }
            }
        }
        // Zero here means every field matched, which is what equals relies on.
        return 0;
    }
}
