/*
 * Room schema migrations, one for each version step: 1 to 2 adds a column to Projects, and 2 to 3
 * rebuilds ProjectExports.
 */
package com.evlevan.rapmaker.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The column has no NOT NULL, so existing projects get NULL lyrics, which is why
        // ProjectEntity keeps this field nullable.
        database.execSQL("ALTER TABLE Projects ADD COLUMN lyrics TEXT")
    }
}

val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite's ALTER TABLE cannot change constraints, so the table is rebuilt in steps: rename
        // it, create the new table with the ON DELETE SET NULL key, copy the rows with their ids,
        // and drop the old table. The copy must run before the drop.
        database.execSQL("ALTER TABLE ProjectExports RENAME TO ProjectExports_old")
        database.execSQL("CREATE TABLE `ProjectExports` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`projectId` INTEGER, " +
                "`name` TEXT NOT NULL, " +
                "`filePath` TEXT NOT NULL, " +
                "`artworkFilePath` TEXT, " +
                "`artist` TEXT, " +
                "`duration` INTEGER NOT NULL, " +
                "`fileSize` INTEGER NOT NULL, " +
                "`dateCreated` INTEGER, " +
                "`mediaType` INTEGER NOT NULL, " +
                "FOREIGN KEY(`projectId`) REFERENCES `Projects`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )")

        database.execSQL("INSERT INTO ProjectExports (id, projectId, name, filePath, artworkFilePath, artist, duration, fileSize, dateCreated, mediaType) " +
                "SELECT id, projectId, name, filePath, artworkFilePath, artist, duration, fileSize, dateCreated, mediaType FROM ProjectExports_old;")
        database.execSQL("DROP TABLE ProjectExports_old;")
    }
}
