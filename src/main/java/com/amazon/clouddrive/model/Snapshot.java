/*
 * Holds seven nullable properties (a SyncState, five Strings and a String-to-String map) and
 * derives equality, hashing and ordering from them. compareWith checks the properties in
 * declaration order and returns at the first difference, putting null before any value. equals and
 * compareTo both go through compareWith. hashCode sums each property's hash from a base of 1, so
 * an all-null snapshot hashes to 1.
 */
package com.amazon.clouddrive.model;

import java.util.Map;

public class Snapshot implements Comparable {
    @Override
    public int compareTo(Object o) {
        // A non-Snapshot argument throws ClassCastException at the cast; null passes the cast and
        // compareWith returns -1 for it.
        return this.compareWith((Snapshot) o);
    }

    private SyncState account;

    private String token;

    private String kind;

    private String title;

    private String summary;

    private Map<String, String> attributes;

    private String checksum;

    public Snapshot() {
    }

    public SyncState getAccount() {
        return this.account;
    }

    public void setAccount(SyncState account) {
        this.account = account;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKind() {
        return this.kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Map<String, String> getAttributes() {
        return this.attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    @Override
    public int hashCode() {
        // Under the Map contract a map's hash is the sum over its entries of key hash XOR value
        // hash, so the attributes term does not depend on iteration order.
        int hash = 1;
        hash += ((getAccount() == null) ? 0 : getAccount().hashCode());
        hash += ((getToken() == null) ? 0 : getToken().hashCode());
        hash += ((getKind() == null) ? 0 : getKind().hashCode());
        hash += ((getTitle() == null) ? 0 : getTitle().hashCode());
        hash += ((getSummary() == null) ? 0 : getSummary().hashCode());
        hash += ((getAttributes() == null) ? 0 : getAttributes().hashCode());
        hash += ((getChecksum() == null) ? 0 : getChecksum().hashCode());
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        // Equal means each property pair is both null, the same reference, or compares as 0; for
        // non-Comparable values it means equal or sharing a hash code.
        return (o == this || ((o instanceof Snapshot) && this.compareWith((Snapshot) o) == 0));
    }

    /**
     * Keys are checked in the order account, token, kind, title, summary, attributes, checksum; a
     * null argument returns -1 and the same instance returns 0.
     */
    public int compareWith(Snapshot o) {
        if (o == null)
            return -1;
        if (o == this)
            return 0;
        int rc;
        Object v1, v2;
        // How accounts are ordered depends on whether SyncState implements Comparable; if it does
        // not, equals and then hashCode decide below.
        v1 = this.getAccount();
        v2 = o.getAccount();
        if (v1 != v2) {
            if (v1 == null)
                return -1;
            if (v2 == null)
                return 1;
            if (v1 instanceof Comparable) {
                rc = ((Comparable) v1).compareTo(v2);
                if (rc != 0)
                    return rc;
            } else if (!v1.equals(v2)) {
                rc = v1.hashCode();
                int rc1 = v2.hashCode();
                if (rc < rc1)
                    return -1;
                if (rc > rc1)
                    return 1;
            }
        }
        // token decides only when the accounts tie; "t1" against "t2" returns '1' - '2' = -1.
        v1 = this.getToken();
        v2 = o.getToken();
        if (v1 != v2) {
            if (v1 == null)
                return -1;
            if (v2 == null)
                return 1;
            if (v1 instanceof Comparable) {
                rc = ((Comparable) v1).compareTo(v2);
                if (rc != 0)
                    return rc;
            } else if (!v1.equals(v2)) {
                rc = v1.hashCode();
                int rc1 = v2.hashCode();
                if (rc < rc1)
                    return -1;
                if (rc > rc1)
                    return 1;
            }
        }
        // kind, title and summary follow the same null-first, compareTo-then-fall-through rule as
        // token.
        v1 = this.getKind();
        v2 = o.getKind();
        if (v1 != v2) {
            if (v1 == null)
                return -1;
            if (v2 == null)
                return 1;
            if (v1 instanceof Comparable) {
                rc = ((Comparable) v1).compareTo(v2);
                if (rc != 0)
                    return rc;
            } else if (!v1.equals(v2)) {
                rc = v1.hashCode();
                int rc1 = v2.hashCode();
                if (rc < rc1)
                    return -1;
                if (rc > rc1)
                    return 1;
            }
        }
        v1 = this.getTitle();
        v2 = o.getTitle();
        if (v1 != v2) {
            if (v1 == null)
                return -1;
            if (v2 == null)
                return 1;
            if (v1 instanceof Comparable) {
                rc = ((Comparable) v1).compareTo(v2);
                if (rc != 0)
                    return rc;
            } else if (!v1.equals(v2)) {
                rc = v1.hashCode();
                int rc1 = v2.hashCode();
                if (rc < rc1)
                    return -1;
                if (rc > rc1)
                    return 1;
            }
        }
        v1 = this.getSummary();
        v2 = o.getSummary();
        if (v1 != v2) {
            if (v1 == null)
                return -1;
            if (v2 == null)
                return 1;
            if (v1 instanceof Comparable) {
                rc = ((Comparable) v1).compareTo(v2);
                if (rc != 0)
                    return rc;
            } else if (!v1.equals(v2)) {
                rc = v1.hashCode();
                int rc1 = v2.hashCode();
                if (rc < rc1)
                    return -1;
                if (rc > rc1)
                    return 1;
            }
        }
        // A standard Map is not Comparable, so unequal attributes are ordered by hash: {"a"="1"}
        // hashes to 97 ^ 49 = 80 and {"b"="1"} to 98 ^ 49 = 83, so the first returns -1.
        v1 = this.getAttributes();
        v2 = o.getAttributes();
        if (v1 != v2) {
            if (v1 == null)
                return -1;
            if (v2 == null)
                return 1;
            if (v1 instanceof Comparable) {
                rc = ((Comparable) v1).compareTo(v2);
                if (rc != 0)
                    return rc;
            } else if (!v1.equals(v2)) {
                // Two different maps with the same hash tie here, and the comparison moves on to
                // checksum.
                rc = v1.hashCode();
                int rc1 = v2.hashCode();
                if (rc < rc1)
                    return -1;
                if (rc > rc1)
                    return 1;
            }
        }
        // checksum is compared last, so it separates snapshots only when all six earlier
        // properties tie.
        v1 = this.getChecksum();
        v2 = o.getChecksum();
        if (v1 != v2) {
            if (v1 == null)
                return -1;
            if (v2 == null)
                return 1;
            if (v1 instanceof Comparable) {
                rc = ((Comparable) v1).compareTo(v2);
                if (rc != 0)
                    return rc;
            } else if (!v1.equals(v2)) {
                rc = v1.hashCode();
                int rc1 = v2.hashCode();
                if (rc < rc1)
                    return -1;
                if (rc > rc1)
                    return 1;
            }
        }
        // Zero here means every property tied, which equals treats as equal.
        return 0;
    }
}
