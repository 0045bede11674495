/*
 * Holds three nullable properties and derives equality, hashing and ordering from them. equals
 * accepts only another Listing for which compareWith returns 0. compareTo casts its argument and
 * hands it to compareWith, so a non-Listing argument throws ClassCastException.
 */
package com.amazon.clouddrive.model;

import java.util.List;

public class Listing implements Comparable {
    @Override
    public int compareTo(Object o) {
        return this.compareWith((Listing) o);
    }

    private Section meta;

    private Boolean enabled;

    private List<Setting> items;

    public Listing() {
    }

    public Section getMeta() {
        return this.meta;
    }

    public void setMeta(Section meta) {
        this.meta = meta;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public List<Setting> getItems() {
        return this.items;
    }

    public void setItems(List<Setting> items) {
        this.items = items;
    }

    @Override
    public int hashCode() {
        // Sums the property hashes starting from 1, with a null property adding 0, so a Listing
        // with every property unset hashes to 1.
        int hash = 1;
        hash += ((getMeta() == null) ? 0 : getMeta().hashCode());
        hash += ((getEnabled() == null) ? 0 : getEnabled().hashCode());
        hash += ((getItems() == null) ? 0 : getItems().hashCode());
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        return (o == this || ((o instanceof Listing) && this.compareWith((Listing) o) == 0));
    }

    /**
     * Compares meta, then enabled, then items, and returns the first nonzero result; a null
     * argument gives -1 and the same instance gives 0.
     */
    public int compareWith(Listing o) {
        if (o == null)
            return -1;
        if (o == this)
            return 0;
        int rc;
        rc = Comparators.compareValues(getMeta(), o.getMeta());
        if (rc != 0)
            return rc;
        rc = Comparators.compareValues(getEnabled(), o.getEnabled());
        if (rc != 0)
            return rc;
        rc = Comparators.compareValues(getItems(), o.getItems());
        if (rc != 0)
            return rc;
        return 0;
    }
}
