/*
 * Wraps a list of Node2 items on top of Entity and gives it value semantics, with equals and
 * compareTo both leading into compareEntities. That method puts a null list first, then falls back
 * on the lists' own equality and hash codes, and finally on the inherited comparison.
 */
package com.amazon.clouddrive.model;

public class FileList extends Entity implements SyncVersioned<Node2> {
    /**
     * Stored and returned by reference, so later changes to the list by a caller show up in equals
     * and hashCode.
     */
    private java.util.List<Node2> items;

    public FileList() {
        super();
    }

    public java.util.List<Node2> getItems() {
        return items;
    }

    public void setItems(java.util.List<Node2> items) {
        this.items = items;
    }

    @Override
    public int hashCode() {
        // A null list contributes 0, giving 31 plus super.hashCode(); a non-null list's hash
        // depends on its elements in order.
        return ((getItems() == null ? 0 : getItems().hashCode()) + 1) * 31 + super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof FileList) {
            final FileList other = (FileList) obj;
            return (compareEntities(other) == 0 ? true : false);
        }
        return false;
    }

    @Override
    public int compareTo(Object obj) {
        return compareEntities((Rankable) obj);
    }

    @Override
    public int compareEntities(Rankable c) {
        if (c == null) {
            return -1;
        } else if (c == this) {
            return 0;
        } else if (!(c instanceof FileList)) {
            return 1;
        } else {
            int result;
            final FileList other = (FileList) c;
            java.util.List<Node2> propItems = getItems();
            java.util.List<Node2> otherItems = other.getItems();
            if (propItems != otherItems) {
                if (propItems == null) {
                    return -1;
                } else if (otherItems == null) {
                    return 1;
                } else if (propItems instanceof Comparable) {
                    result = ((Comparable)propItems).compareTo(otherItems);
                    if (result != 0) return result;
                } else if (!propItems.equals(otherItems)) {
                    result = propItems.hashCode();
                    int otherHashCode = otherItems.hashCode();
                    if (result < otherHashCode) {
                        return -1;
                    } else if (result > otherHashCode) {
                        return 1;
                    }
                }
            }
            // Reached when the lists are the same reference, are equal, or share a hash code.
            return super.compareEntities(other);
        }
    }
}
