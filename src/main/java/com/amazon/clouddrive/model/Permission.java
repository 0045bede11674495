/*
 * Holds a permission entry whose role is fixed at construction. compareWith orders by role,
 * principal, scope and inherited flag in that sequence, stopping at the first difference.
 * compareTo and equals delegate to it, and hashCode sums the same four fields, so equal
 * permissions hash alike.
 */
package com.amazon.clouddrive.model;

/**
 * Class which represents Cloud Drive Permission with roles, principal name and scope.
 */
@SuppressWarnings("unused")
public class Permission implements Orderable {

    private String principal;
    private String scope;
    /**
     * Boxed, so the flag can be unset (null) as well as true or false.
     */
    private Boolean inherited;

    private String role;


    @Override
    public int compareTo(Object o) {
        // Casts to Orderable, so any other type throws ClassCastException.
        return compareWith((Orderable) o);
    }

    /**
     * The only constructor, so every instance is given a role, which may be null.
     */
    public Permission(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getScope() {
        return scope;
    }

    public Boolean getInherited() {
        return inherited;
    }

    public void setInherited(Boolean inherited) {
        this.inherited = inherited;
    }

    /**
     * Computes the hash code for this bean from all of its fields.
     */
    @Override
    public int hashCode() {
        // Sums the field hashes from 1. Inherited adds 1 only when true, so null and false hash
        // alike; for example, role "a" (97) with the rest null gives 98.
        int tmp = 1;
        tmp += (getRole() == null ? 0 : getRole().hashCode());
        tmp += (getPrincipal() == null ? 0 : getPrincipal().hashCode());
        tmp += (getScope() == null ? 0 : getScope().hashCode());
        tmp += (getInherited() != null && getInherited() ? 1 : 0);
        return tmp;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof Permission) {
            return compareWith((Permission) obj) == 0;
        }

        return false;
    }

    public int compareWith(Orderable obj) {
        // Null ranks this permission first; an Orderable of another class ranks before it.
        if (obj == null) {
            return -1;
        }

        if (obj == this) {
            return 0;
        }

        if (!(obj instanceof Permission)) {
            return 1;
        }

        Permission other = (Permission) obj;

        // Role is the primary key: roles compare as strings, with a null role sorting before any
        // set one.
        Object tmpMy = getRole();
        Object tmpOther = other.getRole();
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

        // Principal and then scope break ties, with the same null-first string rule.
        tmpMy = getPrincipal();
        tmpOther = other.getPrincipal();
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

        tmpMy = getScope();
        tmpOther = other.getScope();
        if (tmpMy != tmpOther) {
            if (tmpMy == null) {
                return -1;
            }

            if (tmpOther == null) {
                return 1;
            }

            if (tmpMy instanceof Comparable) {
                int r = ((Comparable) tmpMy).compareTo(tmpOther);
                // Scope strings compare by character, e.g. "a" against "b" gives -1.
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

        // Boolean is Comparable with false before true, so an entry with inherited false sorts
        // before one with true; null sorts before both.
        tmpMy = getInherited();
        tmpOther = other.getInherited();
        // Autoboxed flags share the two constant Boolean objects, so matching flags usually skip
        // this block. Equal values held in distinct objects still reach compareTo, get 0 and fall
        // through.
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

        // Zero only when all four fields match, which equals depends on.
        return 0;
    }
}
