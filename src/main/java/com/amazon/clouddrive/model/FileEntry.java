/*
 * Holds a record with a second label, an enabled flag and a path fixed at construction, on top of
 * the fields inherited from KeyedRecord, and gives it value semantics. Each fluent with-method
 * sets a value and returns the same instance so calls can be chained. equals and compareTo both
 * reduce to compareRecords, which orders by label2, then path, then enabled, and only then defers
 * to the inherited comparison. Two entries are equal exactly when that chain returns zero.
 * hashCode folds the same three fields into the inherited hash.
 */
package com.amazon.clouddrive.model;

public class FileEntry extends KeyedRecord {
    private String label2;
    private Boolean enabled;
    private String path;

    /**
     * The path has no setter, so the value given here is what getPath returns for the life of the
     * object; null is accepted and sorts first.
     */
    public FileEntry(String path) {
        super();
        this.path = path;
    }

    /**
     * Writes the inherited label through setLabel, not label2; updateLabel changes the field that
     * takes part in ordering here.
     */
    public FileEntry withLabel(String label) {
        setLabel(label);
        return this;
    }

    /**
     * The argument goes to the inherited description through setDescription; the path field read
     * by getPath is not touched.
     */
    public FileEntry withPath(String path) {
        setDescription(path);
        return this;
    }

    public String getLabel2() {
        return label2;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    /**
     * Same effect as setLabel2, but returns this for chaining.
     */
    public FileEntry updateLabel(String label) {
        setLabel2(label);
        return this;
    }

    public String getPath() {
        return path;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The primitive argument is boxed, so after this call getEnabled returns a non-null value.
     */
    public FileEntry withEnabled(boolean enabled) {
        setEnabled(enabled);
        return this;
    }

    @Override
    public int hashCode() {
        // The three field hashes are summed with 1, multiplied by 31 and added to the inherited
        // hash; e.g. label2 and path null with enabled TRUE gives (0 + 1 + 1) * 31 = 62 plus
        // super.hashCode(), with int overflow wrapping silently.
        int hashCode = 1 + (getLabel2() == null ? 0 : getLabel2().hashCode());
        return ((getPath() == null ? 0 : getPath().hashCode()) + hashCode + (Boolean.TRUE.equals(getEnabled()) ? 1 : 0)) * 31 + super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof FileEntry) {
            final FileEntry other = (FileEntry) obj;
            // Equality comes from the ordering, so the inherited fields compared by
            // super.compareRecords count too.
            return (compareRecords(other) == 0 ? true : false);
        }
        return false;
    }

    @Override
    public int compareTo(Object obj) {
        // An argument that is not an Orderable throws ClassCastException; a null passes the cast
        // and yields -1.
        return compareRecords((Orderable) obj);
    }

    @Override
    public int compareRecords(Orderable c) {
        // A null argument sorts before this entry (-1), and any Orderable that is not a FileEntry
        // sorts after it (1), whatever its fields.
        if (c == null) {
            return -1;
        } else if (c == this) {
            return 0;
        } else if (!(c instanceof FileEntry)) {
            return 1;
        } else {
            int result;
            final FileEntry other = (FileEntry) c;
            String propLabel2 = getLabel2();
            String otherLabel2 = other.getLabel2();
            // Identical references, including both null, skip straight to the next field; a null
            // label2 sorts before any non-null one.
            if (propLabel2 != otherLabel2) {
                if (propLabel2 == null) {
                    return -1;
                } else if (otherLabel2 == null) {
                    return 1;
                } else if (propLabel2 instanceof Comparable) {
                    result = ((Comparable)propLabel2).compareTo(otherLabel2);
                    if (result != 0) return result;
                } else if (!propLabel2.equals(otherLabel2)) {
                    result = propLabel2.hashCode();
                    int otherHashCode = otherLabel2.hashCode();
                    if (result < otherHashCode) {
                        return -1;
                    } else if (result > otherHashCode) {
                        return 1;
                    }
                }
            }
            String propPath = getPath();
            String otherPath = other.getPath();
            // Path decides once label2 ties; e.g. label2 "a" on both sides with paths "x" and "y"
            // returns "x".compareTo("y") = -1.
            if (propPath != otherPath) {
                if (propPath == null) {
                    return -1;
                } else if (otherPath == null) {
                    return 1;
                } else if (propPath instanceof Comparable) {
                    result = ((Comparable)propPath).compareTo(otherPath);
                    if (result != 0) return result;
                } else if (!propPath.equals(otherPath)) {
                    result = propPath.hashCode();
                    int otherHashCode = otherPath.hashCode();
                    if (result < otherHashCode) {
                        return -1;
                    } else if (result > otherHashCode) {
                        return 1;
                    }
                }
            }
            Boolean propEnabled = getEnabled();
            Boolean otherEnabled = other.getEnabled();
            // Boolean.compareTo puts false before true, and a null enabled sorts before both.
            if (propEnabled != otherEnabled) {
                if (propEnabled == null) {
                    return -1;
                } else if (otherEnabled == null) {
                    return 1;
                } else if (propEnabled instanceof Comparable) {
                    result = ((Comparable)propEnabled).compareTo(otherEnabled);
                    if (result != 0) return result;
                } else if (!propEnabled.equals(otherEnabled)) {
                    result = propEnabled.hashCode();
                    int otherHashCode = otherEnabled.hashCode();
                    if (result < otherHashCode) {
                        return -1;
                    } else if (result > otherHashCode) {
                        return 1;
                    }
                }
            }
            // Only when label2, path and enabled all tie does the inherited comparison decide.
            return super.compareRecords(other);
        }
    }
}
