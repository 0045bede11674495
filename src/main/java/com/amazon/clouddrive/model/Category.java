/*
 * Extends the inherited node bean with a name2 field and folds it into ordering, equality and
 * hashing. compareFields orders by name2 and then hands over to the parent's compareFields, so
 * equals, which checks for zero, also depends on the inherited fields.
 */
package com.amazon.clouddrive.model;

@SuppressWarnings("unused")
public class Category extends Node2 {

    private String name2;

    @Override
    public int compareTo(Object o) {
        // The argument must be a Summary; any other type makes this cast throw ClassCastException.
        return compareFields((Summary) o);
    }

    public String getName2() {
        return name2;
    }

    public void setName(String name) {
        this.name2 = name;
    }

    /**
     * Computes the hash code for this bean, combined with the inherited one.
     */
    @Override
    public int hashCode() {
        // Starts at 1 plus the name hash, then mixes in the parent's hash: name2 "a" (hash 97)
        // gives 31 * 98 + super.hashCode().
        int tmp = 1;
        tmp += (getName2() == null ? 0 : getName2().hashCode());
        return 31 * tmp + super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof Category) {
            return compareFields((Category) obj) == 0;
        }

        return false;
    }

    @Override
    public int compareFields(Summary obj) {
        if (obj == null) {
            return -1;
        }

        if (obj == this) {
            return 0;
        }

        if (!(obj instanceof Category)) {
            return 1;
        }

        Category other = (Category) obj;

        Object tmpMy = getName2();
        Object tmpOther = other.getName2();
        // A null name2 sorts before any non-null one; when both are null, the comparison falls
        // through to the parent's fields.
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

        return super.compareFields(obj);
    }
}
