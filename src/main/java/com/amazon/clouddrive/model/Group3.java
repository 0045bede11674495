package com.amazon.clouddrive.model;

import java.util.List;

/**
 * Ordering and equality come from compareFields over name, members, description, in that order.
 */
public class Group3 implements Comparable {

	@Override
    public int compareTo(Object o) {
    	return compareFields((Group3) o);
    }

    private String name;

	private List<String> members;

	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getMembers() {
		return members;
	}

	public void setMembers(List<String> members) {
		this.members = members;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

    /**
     * Adds 1 to each non-null field's hash. The members list contributes its
     * element-order-dependent list hash.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h += (this.getName() == null ? 0 : this.getName().hashCode());
        h += (this.getMembers() == null ? 0 : this.getMembers().hashCode());
        h += (this.getDescription() == null ? 0 : this.getDescription().hashCode());
        return h;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof Group3))
            return false;
        return compareFields((Group3) o) == 0;
    }

    /**
     * A null argument returns -1. A null field sorts before a non-null one. The first differing
     * field decides the result.
     */
    public int compareFields(Group3 Group3) {
        if (Group3 == null) {
            return -1;
        }
        if (Group3 == this) {
            return 0;
        }

        int result = 0;

        String _name1 = this.getName();
        String _name2 = Group3.getName();
        if (_name1 != _name2) {
            if (_name1 == null) {
                return -1;
            }
            if (_name2 == null) {
                return 1;
            }
            if (_name1 instanceof Comparable) {
                result = ((Comparable) _name1).compareTo(_name2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_name1.equals(_name2)) {
                    int _name1Hash = _name1.hashCode();
                    int _name2Hash = _name2.hashCode();
                    if (_name1Hash < _name2Hash) {
                        return -1;
                    }
                    if (_name1Hash > _name2Hash) {
                        return 1;
                    }
                }
            }
        }
        // A List that is not Comparable goes through equals, which depends on element order. So
        // ["a","b"] and ["b","a"] differ and are then ordered by their list hash codes. Lists with
        // equal hash codes but different contents compare as zero here, and comparison moves on to
        // description.
        List<String> _members1 = this.getMembers();
        List<String> _members2 = Group3.getMembers();
        if (_members1 != _members2) {
            if (_members1 == null) {
                return -1;
            }
            if (_members2 == null) {
                return 1;
            }
            if (_members1 instanceof Comparable) {
                result = ((Comparable) _members1).compareTo(_members2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_members1.equals(_members2)) {
                    int _members1Hash = _members1.hashCode();
                    int _members2Hash = _members2.hashCode();
                    if (_members1Hash < _members2Hash) {
                        return -1;
                    }
                    if (_members1Hash > _members2Hash) {
                        return 1;
                    }
                }
            }
        }
        String _description1 = this.getDescription();
        String _description2 = Group3.getDescription();
        if (_description1 != _description2) {
            if (_description1 == null) {
                return -1;
            }
            if (_description2 == null) {
                return 1;
            }
            if (_description1 instanceof Comparable) {
                result = ((Comparable) _description1).compareTo(_description2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!_description1.equals(_description2)) {
                    int _description1Hash = _description1.hashCode();
                    int _description2Hash = _description2.hashCode();
                    if (_description1Hash < _description2Hash) {
                        return -1;
                    }
                    if (_description1Hash > _description2Hash) {
                        return 1;
                    }
                }
            }
        }
        // Zero means all three fields matched. Equals treats that as equality.
        return 0;
    }
}
