/*
 * Models a node record whose twelve fields feed one ordering. compareFields compares position
 * numerically, then eleven nullable fields in declaration order, and hands a full tie to the
 * inherited Summary comparison. equals and compareTo both rely on compareFields, and hashCode
 * mixes the same fields with the inherited hash. Every setter overrides an inherited method and
 * writes a field whose name differs from the setter's, so a stored value comes back only through
 * the getter placed just above that setter.
 */
package com.amazon.clouddrive.model;

import java.util.List;

public class Node2 extends Summary implements FileDetails {
	/**
	 * Written by setSize and compared before any other field with a plain long comparison, so
	 * position 5 sorts before 7 whatever the other fields hold.
	 */
	private long position;
	private String name;
	private List<Node2> children;
	private Boolean trashed;
	private Boolean starred;
	private String path;
	private Boolean shared;
	private String title2;
	private Boolean hidden;
	private String owner;
	private String etag2;
	private String checksum;
	
	public Node2() { }
	
	@Override
	public int compareTo(Object rhs) {
		// The cast to Summary throws ClassCastException for other types, and a Summary that is not
		// a Node2 gets 1.
		return this.compareFields((Summary) rhs);
	}
	
	public long getPosition() { return this.position; }
	
	/**
	 * Stores the size argument into position, which getPosition returns.
	 */
	@Override
	public void setSize(long size) { this.position = size; }
	
	public String getName() { return this.name; }
	
	/**
	 * Stores into name, which is read back with getName.
	 */
	@Override
	public void setOwnerId(String name) { this.name = name; }
	
	public List<Node2> getChildren() { return this.children; }
	
	/**
	 * Stores into children, which is read back with getChildren.
	 */
	@Override
	public void setParents(List<Node2> children) { this.children = children; }
	
	public Boolean getTrashed() { return this.trashed; }
	
	/**
	 * Stores into trashed, so the starred value comes back through getTrashed, not getStarred.
	 */
	@Override
	public void setStarred(Boolean starred) { this.trashed = starred; }
	
	public Boolean getStarred() { return this.starred; }
	
	/**
	 * Stores into starred, so the shared value comes back through getStarred.
	 */
	@Override
	public void setShared(Boolean shared) { this.starred = shared; }
	
	public String getPath() { return this.path; }
	
	/**
	 * Stores into path, which is read back with getPath.
	 */
	@Override
	public void setThumbnailUrl(String path) { this.path = path; }
	
	public Boolean getShared() { return this.shared; }
	
	/**
	 * Stores into shared, so the hidden value comes back through getShared.
	 */
	@Override
	public void setHidden(Boolean hidden) { this.shared = hidden; }
	
	public String getTitle2() { return this.title2; }
	
	/**
	 * Stores into title2, which is read back with getTitle2.
	 */
	@Override
	public void setMd5(String title2) { this.title2 = title2; }
	
	public Boolean getHidden() { return this.hidden; }
	
	/**
	 * Stores into hidden, so the downloadable value comes back through getHidden.
	 */
	@Override
	public void setDownloadable(Boolean hidden) { this.hidden = hidden; }
	
	public String getOwner() { return this.owner; }
	
	/**
	 * Stores into owner, which is read back with getOwner.
	 */
	@Override
	public void setContentUrl(String owner) { this.owner = owner; }
	
	public String getEtag2() { return this.etag2; }
	
	/**
	 * Stores into etag2, which is read back with getEtag2.
	 */
	@Override
	public void setExtension(String etag2) { this.etag2 = etag2; }
	
	public String getChecksum() { return this.checksum; }
	
	/**
	 * Takes a String and stores it into checksum, the last own field compared before the inherited
	 * tie-break.
	 */
	@Override
	public void setVersion(String checksum) { this.checksum = checksum; }
	
