package com.amazon.clouddrive.model;

import java.util.List;
import java.util.Map;

/**
 * Each setter keeps its value in the field read by the getter it is paired with here, not by the
 * setter's own name. For example, setUsage fills source, setDescription fills title, and
 * setParentId fills url. Changing one side without the other breaks the pairing that hashCode and
 * compareFields read through the getters.
 */
public class Summary implements FileMetadata, Comparable {

	@Override
    public int compareTo(Object o) {
    	return compareFields((Summary) o);
    }

    private Listing source;

	public Listing getSource() {
		return source;
	}

	/**
	 * Stores into source, which getSource returns and which both hashCode and compareFields
	 * include.
	 */
	@Override
    public void setUsage(Listing source) {
        this.source = source;
    }

	private String title;

	public String getTitle() {
		return title;
	}

	/**
	 * The argument lands in title, the first field compared in compareFields, so it has the
	 * highest sort priority.
	 */
	@Override
    public void setDescription(String title) {
        this.title = title;
    }

	private String url;

	public String getUrl() {
		return url;
	}

	/**
	 * Stores into url, returned by getUrl, the second sort key.
	 */
	@Override
    public void setParentId(String url) {
        this.url = url;
    }

	private List<String> tags;

	public List<String> getTags() {
		return tags;
	}

	@Override
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

	private String kind;

	public String getKind() {
		return kind;
	}

	/**
	 * Stores into kind, returned by getKind.
	 */
	@Override
    public void setStatus(String kind) {
        this.kind = kind;
    }

	private Item item;

	public Item getItem() {
		return item;
	}

	/**
	 * Stores into item. Its comparison defers to Item's own field-by-field ordering.
	 */
	@Override
    public void setSharing(Item item) {
        this.item = item;
    }

	private Map<String, Map<String, String>> attributes;

	public Map<String, Map<String, String>> getAttributes() {
		return attributes;
	}

	/**
	 * Stores into attributes. Maps are compared by equals and then by hash code, with no natural
	 * order.
	 */
	@Override
    public void setProperties(Map<String, Map<String, String>> attributes) {
        this.attributes = attributes;
    }

	private String parentId;

	public String getParentId() {
		return parentId;
	}

	/**
	 * Stores into parentId, which getParentId returns. This is a different field from the one
	 * setParentId fills.
	 */
	@Override
    public void setCreatedBy(String parentId) {
        this.parentId = parentId;
    }

	private List<String> aliases;

	public List<String> getAliases() {
		return aliases;
	}

	/**
	 * Stores into aliases, returned by getAliases.
	 */
	@Override
    public void setLabels(List<String> aliases) {
        this.aliases = aliases;
    }

	private String etag;

	public String getEtag() {
		return etag;
	}

	/**
	 * Stores into etag, returned by getEtag. This is a different field from source, which setUsage
	 * fills.
	 */
	@Override
    public void setSource(String etag) {
        this.etag = etag;
    }

	private Map<String, List<String>> relations;

	public Map<String, List<String>> getRelations() {
		return relations;
	}

	/**
	 * Stores into relations, returned by getRelations.
	 */
	@Override
    public void setMultiValueProperties(Map<String, List<String>> relations) {
        this.relations = relations;
    }

	private Flags policy;

	public Flags getPolicy() {
		return policy;
	}

	/**
	 * Stores into policy, returned by getPolicy.
	 */
	@Override
    public void setOwnership(Flags policy) {
        this.policy = policy;
    }

	private List<String> notes;

	public List<String> getNotes() {
		return notes;
	}

	/**
	 * Stores into notes, returned by getNotes.
	 */
	@Override
    public void setAncestors(List<String> notes) {
        this.notes = notes;
    }

    /**
     * Sum of all thirteen field hashes, starting from 1. Keep it listing the same fields as
     * compareFields, so that equal summaries hash alike.
     */
    @Override
    public int hashCode() {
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
        return compareFields((Summary) o) == 0;
    }

