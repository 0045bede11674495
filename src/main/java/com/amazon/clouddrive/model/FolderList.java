/*
 * Wraps a list of Node2 items on top of Entity, giving it value semantics through compareEntities,
 * which equals and compareTo both call. Ordering puts a null list first, then uses the lists'
 * equality and hash codes, then the inherited comparison.
 */
package com.amazon.clouddrive.model;

public class FolderList extends Entity implements SyncVersioned<Node2> {
    /**
     * Held by reference with no copy on set or get, so changes to the caller's list alter equals
     * and hashCode results.
     */
    private java.util.List<Node2> items;

    public FolderList() {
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
        // A null list adds 0, so the result is 31 plus super.hashCode().
        return ((getItems() == null ? 0 : getItems().hashCode()) + 1) * 31 + super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof FolderList) {
            final FolderList other = (FolderList) obj;
            return (compareEntities(other) == 0 ? true : false);
        }
        return false;
    }

    @Override
    public int compareTo(Object obj) {
        // A non-Rankable argument throws ClassCastException; null passes the cast and returns -1.
        return compareEntities((Rankable) obj);
    }

    @Override
    public int compareEntities(Rankable c) {
        if (c == null) {
            return -1;
        } else if (c == this) {
            return 0;
        } else if (!(c instanceof FolderList)) {
            return 1;
        } else {
            int result;
            final FolderList other = (FolderList) c;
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
            // Lists that are identical, equal or share a hash code leave the decision to the
            // inherited fields.
            return super.compareEntities(other);
        }
    }
}
