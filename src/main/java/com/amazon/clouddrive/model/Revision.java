/*
 * Orders records of three primitive values, an offset, a completion flag and a size, in that
 * order, with equals true exactly when compareTo returns zero.
 */
package com.amazon.clouddrive.model;

public class Revision implements Comparable {
    private long offset;
    private boolean complete;
    private long size;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int hashCode() {
        // Casting long to int keeps only the low 32 bits; e.g. offset 5, complete true and size 10
        // give 5 + 1 + 1 + 10 = 17.
        int hashCode = (int) getOffset() + 1;
        return (isComplete() ? 1 : 0) + hashCode + (int) getSize();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof Revision) {
            final Revision other = (Revision) obj;
            return (compareTo(other) == 0 ? true : false);
        }
        return false;
    }

    @Override
    public int compareTo(Object obj) {
        // The cast selects the typed overload; any non-Revision argument throws
        // ClassCastException.
        return compareTo((Revision) obj);
    }

    public int compareTo(Revision c) {
        // Null sorts first; then offsets compare numerically, incomplete before complete, then
        // size; e.g. equal offsets of 100 with this incomplete and the other complete returns -1.
        if (c == null) {
            return -1;
        } else if (c == this) {
            return 0;
        } else if (getOffset() < c.getOffset()) {
            return -1;
        } else if (getOffset() > c.getOffset()) {
            return 1;
        } else if (!isComplete() && c.isComplete()) {
            return -1;
        } else if (isComplete() && !c.isComplete()) {
            return 1;
        } else if (getSize() < c.getSize()) {
            return -1;
        } else if (getSize() > c.getSize()) {
            return 1;
        }
        // Offset, completion and size all match.
        return 0;
    }
}
