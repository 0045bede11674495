package com.amazon.clouddrive.model;

import java.util.Map;

/**
 * Records a sync state as a map of string keys to Revision plus deleted and hidden flags and a
 * numeric version. compareSyncStates orders two states by entries, then deleted, then version,
 * then hidden, and both equals and compareTo rely on it. hashCode sums the same four fields.
 */
public class SyncState implements Comparable
{
  private Map<String, Revision> entries;

  private boolean deleted;

  private long version;

  private boolean hidden;

  /**
   * A non-SyncState argument throws ClassCastException at the cast; null yields -1.
   */
  @Override
  public int compareTo(final Object obj)
  {
    return compareSyncStates((SyncState) obj);
  }

  public Map<String, Revision> getEntries()
  {
    return this.entries;
  }

  public void setEntries(final Map<String, Revision> entries)
  {
    this.entries = entries;
  }

  public boolean isDeleted()
  {
    return this.deleted;
  }

  public void setDeleted(final boolean deleted)
  {
    this.deleted = deleted;
  }

  public long getVersion()
  {
    return this.version;
  }

  public void setVersion(final long version)
  {
    this.version = version;
  }

  public boolean isHidden()
  {
    return this.hidden;
  }

  public void setHidden(final boolean hidden)
  {
    this.hidden = hidden;
  }

  /**
   * Adds the fields onto 1; the cast keeps only the low 32 bits of version. Example: null entries,
   * version 5, deleted and not hidden gives 1 + 0 + 5 + 1 + 0 = 7.
   */
  @Override
  public int hashCode()
  {
    int result = 1;

    result += getEntries() == null ? 0 : getEntries().hashCode();
    result += (int) getVersion();
    result += isDeleted() ? 1 : 0;
    result += isHidden() ? 1 : 0;

    return result;
  }

  @Override
  public boolean equals(final Object obj)
  {
    return obj == this || (obj instanceof SyncState && compareSyncStates((SyncState) obj) == 0);
  }

  public int compareSyncStates(final SyncState obj)
  {
    int result;

    if (obj == null)
    {
      result = -1;
    }
    else if (obj == this)
    {
      result = 0;
    }
    else
    {
      final SyncState anotherSyncState = obj;

      final Map<String, Revision> entries = getEntries();
      final Map<String, Revision> anotherEntries = anotherSyncState.getEntries();

      // Entries follow a null-first rule: a Comparable map decides by compareTo, otherwise unequal
      // maps are ordered by hash, and unequal maps with equal hashes move on to the flags.
      if (entries != anotherEntries)
      {
        if (entries == null)
        {
          return -1;
        }
        if (anotherEntries == null)
        {
          return 1;
        }
        if (entries instanceof Comparable<?>)
        {
          if ((result = ((Comparable<Object>) entries).compareTo(anotherEntries)) != 0)
          {
            return result;
          }
        }
        else if (!entries.equals(anotherEntries))
        {
          final int hash1 = entries.hashCode();
          final int hash2 = anotherEntries.hashCode();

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

      // After entries tie, a non-deleted state sorts before a deleted one, then the lower version
      // comes first (3 before 7), then a visible state before a hidden one; all equal gives 0.
      if (!isDeleted() && anotherSyncState.isDeleted())
      {
        result = -1;
      }
      else if (isDeleted() && !anotherSyncState.isDeleted())
      {
        result = 1;
      }
      else if (getVersion() < anotherSyncState.getVersion())
      {
        result = -1;
      }
      else if (getVersion() > anotherSyncState.getVersion())
      {
        result = 1;
      }
      else if (!isHidden() && anotherSyncState.isHidden())
      {
        result = -1;
      }
      else if (isHidden() && !anotherSyncState.isHidden())
      {
        result = 1;
      }
      else
      {
        result = 0;
      }
    }

    return result;
  }
}
