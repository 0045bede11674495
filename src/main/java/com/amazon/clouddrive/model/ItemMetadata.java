package com.amazon.clouddrive.model;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A <code>Metadata</code> instance holds a set of string fields and an attribute map; instances are ordered field by field.
 */
public class ItemMetadata implements Comparable {

	
	private String name;
	
	private String type;
	
	private String kind;
	
	private String value;
	
	private String path;

	private String parent;
	
	private Map<String, String> attributes;
	
	private String etag;
	
	private String hash;
	
	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException for anything that is not an ItemMetadata, as Comparable
		// allows.
		return compareFields((ItemMetadata) o);
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the kind
	 */
	public String getKind() {
		return kind;
	}

	/**
	 * @param kind the kind to set
	 */
	public void setKind(String kind) {
		this.kind = kind;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return the parent
	 */
	public String getParent() {
		return parent;
	}

	/**
	 * @param parent the parent to set
	 */
	public void setParent(String parent) {
		this.parent = parent;
	}

	/**
	 * @return the attributes
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}

	/**
	 * @param attributes the attributes to set
	 */
	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	/**
	 * @return the etag
	 */
	public String getEtag() {
		return etag;
	}

	/**
	 * @param etag the etag to set
	 */
	public void setEtag(String etag) {
		this.etag = etag;
	}

	/**
	 * @return the hash
	 */
	public String getHash() {
		return hash;
	}

	/**
	 * @param hash the hash to set
	 */
	public void setHash(String hash) {
		this.hash = hash;
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {

		// Fields are summed, so swapping values between two fields gives the same hash; this is
		// allowed but weakens spread.
		int hashCode = 1;
		hashCode += getName() == null ? 0 : getName().hashCode();
		hashCode += getType() == null ? 0 : getType().hashCode();
		hashCode += getKind() == null ? 0 : getKind().hashCode();
		hashCode += getValue() == null ? 0 : getValue().hashCode();
		hashCode += getPath() == null ? 0 : getPath().hashCode();
		hashCode += getParent() == null ? 0 : getParent().hashCode();
		// Uses the map's own hash, so two maps with the same entries hash alike whatever their
		// class.
		hashCode += getAttributes() == null ? 0 : getAttributes().hashCode();
		hashCode += getEtag() == null ? 0 : getEtag().hashCode();
		hashCode += getHash() == null ? 0 : getHash().hashCode();

		return hashCode;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {

		boolean isEqual = true;
		if (o == this) {
			
			isEqual = true;
			
		} else if (!(o instanceof ItemMetadata)) {
			
			isEqual = false;
			
		} else {

			// Equality follows compareFields, so equals and hashCode agree only while both cover
			// the same nine fields.
			int delta = compareFields((ItemMetadata) o);
			isEqual = delta == 0;
		}

		return isEqual;
	}

	/**
	 * Compares this instance with another one field by field.
	 * 
	 * @param o the instance to compare with
	 * @return a negative number, zero or a positive number as this instance is less than, equal to or greater than the other; -1 if the other is null
	 */
	public int compareFields(ItemMetadata o) {

		int delta;
		if (o == null) {
			
			// A null argument sorts after this instance; callers comparing against null get -1,
			// not an exception.
			delta = -1;
			
		} else if (o == this) {
			
			delta = 0;
			
		} else {

			// Compare the name values.
			final String meValue = getName();
			final String themValue = o.getName();

			// Reference check covers both-null and the same string at once before any method call
			// on a value.
			if (meValue == themValue) {
				// Same instance (or both nulls)
			} else if (meValue == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (themValue == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (meValue instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) meValue).compareTo(themValue);
				// The first field that differs settles the order; later fields are only compared
				// on a tie.
				if (delta != 0) {
					return delta;
				}
			} else if (meValue.equals(themValue)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int myHashValue = meValue.hashCode();
				final int thierHashValue = themValue.hashCode();
				if (myHashValue < thierHashValue) {
					return -1;
				} else if (myHashValue > thierHashValue) {
					return 1;
				}
			}
			
			// Compare the type values.
			final String meValue2 = getType();
			final String themValue2 = o.getType();

			if (meValue2 == themValue2) {
				// Same instance (or both nulls)
			} else if (meValue2 == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (themValue2 == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (meValue2 instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) meValue2).compareTo(themValue2);
				if (delta != 0) {
					return delta;
				}
			} else if (meValue2.equals(themValue2)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int myHashValue = meValue2.hashCode();
				final int thierHashValue = themValue2.hashCode();
				if (myHashValue < thierHashValue) {
					return -1;
				} else if (myHashValue > thierHashValue) {
					return 1;
				}
			}
			
			// Compare the kind values.
			final String meValue3 = getKind();
			final String themValue3 = o.getKind();

			if (meValue3 == themValue3) {
				// Same instance (or both nulls)
			} else if (meValue3 == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (themValue3 == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (meValue3 instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) meValue3).compareTo(themValue3);
				if (delta != 0) {
					return delta;
				}
			} else if (meValue3.equals(themValue3)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int myHashValue = meValue3.hashCode();
				final int thierHashValue = themValue3.hashCode();
				if (myHashValue < thierHashValue) {
					return -1;
				} else if (myHashValue > thierHashValue) {
					return 1;
				}
			}
			
			// Compare the value values.
			final String meValue4 = getValue();
			final String themValue4 = o.getValue();

			if (meValue4 == themValue4) {
				// Same instance (or both nulls)
			} else if (meValue4 == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (themValue4 == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (meValue4 instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) meValue4).compareTo(themValue4);
				if (delta != 0) {
					return delta;
				}
			} else if (meValue4.equals(themValue4)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int myHashValue = meValue4.hashCode();
				final int thierHashValue = themValue4.hashCode();
				if (myHashValue < thierHashValue) {
					return -1;
				} else if (myHashValue > thierHashValue) {
					return 1;
				}
			}
			
			// Compare the path values.
			final String meValue5 = getPath();
			final String themValue5 = o.getPath();

			if (meValue5 == themValue5) {
				// Same instance (or both nulls)
			} else if (meValue5 == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (themValue5 == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (meValue5 instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) meValue5).compareTo(themValue5);
				if (delta != 0) {
					return delta;
				}
			} else if (meValue5.equals(themValue5)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int myHashValue = meValue5.hashCode();
				final int thierHashValue = themValue5.hashCode();
				if (myHashValue < thierHashValue) {
					return -1;
				} else if (myHashValue > thierHashValue) {
					return 1;
				}
			}
			
			// Compare the parent values.
			final String meValue6 = getParent();
			final String themValue6 = o.getParent();

			if (meValue6 == themValue6) {
				// Same instance (or both nulls)
			} else if (meValue6 == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (themValue6 == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (meValue6 instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) meValue6).compareTo(themValue6);
				if (delta != 0) {
					return delta;
				}
			} else if (meValue6.equals(themValue6)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int myHashValue = meValue6.hashCode();
				final int thierHashValue = themValue6.hashCode();
				if (myHashValue < thierHashValue) {
					return -1;
				} else if (myHashValue > thierHashValue) {
					return 1;
				}
			}

			// Compare the attribute maps.
			final Map<String, String> meValue7 = getAttributes();
			final Map<String, String> themValue7 = o.getAttributes();

			if (meValue7 == themValue7) {
				// Same instance (or both nulls)
			} else if (meValue7 == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (themValue7 == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (meValue7 instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) meValue7).compareTo(themValue7);
				if (delta != 0) {
					return delta;
				}
			} else if (meValue7.equals(themValue7)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int myHashValue = meValue7.hashCode();
				final int thierHashValue = themValue7.hashCode();
				if (myHashValue < thierHashValue) {
					return -1;
				} else if (myHashValue > thierHashValue) {
					return 1;
				} else {
					// Same hash but different entries: order by the sorted entries.
					return compareAttributeMaps(meValue7, themValue7);
				}
			}
			
			// Compare the etag values.
			final String meValue8 = getEtag();
			final String themValue8 = o.getEtag();

			if (meValue8 == themValue8) {
				// Same instance (or both nulls)
			} else if (meValue8 == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (themValue8 == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (meValue8 instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) meValue8).compareTo(themValue8);
				if (delta != 0) {
					return delta;
				}
			} else if (meValue8.equals(themValue8)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int myHashValue = meValue8.hashCode();
				final int thierHashValue = themValue8.hashCode();
				if (myHashValue < thierHashValue) {
					return -1;
				} else if (myHashValue > thierHashValue) {
					return 1;
				}
			}
			
			// Compare the hash values.
			final String meValue9 = getHash();
			final String themValue9 = o.getHash();

			if (meValue9 == themValue9) {
				// Same instance (or both nulls)
			} else if (meValue9 == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (themValue9 == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (meValue9 instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) meValue9).compareTo(themValue9);
				if (delta != 0) {
					return delta;
				}
			} else if (meValue9.equals(themValue9)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int myHashValue = meValue9.hashCode();
				final int thierHashValue = themValue9.hashCode();
				if (myHashValue < thierHashValue) {
					return -1;
				} else if (myHashValue > thierHashValue) {
					return 1;
				}
			}			
			
			// All nine fields tied, so the instances are equal.
			delta = 0;
		}

		return delta;
	}

	private static int compareAttributeMaps(Map<String, String> me, Map<String, String> them) {
		final Comparator<String> order = new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				if (a == b) {
					return 0;
				} else if (a == null) {
					return -1;
				} else if (b == null) {
					return 1;
				}
				return a.compareTo(b);
			}
		};
		final Map<String, String> mine = new TreeMap<String, String>(order);
		mine.putAll(me);
		final Map<String, String> theirs = new TreeMap<String, String>(order);
		theirs.putAll(them);
		final Iterator<Map.Entry<String, String>> i = mine.entrySet().iterator();
		final Iterator<Map.Entry<String, String>> j = theirs.entrySet().iterator();
		while (i.hasNext() && j.hasNext()) {
			final Map.Entry<String, String> a = i.next();
			final Map.Entry<String, String> b = j.next();
			int delta = order.compare(a.getKey(), b.getKey());
			if (delta == 0) {
				delta = order.compare(a.getValue(), b.getValue());
			}
			if (delta != 0) {
				return delta;
			}
		}
		return i.hasNext() ? 1 : (j.hasNext() ? -1 : 0);
	}
}
