/*
 * Holds a flag, a name and a title on top of the inherited KeyedRecord fields, with fluent setters
 * that mostly write into inherited properties: filters into the description, a count into the
 * limit, the sort into the source. equals and compareTo go through compareRecords, which orders by
 * flag, then name, then title, before handing over to the inherited comparison. Nothing here
 * assigns name or title, so they hold null in every instance built through this code and their
 * comparison steps tie.
 */
package com.amazon.clouddrive.model;

public class FolderEntry extends KeyedRecord {
    private Boolean flag;
    private String name;
    private String title;

    /**
     * Sets the filters the nodes are listed by, held in the inherited description. The name
     * field has no setter, so getName keeps returning its initial null.
     */
    public FolderEntry withFilters(String filters) {
        setDescription(filters);
        return this;
    }

    /**
     * The boxed count is passed straight to the inherited setLimit, so a null is forwarded
     * unchanged.
     */
    public FolderEntry withCount(Integer count) {
        setLimit(count);
        return this;
    }

    /**
     * Sets the sort order of the listing, held in the inherited source. The title field is left
     * unchanged.
     */
    public FolderEntry withSort(String sort) {
        setSource(sort);
        return this;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    /**
     * Boxing the primitive means getFlag returns a non-null value after this call.
     */
    public FolderEntry withFlag(boolean flag) {
        setFlag(flag);
        return this;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Starts at 1 plus 1 for a TRUE flag, adds the name and title hashes, multiplies by 31 and
        // adds the inherited hash; e.g. flag TRUE with null name and title gives (0 + 2 + 0) * 31
        // = 62 plus super.hashCode().
        int hashCode = 1 + (Boolean.TRUE.equals(getFlag()) ? 1 : 0);
        return ((getName() == null ? 0 : getName().hashCode()) + hashCode + (getTitle() == null ? 0 : getTitle().hashCode())) * 31 + super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof FolderEntry) {
            final FolderEntry other = (FolderEntry) obj;
            // Equality follows the ordering, so inherited fields count through
            // super.compareRecords.
            return (compareRecords(other) == 0 ? true : false);
        }
        return false;
    }

    @Override
    public int compareTo(Object obj) {
        // An argument that is not an Orderable throws ClassCastException.
        return compareRecords((Orderable) obj);
    }

    @Override
    public int compareRecords(Orderable c) {
        // Null sorts first (-1); any Orderable that is not a FolderEntry sorts after this one (1).
        if (c == null) {
            return -1;
        } else if (c == this) {
            return 0;
        } else if (!(c instanceof FolderEntry)) {
            return 1;
        } else {
            int result;
            final FolderEntry other = (FolderEntry) c;
            Boolean propFlag = getFlag();
            Boolean otherFlag = other.getFlag();
            // Identical references, including both null, skip this step; a null flag sorts before
            // false and true, and Boolean.compareTo puts false before true.
            if (propFlag != otherFlag) {
                if (propFlag == null) {
                    return -1;
                } else if (otherFlag == null) {
                    return 1;
                } else if (propFlag instanceof Comparable) {
                    result = ((Comparable)propFlag).compareTo(otherFlag);
                    if (result != 0) return result;
                } else if (!propFlag.equals(otherFlag)) {
                    result = propFlag.hashCode();
                    int otherHashCode = otherFlag.hashCode();
                    if (result < otherHashCode) {
                        return -1;
                    } else if (result > otherHashCode) {
                        return 1;
                    }
                }
            }
            String propName = getName();
            String otherName = other.getName();
            // With name null on both sides the reference check matches and this step passes
            // through; the title step below behaves the same way.
            if (propName != otherName) {
                if (propName == null) {
                    return -1;
                } else if (otherName == null) {
                    return 1;
                } else if (propName instanceof Comparable) {
                    result = ((Comparable)propName).compareTo(otherName);
                    if (result != 0) return result;
                } else if (!propName.equals(otherName)) {
                    result = propName.hashCode();
                    int otherHashCode = otherName.hashCode();
                    if (result < otherHashCode) {
                        return -1;
                    } else if (result > otherHashCode) {
                        return 1;
                    }
                }
            }
            String propTitle = getTitle();
            String otherTitle = other.getTitle();
            if (propTitle != otherTitle) {
                if (propTitle == null) {
                    return -1;
                } else if (otherTitle == null) {
                    return 1;
                } else if (propTitle instanceof Comparable) {
                    result = ((Comparable)propTitle).compareTo(otherTitle);
                    if (result != 0) return result;
                } else if (!propTitle.equals(otherTitle)) {
                    result = propTitle.hashCode();
                    int otherHashCode = otherTitle.hashCode();
                    if (result < otherHashCode) {
                        return -1;
                    } else if (result > otherHashCode) {
                        return 1;
                    }
                }
            }
            // The inherited fields decide once flag, name and title tie.
            return super.compareRecords(other);
        }
    }
}
