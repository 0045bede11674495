/*
 * Builds the concrete Room database for the VideoClip table. createOpenHelper supplies a delegate
 * that creates the table on a fresh install and wires callbacks when the database opens. After
 * migrations, the delegate checks that the table on disk matches the expected columns exactly and
 * fails if it does not. The invalidation tracker watches VideoClip, clearAllTables empties that
 * table and compacts the file, and videoClipDao lazily creates one shared DAO.
 */
package com.amazon.comppai.storage;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.amazon.comppai.videoclips.data.ClipCache;
import com.amazon.comppai.videoclips.data.VideoClipDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
    private volatile ClipCache videoClipDaoInstance;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate declares schema version 3. The two hash strings identify the expected
        // schema and are compared against the value stored in room_master_table when the database
        // opens.
        RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This column list must stay in step with the TableInfo built in
                // validateMigration, or a migrated database will fail that check.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoClip` (`remoteId` TEXT NOT NULL, `eventId` TEXT, `createdDate` INTEGER, `lengthInMs` INTEGER NOT NULL, `detectionTypes` TEXT, `cameraName` TEXT, `cameraDsn` TEXT, `cameraDeviceType` TEXT, `isWatched` INTEGER NOT NULL, `videoUrl` TEXT, `fileName` TEXT, `lastUpdatedVideoUrlTimestamp` INTEGER NOT NULL, `isPreFetched` INTEGER NOT NULL, `sessionToken` TEXT, `familiarFaces` TEXT, PRIMARY KEY(`remoteId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in a fixed row so the next open can compare it; it must
                // equal the first hash passed to RoomOpenHelper.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"054e32c843060e3e306bf63a7fd40502\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `VideoClip`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker is set up before user
                // callbacks run, so those callbacks can already work through this instance.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsVideoClip = new HashMap<String, TableInfo.Column>(15);
                // Each Column gives the name, the type, whether it is NOT NULL, and the primary
                // key position. remoteId is the only key, at position 1, and 0 marks a non-key
                // column.
                _columnsVideoClip.put("remoteId", new TableInfo.Column("remoteId", "TEXT", true, 1));
                _columnsVideoClip.put("eventId", new TableInfo.Column("eventId", "TEXT", false, 0));
                _columnsVideoClip.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", false, 0));
                _columnsVideoClip.put("lengthInMs", new TableInfo.Column("lengthInMs", "INTEGER", true, 0));
                _columnsVideoClip.put("detectionTypes", new TableInfo.Column("detectionTypes", "TEXT", false, 0));
                _columnsVideoClip.put("cameraName", new TableInfo.Column("cameraName", "TEXT", false, 0));
                _columnsVideoClip.put("cameraDsn", new TableInfo.Column("cameraDsn", "TEXT", false, 0));
                _columnsVideoClip.put("cameraDeviceType", new TableInfo.Column("cameraDeviceType", "TEXT", false, 0));
                _columnsVideoClip.put("isWatched", new TableInfo.Column("isWatched", "INTEGER", true, 0));
                _columnsVideoClip.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0));
                _columnsVideoClip.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0));
                _columnsVideoClip.put("lastUpdatedVideoUrlTimestamp", new TableInfo.Column("lastUpdatedVideoUrlTimestamp", "INTEGER", true, 0));
                _columnsVideoClip.put("isPreFetched", new TableInfo.Column("isPreFetched", "INTEGER", true, 0));
                _columnsVideoClip.put("sessionToken", new TableInfo.Column("sessionToken", "TEXT", false, 0));
                _columnsVideoClip.put("familiarFaces", new TableInfo.Column("familiarFaces", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoClip = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideoClip = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVideoClip = new TableInfo("VideoClip", _columnsVideoClip, _foreignKeysVideoClip, _indicesVideoClip);
                // TableInfo.equals compares columns, foreign keys and indices, so any extra,
                // missing or retyped column leads to the exception below.
                final TableInfo _existingVideoClip = TableInfo.read(_db, "VideoClip");
                if (! _infoVideoClip.equals(_existingVideoClip)) {
                    throw new IllegalStateException("Migration didn't properly handle VideoClip(com.amazon.comppai.videoclips.model.VideoClip).\n"
                            + " Expected:\n" + _infoVideoClip + "\n"
                            + " Found:\n" + _existingVideoClip);
                }
            }
        }, "054e32c843060e3e306bf63a7fd40502", "778ca1dfbbf391064504f2b385a70e0b");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openHelper)
                .build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only VideoClip is watched, so observers hear about changes to that table alone.
        return new InvalidationTracker(this, "VideoClip");
    }

    @Override
    public void clearAllTables() {
        // Clearing runs blocking SQL, so it is refused on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `VideoClip`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes pending pages back so
            // VACUUM can shrink the file. VACUUM is skipped while an outer transaction is still
            // open, because SQLite cannot vacuum inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ClipCache videoClipDao() {
        // Double-checked locking on a volatile field. Once the DAO is set, the fast path skips the
        // lock, and the second null check under the lock stops two threads from each creating a
        // DAO.
        if (videoClipDaoInstance != null) {
            return videoClipDaoInstance;
        } else {
            synchronized(this) {
                if(videoClipDaoInstance == null) {
                    videoClipDaoInstance = new VideoClipDaoImpl(this);
                }
                return videoClipDaoInstance;
            }
        }
    }
}
