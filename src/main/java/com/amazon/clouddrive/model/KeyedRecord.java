/*
 * Stores six nullable attributes of a record and makes equality, hashing and ordering agree on
 * them. equals and compareTo both delegate to compareRecords, which walks the attributes in a
 * fixed sequence and stops at the first difference. hashCode sums the same attributes' hashes, so
 * records that compare equal also hash alike.
 */
package com.amazon.clouddrive.model;

public abstract class KeyedRecord implements Orderable {
	/**
	 * Compared first in compareRecords, so two records with different keys are ordered by key
	 * alone, for example "a" before "b".
	 */
	private String key;
	private String label;
	private String description;
	private Integer count;
	private Integer limit;
	private String source;
	
	public KeyedRecord() { }
	
	@Override
	public int compareTo(Object rhs) {
		// The cast to Orderable throws ClassCastException for other types. An Orderable that is
		// not a KeyedRecord yields 1 from compareRecords.
		return this.compareRecords((Orderable) rhs);
	}
	
	public String getKey() { return this.key; }
	
	public String getLabel() { return this.label; }
	
	public void setLabel(String label) { this.label = label; }
	
	public String getDescription() { return this.description; }
	
	public void setDescription(String description) { this.description = description; }
	
	public Integer getCount() { return this.count; }
	
	public Integer getLimit() { return this.limit; }
	
	public void setLimit(Integer limit) { this.limit = limit; }
	
	public String getSource() { return this.source; }
	
	public void setSource(String source) { this.source = source; }
	
	@Override
	public int hashCode() {
		// Sums the hashes of the six fields the comparison uses. Swapping two string values, for
		// example label and description, leaves the hash unchanged, but equal records still hash
		// alike.
		return
			1 
			+ (this.getKey() == null ? 0 : this.getKey().hashCode())
			+ (this.getLabel() == null ? 0 : this.getLabel().hashCode())
			+ (this.getDescription() == null ? 0 : this.getDescription().hashCode())
			+ (this.getCount() == null ? 0 : this.getCount().hashCode())
			+ (this.getLimit() == null ? 0 : this.getLimit().hashCode())
			+ (this.getSource() == null ? 0 : this.getSource().hashCode())
			;
	}
	
	@Override
	public boolean equals(Object rhs) {
		boolean result = true;
		if (rhs != this) {
			// Any subclass is accepted, since the instanceof test uses KeyedRecord. Two different
			// subclasses holding the same six values are therefore equal.
			if (rhs instanceof KeyedRecord) {
				result = (this.compareRecords((KeyedRecord) rhs) == 0);
			} else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * A null argument gives -1 and a foreign Orderable gives 1. Fields compare in the order key,
	 * label, description, count, limit, source. A null value sorts first, and the first nonzero
	 * result ends the loop.
	 */
	public int compareRecords(Orderable genericRhs) {
		int result = 0;
		if (genericRhs == null) {
			result = -1;
		} else if (genericRhs == this) {
			result = 0;
		} else if (!(genericRhs instanceof KeyedRecord)) {
			result = 1;
		} else {
			KeyedRecord rhs = (KeyedRecord) genericRhs;
			// The do-while(false) is a single pass whose break skips the remaining fields once an
			// order is found.
			do {
				Object lhsField = this.getKey();
				Object rhsField = rhs.getKey();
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
				// Reached only when the keys match, whether both are null or both are equal
				// strings.
				lhsField = this.getLabel();
				rhsField = rhs.getLabel();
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
				lhsField = this.getDescription();
				rhsField = rhs.getDescription();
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
				// Integer compareTo is numeric, so count 2 against 10 gives -1, unlike a String
				// comparison where "2" follows "10".
				lhsField = this.getCount();
				rhsField = rhs.getCount();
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
				lhsField = this.getLimit();
				rhsField = rhs.getLimit();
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
				// Source is the last tiebreaker. If it also matches, result stays 0 and the
				// records are equal.
				lhsField = this.getSource();
				rhsField = rhs.getSource();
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