    /**
     * Priority order is title, url, tags, kind, item, attributes, parentId, aliases, etag, source,
     * relations, policy, notes. The first difference decides. A null argument gives -1, and a null
     * field sorts before a non-null one.
     */
    public int compareFields(Summary Summary) {
        if (Summary == null) {
            return -1;
        }
        if (Summary == this) {
            return 0;
        }

        int result = 0;

        String _title1 = this.getTitle();
        String _title2 = Summary.getTitle();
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
        String _url1 = this.getUrl();
        String _url2 = Summary.getUrl();
        if (_url1 != _url2) {
            if (_url1 == null) {
                return -1;
            }
            if (_url2 == null) {
                return 1;
            }
            if (_url1 instanceof Comparable) {
                result = ((Comparable) _url1).compareTo(_url2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_url1.equals(_url2)) {
                    int _url1Hash = _url1.hashCode();
                    int _url2Hash = _url2.hashCode();
                    if (_url1Hash < _url2Hash) {
                        return -1;
                    }
                    if (_url1Hash > _url2Hash) {
                        return 1;
                    }
                }
            }
        }
        // A List that is not Comparable is ordered by equals, then by hash code. Equal hashes with
        // different contents count as a tie for this field.
        List<String> _tags1 = this.getTags();
        List<String> _tags2 = Summary.getTags();
        if (_tags1 != _tags2) {
            if (_tags1 == null) {
                return -1;
            }
            if (_tags2 == null) {
                return 1;
            }
            if (_tags1 instanceof Comparable) {
                result = ((Comparable) _tags1).compareTo(_tags2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_tags1.equals(_tags2)) {
                    int _tags1Hash = _tags1.hashCode();
                    int _tags2Hash = _tags2.hashCode();
                    if (_tags1Hash < _tags2Hash) {
                        return -1;
                    }
                    if (_tags1Hash > _tags2Hash) {
                        return 1;
                    }
                }
            }
        }
        String _kind1 = this.getKind();
        String _kind2 = Summary.getKind();
        if (_kind1 != _kind2) {
            if (_kind1 == null) {
                return -1;
            }
            if (_kind2 == null) {
                return 1;
            }
            if (_kind1 instanceof Comparable) {
                result = ((Comparable) _kind1).compareTo(_kind2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_kind1.equals(_kind2)) {
                    int _kind1Hash = _kind1.hashCode();
                    int _kind2Hash = _kind2.hashCode();
                    if (_kind1Hash < _kind2Hash) {
                        return -1;
                    }
                    if (_kind1Hash > _kind2Hash) {
                        return 1;
                    }
                }
            }
        }
        // Item is Comparable, so this uses Item.compareFields and all of its nested field order.
        Item _item1 = this.getItem();
        Item _item2 = Summary.getItem();
        if (_item1 != _item2) {
            if (_item1 == null) {
                return -1;
            }
            if (_item2 == null) {
                return 1;
            }
            if (_item1 instanceof Comparable) {
                result = ((Comparable) _item1).compareTo(_item2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_item1.equals(_item2)) {
                    int _item1Hash = _item1.hashCode();
                    int _item2Hash = _item2.hashCode();
                    if (_item1Hash < _item2Hash) {
                        return -1;
                    }
                    if (_item1Hash > _item2Hash) {
                        return 1;
                    }
                }
            }
        }
        // Nested maps compare by content equality. When contents differ, only their hash codes
        // order them, so two different maps can tie here.
        Map<String, Map<String,String>> _attributes1 = this.getAttributes();
        Map<String, Map<String,String>> _attributes2 = Summary.getAttributes();
        if (_attributes1 != _attributes2) {
            if (_attributes1 == null) {
                return -1;
            }
            if (_attributes2 == null) {
                return 1;
            }
            if (_attributes1 instanceof Comparable) {
                result = ((Comparable) _attributes1).compareTo(_attributes2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_attributes1.equals(_attributes2)) {
                    int _attributes1Hash = _attributes1.hashCode();
                    int _attributes2Hash = _attributes2.hashCode();
                    if (_attributes1Hash < _attributes2Hash) {
                        return -1;
                    }
                    if (_attributes1Hash > _attributes2Hash) {
                        return 1;
                    }
                }
            }
        }
        String _parentId1 = this.getParentId();
        String _parentId2 = Summary.getParentId();
        if (_parentId1 != _parentId2) {
            if (_parentId1 == null) {
                return -1;
            }
            if (_parentId2 == null) {
                return 1;
            }
            if (_parentId1 instanceof Comparable) {
                result = ((Comparable) _parentId1).compareTo(_parentId2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_parentId1.equals(_parentId2)) {
                    int _parentId1Hash = _parentId1.hashCode();
                    int _parentId2Hash = _parentId2.hashCode();
                    if (_parentId1Hash < _parentId2Hash) {
                        return -1;
                    }
                    if (_parentId1Hash > _parentId2Hash) {
                        return 1;
                    }
                }
            }
        }
        List<String> _aliases1 = this.getAliases();
        List<String> _aliases2 = Summary.getAliases();
        if (_aliases1 != _aliases2) {
            if (_aliases1 == null) {
                return -1;
            }
            if (_aliases2 == null) {
                return 1;
            }
            if (_aliases1 instanceof Comparable) {
                result = ((Comparable) _aliases1).compareTo(_aliases2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_aliases1.equals(_aliases2)) {
                    int _aliases1Hash = _aliases1.hashCode();
                    int _aliases2Hash = _aliases2.hashCode();
                    if (_aliases1Hash < _aliases2Hash) {
                        return -1;
                    }
                    if (_aliases1Hash > _aliases2Hash) {
                        return 1;
                    }
                }
            }
        }
        String _etag1 = this.getEtag();
        String _etag2 = Summary.getEtag();
        if (_etag1 != _etag2) {
            if (_etag1 == null) {
                return -1;
            }
            if (_etag2 == null) {
                return 1;
            }
            if (_etag1 instanceof Comparable) {
                result = ((Comparable) _etag1).compareTo(_etag2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_etag1.equals(_etag2)) {
                    int _etag1Hash = _etag1.hashCode();
                    int _etag2Hash = _etag2.hashCode();
                    if (_etag1Hash < _etag2Hash) {
                        return -1;
                    }
                    if (_etag1Hash > _etag2Hash) {
                        return 1;
                    }
                }
            }
        }
        // This block reads getSource, the Listing set through setUsage, not the etag string.
        Listing _usage1 = this.getSource();
        Listing _usage2 = Summary.getSource();
        if (_usage1 != _usage2) {
            if (_usage1 == null) {
                return -1;
            }
            if (_usage2 == null) {
                return 1;
            }
            if (_usage1 instanceof Comparable) {
                result = ((Comparable) _usage1).compareTo(_usage2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_usage1.equals(_usage2)) {
                    int _usage1Hash = _usage1.hashCode();
                    int _usage2Hash = _usage2.hashCode();
                    if (_usage1Hash < _usage2Hash) {
                        return -1;
                    }
                    if (_usage1Hash > _usage2Hash) {
                        return 1;
                    }
                }
            }
        }
        // Map values are lists, so relation equality depends on list element order as well as
        // keys.
        Map<String, List<String>> _relations1 = this.getRelations();
        Map<String, List<String>> _relations2 = Summary.getRelations();
        if (_relations1 != _relations2) {
            if (_relations1 == null) {
                return -1;
            }
            if (_relations2 == null) {
                return 1;
            }
            if (_relations1 instanceof Comparable) {
                result = ((Comparable) _relations1).compareTo(_relations2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_relations1.equals(_relations2)) {
                    int _relations1Hash = _relations1.hashCode();
                    int _relations2Hash = _relations2.hashCode();
                    if (_relations1Hash < _relations2Hash) {
                        return -1;
                    }
                    if (_relations1Hash > _relations2Hash) {
                        return 1;
                    }
                }
            }
        }
        Flags _policy1 = this.getPolicy();
        Flags _policy2 = Summary.getPolicy();
        if (_policy1 != _policy2) {
            if (_policy1 == null) {
                return -1;
            }
            if (_policy2 == null) {
                return 1;
            }
            if (_policy1 instanceof Comparable) {
                result = ((Comparable) _policy1).compareTo(_policy2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_policy1.equals(_policy2)) {
                    int _policy1Hash = _policy1.hashCode();
                    int _policy2Hash = _policy2.hashCode();
                    if (_policy1Hash < _policy2Hash) {
                        return -1;
                    }
                    if (_policy1Hash > _policy2Hash) {
                        return 1;
                    }
                }
            }
        }
        List<String> _notes1 = this.getNotes();
        List<String> _notes2 = Summary.getNotes();
        if (_notes1 != _notes2) {
            if (_notes1 == null) {
                return -1;
            }
            if (_notes2 == null) {
                return 1;
            }
            if (_notes1 instanceof Comparable) {
                result = ((Comparable) _notes1).compareTo(_notes2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_notes1.equals(_notes2)) {
                    int _notes1Hash = _notes1.hashCode();
                    int _notes2Hash = _notes2.hashCode();
                    if (_notes1Hash < _notes2Hash) {
                        return -1;
                    }
                    if (_notes1Hash > _notes2Hash) {
                        return 1;
                    }
                }
            }
        }
        // Zero only when every field tied, which is the condition equals uses.
        return 0;
    }
}
