/*
 * Orders any two objects: the same reference gives 0, null sorts first, a Comparable left side
 * uses compareTo, and other unequal pairs compare hash codes.
 */
package com.amazon.clouddrive.model;

public class Comparators {
	public static int compareValues(Object lhs, Object rhs) {
		int result = 0;
		if (lhs != rhs) {
			if (lhs == null) {
				result = -1;
			} else if (rhs == null) {
				result = 1;
			} else if (lhs instanceof Comparable) {
				result = ((Comparable) lhs).compareTo(rhs);
			} else if (!lhs.equals(rhs)) {
				result =
					(lhs.hashCode() < rhs.hashCode())
					? -1 : ((lhs.hashCode() > rhs.hashCode())
					? 1 : 0);
			}
		}
		return result;
	}
}
