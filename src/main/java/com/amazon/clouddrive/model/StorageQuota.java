/*
 * Holds one named set of storage amounts (used, limit and remaining) together with their unit.
 * compareWith orders by name, used, unit, limit and remaining in that sequence, returning at the
 * first difference. compareTo and equals delegate to it, and hashCode sums the same five fields,
 * so equal quotas hash alike.
 */
package com.amazon.clouddrive.model;

/**
 * Class representing the storage space figures of a Cloud Drive account.
 */
@SuppressWarnings("unused")
public class StorageQuota implements Orderable {

    private String name;
    /**
     * Amounts are boxed Integers, so each may be null. They compare as raw numbers before the unit
     * is looked at, so the smaller number sorts first even under a different unit.
     */
    private Integer used;
    private String unit;
    private Integer limit;
    private Integer remaining;


    @Override
    public int compareTo(Object o) {
        // Casts to Orderable; any other type throws ClassCastException.
        return compareWith((Orderable) o);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getUsed() {
        return used;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getRemaining() {
        return remaining;
    }

    /**
     * Computes the hash code for this bean from all of its fields.
     */
    @Override
    public int hashCode() {
        // Sums the field hashes from 1, and an Integer hashes to its own value: used 5, limit 10
        // and remaining 5 with name and unit null give 21. The int sum wraps silently on overflow.
        int tmp = 1;
        tmp += (getName() == null ? 0 : getName().hashCode());
        tmp += (getUsed() == null ? 0 : getUsed().hashCode());
        tmp += (getUnit() == null ? 0 : getUnit().hashCode());
        tmp += (getLimit() == null ? 0 : getLimit().hashCode());
        tmp += (getRemaining() != null ? getRemaining().hashCode() : 0);
        return tmp;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof StorageQuota) {
            // Equality is a zero from compareWith, so two quotas are equal exactly when every
            // field matches.
            return compareWith((StorageQuota) obj) == 0;
        }

        return false;
    }

    public int compareWith(Orderable obj) {
        // Null ranks this quota first; an Orderable of another class ranks before it.
        if (obj == null) {
            return -1;
        }

        if (obj == this) {
            return 0;
        }

        if (!(obj instanceof StorageQuota)) {
            return 1;
        }

        StorageQuota other = (StorageQuota) obj;

        // Name is compared first, as a string, with null before any set name.
        Object tmpMy = getName();
        Object tmpOther = other.getName();
        if (tmpMy != tmpOther) {
            if (tmpMy == null) {
                return -1;
            }

            if (tmpOther == null) {
                return 1;
            }

            if (tmpMy instanceof Comparable) {
                int r = ((Comparable) tmpMy).compareTo(tmpOther);
                if (r != 0) {
                    return r;
                }
            }
            else {
                if (! tmpMy.equals(tmpOther)) {
                    int h = tmpMy.hashCode();
                    int o = tmpOther.hashCode();
                    if (h < o) {
                        return -1;
                    }

                    if (h > o) {
                        return 1;
                    }
                }
            }
        }

        // Integer.compareTo orders numerically, e.g. used 5 against 12 gives -1, unlike the text
        // comparison of the string fields.
        tmpMy = getUsed();
        tmpOther = other.getUsed();
        // The reference check only skips identical objects. Equal amounts in distinct Integer
        // objects still reach compareTo, which returns 0 and moves on.
        if (tmpMy != tmpOther) {
            if (tmpMy == null) {
                return -1;
            }

            if (tmpOther == null) {
                return 1;
            }

            if (tmpMy instanceof Comparable) {
                int r = ((Comparable) tmpMy).compareTo(tmpOther);
                if (r != 0) {
                    return r;
                }
            }
            else {
                // Fallback for non-Comparable values, ordering unequal ones by hash code; non-null
                // Integer and String values always take the branch above.
                if (! tmpMy.equals(tmpOther)) {
                    int h = tmpMy.hashCode();
                    int o = tmpOther.hashCode();
                    if (h < o) {
                        return -1;
                    }

                    if (h > o) {
                        return 1;
                    }
                }
            }
        }

        // Unit is only consulted when names and used amounts tie.
        tmpMy = getUnit();
        tmpOther = other.getUnit();
        if (tmpMy != tmpOther) {
            if (tmpMy == null) {
                return -1;
            }

            if (tmpOther == null) {
                return 1;
            }

            if (tmpMy instanceof Comparable) {
                int r = ((Comparable) tmpMy).compareTo(tmpOther);
                if (r != 0) {
                    return r;
                }
            }
            else {
                if (! tmpMy.equals(tmpOther)) {
                    int h = tmpMy.hashCode();
                    int o = tmpOther.hashCode();
                    if (h < o) {
                        return -1;
                    }

                    if (h > o) {
                        return 1;
                    }
                }
            }
        }

        // Limit and then remaining break any further ties numerically, null first.
        tmpMy = getLimit();
        tmpOther = other.getLimit();
        if (tmpMy != tmpOther) {
            if (tmpMy == null) {
                return -1;
            }

            if (tmpOther == null) {
                return 1;
            }

            if (tmpMy instanceof Comparable) {
                int r = ((Comparable) tmpMy).compareTo(tmpOther);
                if (r != 0) {
                    return r;
                }
            }
            else {
                if (! tmpMy.equals(tmpOther)) {
                    int h = tmpMy.hashCode();
                    int o = tmpOther.hashCode();
                    if (h < o) {
                        return -1;
                    }

                    if (h > o) {
                        return 1;
                    }
                }
            }
        }

        // Remaining is the last tie-breaker; a null here sorts before any number.
        tmpMy = getRemaining();
        tmpOther = other.getRemaining();
        if (tmpMy != tmpOther) {
            if (tmpMy == null) {
                return -1;
            }

            if (tmpOther == null) {
                return 1;
            }

            if (tmpMy instanceof Comparable) {
                int r = ((Comparable) tmpMy).compareTo(tmpOther);
                if (r != 0) {
                    return r;
                }
            }
            else {
                if (! tmpMy.equals(tmpOther)) {
                    int h = tmpMy.hashCode();
                    int o = tmpOther.hashCode();
                    if (h < o) {
                        return -1;
                    }

                    if (h > o) {
                        return 1;
                    }
                }
            }
        }
        // Zero only when all five fields match, which equals relies on.
        return 0;
    }
}
