/*
 * Declares the Room database that holds cached video clips, plus the schema migrations to apply
 * when an older database file is opened.
 */
package com.amazon.comppai.storage;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;

import com.amazon.comppai.videoclips.data.ClipCache;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Going from version 1 to 2 adds a nullable familiarFaces text column to VideoClip and drops
     * the VideoClipFamiliarFaceJoin table.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE VideoClip ADD COLUMN familiarFaces TEXT");
            database.execSQL("DROP TABLE VideoClipFamiliarFaceJoin");
        }
    };

    public static Migration[] MIGRATIONS = new Migration[] {
            MIGRATION_1_2
    };

    public abstract ClipCache videoClipDao();
}
