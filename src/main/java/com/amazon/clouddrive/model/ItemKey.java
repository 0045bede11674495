/*
 * Describes an item by eight string properties on top of KeyedRecord, exposing only getters here.
 * compareRecords orders two keys field by field in the fixed order title, owner, kind, path,
 * digest, region, etag, parent, returning at the first difference and deferring to the KeyedRecord
 * comparison only when all eight tie. equals and compareTo both route through compareRecords.
 * hashCode adds the eight string hashes, so it depends on which values are present but not on
 * which field holds them.
 */
package com.amazon.clouddrive.model;

public class ItemKey extends KeyedRecord
{
  /**
   * Compared first, so two keys with different titles are ordered by title whatever their other
   * fields hold.
   */
  private String title;

  private String owner;

  private String kind;

  private String path;

  private String digest;

  private String region;

  private String etag;

  /**
   * Compared last of the eight; only a tie here reaches the superclass comparison.
   */
  private String parent;

  /**
   * Casts to Orderable; a non-Orderable argument throws ClassCastException, while null reaches
   * compareRecords and yields -1.
   */
  @Override
  public int compareTo(final Object obj)
  {
    return compareRecords((Orderable) obj);
  }

  public String getTitle()
  {
    return this.title;
  }

  public String getOwner()
  {
    return this.owner;
  }

  public String getKind()
  {
    return this.kind;
  }

  public String getPath()
  {
    return this.path;
  }

  public String getDigest()
  {
    return this.digest;
  }

  public String getRegion()
  {
    return this.region;
  }

  public String getEtag()
  {
    return this.etag;
  }

  public String getParent()
  {
    return this.parent;
  }

  /**
   * Starts at 1, adds each non-null string hash (null adds 0), multiplies by 31 and adds the
   * KeyedRecord hash, with int overflow wrapping. Example: only title "a" set gives (1 + 97) * 31
   * = 3038 plus super.hashCode(). Swapping the values of two fields leaves the hash unchanged.
   */
  @Override
  public int hashCode()
  {
    int result = 1;

    result += getTitle() == null ? 0 : getTitle().hashCode();
    result += getOwner() == null ? 0 : getOwner().hashCode();
    result += getKind() == null ? 0 : getKind().hashCode();
    result += getPath() == null ? 0 : getPath().hashCode();
    result += getDigest() == null ? 0 : getDigest().hashCode();
    result += getRegion() == null ? 0 : getRegion().hashCode();
    result += getEtag() == null ? 0 : getEtag().hashCode();
    result += getParent() == null ? 0 : getParent().hashCode();
    result *= 31;
    result += super.hashCode();

    return result;
  }

  @Override
  public boolean equals(final Object obj)
  {
    // Identity short-circuits; otherwise equality means an ItemKey for which compareRecords,
    // including the inherited part, returns 0.
    return obj == this || (obj instanceof ItemKey && compareRecords((ItemKey) obj) == 0);
  }

