package com.amazon.comppai.storage;

import android.arch.b.b.h;

import com.amazon.comppai.videoclips.data.ClipCache;
import com.amazon.comppai.videoclips.data.VideoClipDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Database implementation with a single VideoClip table, opened at schema version 3.
 */
public class AppDatabase_Impl extends AppDatabase {
    private volatile ClipCache videoClipDaoInstance;

    @Override
    protected android.arch.b.a.c b(android.arch.b.b.a_2 config) {
        h _openHelper = new h(config, new h.a_2(3) {
            @Override
            public void b(android.arch.b.a.b_2 _db) {
                // The familiarFaces column here must match the one MIGRATION_1_2 adds, or the
                // check below fails.
                _db.c("CREATE TABLE IF NOT EXISTS `VideoClip` (`remoteId` TEXT NOT NULL, `eventId` TEXT, `createdDate` INTEGER, `lengthInMs` INTEGER NOT NULL, `detectionTypes` TEXT, `cameraName` TEXT, `cameraDsn` TEXT, `cameraDeviceType` TEXT, `isWatched` INTEGER NOT NULL, `videoUrl` TEXT, `fileName` TEXT, `lastUpdatedVideoUrlTimestamp` INTEGER NOT NULL, `isPreFetched` INTEGER NOT NULL, `sessionToken` TEXT, `familiarFaces` TEXT, PRIMARY KEY(`remoteId`))");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored identity hash must equal the one passed to the open helper; a schema
                // change without a new hash causes a mismatch on open.
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"054e32c843060e3e306bf63a7fd40502\")");
            }

            @Override
            public void a(android.arch.b.a.b_2 _db) {
                // Drops the only table, losing all cached clips.
                _db.c("DROP TABLE IF EXISTS `VideoClip`");
            }

            @Override
            protected void d(android.arch.b.a.b_2 _db) {
                if (AppDatabase_Impl.this.c_3 != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.c_3.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.c_3.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void c(android.arch.b.a.b_2 _db) {
                // Stores the opened handle before the open callbacks run.
                AppDatabase_Impl.this.a = _db;
                AppDatabase_Impl.this.a(_db);
                if (AppDatabase_Impl.this.c_3 != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.c_3.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.c_3.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void e(android.arch.b.a.b_2 _db) {
                // Expected layout of VideoClip; the boolean marks NOT NULL and the last number the
                // primary-key position, with remoteId as the only key.
                final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsVideoClip = new HashMap<String, android.arch.b.b.b.a_2.a_3>(15);
                _columnsVideoClip.put("remoteId", new android.arch.b.b.b.a_2.a_3("remoteId", "TEXT", true, 1));
                _columnsVideoClip.put("eventId", new android.arch.b.b.b.a_2.a_3("eventId", "TEXT", false, 0));
                _columnsVideoClip.put("createdDate", new android.arch.b.b.b.a_2.a_3("createdDate", "INTEGER", false, 0));
                _columnsVideoClip.put("lengthInMs", new android.arch.b.b.b.a_2.a_3("lengthInMs", "INTEGER", true, 0));
                _columnsVideoClip.put("detectionTypes", new android.arch.b.b.b.a_2.a_3("detectionTypes", "TEXT", false, 0));
                _columnsVideoClip.put("cameraName", new android.arch.b.b.b.a_2.a_3("cameraName", "TEXT", false, 0));
                _columnsVideoClip.put("cameraDsn", new android.arch.b.b.b.a_2.a_3("cameraDsn", "TEXT", false, 0));
                _columnsVideoClip.put("cameraDeviceType", new android.arch.b.b.b.a_2.a_3("cameraDeviceType", "TEXT", false, 0));
                _columnsVideoClip.put("isWatched", new android.arch.b.b.b.a_2.a_3("isWatched", "INTEGER", true, 0));
                _columnsVideoClip.put("videoUrl", new android.arch.b.b.b.a_2.a_3("videoUrl", "TEXT", false, 0));
                _columnsVideoClip.put("fileName", new android.arch.b.b.b.a_2.a_3("fileName", "TEXT", false, 0));
                _columnsVideoClip.put("lastUpdatedVideoUrlTimestamp", new android.arch.b.b.b.a_2.a_3("lastUpdatedVideoUrlTimestamp", "INTEGER", true, 0));
                _columnsVideoClip.put("isPreFetched", new android.arch.b.b.b.a_2.a_3("isPreFetched", "INTEGER", true, 0));
                _columnsVideoClip.put("sessionToken", new android.arch.b.b.b.a_2.a_3("sessionToken", "TEXT", false, 0));
                _columnsVideoClip.put("familiarFaces", new android.arch.b.b.b.a_2.a_3("familiarFaces", "TEXT", false, 0));
                final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysVideoClip = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
                final HashSet<android.arch.b.b.b.a_2.d> _indicesVideoClip = new HashSet<android.arch.b.b.b.a_2.d>(0);
                final android.arch.b.b.b.a_2 _infoVideoClip = new android.arch.b.b.b.a_2("VideoClip", _columnsVideoClip, _foreignKeysVideoClip, _indicesVideoClip);
                final android.arch.b.b.b.a_2 _existingVideoClip = android.arch.b.b.b.a_2.a(_db, "VideoClip");
                // Fails the open if a migration left the table different from this layout,
                // printing both layouts.
                if (! _infoVideoClip.equals(_existingVideoClip)) {
                    throw new IllegalStateException("Migration didn't properly handle VideoClip(com.amazon.comppai.videoclips.model.VideoClip).\n"
                            + " Expected:\n" + _infoVideoClip + "\n"
                            + " Found:\n" + _existingVideoClip);
                }
            }
        }, "054e32c843060e3e306bf63a7fd40502", "778ca1dfbbf391064504f2b385a70e0b");
        final android.arch.b.a.c.b_2 _sqliteConfig = android.arch.b.a.c.b_2.a(config.b)
                .a(config.c)
                .a(_openHelper)
                .a();
        return config.a.a(_sqliteConfig);
    }

    @Override
    protected android.arch.b.b.d c() {
        // Change tracking covers only the VideoClip table.
        return new android.arch.b.b.d(this, "VideoClip");
    }

    @Override
    public ClipCache videoClipDao() {
        // Double-checked locking on a volatile field: one DAO per database, without locking once
        // it is created.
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
