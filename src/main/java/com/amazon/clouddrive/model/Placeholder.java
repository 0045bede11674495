/*
 * A field-less Orderable in which every instance ties with every other: all share hash code 1, and
 * equals holds between any two.
 */
package com.amazon.clouddrive.model;

public class Placeholder implements Orderable {

	@Override
    public int compareTo(Object o) {
    	return compareFields((Orderable) o);
    }

    @Override
    public int hashCode() {
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof Placeholder))
            return false;
        return compareFields((Placeholder) o) == 0;
    }

    public int compareFields(Orderable other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Any other Orderable that is not a Placeholder ranks this one before it (-1).
        if (!(other instanceof Placeholder)) {
            return -1;
        }
        // Two Placeholders have no fields to compare, so they tie at 0.
        int result = 0;
        return result;
    }

}
