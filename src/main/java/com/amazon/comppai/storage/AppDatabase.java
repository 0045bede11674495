package com.amazon.comppai.storage;

import android.arch.b.b.f;

import com.amazon.comppai.videoclips.data.ClipCache;

public abstract class AppDatabase extends f {
    /**
     * Moves familiar-face data into a TEXT column on VideoClip and drops the separate join table.
     */
    private static final android.arch.b.b.a.a_2 MIGRATION_1_2 = new android.arch.b.b.a.a_2(1, 2) {
        @Override
        public void a(android.arch.b.a.b_2 database) {
            database.c("ALTER TABLE VideoClip ADD COLUMN familiarFaces TEXT");
            database.c("DROP TABLE VideoClipFamiliarFaceJoin");
        }
    };

    /**
     * Schema steps applied in order when opening an older database.
     */
    public static android.arch.b.b.a.a_2[] MIGRATIONS = new android.arch.b.b.a.a_2[] {
            MIGRATION_1_2
    };

    public abstract ClipCache videoClipDao();
}
