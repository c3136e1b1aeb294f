/*
 * Stores and loads rows of the SQLite table Identity through a Room database, mapping its eleven
 * columns to and from Identity objects. Writes use two adapters built once in the constructor: an
 * insert that replaces on conflict, and a full-row update keyed by _id. A separate statement
 * updates only the token. Reads run one SELECT and build at most one Identity from the first row.
 * Every call blocks the calling thread through DBUtil.performBlocking; writes run inside a
 * transaction and reads run read-only, and ppId is the only field that passes through a converter.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.oblera.pulse.tracker.advertising.PpIdValues;
import com.oblera.pulse.tracker.internal.repository.converter.PpIdValueConverter;

import java.util.Collections;
import java.util.List;

/**
 * Implements IdentityDao. Each read method repeats the same column lookup and row-to-object
 * mapping. A schema change therefore has to be applied to all four readers, both bind methods and
 * both adapter SQL strings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IdentityDao_Impl extends IdentityDao {
  // Every operation borrows a connection from this database through DBUtil.performBlocking; the
  // class holds no connection of its own.
  private final RoomDatabase db;

  // One converter instance is shared by both adapters and all four readers, so ppid text written
  // by bind is decoded by the same object on read.
  private final PpIdValueConverter ppIdValueConverter = new PpIdValueConverter();

  private final EntityInsertAdapter<Identity> insertAdapter;

  private final EntityDeleteOrUpdateAdapter<Identity> updateAdapter;

  // Builds both adapters once. Their SQL is fixed, so the only per-call work is binding the
  // entity's fields to the eleven (insert) or twelve (update) placeholders.
  public IdentityDao_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    this.insertAdapter = new EntityInsertAdapter<Identity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE deletes any existing row that clashes on _id or another unique
        // constraint, then writes the new one. nullif(?, 0) turns an id of 0 into NULL, which lets
        // SQLite assign the key when _id is an integer primary key. For example, id 0 is sent as
        // NULL, while id 7 stays 7 and replaces row 7.
        return "INSERT OR REPLACE INTO `Identity` (`_id`,`change_type`,`environment_id`,`ad_id`,`user_id`,`jwe_token`,`do_tracking_app`,`do_tracking_cis`,`ready`,`ppid`,`refresh_after`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Identity entity) {
        // Placeholders are 1-based and must match the column list above exactly: 1 _id, 2
        // change_type, 3 environment_id, 4 ad_id, 5 user_id, 6 jwe_token, 7 and 8 the tracking
        // values, 9 ready, 10 ppid, 11 refresh_after.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.changeType);
        // Nullable text fields bind SQL NULL when absent, so a missing value is stored as NULL and
        // reads back as Java null instead of as some placeholder string.
        if (entity.environmentId == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.environmentId);
        }
        if (entity.adId == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.adId);
        }
        if (entity.userId == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.userId);
        }
        if (entity.jweToken == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.jweToken);
        }
        // The tracking values are stored as plain integers; this code does not limit them to 0 or
        // 1.
        statement.bindLong(7, entity.doTrackingApp);
        statement.bindLong(8, entity.doTrackingCis);
        // SQLite has no boolean type, so readiness is written as 1 or 0, which are exactly the two
        // values getLastReady and getOldestNotReady filter on.
        final int _tmp = entity.isReady() ? 1 : 0;
        statement.bindLong(9, _tmp);
        // When the converter returns null the ppid column is set to NULL; otherwise the returned
        // text is stored as is.
        final String _tmp_1 = ppIdValueConverter.fromPpIdValueToJson(entity.ppId);
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmp_1);
        }
        if (entity.refreshAfter == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.refreshAfter);
        }
      }
    };
    // Rewrites every column of the row whose _id equals the entity's id.
    this.updateAdapter = new EntityDeleteOrUpdateAdapter<Identity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR REPLACE resolves a unique-constraint clash by deleting the other row rather
        // than failing. The twelfth placeholder is the WHERE key. If no row has that _id, nothing
        // changes and no row is inserted.
        return "UPDATE OR REPLACE `Identity` SET `_id` = ?,`change_type` = ?,`environment_id` = ?,`ad_id` = ?,`user_id` = ?,`jwe_token` = ?,`do_tracking_app` = ?,`do_tracking_cis` = ?,`ready` = ?,`ppid` = ?,`refresh_after` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Identity entity) {
        // Binds placeholders 1 through 11 exactly as the insert adapter does. Both bind bodies
        // must stay in step when a column is added or reordered.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.changeType);
        if (entity.environmentId == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.environmentId);
        }
        if (entity.adId == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.adId);
        }
        if (entity.userId == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.userId);
        }
        if (entity.jweToken == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.jweToken);
        }
        statement.bindLong(7, entity.doTrackingApp);
        statement.bindLong(8, entity.doTrackingCis);
        final int _tmp = entity.isReady() ? 1 : 0;
        statement.bindLong(9, _tmp);
        final String _tmp_1 = ppIdValueConverter.fromPpIdValueToJson(entity.ppId);
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmp_1);
        }
        if (entity.refreshAfter == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.refreshAfter);
        }
        // Binds the id a second time for the WHERE clause, so _id is set to its own value and this
        // update never moves a row to a new key.
        statement.bindLong(12, entity.id);
      }
    };
  }

  @Override
  public void add(@NonNull final Identity identity) {
    // The flags mean not read-only and in a transaction: the insert runs inside a write
    // transaction, and the caller's thread waits until it finishes.
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      // add returns nothing, so a key that SQLite assigns for an id of 0 is not reported back to
      // the caller by this method.
      insertAdapter.insert(_connection, identity);
      return null;
    });
  }

  @Override
  public void update(@NonNull final Identity identity) {
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      // handle binds the entity and executes the UPDATE. Any count it returns is not used, so the
      // caller cannot tell from this method whether a row matched.
      updateAdapter.handle(_connection, identity);
      return null;
    });
  }

  @Override
  @Nullable
  public Identity get(final long id) {
    // Lookup by key: at most one row can match _id, and the method returns null when none does.
    final String _sql = "SELECT * FROM Identity WHERE _id = ?";
    // The flags mean read-only and no transaction, since a single SELECT needs neither.
    return DBUtil.performBlocking(db, true, false, (_connection) -> {
      // The statement is closed in finally, so it is released even when a column lookup or a
      // conversion throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // Column positions are found by name rather than assumed from SELECT * order.
        // getColumnIndexOrThrow fails the call if the table lacks any expected column.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfChangeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "change_type");
        final int _columnIndexOfEnvironmentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "environment_id");
        final int _columnIndexOfAdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ad_id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _columnIndexOfJweToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jwe_token");
        final int _columnIndexOfDoTrackingApp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "do_tracking_app");
        final int _columnIndexOfDoTrackingCis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "do_tracking_cis");
        final int _columnIndexOfIsReady = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ready");
        final int _columnIndexOfPpId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppid");
        final int _columnIndexOfRefreshAfter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "refresh_after");
        final Identity _result;
        // step returns false on an empty result, which becomes null. Only the first row is ever
        // read.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final int _tmpChangeType;
          // SQLite integers come back as long and are narrowed to int. Java keeps only the low 32
          // bits, so a stored value outside the int range would read back changed.
          _tmpChangeType = (int) (_stmt.getLong(_columnIndexOfChangeType));
          final String _tmpEnvironmentId;
          // isNull is checked before getText so that a NULL column becomes Java null.
          if (_stmt.isNull(_columnIndexOfEnvironmentId)) {
            _tmpEnvironmentId = null;
          } else {
            _tmpEnvironmentId = _stmt.getText(_columnIndexOfEnvironmentId);
          }
          final String _tmpAdId;
          if (_stmt.isNull(_columnIndexOfAdId)) {
            _tmpAdId = null;
          } else {
            _tmpAdId = _stmt.getText(_columnIndexOfAdId);
          }
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final String _tmpJweToken;
          if (_stmt.isNull(_columnIndexOfJweToken)) {
            _tmpJweToken = null;
          } else {
            _tmpJweToken = _stmt.getText(_columnIndexOfJweToken);
          }
          final int _tmpDoTrackingApp;
          _tmpDoTrackingApp = (int) (_stmt.getLong(_columnIndexOfDoTrackingApp));
          final int _tmpDoTrackingCis;
          _tmpDoTrackingCis = (int) (_stmt.getLong(_columnIndexOfDoTrackingCis));
          final boolean _tmpIsReady;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsReady));
          // Any nonzero value reads as true. A stored 2, for example, yields true, although the
          // ready = 1 filter in getLastReady would not select that row.
          _tmpIsReady = _tmp != 0;
          final String _tmpPpId;
          if (_stmt.isNull(_columnIndexOfPpId)) {
            _tmpPpId = null;
          } else {
            _tmpPpId = _stmt.getText(_columnIndexOfPpId);
          }
          // The converter is called even when the column was NULL, and then receives null. Its
          // result is what the Identity carries as ppId.
          final PpIdValues _tmpPpId_1 = ppIdValueConverter.toPpIdValuesFromJson(_tmpPpId);
          final String _tmpRefreshAfter;
          if (_stmt.isNull(_columnIndexOfRefreshAfter)) {
            _tmpRefreshAfter = null;
          } else {
            _tmpRefreshAfter = _stmt.getText(_columnIndexOfRefreshAfter);
          }
          // Arguments follow the Identity constructor's parameter order, which puts the user id
          // before the ad id, the reverse of the column order. The two temporaries must stay in
          // these positions when this line is edited.
          _result = new Identity(_tmpId,_tmpChangeType,_tmpEnvironmentId,_tmpUserId,_tmpAdId,_tmpJweToken,_tmpDoTrackingApp,_tmpDoTrackingCis,_tmpIsReady,_tmpPpId_1,_tmpRefreshAfter);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @Nullable
  public Identity getLast() {
    // Returns the row with the highest _id. With ids 3, 5 and 9 present it returns row 9, and it
    // returns null on an empty table. Nothing is bound, so the column lookup follows prepare
    // directly.
    final String _sql = "SELECT * FROM Identity ORDER BY _id DESC LIMIT 1";
    return DBUtil.performBlocking(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfChangeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "change_type");
        final int _columnIndexOfEnvironmentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "environment_id");
        final int _columnIndexOfAdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ad_id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _columnIndexOfJweToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jwe_token");
        final int _columnIndexOfDoTrackingApp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "do_tracking_app");
        final int _columnIndexOfDoTrackingCis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "do_tracking_cis");
        final int _columnIndexOfIsReady = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ready");
        final int _columnIndexOfPpId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppid");
        final int _columnIndexOfRefreshAfter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "refresh_after");
        final Identity _result;
        // Same mapping as in get; only the SQL and the absent bind differ.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final int _tmpChangeType;
          _tmpChangeType = (int) (_stmt.getLong(_columnIndexOfChangeType));
          final String _tmpEnvironmentId;
          if (_stmt.isNull(_columnIndexOfEnvironmentId)) {
            _tmpEnvironmentId = null;
          } else {
            _tmpEnvironmentId = _stmt.getText(_columnIndexOfEnvironmentId);
          }
          final String _tmpAdId;
          if (_stmt.isNull(_columnIndexOfAdId)) {
            _tmpAdId = null;
          } else {
            _tmpAdId = _stmt.getText(_columnIndexOfAdId);
          }
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final String _tmpJweToken;
          if (_stmt.isNull(_columnIndexOfJweToken)) {
            _tmpJweToken = null;
          } else {
            _tmpJweToken = _stmt.getText(_columnIndexOfJweToken);
          }
          final int _tmpDoTrackingApp;
          _tmpDoTrackingApp = (int) (_stmt.getLong(_columnIndexOfDoTrackingApp));
          final int _tmpDoTrackingCis;
          _tmpDoTrackingCis = (int) (_stmt.getLong(_columnIndexOfDoTrackingCis));
          final boolean _tmpIsReady;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsReady));
          _tmpIsReady = _tmp != 0;
          final String _tmpPpId;
          if (_stmt.isNull(_columnIndexOfPpId)) {
            _tmpPpId = null;
          } else {
            _tmpPpId = _stmt.getText(_columnIndexOfPpId);
          }
          final PpIdValues _tmpPpId_1 = ppIdValueConverter.toPpIdValuesFromJson(_tmpPpId);
          final String _tmpRefreshAfter;
          if (_stmt.isNull(_columnIndexOfRefreshAfter)) {
            _tmpRefreshAfter = null;
          } else {
            _tmpRefreshAfter = _stmt.getText(_columnIndexOfRefreshAfter);
          }
          _result = new Identity(_tmpId,_tmpChangeType,_tmpEnvironmentId,_tmpUserId,_tmpAdId,_tmpJweToken,_tmpDoTrackingApp,_tmpDoTrackingCis,_tmpIsReady,_tmpPpId_1,_tmpRefreshAfter);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @Nullable
  public Identity getLastReady() {
    // Returns the newest row whose ready column is exactly 1, skipping rows that are not ready. It
    // returns null when no row qualifies.
    final String _sql = "SELECT * FROM Identity WHERE `ready` = 1 ORDER BY _id DESC LIMIT 1";
    return DBUtil.performBlocking(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfChangeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "change_type");
        final int _columnIndexOfEnvironmentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "environment_id");
        final int _columnIndexOfAdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ad_id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _columnIndexOfJweToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jwe_token");
        final int _columnIndexOfDoTrackingApp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "do_tracking_app");
        final int _columnIndexOfDoTrackingCis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "do_tracking_cis");
        final int _columnIndexOfIsReady = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ready");
        final int _columnIndexOfPpId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppid");
        final int _columnIndexOfRefreshAfter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "refresh_after");
        final Identity _result;
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final int _tmpChangeType;
          _tmpChangeType = (int) (_stmt.getLong(_columnIndexOfChangeType));
          final String _tmpEnvironmentId;
          if (_stmt.isNull(_columnIndexOfEnvironmentId)) {
            _tmpEnvironmentId = null;
          } else {
            _tmpEnvironmentId = _stmt.getText(_columnIndexOfEnvironmentId);
          }
          final String _tmpAdId;
          if (_stmt.isNull(_columnIndexOfAdId)) {
            _tmpAdId = null;
          } else {
            _tmpAdId = _stmt.getText(_columnIndexOfAdId);
          }
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final String _tmpJweToken;
          if (_stmt.isNull(_columnIndexOfJweToken)) {
            _tmpJweToken = null;
          } else {
            _tmpJweToken = _stmt.getText(_columnIndexOfJweToken);
          }
          final int _tmpDoTrackingApp;
          _tmpDoTrackingApp = (int) (_stmt.getLong(_columnIndexOfDoTrackingApp));
          final int _tmpDoTrackingCis;
          _tmpDoTrackingCis = (int) (_stmt.getLong(_columnIndexOfDoTrackingCis));
          final boolean _tmpIsReady;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsReady));
          _tmpIsReady = _tmp != 0;
          final String _tmpPpId;
          if (_stmt.isNull(_columnIndexOfPpId)) {
            _tmpPpId = null;
          } else {
            _tmpPpId = _stmt.getText(_columnIndexOfPpId);
          }
          final PpIdValues _tmpPpId_1 = ppIdValueConverter.toPpIdValuesFromJson(_tmpPpId);
          final String _tmpRefreshAfter;
          if (_stmt.isNull(_columnIndexOfRefreshAfter)) {
            _tmpRefreshAfter = null;
          } else {
            _tmpRefreshAfter = _stmt.getText(_columnIndexOfRefreshAfter);
          }
          _result = new Identity(_tmpId,_tmpChangeType,_tmpEnvironmentId,_tmpUserId,_tmpAdId,_tmpJweToken,_tmpDoTrackingApp,_tmpDoTrackingCis,_tmpIsReady,_tmpPpId_1,_tmpRefreshAfter);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @Nullable
  public Identity getOldestNotReady() {
    // Uses the opposite order from getLastReady: it picks the lowest _id with ready = 0. With
    // not-ready ids 4 and 6 it returns row 4, so pending rows come out oldest first.
    final String _sql = "SELECT * FROM Identity WHERE `ready` = 0 ORDER BY _id ASC LIMIT 1";
    return DBUtil.performBlocking(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfChangeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "change_type");
        final int _columnIndexOfEnvironmentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "environment_id");
        final int _columnIndexOfAdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ad_id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _columnIndexOfJweToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jwe_token");
        final int _columnIndexOfDoTrackingApp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "do_tracking_app");
        final int _columnIndexOfDoTrackingCis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "do_tracking_cis");
        final int _columnIndexOfIsReady = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ready");
        final int _columnIndexOfPpId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppid");
        final int _columnIndexOfRefreshAfter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "refresh_after");
        final Identity _result;
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final int _tmpChangeType;
          _tmpChangeType = (int) (_stmt.getLong(_columnIndexOfChangeType));
          final String _tmpEnvironmentId;
          if (_stmt.isNull(_columnIndexOfEnvironmentId)) {
            _tmpEnvironmentId = null;
          } else {
            _tmpEnvironmentId = _stmt.getText(_columnIndexOfEnvironmentId);
          }
          final String _tmpAdId;
          if (_stmt.isNull(_columnIndexOfAdId)) {
            _tmpAdId = null;
          } else {
            _tmpAdId = _stmt.getText(_columnIndexOfAdId);
          }
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final String _tmpJweToken;
          if (_stmt.isNull(_columnIndexOfJweToken)) {
            _tmpJweToken = null;
          } else {
            _tmpJweToken = _stmt.getText(_columnIndexOfJweToken);
          }
          final int _tmpDoTrackingApp;
          _tmpDoTrackingApp = (int) (_stmt.getLong(_columnIndexOfDoTrackingApp));
          final int _tmpDoTrackingCis;
          _tmpDoTrackingCis = (int) (_stmt.getLong(_columnIndexOfDoTrackingCis));
          final boolean _tmpIsReady;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsReady));
          _tmpIsReady = _tmp != 0;
          final String _tmpPpId;
          if (_stmt.isNull(_columnIndexOfPpId)) {
            _tmpPpId = null;
          } else {
            _tmpPpId = _stmt.getText(_columnIndexOfPpId);
          }
          final PpIdValues _tmpPpId_1 = ppIdValueConverter.toPpIdValuesFromJson(_tmpPpId);
          final String _tmpRefreshAfter;
          if (_stmt.isNull(_columnIndexOfRefreshAfter)) {
            _tmpRefreshAfter = null;
          } else {
            _tmpRefreshAfter = _stmt.getText(_columnIndexOfRefreshAfter);
          }
          _result = new Identity(_tmpId,_tmpChangeType,_tmpEnvironmentId,_tmpUserId,_tmpAdId,_tmpJweToken,_tmpDoTrackingApp,_tmpDoTrackingCis,_tmpIsReady,_tmpPpId_1,_tmpRefreshAfter);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateJweToken(final long id, @Nullable final String newJwe) {
    // Changes only jwe_token and leaves the other columns untouched, inside a write transaction.
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      final String _sql = "UPDATE Identity SET jwe_token = ? WHERE _id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null token clears the column to SQL NULL.
        if (newJwe == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, newJwe);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        // A single step runs the UPDATE. An id that matches no row changes nothing and raises no
        // error.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