  @Override
  public int compareRecords(final Orderable obj)
  {
    int result;

    // Null sorts after this key (-1) and a non-ItemKey Orderable sorts before it (1), so the field
    // checks only run between two ItemKeys.
    if (obj == null)
    {
      result = -1;
    }
    else if (obj == this)
    {
      result = 0;
    }
    else if (!(obj instanceof ItemKey))
    {
      result = 1;
    }
    else
    {
      final ItemKey anotherItemKey = (ItemKey) obj;

      final String title = getTitle();
      final String anotherTitle = anotherItemKey.getTitle();

      // The reference test skips the field when both sides are the same string or both null. A
      // null title sorts first. Since String is Comparable, a non-null pair is ordered by
      // String.compareTo, e.g. "a" against "b" returns -1 and ends the comparison; only equal
      // titles go on to owner.
      if (title != anotherTitle)
      {
        if (title == null)
        {
          return -1;
        }
        if (anotherTitle == null)
        {
          return 1;
        }
        if (title instanceof Comparable<?>)
        {
          if ((result = ((Comparable) title).compareTo(anotherTitle)) != 0)
          {
            return result;
          }
        }
        else if (!title.equals(anotherTitle))
        {
          final int hash1 = title.hashCode();
          final int hash2 = anotherTitle.hashCode();

          if (hash1 < hash2)
          {
            return -1;
          }
          if (hash1 > hash2)
          {
            return 1;
          }
        }
      }

      final String owner = getOwner();
      final String anotherOwner = anotherItemKey.getOwner();

      // Owner breaks title ties under the same null-first, lexicographic rule.
      if (owner != anotherOwner)
      {
        if (owner == null)
        {
          return -1;
        }
        if (anotherOwner == null)
        {
          return 1;
        }
        if (owner instanceof Comparable<?>)
        {
          if ((result = ((Comparable) owner).compareTo(anotherOwner)) != 0)
          {
            return result;
          }
        }
        else if (!owner.equals(anotherOwner))
        {
          final int hash1 = owner.hashCode();
          final int hash2 = anotherOwner.hashCode();

          if (hash1 < hash2)
          {
            return -1;
          }
          if (hash1 > hash2)
          {
            return 1;
          }
        }
      }

      final String kind = getKind();
      final String anotherKind = anotherItemKey.getKind();

      // Kind is compared next under the same rule.
      if (kind != anotherKind)
      {
        if (kind == null)
        {
          return -1;
        }
        if (anotherKind == null)
        {
          return 1;
        }
        if (kind instanceof Comparable<?>)
        {
          if ((result = ((Comparable) kind).compareTo(anotherKind)) != 0)
          {
            return result;
          }
        }
        else if (!kind.equals(anotherKind))
        {
          final int hash1 = kind.hashCode();
          final int hash2 = anotherKind.hashCode();

          if (hash1 < hash2)
          {
            return -1;
          }
          if (hash1 > hash2)
          {
            return 1;
          }
        }
      }

      final String path = getPath();
      final String anotherPath = anotherItemKey.getPath();

      // Path decides among keys sharing title, owner and kind; String.compareTo returns the
      // character difference, so "/x" against "/z" gives -2 rather than just -1.
      if (path != anotherPath)
      {
        if (path == null)
        {
          return -1;
        }
        if (anotherPath == null)
        {
          return 1;
        }
        if (path instanceof Comparable<?>)
        {
          if ((result = ((Comparable) path).compareTo(anotherPath)) != 0)
          {
            return result;
          }
        }
        else if (!path.equals(anotherPath))
        {
          final int hash1 = path.hashCode();
          final int hash2 = anotherPath.hashCode();

          if (hash1 < hash2)
          {
            return -1;
          }
          if (hash1 > hash2)
          {
            return 1;
          }
        }
      }

      final String digest = getDigest();
      final String anotherDigest = anotherItemKey.getDigest();

      // Digest, region, etag and parent continue the chain, each consulted only when every earlier
      // field ties.
      if (digest != anotherDigest)
      {
        if (digest == null)
        {
          return -1;
        }
        if (anotherDigest == null)
        {
          return 1;
        }
        if (digest instanceof Comparable<?>)
        {
          if ((result = ((Comparable) digest).compareTo(anotherDigest)) != 0)
          {
            return result;
          }
        }
        else if (!digest.equals(anotherDigest))
        {
          final int hash1 = digest.hashCode();
          final int hash2 = anotherDigest.hashCode();

          if (hash1 < hash2)
          {
            return -1;
          }
          if (hash1 > hash2)
          {
            return 1;
          }
        }
      }

      final String region = getRegion();
      final String anotherRegion = anotherItemKey.getRegion();

      if (region != anotherRegion)
      {
        if (region == null)
        {
          return -1;
        }
        if (anotherRegion == null)
        {
          return 1;
        }
        if (region instanceof Comparable<?>)
        {
          if ((result = ((Comparable) region).compareTo(anotherRegion)) != 0)
          {
            return result;
          }
        }
        else if (!region.equals(anotherRegion))
        {
          final int hash1 = region.hashCode();
          final int hash2 = anotherRegion.hashCode();

          if (hash1 < hash2)
          {
            return -1;
          }
          if (hash1 > hash2)
          {
            return 1;
          }
        }
      }

      final String etag = getEtag();
      final String anotherEtag = anotherItemKey.getEtag();

      // Etag comes before parent, so keys differing only in parent agree on every field up to
      // here.
      if (etag != anotherEtag)
      {
        if (etag == null)
        {
          return -1;
        }
        if (anotherEtag == null)
        {
          return 1;
        }
        if (etag instanceof Comparable<?>)
        {
          if ((result = ((Comparable) etag).compareTo(anotherEtag)) != 0)
          {
            return result;
          }
        }
        else if (!etag.equals(anotherEtag))
        {
          final int hash1 = etag.hashCode();
          final int hash2 = anotherEtag.hashCode();

          if (hash1 < hash2)
          {
            return -1;
          }
          if (hash1 > hash2)
          {
            return 1;
          }
        }
      }

      final String parent = getParent();
      final String anotherParent = anotherItemKey.getParent();

      // Parent is the last string field; a tie here leaves the decision to KeyedRecord.
      if (parent != anotherParent)
      {
        if (parent == null)
        {
          return -1;
        }
        if (anotherParent == null)
        {
          return 1;
        }
        if (parent instanceof Comparable<?>)
        {
          if ((result = ((Comparable) parent).compareTo(anotherParent)) != 0)
          {
            return result;
          }
        }
        else if (!parent.equals(anotherParent))
        {
          final int hash1 = parent.hashCode();
          final int hash2 = anotherParent.hashCode();

          if (hash1 < hash2)
          {
            return -1;
          }
          if (hash1 > hash2)
          {
            return 1;
          }
        }
      }

      // All eight fields tied, so the superclass comparison gives the final result.
      result = super.compareRecords(obj);
    }

    return result;
  }
}
