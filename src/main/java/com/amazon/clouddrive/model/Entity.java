/*
 * Holds a version number and a token, and defines identity and order from them. equals, hashCode
 * and compareTo all reduce to compareEntities, which orders first by version and then by token.
 */
package com.amazon.clouddrive.model;

public abstract class Entity implements Rankable {
	private long version;
	private String token;
	
	public Entity() { }
	
	@Override
	public int compareTo(Object rhs) {
		return this.compareEntities((Rankable) rhs);
	}
	
	public long getVersion() { return this.version; }
	
	public void setVersion(long version) { this.version = version; }
	
	public String getToken() { return this.token; }
	
	public void setToken(String token) { this.token = token; }
	
	@Override
	public int hashCode() {
		// Only version and token feed the hash, the same fields compareEntities tests, so equal
		// entities hash alike. The int cast keeps only the low 32 bits of the version.
		return
			((int) this.getVersion()) 
			+ 1
			+ (this.getToken() == null ? 0 : this.getToken().hashCode())
			;
	}
	
	@Override
	public boolean equals(Object rhs) {
		boolean result = true;
		if (rhs != this) {
			if (rhs instanceof Entity) {
				result = (this.compareEntities((Entity) rhs) == 0);
			} else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * A null argument yields -1, and a Rankable that is not an Entity yields 1. Otherwise the
	 * version decides first: for example, 3 against 5 gives -1 before any token is read.
	 */
	public int compareEntities(Rankable genericRhs) {
		int result = 0;
		if (genericRhs == null) {
			result = -1;
		} else if (genericRhs == this) {
			result = 0;
		} else if (!(genericRhs instanceof Entity)) {
			result = 1;
		} else {
			Entity rhs = (Entity) genericRhs;
			if (this.getVersion() < rhs.getVersion()) {
				result = -1;
			} else if (this.getVersion() > rhs.getVersion()) {
				result = 1;
			} else {
				// The do-while(false) runs once and lets break end the token test early. A null
				// token sorts before a non-null one.
				do {
					Object lhsField = this.getToken();
					Object rhsField = rhs.getToken();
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
		}
		return result;
	}
}
