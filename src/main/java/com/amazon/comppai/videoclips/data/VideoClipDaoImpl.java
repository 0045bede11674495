/*
 * Stores and reads VideoClip rows in a Room database on behalf of ClipCache. The constructor
 * builds reusable statement holders: one insertion adapter, two delete-or-update adapters and two
 * shared delete statements. The adapters bind a clip's fields to fixed placeholder positions.
 * Every write runs in its own transaction, which commits only if the statement finishes without
 * throwing. Reads take a pooled query, map each cursor row to a VideoClip (eleven columns go to
 * the constructor and four through setters) and release the query afterwards. observeByUrl instead
 * keeps its query alive and re-runs it whenever the VideoClip table changes.
 */
package com.amazon.comppai.videoclips.data;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.amazon.comppai.videoclips.model.DetectionTypes;
import com.amazon.comppai.videoclips.model.VideoClip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * The unchecked warnings come from the raw adapter field types below, which are used with
 * VideoClip values.
 */
@SuppressWarnings("unchecked")
public class VideoClipDaoImpl extends ClipCache {
  /**
   * The single database handle behind every statement, transaction, query and invalidation tracker
   * in this class.
   */
  private final RoomDatabase __db;
  /**
   * Holds the compiled INSERT and binds one VideoClip per execution; shared by insert and
   * insertAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVideoClip;
  /**
   * Deletes by remoteId only; it is used by delete and deleteAll.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVideoClip;
  /**
   * Rewrites all fifteen columns of the row matched by remoteId; it is used by update.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVideoClip;
  /**
   * A single compiled statement reused across calls; acquire and release must bracket every use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;
  private final SharedSQLiteStatement __preparedStmtOfClear;
  public VideoClipDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoClip = new EntityInsertionAdapter<VideoClip>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that would break a uniqueness constraint is skipped silently
        // rather than replacing the stored one. The existing values, such as isWatched, then stay
        // as they were. The column order here fixes the placeholder numbers used in bind.
        return "INSERT OR IGNORE INTO `VideoClip`(`remoteId`,`eventId`,`createdDate`,`lengthInMs`,`detectionTypes`,`cameraName`,`cameraDsn`,`cameraDeviceType`,`isWatched`,`videoUrl`,`fileName`,`lastUpdatedVideoUrlTimestamp`,`isPreFetched`,`sessionToken`,`familiarFaces`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoClip value) {
        // SQLite needs an explicit NULL binding, so each nullable field is checked before choosing
        // bindNull or bindString.
        if (value.getRemoteId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRemoteId());
        }
        if (value.getEventId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEventId());
        }
        final Long _tmp;
        // createdDate is stored as a Long from DateConverter; a null result is written as SQL
        // NULL.
        _tmp = DateConverter.toTimestamp(value.getCreatedDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // lengthInMs is bound straight away with no null check, unlike the object-typed fields
        // around it.
        stmt.bindLong(4, value.getLengthInMs());
        final String _tmp_1;
        // detectionTypes is stored as the text produced by VideoClipJsonConverter and is parsed
        // back with fromJson on read.
        _tmp_1 = VideoClipJsonConverter.toJson(value.getDetectionTypes());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getCameraName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCameraName());
        }
        if (value.getCameraDsn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCameraDsn());
        }
        if (value.getCameraDeviceType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCameraDeviceType());
        }
        final int _tmp_2;
        // Booleans are stored as integers, true as 1 and false as 0. Reads treat any non-zero
        // value as true.
        _tmp_2 = value.isWatched() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        if (value.getVideoUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVideoUrl());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFileName());
        }
        // The timestamp is bound as a plain long; the read side calls getLong, which gives 0 for a
        // NULL column.
        stmt.bindLong(12, value.getLastUpdatedVideoUrlTimestamp());
        final int _tmp_3;
        _tmp_3 = value.isPreFetched() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        if (value.getSessionToken() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSessionToken());
        }
        if (value.getFamiliarFaces() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFamiliarFaces());
        }
      }
    };
    // Only remoteId is bound, so every other field of the clip passed in is ignored when choosing
    // the row to delete.
    this.__deletionAdapterOfVideoClip = new EntityDeletionOrUpdateAdapter<VideoClip>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `VideoClip` WHERE `remoteId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoClip value) {
        if (value.getRemoteId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRemoteId());
        }
      }
    };
    this.__updateAdapterOfVideoClip = new EntityDeletionOrUpdateAdapter<VideoClip>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. The caller's
        // transaction is then never marked successful, so endTransaction rolls it back.
        // Placeholders 1 to 15 set the columns and placeholder 16 is the WHERE key.
        return "UPDATE OR ABORT `VideoClip` SET `remoteId` = ?,`eventId` = ?,`createdDate` = ?,`lengthInMs` = ?,`detectionTypes` = ?,`cameraName` = ?,`cameraDsn` = ?,`cameraDeviceType` = ?,`isWatched` = ?,`videoUrl` = ?,`fileName` = ?,`lastUpdatedVideoUrlTimestamp` = ?,`isPreFetched` = ?,`sessionToken` = ?,`familiarFaces` = ? WHERE `remoteId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoClip value) {
        if (value.getRemoteId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRemoteId());
        }
        if (value.getEventId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEventId());
        }
        final Long _tmp;
        _tmp = DateConverter.toTimestamp(value.getCreatedDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.getLengthInMs());
        final String _tmp_1;
        _tmp_1 = VideoClipJsonConverter.toJson(value.getDetectionTypes());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getCameraName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCameraName());
        }
        if (value.getCameraDsn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCameraDsn());
        }
        if (value.getCameraDeviceType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCameraDeviceType());
        }
        final int _tmp_2;
        _tmp_2 = value.isWatched() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        if (value.getVideoUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVideoUrl());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFileName());
        }
        stmt.bindLong(12, value.getLastUpdatedVideoUrlTimestamp());
        final int _tmp_3;
        _tmp_3 = value.isPreFetched() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        if (value.getSessionToken() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSessionToken());
        }
        if (value.getFamiliarFaces() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFamiliarFaces());
        }
        // remoteId is bound a second time as the WHERE key. A clip whose remoteId is not in the
        // table updates no row and does not throw.
        if (value.getRemoteId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRemoteId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the deletion adapter, but it takes a bare id string instead of a
        // VideoClip.
        final String _query = "DELETE FROM VideoClip WHERE remoteId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every VideoClip row is removed.
        final String _query = "DELETE FROM VideoClip";
        return _query;
      }
    };
  }

  @Override
  public long insert(VideoClip videoClip) {
    __db.beginTransaction();
    try {
      // Returns the new row id. With INSERT OR IGNORE, a skipped row gives -1 on Android instead
      // of an id.
      long _result = __insertionAdapterOfVideoClip.insertAndReturnId(videoClip);
      // The transaction is marked successful only after the insert returns; an exception skips
      // this line.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits when marked successful and rolls back otherwise, while any
      // exception still propagates.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<VideoClip> videoClip) {
    __db.beginTransaction();
    try {
      // Each clip is inserted in turn inside one transaction, so an exception on any clip rolls
      // back the whole batch. Ignored duplicates do not throw and do not stop the batch.
      __insertionAdapterOfVideoClip.insert(videoClip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(VideoClip videoClip) {
    __db.beginTransaction();
    try {
      // The count of updated rows that handle returns is discarded, so callers cannot tell whether
      // a row matched.
      __updateAdapterOfVideoClip.handle(videoClip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<VideoClip> videoClip) {
    __db.beginTransaction();
    try {
      // Runs one DELETE per clip, all inside the same transaction; an empty list deletes nothing
      // and still commits.
      __deletionAdapterOfVideoClip.handleMultiple(videoClip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(VideoClip videoClip) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfVideoClip.handle(videoClip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUrl(String uniqueId) {
    // Takes the shared statement before the transaction starts, and the finally block returns it
    // whatever happens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      // A null id binds NULL, and `remoteId = NULL` is never true in SQL, so nothing is deleted.
      if (uniqueId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, uniqueId);
      }
      // The number of deleted rows is ignored; a missing id is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends so that other callers can reuse it.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void clear() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row in one statement, inside a transaction like the other writes.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public VideoClip findByUrl(String uniqueId) {
    // Unlike findAll, this lookup matches on remoteId, and LIMIT 1 keeps the first match only.
    final String _sql = "SELECT * FROM VideoClip WHERE remoteId = ? LIMIT 1";
    // Takes a pooled query with one argument slot. It must be released in finally or the pool
    // entry is lost.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds NULL, which matches no row, so the method then returns null.
    if (uniqueId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uniqueId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before reading rows. A missing column throws
      // IllegalArgumentException, which exposes a schema mismatch early.
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
      final int _cursorIndexOfLengthInMs = _cursor.getColumnIndexOrThrow("lengthInMs");
      final int _cursorIndexOfDetectionTypes = _cursor.getColumnIndexOrThrow("detectionTypes");
      final int _cursorIndexOfCameraName = _cursor.getColumnIndexOrThrow("cameraName");
      final int _cursorIndexOfCameraDsn = _cursor.getColumnIndexOrThrow("cameraDsn");
      final int _cursorIndexOfCameraDeviceType = _cursor.getColumnIndexOrThrow("cameraDeviceType");
      final int _cursorIndexOfIsWatched = _cursor.getColumnIndexOrThrow("isWatched");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("videoUrl");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfLastUpdatedVideoUrlTimestamp = _cursor.getColumnIndexOrThrow("lastUpdatedVideoUrlTimestamp");
      final int _cursorIndexOfIsPreFetched = _cursor.getColumnIndexOrThrow("isPreFetched");
      final int _cursorIndexOfSessionToken = _cursor.getColumnIndexOrThrow("sessionToken");
      final int _cursorIndexOfFamiliarFaces = _cursor.getColumnIndexOrThrow("familiarFaces");
      final VideoClip _result;
      // moveToFirst is false when no row matched, and the method then returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpRemoteId;
        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
        final String _tmpEventId;
        _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        final Date _tmpCreatedDate;
        final Long _tmp;
        // The isNull check matters because getLong on a NULL column returns 0, which would produce
        // a date at timestamp 0 instead of null.
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = DateConverter.toDate(_tmp);
        final int _tmpLengthInMs;
        // getInt and getLong return 0 for a NULL column, so these primitive fields never become
        // null.
        _tmpLengthInMs = _cursor.getInt(_cursorIndexOfLengthInMs);
        final DetectionTypes _tmpDetectionTypes;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDetectionTypes);
        _tmpDetectionTypes = VideoClipJsonConverter.fromJson(_tmp_1);
        final String _tmpCameraName;
        _tmpCameraName = _cursor.getString(_cursorIndexOfCameraName);
        final String _tmpCameraDsn;
        _tmpCameraDsn = _cursor.getString(_cursorIndexOfCameraDsn);
        final String _tmpCameraDeviceType;
        _tmpCameraDeviceType = _cursor.getString(_cursorIndexOfCameraDeviceType);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpSessionToken;
        _tmpSessionToken = _cursor.getString(_cursorIndexOfSessionToken);
        final String _tmpFamiliarFaces;
        _tmpFamiliarFaces = _cursor.getString(_cursorIndexOfFamiliarFaces);
        // The constructor takes eleven of the fifteen columns; isWatched, videoUrl,
        // lastUpdatedVideoUrlTimestamp and isPreFetched are set through setters below.
        _result = new VideoClip(_tmpRemoteId,_tmpEventId,_tmpCreatedDate,_tmpLengthInMs,_tmpDetectionTypes,_tmpCameraName,_tmpCameraDsn,_tmpCameraDeviceType,_tmpFileName,_tmpSessionToken,_tmpFamiliarFaces);
        final boolean _tmpIsWatched;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsWatched);
        // For example, a stored 1 becomes true and 0 becomes false; a NULL reads as 0 and so as
        // false.
        _tmpIsWatched = _tmp_2 != 0;
        _result.setWatched(_tmpIsWatched);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _result.setVideoUrl(_tmpVideoUrl);
        final long _tmpLastUpdatedVideoUrlTimestamp;
        _tmpLastUpdatedVideoUrlTimestamp = _cursor.getLong(_cursorIndexOfLastUpdatedVideoUrlTimestamp);
        _result.setLastUpdatedVideoUrlTimestamp(_tmpLastUpdatedVideoUrlTimestamp);
        final boolean _tmpIsPreFetched;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPreFetched);
        _tmpIsPreFetched = _tmp_3 != 0;
        _result.setPreFetched(_tmpIsPreFetched);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VideoClip> getAll() {
    // There is no ORDER BY, so the list order is whatever SQLite returns and is not guaranteed.
    final String _sql = "SELECT * FROM VideoClip";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
      final int _cursorIndexOfLengthInMs = _cursor.getColumnIndexOrThrow("lengthInMs");
      final int _cursorIndexOfDetectionTypes = _cursor.getColumnIndexOrThrow("detectionTypes");
      final int _cursorIndexOfCameraName = _cursor.getColumnIndexOrThrow("cameraName");
      final int _cursorIndexOfCameraDsn = _cursor.getColumnIndexOrThrow("cameraDsn");
      final int _cursorIndexOfCameraDeviceType = _cursor.getColumnIndexOrThrow("cameraDeviceType");
      final int _cursorIndexOfIsWatched = _cursor.getColumnIndexOrThrow("isWatched");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("videoUrl");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfLastUpdatedVideoUrlTimestamp = _cursor.getColumnIndexOrThrow("lastUpdatedVideoUrlTimestamp");
      final int _cursorIndexOfIsPreFetched = _cursor.getColumnIndexOrThrow("isPreFetched");
      final int _cursorIndexOfSessionToken = _cursor.getColumnIndexOrThrow("sessionToken");
      final int _cursorIndexOfFamiliarFaces = _cursor.getColumnIndexOrThrow("familiarFaces");
      // The list is sized from the cursor's row count up front to avoid regrowing while rows are
      // added.
      final List<VideoClip> _result = new ArrayList<VideoClip>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one. An empty
      // table yields an empty list, not null.
      while(_cursor.moveToNext()) {
        final VideoClip _item;
        final String _tmpRemoteId;
        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
        final String _tmpEventId;
        _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        final Date _tmpCreatedDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = DateConverter.toDate(_tmp);
        final int _tmpLengthInMs;
        _tmpLengthInMs = _cursor.getInt(_cursorIndexOfLengthInMs);
        final DetectionTypes _tmpDetectionTypes;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDetectionTypes);
        _tmpDetectionTypes = VideoClipJsonConverter.fromJson(_tmp_1);
        final String _tmpCameraName;
        _tmpCameraName = _cursor.getString(_cursorIndexOfCameraName);
        final String _tmpCameraDsn;
        _tmpCameraDsn = _cursor.getString(_cursorIndexOfCameraDsn);
        final String _tmpCameraDeviceType;
        _tmpCameraDeviceType = _cursor.getString(_cursorIndexOfCameraDeviceType);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpSessionToken;
        _tmpSessionToken = _cursor.getString(_cursorIndexOfSessionToken);
        final String _tmpFamiliarFaces;
        _tmpFamiliarFaces = _cursor.getString(_cursorIndexOfFamiliarFaces);
        _item = new VideoClip(_tmpRemoteId,_tmpEventId,_tmpCreatedDate,_tmpLengthInMs,_tmpDetectionTypes,_tmpCameraName,_tmpCameraDsn,_tmpCameraDeviceType,_tmpFileName,_tmpSessionToken,_tmpFamiliarFaces);
        final boolean _tmpIsWatched;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsWatched);
        _tmpIsWatched = _tmp_2 != 0;
        _item.setWatched(_tmpIsWatched);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _item.setVideoUrl(_tmpVideoUrl);
        final long _tmpLastUpdatedVideoUrlTimestamp;
        _tmpLastUpdatedVideoUrlTimestamp = _cursor.getLong(_cursorIndexOfLastUpdatedVideoUrlTimestamp);
        _item.setLastUpdatedVideoUrlTimestamp(_tmpLastUpdatedVideoUrlTimestamp);
        final boolean _tmpIsPreFetched;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPreFetched);
        _tmpIsPreFetched = _tmp_3 != 0;
        _item.setPreFetched(_tmpIsPreFetched);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<VideoClip>> observeByUrl(String cameraDsn) {
    // The filter is on cameraDsn, and newest clips come first. In a descending sort SQLite places
    // NULL createdDate values after all dated rows.
    final String _sql = "SELECT * FROM VideoClip WHERE cameraDsn = ? ORDER BY createdDate DESC";
    // The query is bound once here and kept for the life of the returned LiveData. Every recompute
    // reuses it, so it is not released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (cameraDsn == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, cameraDsn);
    }
    // ComputableLiveData calls compute on a background executor when the LiveData first becomes
    // active and again after each invalidate.
    return new ComputableLiveData() {
      // The field keeps a strong reference to the observer. The tracker holds it only weakly, so
      // without the field it could be collected and updates would stop.
      private InvalidationTracker.Observer _observer;

      @Override
      protected Object compute() {
        return queryClips();
      }

      // Registers for table changes on first run, then reads the current rows.
      protected List<VideoClip> queryClips() {
        // Registration happens only on the first compute; later recomputes skip this block.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("VideoClip") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any committed change to the VideoClip table, even to rows of another camera, marks
              // this data stale and triggers a fresh query.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Reuses the statement bound at creation, so the filter value cannot change for this
        // LiveData.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
          final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
          final int _cursorIndexOfLengthInMs = _cursor.getColumnIndexOrThrow("lengthInMs");
          final int _cursorIndexOfDetectionTypes = _cursor.getColumnIndexOrThrow("detectionTypes");
          final int _cursorIndexOfCameraName = _cursor.getColumnIndexOrThrow("cameraName");
          final int _cursorIndexOfCameraDsn = _cursor.getColumnIndexOrThrow("cameraDsn");
          final int _cursorIndexOfCameraDeviceType = _cursor.getColumnIndexOrThrow("cameraDeviceType");
          final int _cursorIndexOfIsWatched = _cursor.getColumnIndexOrThrow("isWatched");
          final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("videoUrl");
          final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
          final int _cursorIndexOfLastUpdatedVideoUrlTimestamp = _cursor.getColumnIndexOrThrow("lastUpdatedVideoUrlTimestamp");
          final int _cursorIndexOfIsPreFetched = _cursor.getColumnIndexOrThrow("isPreFetched");
          final int _cursorIndexOfSessionToken = _cursor.getColumnIndexOrThrow("sessionToken");
          final int _cursorIndexOfFamiliarFaces = _cursor.getColumnIndexOrThrow("familiarFaces");
          final List<VideoClip> _result = new ArrayList<VideoClip>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoClip _item;
            final String _tmpRemoteId;
            _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
            final String _tmpEventId;
            _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
            final Date _tmpCreatedDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = DateConverter.toDate(_tmp);
            final int _tmpLengthInMs;
            _tmpLengthInMs = _cursor.getInt(_cursorIndexOfLengthInMs);
            final DetectionTypes _tmpDetectionTypes;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDetectionTypes);
            _tmpDetectionTypes = VideoClipJsonConverter.fromJson(_tmp_1);
            final String _tmpCameraName;
            _tmpCameraName = _cursor.getString(_cursorIndexOfCameraName);
            final String _tmpCameraDsn;
            _tmpCameraDsn = _cursor.getString(_cursorIndexOfCameraDsn);
            final String _tmpCameraDeviceType;
            _tmpCameraDeviceType = _cursor.getString(_cursorIndexOfCameraDeviceType);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpSessionToken;
            _tmpSessionToken = _cursor.getString(_cursorIndexOfSessionToken);
            final String _tmpFamiliarFaces;
            _tmpFamiliarFaces = _cursor.getString(_cursorIndexOfFamiliarFaces);
            _item = new VideoClip(_tmpRemoteId,_tmpEventId,_tmpCreatedDate,_tmpLengthInMs,_tmpDetectionTypes,_tmpCameraName,_tmpCameraDsn,_tmpCameraDeviceType,_tmpFileName,_tmpSessionToken,_tmpFamiliarFaces);
            final boolean _tmpIsWatched;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsWatched);
            _tmpIsWatched = _tmp_2 != 0;
            _item.setWatched(_tmpIsWatched);
            final String _tmpVideoUrl;
            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            _item.setVideoUrl(_tmpVideoUrl);
            final long _tmpLastUpdatedVideoUrlTimestamp;
            _tmpLastUpdatedVideoUrlTimestamp = _cursor.getLong(_cursorIndexOfLastUpdatedVideoUrlTimestamp);
            _item.setLastUpdatedVideoUrlTimestamp(_tmpLastUpdatedVideoUrlTimestamp);
            final boolean _tmpIsPreFetched;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPreFetched);
            _tmpIsPreFetched = _tmp_3 != 0;
            _item.setPreFetched(_tmpIsPreFetched);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query stays alive for the next recompute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to the pool only when this object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<VideoClip> findAll(String cameraDsn) {
    // LIMIT 3 returns at most the three newest clips for the camera. For example, five stored
    // clips give the three latest, and two give both.
    final String _sql = "SELECT * FROM VideoClip WHERE cameraDsn = ? ORDER BY createdDate DESC LIMIT 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (cameraDsn == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, cameraDsn);
    }
    // This query runs synchronously on the calling thread, unlike observeByUrl.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
      final int _cursorIndexOfLengthInMs = _cursor.getColumnIndexOrThrow("lengthInMs");
      final int _cursorIndexOfDetectionTypes = _cursor.getColumnIndexOrThrow("detectionTypes");
      final int _cursorIndexOfCameraName = _cursor.getColumnIndexOrThrow("cameraName");
      final int _cursorIndexOfCameraDsn = _cursor.getColumnIndexOrThrow("cameraDsn");
      final int _cursorIndexOfCameraDeviceType = _cursor.getColumnIndexOrThrow("cameraDeviceType");
      final int _cursorIndexOfIsWatched = _cursor.getColumnIndexOrThrow("isWatched");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("videoUrl");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfLastUpdatedVideoUrlTimestamp = _cursor.getColumnIndexOrThrow("lastUpdatedVideoUrlTimestamp");
      final int _cursorIndexOfIsPreFetched = _cursor.getColumnIndexOrThrow("isPreFetched");
      final int _cursorIndexOfSessionToken = _cursor.getColumnIndexOrThrow("sessionToken");
      final int _cursorIndexOfFamiliarFaces = _cursor.getColumnIndexOrThrow("familiarFaces");
      final List<VideoClip> _result = new ArrayList<VideoClip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoClip _item;
        final String _tmpRemoteId;
        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
        final String _tmpEventId;
        _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        final Date _tmpCreatedDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = DateConverter.toDate(_tmp);
        final int _tmpLengthInMs;
        _tmpLengthInMs = _cursor.getInt(_cursorIndexOfLengthInMs);
        final DetectionTypes _tmpDetectionTypes;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDetectionTypes);
        _tmpDetectionTypes = VideoClipJsonConverter.fromJson(_tmp_1);
        final String _tmpCameraName;
        _tmpCameraName = _cursor.getString(_cursorIndexOfCameraName);
        final String _tmpCameraDsn;
        _tmpCameraDsn = _cursor.getString(_cursorIndexOfCameraDsn);
        final String _tmpCameraDeviceType;
        _tmpCameraDeviceType = _cursor.getString(_cursorIndexOfCameraDeviceType);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpSessionToken;
        _tmpSessionToken = _cursor.getString(_cursorIndexOfSessionToken);
        final String _tmpFamiliarFaces;
        _tmpFamiliarFaces = _cursor.getString(_cursorIndexOfFamiliarFaces);
        _item = new VideoClip(_tmpRemoteId,_tmpEventId,_tmpCreatedDate,_tmpLengthInMs,_tmpDetectionTypes,_tmpCameraName,_tmpCameraDsn,_tmpCameraDeviceType,_tmpFileName,_tmpSessionToken,_tmpFamiliarFaces);
        final boolean _tmpIsWatched;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsWatched);
        _tmpIsWatched = _tmp_2 != 0;
        _item.setWatched(_tmpIsWatched);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _item.setVideoUrl(_tmpVideoUrl);
        final long _tmpLastUpdatedVideoUrlTimestamp;
        _tmpLastUpdatedVideoUrlTimestamp = _cursor.getLong(_cursorIndexOfLastUpdatedVideoUrlTimestamp);
        _item.setLastUpdatedVideoUrlTimestamp(_tmpLastUpdatedVideoUrlTimestamp);
        final boolean _tmpIsPreFetched;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPreFetched);
        _tmpIsPreFetched = _tmp_3 != 0;
        _item.setPreFetched(_tmpIsPreFetched);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer count() {
    // COUNT(*) always yields exactly one non-null row, so the result is the row count, and 0 for
    // an empty table.
    final String _sql = "SELECT COUNT(*) FROM VideoClip";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        // Column 0 is the only column in the result, the count itself.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
