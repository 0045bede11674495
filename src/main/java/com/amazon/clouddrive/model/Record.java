/*
 * Holds nineteen nullable String, Double and Integer properties and defines equality, hashing and
 * ordering over all of them. compareWith walks the properties in declaration order and returns at
 * the first one that differs, with null sorting before any value. equals and compareTo both go
 * through compareWith. hashCode sums the per-property hashes, so records that compare as 0 also
 * hash alike. Setters store the given reference as is, so a record changed after it goes into a
 * hash set or sorted collection is no longer found where it was placed.
 */
package com.amazon.clouddrive.model;

/**
 * Instances are mutable beans with a public no-argument constructor, and every property starts as
 * null.
 */
public class Record implements Comparable {
    @Override
    public int compareTo(Object o) {
        return this.compareWith((Record) o);
    }

    private String name;

    /**
     * Double properties are ordered by Double.compareTo in compareWith, so NaN counts as equal to
     * NaN, and -0.0 sorts below 0.0.
     */
    private Double size;

    private Double weight;

    private String type;

    private String path;

    private Double rating;

    private String owner;

    private Integer count;

    private Double score;

    private String label;

    private String region;

    private Double latitude;

    private Double longitude;

    private String code;

    private String url;

    private Integer priority;

    private Integer revision;

    private Integer version;

    private String note;

    /**
     * Leaves all nineteen properties null; such a record hashes to 1 and compares as 0 to any
     * other all-null record.
     */
    public Record() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getSize() {
        return this.size;
    }

    public void setSize(Double size) {
        this.size = size;
    }

