/*
 * Holds a folder's child map, keyed by string to Version, plus its ItemMetadata, on top of the
 * Snapshot base state. compareWith orders two instances by children, then info, then the Snapshot
 * comparison, and both compareTo and equals route through it. hashCode folds the same two fields
 * together with the superclass hash.
 */
package com.amazon.clouddrive.model;

import java.util.Map;

public class FolderContents extends Snapshot
{
  private Map<String, Version> children;
  private ItemMetadata info;

  /**
   * Casts to Snapshot, so a non-Snapshot argument throws ClassCastException; null passes the cast
   * and compareWith returns -1 for it.
   */
  @Override
  public int compareTo(final Object obj)
  {
    return compareWith((Snapshot) obj);
  }

  /**
   * @return the children
   */
  public Map<String, Version> getChildren()
  {
    return this.children;
  }

  /**
   * @param children
   *          the children to set
   */
  public void setChildren(final Map<String, Version> children)
  {
    this.children = children;
  }

  /**
   * @return the info
   */
  public ItemMetadata getInfo()
  {
    return this.info;
  }

  /**
   * @param info
   *          the info to set
   */
  public void setInfo(final ItemMetadata info)
  {
    this.info = info;
  }

  /**
   * Sums the field hashes onto 1, multiplies by 31 and adds the Snapshot hash; with both fields
   * null this gives 1 * 31 = 31 plus super.hashCode().
   */
  @Override
  public int hashCode()
  {
    int result = 1;

    result += getChildren() == null ? 0 : getChildren().hashCode();
    result += getInfo() == null ? 0 : getInfo().hashCode();
    result *= 31;
    result += super.hashCode();

    return result;
  }

  /**
   * Equal only to another FolderContents that compareWith ranks as 0, and that ranking includes
   * the inherited Snapshot comparison.
   */
  @Override
  public boolean equals(final Object obj)
  {
    return obj == this || (obj instanceof FolderContents && compareWith((FolderContents) obj) == 0);
  }

  @Override
  public int compareWith(final Snapshot obj)
  {
    int result;

    // A null argument sorts after this object (-1), and a Snapshot that is not FolderContents
    // sorts before it (1).
    if (obj == null)
    {
      result = -1;
    }
    else if (obj == this)
    {
      result = 0;
    }
    else if (!(obj instanceof FolderContents))
    {
      result = 1;
    }
    else
    {
      final FolderContents anotherFolderContents = (FolderContents) obj;

      final Map<String, Version> children = getChildren();
      final Map<String, Version> anotherChildren = anotherFolderContents.getChildren();

      // The same reference, including both null, skips the field. A null map sorts first; a
      // Comparable map decides by its own compareTo; otherwise unequal maps are ordered by hash
      // code, and unequal maps with the same hash fall through to info.
      if (children != anotherChildren)
      {
        if (children == null)
        {
          return -1;
        }
        if (anotherChildren == null)
        {
          return 1;
        }
        if (children instanceof Comparable<?>)
        {
          if ((result = ((Comparable<Object>) children).compareTo(anotherChildren)) != 0)
          {
            return result;
          }
        }
        else if (!children.equals(anotherChildren))
        {
          final int hash1 = children.hashCode();
          final int hash2 = anotherChildren.hashCode();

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

      final ItemMetadata info = getInfo();
      final ItemMetadata anotherInfo = anotherFolderContents.getInfo();

      // Info follows the same null-first, Comparable-then-hash rule as the children.
      if (info != anotherInfo)
      {
        if (info == null)
        {
          return -1;
        }
        if (anotherInfo == null)
        {
          return 1;
        }
        if (info instanceof Comparable<?>)
        {
          if ((result = ((Comparable<Object>) info).compareTo(anotherInfo)) != 0)
          {
            return result;
          }
        }
        else if (!info.equals(anotherInfo))
        {
          final int hash1 = info.hashCode();
          final int hash2 = anotherInfo.hashCode();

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

      // Reached only when children and info tie, so the Snapshot comparison decides.
      result = super.compareWith(obj);
    }

    return result;
  }
}
