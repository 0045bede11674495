/*
 * Carries two nullable Boolean settings and bases equals, hashCode and compareTo on one
 * comparison, compareFlags, which orders by the first setting and then by the second.
 */
package com.amazon.clouddrive.model;

public class Flags implements Comparable {
	private Boolean enabled;
	private Boolean visible;
	
	public Flags() { }
	
	@Override
	public int compareTo(Object rhs) {
		// The cast means a non-Flags argument throws ClassCastException rather than producing a
		// result.
		return this.compareFlags((Flags) rhs);
	}
	
	public Boolean getEnabled() { return this.enabled; }
	
	public void setEnabled(Boolean enabled) { this.enabled = enabled; }
	
	public Boolean getVisible() { return this.visible; }
	
	public void setVisible(Boolean visible) { this.visible = visible; }
	
	@Override
	public int hashCode() {
		// The two Boolean hashes are summed, so swapping the two values keeps the hash. Equal
		// objects still hash alike because equality checks these same two fields.
		return
			1 
			+ (this.getEnabled() == null ? 0 : this.getEnabled().hashCode())
			+ (this.getVisible() == null ? 0 : this.getVisible().hashCode())
			;
	}
	
	@Override
	public boolean equals(Object rhs) {
		boolean result = true;
		if (rhs != this) {
			if (rhs instanceof Flags) {
				result = (this.compareFlags((Flags) rhs) == 0);
			} else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * A null argument gives -1. Null field values sort first, and Boolean.compareTo puts false
	 * before true: for example, enabled false against true gives -1.
	 */
	public int compareFlags(Flags genericRhs) {
		int result = 0;
		if (genericRhs == null) {
			result = -1;
		} else if (genericRhs == this) {
			result = 0;
		} else {
			Flags rhs = (Flags) genericRhs;
			do {
				Object lhsField = this.getEnabled();
				Object rhsField = rhs.getEnabled();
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
				// Reached only when both enabled values match, so visible only breaks ties.
				lhsField = this.getVisible();
				rhsField = rhs.getVisible();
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
			} while (false);
		}
		return result;
	}
}
