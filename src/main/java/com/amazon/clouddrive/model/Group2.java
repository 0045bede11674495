/*
 * Wraps one list of Label objects and derives equals, hashCode and compareTo from that list
 * through compareGroups.
 */
package com.amazon.clouddrive.model;

import java.util.List;

public class Group2 implements Comparable {
	private List<Label> groups;
	
	public Group2() { }
	
	@Override
	public int compareTo(Object rhs) {
		return this.compareGroups((Group2) rhs);
	}
	
	public List<Label> getGroups() { return this.groups; }
	
	public void setGroups(List<Label> groups) { this.groups = groups; }
	
	@Override
	public int hashCode() {
		return
			1 
			+ (this.getGroups() == null ? 0 : this.getGroups().hashCode())
			;
	}
	
	@Override
	public boolean equals(Object rhs) {
		boolean result = true;
		if (rhs != this) {
			if (rhs instanceof Group2) {
				result = (this.compareGroups((Group2) rhs) == 0);
			} else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * The null check sits inside the do-while(false), so break can end it. A null argument gives
	 * -1, and the same instance gives 0 without reading the list.
	 */
	public int compareGroups(Group2 rhs) {
		int result = 0;
		do {
			if (rhs == null) {
				result = -1;
				break;
			} else if (rhs != this) {
				Object lhsField = this.getGroups();
				Object rhsField = rhs.getGroups();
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
						// JDK list classes such as ArrayList are not Comparable, so unequal lists
						// are ordered by hash code: for example, hashes 7 and 9 give -1.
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
