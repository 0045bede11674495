/*
 * Holds a name, a list of members and a description, and orders instances by those three fields in
 * that sequence. compareTo and equals both delegate to compareFields, so sorting and equality
 * agree. hashCode sums the same three fields' hash codes. A null field sorts before any non-null
 * one, and the first field that differs decides the result.
 */
package com.amazon.clouddrive.model;

import java.util.List;

public class Group3 implements Comparable {

	@Override
    public int compareTo(Object o) {
    	// The raw Comparable cast means an argument that is not a Group3 throws
    	// ClassCastException. A null argument casts without error, and compareFields returns -1
    	// for it.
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

    @Override
    public int hashCode() {
        // Starts at 1 and adds each non-null field's hash code, with null adding 0. For example,
        // name hash 10, members null and description hash 5 give 1 + 10 + 0 + 5 = 16. Int addition
        // wraps silently on overflow.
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
     * Returns negative, zero or positive as this instance ranks before, level with or after other.
     * A null other ranks after this one (-1).
     */
    public int compareFields(Group3 other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        int result = 0;

        String thisName = this.getName();
        String otherName = other.getName();
        // Reference inequality gates each field. Identical references, including both null, skip
        // straight to the next field. Distinct but equal strings go on to compareTo, which returns
        // 0.
        if (thisName != otherName) {
            if (thisName == null) {
                return -1;
            }
            if (otherName == null) {
                return 1;
            }
            // String always implements Comparable, so for name this branch is always taken. For
            // example, "a" against "b" returns -1 and ends the comparison.
            if (thisName instanceof Comparable) {
                result = ((Comparable) thisName).compareTo(otherName);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisName.equals(otherName)) {
                    int thisHashCode = thisName.hashCode();
                    int otherHashCode = otherName.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        List<String> thisMembers = this.getMembers();
        List<String> otherMembers = other.getMembers();
        if (thisMembers != otherMembers) {
            if (thisMembers == null) {
                return -1;
            }
            if (otherMembers == null) {
                return 1;
            }
            // Whether a list is Comparable depends on its runtime class. A JDK ArrayList is not,
            // so unequal lists of that kind fall to the branch below and are ordered by hash code,
            // smaller first.
            if (thisMembers instanceof Comparable) {
                result = ((Comparable) thisMembers).compareTo(otherMembers);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisMembers.equals(otherMembers)) {
                    int thisHashCode = thisMembers.hashCode();
                    int otherHashCode = otherMembers.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        String thisDescription = this.getDescription();
        String otherDescription = other.getDescription();
        if (thisDescription != otherDescription) {
            if (thisDescription == null) {
                return -1;
            }
            if (otherDescription == null) {
                return 1;
            }
            if (thisDescription instanceof Comparable) {
                result = ((Comparable) thisDescription).compareTo(otherDescription);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisDescription.equals(otherDescription)) {
                    int thisHashCode = thisDescription.hashCode();
                    int otherHashCode = otherDescription.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }
}
