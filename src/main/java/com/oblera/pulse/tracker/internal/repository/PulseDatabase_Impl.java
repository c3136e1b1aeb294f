/*
 * Provides the concrete Room database. The open delegate creates or drops the three tables and
 * records the schema hash, the invalidation tracker watches the same tables, and each DAO accessor
 * builds its *_Impl once per database instance. Column names and types in createAllTables must
 * agree with the entity classes.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

/**
 * Written by hand in the form Room's compiler gives (no annotation processor runs here). The
 * tables match the columns the committed *Dao_Impl classes read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PulseDatabase_Impl extends PulseDatabase {
  // Written into room_master_table when the tables are created, and passed to the open delegate as
  // both expected hashes. It must change whenever the table definitions change.
  private static final String IDENTITY_HASH = "c7f3b0a9e5d14e26a8f1c2b3d4e5f607";

  // volatile lets the unlocked first check see a DAO that another thread published under the lock.
  private volatile IdentityDao _identityDao;

  private volatile EventDao _eventDao;

  private volatile ConfigurationDao _configurationDao;

  private volatile CleanerDao _cleanerDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // 8 must equal the version in the @Database annotation; Room compares it with the stored
    // version to decide whether migrations run.
    return new RoomOpenDelegate(8, IDENTITY_HASH, IDENTITY_HASH) {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Identity._id uses AUTOINCREMENT, so ids are never reused after a delete and the newest
        // row keeps the highest _id, which EventDao's subquery relies on.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Identity` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `change_type` INTEGER NOT NULL, `environment_id` TEXT, `ad_id` TEXT, `user_id` TEXT, `jwe_token` TEXT, `do_tracking_app` INTEGER NOT NULL, `do_tracking_cis` INTEGER NOT NULL, `ready` INTEGER NOT NULL, `ppid` TEXT, `refresh_after` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Event` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `body` TEXT, `identity_ref` INTEGER NOT NULL, `ready` INTEGER NOT NULL)");
        // Configuration._id has no AUTOINCREMENT; with ConfigurationDao's REPLACE insert, a row
        // with the same _id overwrites the earlier one.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Configuration` (`_id` INTEGER NOT NULL, `cis` TEXT, `data_collector` TEXT, `min_version` INTEGER, `configuration_refresh_interval` INTEGER, `configuration_refresh_timestamp` INTEGER, PRIMARY KEY(`_id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single hash row even if creation runs again.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Identity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Event`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Configuration`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Runs on every open, not only on creation, so the invalidation tracker is set up for this
        // connection.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Identity", "Event", "Configuration");
  }

  @Override
  public void clearAllTables() {
    // false means the clear makes no foreign-key handling; none of the three tables declares a
    // foreign key.
    super.performClear(false, "Identity", "Event", "Configuration");
  }

  @Override
  public IdentityDao identityDao() {
    if (_identityDao != null) {
      return _identityDao;
    }
    // The lock is taken only while the DAO is still null, and the second check stops two threads
    // from each building one.
    synchronized (this) {
      if (_identityDao == null) {
        _identityDao = new IdentityDao_Impl(this);
      }
      return _identityDao;
    }
  }

  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    }
    synchronized (this) {
      if (_eventDao == null) {
        _eventDao = new EventDao_Impl(this);
      }
      return _eventDao;
    }
  }

  @Override
  public ConfigurationDao configurationDao() {
    if (_configurationDao != null) {
      return _configurationDao;
    }
    synchronized (this) {
      if (_configurationDao == null) {
        _configurationDao = new ConfigurationDao_Impl(this);
      }
      return _configurationDao;
    }
  }

  @Override
  public CleanerDao cleanerDao() {
    if (_cleanerDao != null) {
      return _cleanerDao;
    }
    synchronized (this) {
      if (_cleanerDao == null) {
        _cleanerDao = new CleanerDao_Impl(this);
      }
      return _cleanerDao;
    }
  }
}
