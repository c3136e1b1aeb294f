/*
 * Declares the Room database at schema version 8 over the Identity, Event and Configuration
 * tables, with one DAO per area. PpIdValueConverter turns PpIdValues columns into text. Each
 * migration only adds nullable columns, so existing rows keep their data and read the new fields
 * as null.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.oblera.pulse.tracker.internal.repository.converter.PpIdValueConverter;

/**
 * Raising the version needs a matching Migration given to the builder, or Room cannot open an
 * older database file unless destructive migration is allowed.
 */
@Database(entities = {Identity.class, Event.class, Configuration.class}, version = 8, exportSchema = false)
@TypeConverters(PpIdValueConverter.class)
public abstract class PulseDatabase extends RoomDatabase {

    /** Version 2 stores the PPID values of an identity. */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Added as nullable TEXT, since ALTER TABLE cannot add a NOT NULL column without a
            // default. It must match the column definition used in createAllTables.
            database.execSQL("ALTER TABLE `Identity` ADD COLUMN `ppid` TEXT");
        }
    };

    /** Version 3 keeps when the configuration was fetched and how long it lasts. */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `Configuration` ADD COLUMN `configuration_refresh_interval` INTEGER");
            database.execSQL("ALTER TABLE `Configuration` ADD COLUMN `configuration_refresh_timestamp` INTEGER");
        }
    };

    /** Version 8 keeps when the identity service wants the identity refreshed. */
    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `Identity` ADD COLUMN `refresh_after` TEXT");
        }
    };

    public abstract IdentityDao identityDao();

    public abstract EventDao eventDao();

    public abstract ConfigurationDao configurationDao();

    public abstract CleanerDao cleanerDao();
}
