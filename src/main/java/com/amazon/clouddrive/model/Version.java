/*
 * Pairs a string key with a long index and orders by key, then index; equals is true exactly when
 * compareTo returns zero, and compareTo(Object) casts and delegates to the typed overload.
 */
package com.amazon.clouddrive.model;

public class Version implements Comparable {
    private String key;
    private long index;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    @Override
    public int hashCode() {
        // E.g. a null key with index 7 gives 0 + 1 + 7 = 8; the int cast keeps only the low 32
        // bits of the index.
        return (getKey() == null ? 0 : getKey().hashCode()) + 1 + (int) getIndex();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof Version) {
            final Version other = (Version) obj;
            return (compareTo(other) == 0 ? true : false);
        }
        return false;
    }

    @Override
    public int compareTo(Object obj) {
        // Any argument that is not a Version throws ClassCastException.
        return compareTo((Version) obj);
    }

    public int compareTo(Version c) {
        int result;
        // Null sorts first; no type check follows, since the parameter is already a Version.
        if (c == null) {
            return -1;
        } else if (c == this) {
            return 0;
        } else {
            String propKey = getKey();
            String otherKey = c.getKey();
            // Identical references, including both null, skip to the index; a null key sorts
            // first, otherwise String order decides.
            if (propKey != otherKey) {
                if (propKey == null) {
                    return -1;
                } else if (otherKey == null) {
                    return 1;
                } else if (propKey instanceof Comparable) {
                    result = ((Comparable)propKey).compareTo(otherKey);
                    if (result != 0) return result;
                } else if (!propKey.equals(otherKey)) {
                    result = propKey.hashCode();
                    int otherHashCode = otherKey.hashCode();
                    if (result < otherHashCode) {
                        return -1;
                    } else if (result > otherHashCode) {
                        return 1;
                    }
                }
            }
            // Compared with relational operators rather than subtraction, so extreme values cannot
            // overflow; e.g. Long.MIN_VALUE against Long.MAX_VALUE returns -1.
            if (getIndex() < c.getIndex()) {
                return -1;
            } else if (getIndex() > c.getIndex()) {
                return 1;
            }
        }
        return 0;
    }
}
