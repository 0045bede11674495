package com.amazon.clouddrive.model;

public class TitledItemMetadata extends Node2 {
	
	private String title3;

	@Override
	public int compareTo(Object other) {

		// Casts to Summary; non-Summary arguments throw ClassCastException.
		int result = compareFields((Summary) other);
		return result;
	}

	public String getTitle3() {
    	return title3;
    }

	/**
     * @param name the title to set
     */
    public void setTitle( String name ) {
    	this.title3 = name;
    }

    /**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {

		// Title is weighted by 31 and added to the parent hash, so the title changes the result
		// even when the parent fields hash the same.
		int result = 31 * ( 1 + ( getTitle3() == null ? 0 : getTitle3().hashCode() ) );
		result += super.hashCode();

		return result;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {

		boolean isEqual = true;
		if (obj == this) {
			isEqual = true;
		} else if (!(obj instanceof TitledItemMetadata)) {
			isEqual = false;
		} else {

			// Equality follows compareFields, which checks the title before the parent class
			// fields.
			int delta = compareFields((Summary) obj);
			isEqual = delta == 0;
		}

		return isEqual;
	}

	/**
	 * Compares the title first, then the fields of the super class.
	 * 
	 * @param o the instance to compare with
	 * @return -1 if the other is null, 1 if it is not a TitledItemMetadata, otherwise the comparison result
	 */
	@Override
	public int compareFields(final Summary o) {

		int delta = 0;
		if (o == null) {
			// A null argument sorts after this instance.
			return -1;
		} else if (o == this) {
			return 0;
		} else {
			// This isn't something that we are comparable to.
			if( !(o instanceof TitledItemMetadata) ) {
				// Any Summary that is not a TitledItemMetadata sorts before this one, whatever its
				// fields; the reverse comparison is decided by that class's own rules.
				delta = 1;
			} else {
				
			TitledItemMetadata that = (TitledItemMetadata)o;
			
			// Compare the title values.
			final String thisTitle = getTitle3();
			final String otherTitle = that.getTitle3();

			// A null title sorts before a non-null one; only on equal titles do the parent fields
			// decide.
			if (thisTitle == otherTitle) {
				// Same instance (or both nulls)
			} else if (thisTitle == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (otherTitle == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (thisTitle instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) thisTitle).compareTo(otherTitle);
				if (delta != 0) {
					return delta;
				}
			} else if (thisTitle.equals(otherTitle)) {
				// Equal values.
			} else {
				// Not Comparable, fall back to hash codes.
				final int thisHashCode = thisTitle.hashCode();
				final int otherHashCode = otherTitle.hashCode();
				if (thisHashCode < otherHashCode) {
					return -1;
				} else if (thisHashCode > otherHashCode) {
					return 1;
				}
			}

			// Do the super now.
			delta = super.compareFields( o );
			}
		}

		// Zero here means both the title and every parent field tied.
		return delta;
	}
}
