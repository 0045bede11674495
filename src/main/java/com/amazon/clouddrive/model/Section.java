/*
 * Holds a list of name strings and a list of Group2 objects. equals and compareTo both go through
 * compareSections, which orders by the name list and then by the group list, and hashCode adds
 * both list hashes.
 */
package com.amazon.clouddrive.model;

import java.util.List;

public class Section implements Comparable {
	private List<String> names;
	private List<Group2> groups;
	
	public Section() { }
	
	@Override
	public int compareTo(Object rhs) {
		// The cast throws ClassCastException when the argument is not a Section.
		return this.compareSections((Section) rhs);
	}
	
	public List<String> getNames() { return this.names; }
	
	public void setNames(List<String> names) { this.names = names; }
	
	public List<Group2> getGroups() { return this.groups; }
	
	public void setGroups(List<Group2> groups) { this.groups = groups; }
	
	@Override
	public int hashCode() {
		return
			1 
			+ (this.getNames() == null ? 0 : this.getNames().hashCode())
			+ (this.getGroups() == null ? 0 : this.getGroups().hashCode())
			;
	}
	
	@Override
	public boolean equals(Object rhs) {
		boolean result = true;
		if (rhs != this) {
			if (rhs instanceof Section) {
				result = (this.compareSections((Section) rhs) == 0);
			} else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * A null argument gives -1 and the same instance gives 0. The null test sits inside the
	 * do-while(false) so break can end it, and a null list sorts before a non-null one.
	 */
	public int compareSections(Section rhs) {
		int result = 0;
		do {
			if (rhs == null) {
				result = -1;
				break;
			} else if (rhs != this) {
				Object lhsField = this.getNames();
				Object rhsField = rhs.getNames();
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
						// JDK list classes are not Comparable, so unequal name lists are ordered
						// by hash code: for example, 4 against 9 gives -1.
						result =
							(lhsField.hashCode() < rhsField.hashCode())
							? -1 : ((lhsField.hashCode() > rhsField.hashCode())
							? 1 : 0);
						if (result != 0) {
							break;
						}
					}
				}
				// Reached only when the name lists match. List.equals calls Group2.equals on each
				// element, which compares its Label lists in turn, so equality spans the whole
				// nested structure.
				lhsField = this.getGroups();
				rhsField = rhs.getGroups();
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
			}
		} while (false);
		return result;
	}
}
