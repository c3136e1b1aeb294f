/*
 * Room implementation of CleanerDao. Each query runs through DBUtil.performBlocking on the
 * RoomDatabase, with the read-only and transaction flags set for each call. clean() wraps the
 * whole batching loop of CleanerDao.clean in one write transaction, and the count and delete
 * methods it calls prepare, run and close their own SQLite statements.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@SuppressWarnings("unchecked")
public final class CleanerDao_Impl extends CleanerDao {
  private final RoomDatabase __db;

  public CleanerDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public void clean(final int maxEvents, final int maxIdentities) {
    // The flags false and true ask for a writable connection inside a transaction, so all the
    // counts, deletes and pauses of super.clean happen within this one block.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      super.clean(maxEvents, maxIdentities);
      return Unit.INSTANCE;
    });
  }

  @Override
  protected int getIdentityCount() {
    final String _sql = "SELECT COUNT(*) FROM Identity";
    // Read-only and without a transaction. COUNT(*) yields one row; if step() returned false, the
    // count would be 0. The long result is narrowed to int.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  protected int getEventCount() {
    final String _sql = "SELECT COUNT(*) FROM Event";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  protected int deleteIdentityBatch(final int batchSize) {
    final String _sql = "DELETE FROM Identity WHERE _id IN (SELECT _id FROM Identity ORDER BY _id ASC LIMIT ?)";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // SQLite parameters are numbered from 1, so batchSize fills the only placeholder, the
        // LIMIT.
        _stmt.bindLong(_argIndex, batchSize);
        _stmt.step();
        // Returns the changed-row count that Room reads from the connection. CleanerDao subtracts
        // it from its running count, and a value of 0 stops its loop.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  protected int deleteEventBatch(final int batchSize) {
    final String _sql = "DELETE FROM Event WHERE _id IN (SELECT _id FROM Event ORDER BY _id ASC LIMIT ?)";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, batchSize);
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * No type converters are needed, since every value bound or read here is a number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
