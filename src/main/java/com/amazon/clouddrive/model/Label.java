/*
 * Pairs an immutable name with a mutable list of tag strings. equals and compareTo both use
 * compareLabels, which orders by name and then by the tag list, and hashCode adds the two hashes.
 */
package com.amazon.clouddrive.model;

import java.util.List;

public class Label implements Comparable {
	private final String name;
	private List<String> tags;
	
	/**
	 * The name is fixed at construction. hashCode reads it directly without a null check, so
	 * hashing requires a non-null name.
	 */
	public Label(final String name) {
		this.name = name;
	}
	
	@Override
	public int compareTo(Object rhs) {
		return this.compareLabels((Label) rhs);
	}
	
	public String getName() { return this.name; }
	
	public List<String> getTags() { return this.tags; }
	
	public void setTags(List<String> tags) { this.tags = tags; }
	
	@Override
	public int hashCode() {
		return
			this.name.hashCode()
			+ (this.getTags() == null ? 0 : this.getTags().hashCode())
			;
	}
	
	@Override
	public boolean equals(Object rhs) {
		boolean result = true;
		if (rhs != this) {
			if (rhs instanceof Label) {
				result = (this.compareLabels((Label) rhs) == 0);
			} else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * A null argument gives -1 and the same instance gives 0. Names compare by String.compareTo,
	 * so "a" against "b" gives -1, and the tags decide only when the names match.
	 */
	public int compareLabels(Label rhs) {
		int result = 0;
		do {
			if (rhs == null) {
				result = -1;
				break;
			} else if (rhs != this) {
				Object lhsField = this.getName();
				Object rhsField = rhs.getName();
				if (lhsField != rhsField) {
					if (lhsField == null) {
						result = -1;
						break;
					} else if (rhsField == null) {
						result = 1;
						break;
					} else if (lhsField instanceof Comparable) {
						result = ((Comparable) lhsField).compareTo(rhsField);
						if (result != 0) {
							break;
						}
					} else if (!lhsField.equals(rhsField)) {
						result =
							(lhsField.hashCode() < rhsField.hashCode())
							? -1 : ((lhsField.hashCode() > rhsField.hashCode())
							? 1 : 0);
						if (result != 0) {
							break;
						}
					}
				}
				// Reached only when both names are equal or both are null.
				lhsField = this.getTags();
				rhsField = rhs.getTags();
				if (lhsField != rhsField) {
					if (lhsField == null) {
						result = -1;
						break;
					} else if (rhsField == null) {
						result = 1;
						break;
					} else if (lhsField instanceof Comparable) {
						result = ((Comparable) lhsField).compareTo(rhsField);
						if (result != 0) {
							break;
						}
					} else if (!lhsField.equals(rhsField)) {
						// Tag lists such as ArrayList are not Comparable, so unequal lists are
						// ordered by their hash codes.
						result =
							(lhsField.hashCode() < rhsField.hashCode())
							? -1 : ((lhsField.hashCode() > rhsField.hashCode())
							? 1 : 0);
						if (result != 0) {
							break;
						}
					}
				}
			}
		} while (false);
		return result;
	}
}