	@Override
	public int hashCode() {
		// Sums the twelve fields that compareFields tests, with position truncated to its low 32
		// bits, then multiplies by 31 and adds super.hashCode(). For example, a field sum of 10
		// and an inherited hash of 4 give 314.
		return 
			(((int) this.getPosition()) 
			+ 1
			+ (this.getName() == null ? 0 : this.getName().hashCode())
			+ (this.getChildren() == null ? 0 : this.getChildren().hashCode())
			+ (this.getTrashed() == null ? 0 : this.getTrashed().hashCode())
			+ (this.getStarred() == null ? 0 : this.getStarred().hashCode())
			+ (this.getPath() == null ? 0 : this.getPath().hashCode())
			+ (this.getShared() == null ? 0 : this.getShared().hashCode())
			+ (this.getTitle2() == null ? 0 : this.getTitle2().hashCode())
			+ (this.getHidden() == null ? 0 : this.getHidden().hashCode())
			+ (this.getOwner() == null ? 0 : this.getOwner().hashCode())
			+ (this.getEtag2() == null ? 0 : this.getEtag2().hashCode())
			+ (this.getChecksum() == null ? 0 : this.getChecksum().hashCode()))
			* 31 + super.hashCode();
	}
	
	@Override
	public boolean equals(Object rhs) {
		boolean result = true;
		if (rhs != this) {
			// Only another Node2 can be equal, so a plain Summary with matching inherited state
			// still gives false.
			if (rhs instanceof Node2) {
				result = (this.compareFields((Node2) rhs) == 0);
			} else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * A null argument gives -1, the same instance gives 0, and a non-Node2 Summary gives 1. After
	 * position, eleven fields compare in declaration order, with null sorting first and Boolean
	 * false before true. The first nonzero result breaks out of the single-pass loop.
	 */
	@Override
	public int compareFields(Summary genericRhs) {
		int result = 0;
		if (genericRhs == null) {
			result = -1;
		} else if (genericRhs == this) {
			result = 0;
		} else if (!(genericRhs instanceof Node2)) {
			result = 1;
		} else {
			// From here rhs is a distinct Node2, so its fields can be read directly.
			Node2 rhs = (Node2) genericRhs;
			if (this.getPosition() < rhs.getPosition()) {
				result = -1;
			} else if (this.getPosition() > rhs.getPosition()) {
				result = 1;
			} else {
				// The do-while(false) runs once, and each break leaves with the order already
				// found, skipping the rest.
				do {
					// Names are Strings, so String.compareTo decides: for example, "ab" against
					// "b" gives -1.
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
					// Lists such as ArrayList are not Comparable, so unequal child lists are
					// ordered by hash code: for example, 3 against 8 gives -1.
					lhsField = this.getChildren();
					rhsField = rhs.getChildren();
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
					// Boolean compareTo ranks false below true, so trashed false against true
					// gives -1.
					lhsField = this.getTrashed();
					rhsField = rhs.getTrashed();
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
					lhsField = this.getStarred();
					rhsField = rhs.getStarred();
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
					// String fields such as path compare by UTF-16 char values, so "B" sorts
					// before "a".
					lhsField = this.getPath();
					rhsField = rhs.getPath();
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
					lhsField = this.getShared();
					rhsField = rhs.getShared();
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
					lhsField = this.getTitle2();
					rhsField = rhs.getTitle2();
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
					lhsField = this.getHidden();
					rhsField = rhs.getHidden();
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
					lhsField = this.getOwner();
					rhsField = rhs.getOwner();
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
					lhsField = this.getEtag2();
					rhsField = rhs.getEtag2();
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
					// This is the last of the node's own fields, so a difference here still
					// outranks anything the inherited comparison would say.
					lhsField = this.getChecksum();
					rhsField = rhs.getChecksum();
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
					// Reached only when every field above matched, so result is still 0 here and
					// the inherited comparison alone settles the order.
					result = super.compareFields(rhs);
				} while (false);
			}
		}
		return result;
	}
}
