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
			final String thisName = getName();
			final String otherName = o.getName();

			// Reference check covers both-null and the same string at once before any method call
			// on a value.
			if (thisName == otherName) {
				// Same instance (or both nulls)
			} else if (thisName == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (otherName == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (thisName instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) thisName).compareTo(otherName);
				// The first field that differs settles the order; later fields are only compared
				// on a tie.
				if (delta != 0) {
					return delta;
				}
			} else if (thisName.equals(otherName)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int thisHashCode = thisName.hashCode();
				final int otherHashCode = otherName.hashCode();
				if (thisHashCode < otherHashCode) {
					return -1;
				} else if (thisHashCode > otherHashCode) {
					return 1;
				}
			}
			
			// Compare the type values.
			final String thisType = getType();
			final String otherType = o.getType();

			if (thisType == otherType) {
				// Same instance (or both nulls)
			} else if (thisType == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (otherType == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (thisType instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) thisType).compareTo(otherType);
				if (delta != 0) {
					return delta;
				}
			} else if (thisType.equals(otherType)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int thisHashCode = thisType.hashCode();
				final int otherHashCode = otherType.hashCode();
				if (thisHashCode < otherHashCode) {
					return -1;
				} else if (thisHashCode > otherHashCode) {
					return 1;
				}
			}
			
			// Compare the kind values.
			final String thisKind = getKind();
			final String otherKind = o.getKind();

			if (thisKind == otherKind) {
				// Same instance (or both nulls)
			} else if (thisKind == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (otherKind == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (thisKind instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) thisKind).compareTo(otherKind);
				if (delta != 0) {
					return delta;
				}
			} else if (thisKind.equals(otherKind)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int thisHashCode = thisKind.hashCode();
				final int otherHashCode = otherKind.hashCode();
				if (thisHashCode < otherHashCode) {
					return -1;
				} else if (thisHashCode > otherHashCode) {
					return 1;
				}
			}
			
			// Compare the value values.
			final String thisValue = getValue();
			final String otherValue = o.getValue();

			if (thisValue == otherValue) {
				// Same instance (or both nulls)
			} else if (thisValue == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (otherValue == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (thisValue instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) thisValue).compareTo(otherValue);
				if (delta != 0) {
					return delta;
				}
			} else if (thisValue.equals(otherValue)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int thisHashCode = thisValue.hashCode();
				final int otherHashCode = otherValue.hashCode();
				if (thisHashCode < otherHashCode) {
					return -1;
				} else if (thisHashCode > otherHashCode) {
					return 1;
				}
			}
			
			// Compare the path values.
			final String thisPath = getPath();
			final String otherPath = o.getPath();

			if (thisPath == otherPath) {
				// Same instance (or both nulls)
			} else if (thisPath == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (otherPath == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (thisPath instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) thisPath).compareTo(otherPath);
				if (delta != 0) {
					return delta;
				}
			} else if (thisPath.equals(otherPath)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int thisHashCode = thisPath.hashCode();
				final int otherHashCode = otherPath.hashCode();
				if (thisHashCode < otherHashCode) {
					return -1;
				} else if (thisHashCode > otherHashCode) {
					return 1;
				}
			}
			
			// Compare the parent values.
			final String thisParent = getParent();
			final String otherParent = o.getParent();

			if (thisParent == otherParent) {
				// Same instance (or both nulls)
			} else if (thisParent == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (otherParent == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (thisParent instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) thisParent).compareTo(otherParent);
				if (delta != 0) {
					return delta;
				}
			} else if (thisParent.equals(otherParent)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int thisHashCode = thisParent.hashCode();
				final int otherHashCode = otherParent.hashCode();
				if (thisHashCode < otherHashCode) {
					return -1;
				} else if (thisHashCode > otherHashCode) {
					return 1;
				}
			}

			// Compare the attribute maps.
			final Map<String, String> thisAttributes = getAttributes();
			final Map<String, String> otherAttributes = o.getAttributes();

			if (thisAttributes == otherAttributes) {
				// Same instance (or both nulls)
			} else if (thisAttributes == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (otherAttributes == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (thisAttributes instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) thisAttributes).compareTo(otherAttributes);
				if (delta != 0) {
					return delta;
				}
			} else if (thisAttributes.equals(otherAttributes)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int thisHashCode = thisAttributes.hashCode();
				final int otherHashCode = otherAttributes.hashCode();
				if (thisHashCode < otherHashCode) {
					return -1;
				} else if (thisHashCode > otherHashCode) {
					return 1;
				} else {
					// Same hash but different entries: order by the sorted entries.
					return compareAttributeMaps(thisAttributes, otherAttributes);
				}
			}
			
			// Compare the etag values.
			final String thisEtag = getEtag();
			final String otherEtag = o.getEtag();

			if (thisEtag == otherEtag) {
				// Same instance (or both nulls)
			} else if (thisEtag == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (otherEtag == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (thisEtag instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) thisEtag).compareTo(otherEtag);
				if (delta != 0) {
					return delta;
				}
			} else if (thisEtag.equals(otherEtag)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int thisHashCode = thisEtag.hashCode();
				final int otherHashCode = otherEtag.hashCode();
				if (thisHashCode < otherHashCode) {
					return -1;
				} else if (thisHashCode > otherHashCode) {
					return 1;
				}
			}
			
			// Compare the hash values.
			final String thisHash = getHash();
			final String otherHash = o.getHash();

			if (thisHash == otherHash) {
				// Same instance (or both nulls)
			} else if (thisHash == null) {
				// Non null is greater than nulls.
				return -1;
			} else if (otherHash == null) {
				// Non null is greater than nulls.
				return 1;
			} else if (thisHash instanceof Comparable) {
				// Use the natural ordering if possible.
				delta = ((Comparable) thisHash).compareTo(otherHash);
				if (delta != 0) {
					return delta;
				}
			} else if (thisHash.equals(otherHash)) {
				// Equal values.
			} else {
				// Not Comparable, fallback to hash codes.
				final int thisHashCode = thisHash.hashCode();
				final int otherHashCode = otherHash.hashCode();
				if (thisHashCode < otherHashCode) {
					return -1;
				} else if (thisHashCode > otherHashCode) {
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
