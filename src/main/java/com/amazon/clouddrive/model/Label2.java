/*
 * Pairs a primary string fixed at construction with a secondary string that nothing here assigns,
 * so it stays null, and orders them primary first, then secondary. equals and compareTo(Object)
 * both lead into compareTo(Orderable). There is no superclass step, so two instances tie when both
 * strings tie.
 */
package com.amazon.clouddrive.model;

public class Label2 implements Orderable {
    private String primary;
    private String secondary;

    /**
     * A null primary is accepted and sorts before any non-null one.
     */
    public Label2(String primary) {
        super();
        this.primary = primary;
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }

    @Override
    public int hashCode() {
        // E.g. primary "a" (hash 97) with a null secondary gives (97 + 1 + 0) * 31 = 3038; there
        // is no inherited hash to add.
        return ((getPrimary() == null ? 0 : getPrimary().hashCode()) + 1 + (getSecondary() == null ? 0 : getSecondary().hashCode())) * 31;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof Label2) {
            final Label2 other = (Label2) obj;
            return (compareTo(other) == 0 ? true : false);
        }
        return false;
    }

    @Override
    public int compareTo(Object obj) {
        // The cast makes overload resolution pick compareTo(Orderable) rather than recursing here;
        // a non-Orderable argument throws ClassCastException.
        return compareTo((Orderable) obj);
    }

    public int compareTo(Orderable c) {
        int result;
        // Null sorts first (-1); any Orderable that is not a Label2 sorts after (1).
        if (c == null) {
            return -1;
        } else if (c == this) {
            return 0;
        } else if (!(c instanceof Label2)) {
            return 1;
        } else {
            final Label2 other = (Label2) c;
            String propPrimary = getPrimary();
            String otherPrimary = other.getPrimary();
            // Identical references, including both null, skip to the secondary step.
            if (propPrimary != otherPrimary) {
                if (propPrimary == null) {
                    return -1;
                } else if (otherPrimary == null) {
                    return 1;
                } else if (propPrimary instanceof Comparable) {
                    // Lexicographic String order; e.g. "a" against "b" returns -1.
                    result = ((Comparable)propPrimary).compareTo(otherPrimary);
                    if (result != 0) return result;
                } else if (!propPrimary.equals(otherPrimary)) {
                    result = propPrimary.hashCode();
                    int otherHashCode = otherPrimary.hashCode();
                    if (result < otherHashCode) {
                        return -1;
                    } else if (result > otherHashCode) {
                        return 1;
                    }
                }
            }
            String propSecondary = getSecondary();
            String otherSecondary = other.getSecondary();
            // Secondary is null in every instance built here, so the reference check matches and
            // this step ties.
            if (propSecondary != otherSecondary) {
                if (propSecondary == null) {
                    return -1;
                } else if (otherSecondary == null) {
                    return 1;
                } else if (propSecondary instanceof Comparable) {
                    result = ((Comparable)propSecondary).compareTo(otherSecondary);
                    if (result != 0) return result;
                } else if (!propSecondary.equals(otherSecondary)) {
                    result = propSecondary.hashCode();
                    int otherHashCode = otherSecondary.hashCode();
                    if (result < otherHashCode) {
                        return -1;
                    } else if (result > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when primary and secondary both tie.
        return 0;
    }
}
