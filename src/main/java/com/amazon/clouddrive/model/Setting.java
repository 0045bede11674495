/*
 * Holds a name, a value and an enabled flag, and orders instances by those fields in that sequence
 * using Comparators.compareValues. equals is a zero comparison, and hashCode sums the three
 * fields' hash codes starting from 1.
 */
package com.amazon.clouddrive.model;

public class Setting implements Comparable {

	@Override
    public int compareTo(Object o) {
    	// A non-Setting argument throws ClassCastException from the cast.
    	return compareFields((Setting) o);
    }

    private String name;

	private String value;

	private Boolean enabled;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

    @Override
    public int hashCode() {
        // Boolean hashes are 1231 for true and 1237 for false, so a Setting with only enabled =
        // true set hashes to 1 + 1231 = 1232.
        int h = 1;
        h += (this.getName() == null ? 0 : this.getName().hashCode());
        h += (this.getValue() == null ? 0 : this.getValue().hashCode());
        h += (this.getEnabled() == null ? 0 : this.getEnabled().hashCode());
        return h;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof Setting))
            return false;
        return compareFields((Setting) o) == 0;
    }

    public int compareFields(Setting other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        int result = 0;

        // The first non-zero result wins, so enabled only matters when name and value tie. How
        // nulls rank is left to Comparators.compareValues.
        result = Comparators.compareValues(this.getName(), other.getName());
        if (result != 0) {
            return result;
        }
        result = Comparators.compareValues(this.getValue(), other.getValue());
        if (result != 0) {
            return result;
        }
        result = Comparators.compareValues(this.getEnabled(), other.getEnabled());
        if (result != 0) {
            return result;
        }
        // Here result is 0, because every earlier non-zero value has already returned.
        return result;
    }
}
