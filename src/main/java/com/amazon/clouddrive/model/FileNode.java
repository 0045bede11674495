/*
 * Holds one file's name, title, checksum, trash flag, MIME type and creation and modification
 * dates as plain mutable fields. compareWith walks the seven fields in declaration order and
 * returns at the first difference. compareTo and equals both delegate to it, so two nodes are
 * equal exactly when every field matches. hashCode reads the same seven fields, which keeps equal
 * nodes on equal hash codes.
 */
package com.amazon.clouddrive.model;

@SuppressWarnings("unused")
public class FileNode implements Rankable {
    private String name;
    private String title;
    private String checksum;
    private boolean trashed;
    private String mimeType;
    /**
     * Dates are kept as text and compared as text; they are never parsed.
     */
    private String createdDate;
    private String modifiedDate;

    @Override
    public int compareTo(Object o) {
        // Casts to Rankable, so a non-Rankable argument throws ClassCastException; a Rankable of
        // another class gets the 1 returned by compareWith.
        return compareWith((Rankable) o);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public boolean isTrashed() {
        return trashed;
    }

    public void setTrashed(boolean trashed) {
        this.trashed = trashed;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Computes the hash code for this bean from all of its fields.
     */
    @Override
    public int hashCode() {
        // Sums the field hashes from a start of 1, so the result ignores which field holds a
        // value. Name "a" (hash 97), with everything else null and not trashed, gives 98, and so
        // does title "a" with name null.
        int tmp = 1;
        tmp += (getName() == null ? 0 : getName().hashCode());
        tmp += (getTitle() == null ? 0 : getTitle().hashCode());
        tmp += (getChecksum() == null ? 0 : getChecksum().hashCode());
        tmp += (isTrashed() ? 1 : 0);
        tmp += (getMimeType() == null ? 0 : getMimeType().hashCode());
        tmp += (getCreatedDate() == null ? 0 : getCreatedDate().hashCode());
        tmp += (getModifiedDate() != null ? getModifiedDate().hashCode() : 0);
        return tmp;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof FileNode) {
            return compareWith((FileNode) obj) == 0;
        }

        return false;
    }

    public int compareWith(Rankable obj) {
        // A null argument ranks this node first (negative result) rather than throwing.
        if (obj == null) {
            return -1;
        }

        if (obj == this) {
            return 0;
        }

        // Returns 1 for any other Rankable, placing this node after it in this comparison.
        if (!(obj instanceof FileNode)) {
            return 1;
        }

        FileNode other = (FileNode) obj;

        Object tmpMy = getName();
        Object tmpOther = other.getName();
        // The reference check skips both-null and same-instance values. Otherwise a null name
        // sorts first, and names compare as strings, e.g. "Apple" before "apple" because 'A' (65)
        // is below 'a' (97).
        if (tmpMy != tmpOther) {
            if (tmpMy == null) {
                return -1;
            }

            if (tmpOther == null) {
                return 1;
            }

            if (tmpMy instanceof Comparable) {
                int r = ((Comparable) tmpMy).compareTo(tmpOther);
                if (r != 0) {
                    return r;
                }
            }
            else {
                // Fallback for values that are not Comparable: unequal values are ordered by hash
                // code, and equal ones move on to the next field.
                if (! tmpMy.equals(tmpOther)) {
                    int h = tmpMy.hashCode();
                    int o = tmpOther.hashCode();
                    if (h < o) {
                        return -1;
                    }

                    if (h > o) {
                        return 1;
                    }
                }
            }
        }

        // Title breaks ties left by the name, with the same null-first rule.
        tmpMy = getTitle();
        tmpOther = other.getTitle();
        if (tmpMy != tmpOther) {
            if (tmpMy == null) {
                return -1;
            }

            if (tmpOther == null) {
                return 1;
            }

            if (tmpMy instanceof Comparable) {
                int r = ((Comparable) tmpMy).compareTo(tmpOther);
                if (r != 0) {
                    return r;
                }
            }
            else {
                if (! tmpMy.equals(tmpOther)) {
                    int h = tmpMy.hashCode();
                    int o = tmpOther.hashCode();
                    if (h < o) {
                        return -1;
                    }

                    if (h > o) {
                        return 1;
                    }
                }
            }
        }

        // Checksum comes third, so nodes with the same name and title still order by their
        // checksum text.
        tmpMy = getChecksum();
        tmpOther = other.getChecksum();
        if (tmpMy != tmpOther) {
            if (tmpMy == null) {
                return -1;
            }

            if (tmpOther == null) {
                return 1;
            }

            if (tmpMy instanceof Comparable) {
                int r = ((Comparable) tmpMy).compareTo(tmpOther);
                if (r != 0) {
                    return r;
                }
            }
            else {
                if (! tmpMy.equals(tmpOther)) {
                    int h = tmpMy.hashCode();
                    int o = tmpOther.hashCode();
                    if (h < o) {
                        return -1;
                    }

                    if (h > o) {
                        return 1;
                    }
                }
            }
        }

        // Untrashed sorts before trashed: this false and other true gives -1, the reverse gives 1,
        // and equal flags go on to the next field.
        if (!isTrashed()) {
            if (other.isTrashed()) {
                return -1;
            }
        }
        else if (!other.isTrashed()) {
            return 1;
        }

        // MIME type is compared as text, e.g. "image/png" before "text/plain".
        tmpMy = getMimeType();
        tmpOther = other.getMimeType();
        if (tmpMy != tmpOther) {
            if (tmpMy == null) {
                return -1;
            }

            if (tmpOther == null) {
                return 1;
            }

            if (tmpMy instanceof Comparable) {
                int r = ((Comparable) tmpMy).compareTo(tmpOther);
                if (r != 0) {
                    return r;
                }
            }
            else {
                if (! tmpMy.equals(tmpOther)) {
                    int h = tmpMy.hashCode();
                    int o = tmpOther.hashCode();
                    if (h < o) {
                        return -1;
                    }

                    if (h > o) {
                        return 1;
                    }
                }
            }
        }

        // Dates compare character by character, so they order chronologically only when written at
        // a fixed width with the largest unit first. For example, "9" sorts after "10" because '9'
        // is above '1'.
        tmpMy = getCreatedDate();
        tmpOther = other.getCreatedDate();
        if (tmpMy != tmpOther) {
            if (tmpMy == null) {
                return -1;
            }

            if (tmpOther == null) {
                return 1;
            }

            if (tmpMy instanceof Comparable) {
                int r = ((Comparable) tmpMy).compareTo(tmpOther);
                if (r != 0) {
                    return r;
                }
            }
            else {
                if (! tmpMy.equals(tmpOther)) {
                    int h = tmpMy.hashCode();
                    int o = tmpOther.hashCode();
                    if (h < o) {
                        return -1;
                    }

                    if (h > o) {
                        return 1;
                    }
                }
            }
        }

        // Modification date is the last tie-breaker, using the same text comparison.
        tmpMy = getModifiedDate();
        tmpOther = other.getModifiedDate();
        if (tmpMy != tmpOther) {
            if (tmpMy == null) {
                return -1;
            }

            if (tmpOther == null) {
                return 1;
            }

            if (tmpMy instanceof Comparable) {
                int r = ((Comparable) tmpMy).compareTo(tmpOther);
                if (r != 0) {
                    return r;
                }
            }
            else {
                if (! tmpMy.equals(tmpOther)) {
                    int h = tmpMy.hashCode();
                    int o = tmpOther.hashCode();
                    if (h < o) {
                        return -1;
                    }

                    if (h > o) {
                        return 1;
                    }
                }
            }
        }

        // Zero only when every field matched, which equals relies on.
        return 0;
    }
}
