/*
 * Holds thirteen values (title, url, tags, kind, an Item, nested attribute maps, parentId,
 * aliases, etag, a Listing, relations, Flags and notes), filled through the FileMetadata overrides
 * and read back through plain getters. The setters and getters do not pair by name: each setter
 * stores into a differently named field, so code reading a value must use the getter for the field
 * that setter fills. compareTo and equals both go through compareFields, which walks the thirteen
 * fields and stops at the first difference, and hashCode sums the same thirteen.
 */
package com.amazon.clouddrive.model;

import java.util.List;
import java.util.Map;

public class Summary implements FileMetadata, Comparable {

	@Override
    public int compareTo(Object o) {
    	// Throws ClassCastException for a non-Summary argument. A null argument reaches
    	// compareFields and yields -1.
    	return compareFields((Summary) o);
    }

    /**
     * Set by setUsage and read by getSource; compared tenth, after etag.
     */
    private Listing source;

	public Listing getSource() {
		return source;
	}

	@Override
    public void setUsage(Listing source) {
        this.source = source;
    }

	/**
	 * Set by setDescription and read by getTitle; this is the first and strongest sort key.
	 */
	private String title;

	public String getTitle() {
		return title;
	}

	@Override
    public void setDescription(String title) {
        this.title = title;
    }

	/**
	 * Set by setParentId. getParentId does not read this field; it reads parentId, which
	 * setCreatedBy fills.
	 */
	private String url;

	public String getUrl() {
		return url;
	}

	@Override
    public void setParentId(String url) {
        this.url = url;
    }

	/**
	 * Set by setTags under its own name; compared third, as a list.
	 */
	private List<String> tags;

	public List<String> getTags() {
		return tags;
	}

	@Override
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

	/**
	 * Set by setStatus and read by getKind.
	 */
	private String kind;

	public String getKind() {
		return kind;
	}

	@Override
    public void setStatus(String kind) {
        this.kind = kind;
    }

	/**
	 * Set by setSharing. Item is Comparable, so compareFields orders this by Item's nine-field
	 * walk, which in turn reaches Group3's.
	 */
	private Item item;

	public Item getItem() {
		return item;
	}

	@Override
    public void setSharing(Item item) {
        this.item = item;
    }

	/**
	 * Set by setProperties. Outer keys map to inner string maps, and when the map class is not
	 * Comparable, as with HashMap, they are compared as whole maps by equality and then hash code.
	 */
	private Map<String, Map<String, String>> attributes;

	public Map<String, Map<String, String>> getAttributes() {
		return attributes;
	}

	@Override
    public void setProperties(Map<String, Map<String, String>> attributes) {
        this.attributes = attributes;
    }

	/**
	 * Set by setCreatedBy, not by setParentId; see url.
	 */
	private String parentId;

	public String getParentId() {
		return parentId;
	}

	@Override
    public void setCreatedBy(String parentId) {
        this.parentId = parentId;
    }

	/**
	 * Set by setLabels and read by getAliases.
	 */
	private List<String> aliases;

	public List<String> getAliases() {
		return aliases;
	}

	@Override
    public void setLabels(List<String> aliases) {
        this.aliases = aliases;
    }

	/**
	 * Set by setSource(String). getSource returns the Listing in source, not this value; read this
	 * one through getEtag.
	 */
	private String etag;

	public String getEtag() {
		return etag;
	}

	@Override
    public void setSource(String etag) {
        this.etag = etag;
    }

	/**
	 * Set by setMultiValueProperties.
	 */
	private Map<String, List<String>> relations;

	public Map<String, List<String>> getRelations() {
		return relations;
	}

	@Override
    public void setMultiValueProperties(Map<String, List<String>> relations) {
        this.relations = relations;
    }

	/**
	 * Set by setOwnership and read by getPolicy.
	 */
	private Flags policy;

	public Flags getPolicy() {
		return policy;
	}

	@Override
    public void setOwnership(Flags policy) {
        this.policy = policy;
    }

	/**
	 * Set by setAncestors and read by getNotes; this is the last sort key.
	 */
	private List<String> notes;

	public List<String> getNotes() {
		return notes;
	}