    public Double getWeight() {
        return this.weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Double getRating() {
        return this.rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public String getOwner() {
        return this.owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Integer getCount() {
        return this.count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Double getScore() {
        return this.score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getRevision() {
        return this.revision;
    }

    public void setRevision(Integer revision) {
        this.revision = revision;
    }

    public Integer getVersion() {
        return this.version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and adds each non-null property's hash, with nulls adding 0; int addition
        // wraps on overflow without error. Because addition ignores order, swapping values between
        // properties of the same type, such as priority 3 and revision 4, gives the same sum, 1 +
        // 3 + 4 = 8, and equals still tells the two records apart.
        int hash = 1;
        hash += ((getName() == null) ? 0 : getName().hashCode());
        hash += ((getSize() == null) ? 0 : getSize().hashCode());
        hash += ((getWeight() == null) ? 0 : getWeight().hashCode());
        hash += ((getType() == null) ? 0 : getType().hashCode());
        hash += ((getPath() == null) ? 0 : getPath().hashCode());
        hash += ((getRating() == null) ? 0 : getRating().hashCode());
        hash += ((getOwner() == null) ? 0 : getOwner().hashCode());
        hash += ((getCount() == null) ? 0 : getCount().hashCode());
        hash += ((getScore() == null) ? 0 : getScore().hashCode());
        hash += ((getLabel() == null) ? 0 : getLabel().hashCode());
        hash += ((getRegion() == null) ? 0 : getRegion().hashCode());
        hash += ((getLatitude() == null) ? 0 : getLatitude().hashCode());
        hash += ((getLongitude() == null) ? 0 : getLongitude().hashCode());
        hash += ((getCode() == null) ? 0 : getCode().hashCode());
        hash += ((getUrl() == null) ? 0 : getUrl().hashCode());
        hash += ((getPriority() == null) ? 0 : getPriority().hashCode());
        hash += ((getRevision() == null) ? 0 : getRevision().hashCode());
        hash += ((getVersion() == null) ? 0 : getVersion().hashCode());
        hash += ((getNote() == null) ? 0 : getNote().hashCode());
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        // Returns early on identity and rejects null and other types through instanceof. Otherwise
        // equality means each property pair is both null, the same reference, or compares as 0.
        return (o == this || ((o instanceof Record) && this.compareWith((Record) o) == 0));
    }

    /**
     * Compares one property at a time, name first and note last, and returns the first nonzero
     * result; a null argument returns -1.
     */
    public int compareWith(Record o) {
        if (o == null)
            return -1;
        if (o == this)
            return 0;
        int rc;
        // v1 and v2 are typed as Object, so the same block shape serves String, Double and Integer
        // properties alike.
        Object v1, v2;
        v1 = this.getName();
        v2 = o.getName();
        // Identical references, including both null, skip the block and fall through to the next
        // property.
        if (v1 != v2) {
            // A null on this side sorts first: name null against "x" returns -1, and the reverse
            // returns 1.
            if (v1 == null)
                return -1;
            if (v2 == null)
                return 1;
            // A compareTo result of 0 falls through instead of returning, so later properties
            // break the tie; "apple" against "banana" returns 'a' - 'b' = -1.
            if (v1 instanceof Comparable) {
                rc = ((Comparable) v1).compareTo(v2);
                if (rc != 0)
                    return rc;
            } else if (!v1.equals(v2)) {
                // When the values are not Comparable and not equal, their hash codes set the
                // order, and matching hashes fall through to the next property.
                rc = v1.hashCode();
                int rc1 = v2.hashCode();
                if (rc < rc1)
                    return -1;
                if (rc > rc1)
                    return 1;
            }
        }
        // size decides only when names tie; 2.0 against 10.0 makes Double.compareTo return -1.
        v1 = this.getSize();
        v2 = o.getSize();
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
        // weight is reached only when both name and size tie.
        v1 = this.getWeight();
        v2 = o.getWeight();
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
        // type uses String order by UTF-16 code unit, so "Zip" against "zip" returns 'Z' - 'z' =
        // 90 - 122 = -32.
        v1 = this.getType();
        v2 = o.getType();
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
        // When one string is a prefix of the other, the result is the length difference, so path
        // "/a" against "/a/b" returns 2 - 4 = -2.
        v1 = this.getPath();
        v2 = o.getPath();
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
        // Double.compareTo puts NaN above every other value, positive infinity included, so a NaN
        // rating sorts last among non-null ratings.
        v1 = this.getRating();
        v2 = o.getRating();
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
        // owner is reached only after six ties; String.compareTo is case-sensitive, so "Bob" sorts
        // before "bob".
        v1 = this.getOwner();
        v2 = o.getOwner();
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
        // Integer.compareTo returns -1, 0 or 1 rather than a difference, so count 3 against 7
        // returns -1 with no risk of overflow.
        v1 = this.getCount();
        v2 = o.getCount();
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
        // score -0.0 against 0.0 returns -1 under Double.compareTo, even though the two are equal
        // as primitives.
        v1 = this.getScore();
        v2 = o.getScore();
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
        // The comparison stops at the first differing character, so label "item10" sorts before
        // "item9": '1' - '9' = 49 - 57 = -8.
        v1 = this.getLabel();
        v2 = o.getLabel();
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
        // region is the eleventh key and is checked only when the ten before it all tie.
        v1 = this.getRegion();
        v2 = o.getRegion();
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
        // latitude and longitude are compared as separate Doubles, latitude first, so records are
        // ordered by latitude and only then by longitude.
        v1 = this.getLatitude();
        v2 = o.getLatitude();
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
        // longitude breaks ties between records with the same latitude; 10.5 against 10.25 returns
        // 1.
        v1 = this.getLongitude();
        v2 = o.getLongitude();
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
        // code and url are compared as plain strings; this class does not check their format.
        v1 = this.getCode();
        v2 = o.getCode();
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
        v1 = this.getUrl();
        v2 = o.getUrl();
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
        // priority 1 against 2 returns -1, so lower numbers sort first, but only once every
        // earlier property has tied.
        v1 = this.getPriority();
        v2 = o.getPriority();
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
        // revision is compared before version, so a record with revision 2 and version 1 sorts
        // after one with revision 1 and version 9.
        v1 = this.getRevision();
        v2 = o.getRevision();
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
        v1 = this.getVersion();
        v2 = o.getVersion();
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
        // note is the last key; a nonzero result here is all that separates records that match on
        // the eighteen earlier properties.
        v1 = this.getNote();
        v2 = o.getNote();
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
        // Reached only when every property tied, which is exactly when equals reports the records
        // as equal.
        return 0;
    }
}