	@Override
    public void setAncestors(List<String> notes) {
        this.notes = notes;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and adds each non-null field's hash, with null adding 0, over the same
        // thirteen fields compareFields checks. For example, only title with hash 40 and tags with
        // hash 9 set gives 1 + 40 + 9 = 50. Sums wrap on int overflow without error.
        int h = 1;
        h += (this.getTitle() == null ? 0 : this.getTitle().hashCode());
        h += (this.getUrl() == null ? 0 : this.getUrl().hashCode());
        h += (this.getTags() == null ? 0 : this.getTags().hashCode());
        h += (this.getKind() == null ? 0 : this.getKind().hashCode());
        h += (this.getItem() == null ? 0 : this.getItem().hashCode());
        h += (this.getAttributes() == null ? 0 : this.getAttributes().hashCode());
        h += (this.getParentId() == null ? 0 : this.getParentId().hashCode());
        h += (this.getAliases() == null ? 0 : this.getAliases().hashCode());
        h += (this.getEtag() == null ? 0 : this.getEtag().hashCode());
        h += (this.getSource() == null ? 0 : this.getSource().hashCode());
        h += (this.getRelations() == null ? 0 : this.getRelations().hashCode());
        h += (this.getPolicy() == null ? 0 : this.getPolicy().hashCode());
        h += (this.getNotes() == null ? 0 : this.getNotes().hashCode());
        return h;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof Summary))
            return false;
        // Two Summaries are equal when compareFields finds no differing field; identity short-cuts
        // to true first.
        return compareFields((Summary) o) == 0;
    }

    /**
     * Checks title, url, tags, kind, item, attributes, parentId, aliases, etag, source, relations,
     * policy and notes in that order, and returns the first non-zero result. A null other gives
     * -1. Within each field, a null value sorts before a non-null one from either side.
     */
    public int compareFields(Summary other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            // Same object: all fields trivially tie.
            return 0;
        }

        // Holds each Comparable result just long enough to test it; a zero result falls through to
        // the next field.
        int result = 0;

        String thisTitle = this.getTitle();
        String otherTitle = other.getTitle();
        // Reference test: the same object or both null skips the field, while distinct equal
        // strings still reach compareTo and tie.
        if (thisTitle != otherTitle) {
            if (thisTitle == null) {
                return -1;
            }
            if (otherTitle == null) {
                return 1;
            }
            // String is always Comparable, so title, url, kind, parentId and etag always use
            // compareTo. For example, title "b" against "a" returns 1, and nothing after title is
            // compared.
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
        String thisUrl = this.getUrl();
        String otherUrl = other.getUrl();
        if (thisUrl != otherUrl) {
            if (thisUrl == null) {
                return -1;
            }
            if (otherUrl == null) {
                return 1;
            }
            if (thisUrl instanceof Comparable) {
                result = ((Comparable) thisUrl).compareTo(otherUrl);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisUrl.equals(otherUrl)) {
                    int thisHashCode = thisUrl.hashCode();
                    int otherHashCode = otherUrl.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        List<String> thisTags = this.getTags();
        List<String> otherTags = other.getTags();
        // Lists compare by their own compareTo only if the runtime class is Comparable. For a JDK
        // ArrayList the else branch runs, so unequal lists are ordered by hash code, smaller
        // first.
        if (thisTags != otherTags) {
            if (thisTags == null) {
                return -1;
            }
            if (otherTags == null) {
                return 1;
            }
            if (thisTags instanceof Comparable) {
                result = ((Comparable) thisTags).compareTo(otherTags);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisTags.equals(otherTags)) {
                    int thisHashCode = thisTags.hashCode();
                    int otherHashCode = otherTags.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        String thisKind = this.getKind();
        String otherKind = other.getKind();
        if (thisKind != otherKind) {
            if (thisKind == null) {
                return -1;
            }
            if (otherKind == null) {
                return 1;
            }
            if (thisKind instanceof Comparable) {
                result = ((Comparable) thisKind).compareTo(otherKind);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisKind.equals(otherKind)) {
                    int thisHashCode = thisKind.hashCode();
                    int otherHashCode = otherKind.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        Item thisItem = this.getItem();
        Item otherItem = other.getItem();
        if (thisItem != otherItem) {
            if (thisItem == null) {
                return -1;
            }
            if (otherItem == null) {
                return 1;
            }
            // Always true for Item, which implements Comparable; this hands off to
            // Item.compareFields.
            if (thisItem instanceof Comparable) {
                result = ((Comparable) thisItem).compareTo(otherItem);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisItem.equals(otherItem)) {
                    int thisHashCode = thisItem.hashCode();
                    int otherHashCode = otherItem.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        Map<String, Map<String,String>> thisAttributes = this.getAttributes();
        Map<String, Map<String,String>> otherAttributes = other.getAttributes();
        if (thisAttributes != otherAttributes) {
            if (thisAttributes == null) {
                return -1;
            }
            if (otherAttributes == null) {
                return 1;
            }
            if (thisAttributes instanceof Comparable) {
                result = ((Comparable) thisAttributes).compareTo(otherAttributes);
                if (result != 0) {
                    return result;
                }
            } else {
                // Map equality compares entries deeply, so two maps with the same keys and inner
                // maps tie here even when they are different objects.
                if (!thisAttributes.equals(otherAttributes)) {
                    int thisHashCode = thisAttributes.hashCode();
                    int otherHashCode = otherAttributes.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        String thisParentId = this.getParentId();
        String otherParentId = other.getParentId();
        if (thisParentId != otherParentId) {
            if (thisParentId == null) {
                return -1;
            }
            if (otherParentId == null) {
                return 1;
            }
            if (thisParentId instanceof Comparable) {
                result = ((Comparable) thisParentId).compareTo(otherParentId);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisParentId.equals(otherParentId)) {
                    int thisHashCode = thisParentId.hashCode();
                    int otherHashCode = otherParentId.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        List<String> thisAliases = this.getAliases();
        List<String> otherAliases = other.getAliases();
        if (thisAliases != otherAliases) {
            if (thisAliases == null) {
                return -1;
            }
            if (otherAliases == null) {
                return 1;
            }
            if (thisAliases instanceof Comparable) {
                result = ((Comparable) thisAliases).compareTo(otherAliases);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisAliases.equals(otherAliases)) {
                    int thisHashCode = thisAliases.hashCode();
                    int otherHashCode = otherAliases.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        String thisEtag = this.getEtag();
        String otherEtag = other.getEtag();
        if (thisEtag != otherEtag) {
            if (thisEtag == null) {
                return -1;
            }
            if (otherEtag == null) {
                return 1;
            }
            if (thisEtag instanceof Comparable) {
                result = ((Comparable) thisEtag).compareTo(otherEtag);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisEtag.equals(otherEtag)) {
                    int thisHashCode = thisEtag.hashCode();
                    int otherHashCode = otherEtag.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Held as thisUsage/otherUsage, though it reads the source field set by setUsage.
        Listing thisUsage = this.getSource();
        Listing otherUsage = other.getSource();
        if (thisUsage != otherUsage) {
            if (thisUsage == null) {
                return -1;
            }
            if (otherUsage == null) {
                return 1;
            }
            // Listing's runtime class picks this branch or the equals/hash-code fallback.
            if (thisUsage instanceof Comparable) {
                result = ((Comparable) thisUsage).compareTo(otherUsage);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisUsage.equals(otherUsage)) {
                    int thisHashCode = thisUsage.hashCode();
                    int otherHashCode = otherUsage.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Nested lists inside the map are compared through Map.equals and List.equals, so element
        // order within each list matters.
        Map<String, List<String>> thisRelations = this.getRelations();
        Map<String, List<String>> otherRelations = other.getRelations();
        if (thisRelations != otherRelations) {
            if (thisRelations == null) {
                return -1;
            }
            if (otherRelations == null) {
                return 1;
            }
            if (thisRelations instanceof Comparable) {
                result = ((Comparable) thisRelations).compareTo(otherRelations);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisRelations.equals(otherRelations)) {
                    int thisHashCode = thisRelations.hashCode();
                    int otherHashCode = otherRelations.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Flags is ordered by its own compareTo if its runtime class is Comparable, otherwise by
        // equals and then hash code.
        Flags thisPolicy = this.getPolicy();
        Flags otherPolicy = other.getPolicy();
        if (thisPolicy != otherPolicy) {
            if (thisPolicy == null) {
                return -1;
            }
            if (otherPolicy == null) {
                return 1;
            }
            if (thisPolicy instanceof Comparable) {
                result = ((Comparable) thisPolicy).compareTo(otherPolicy);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisPolicy.equals(otherPolicy)) {
                    int thisHashCode = thisPolicy.hashCode();
                    int otherHashCode = otherPolicy.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Last field: it only matters when all twelve before it tie.
        List<String> thisNotes = this.getNotes();
        List<String> otherNotes = other.getNotes();
        if (thisNotes != otherNotes) {
            if (thisNotes == null) {
                return -1;
            }
            if (otherNotes == null) {
                return 1;
            }
            if (thisNotes instanceof Comparable) {
                result = ((Comparable) thisNotes).compareTo(otherNotes);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisNotes.equals(otherNotes)) {
                    int thisHashCode = thisNotes.hashCode();
                    int otherHashCode = otherNotes.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // All thirteen fields tie.
        return 0;
    }
}
