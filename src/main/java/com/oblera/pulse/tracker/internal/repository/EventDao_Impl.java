/*
 * Stores and reads Event rows in SQLite through a Room database and fills in the abstract
 * EventDao. The constructor builds three entity adapters once, each holding its insert,
 * delete-by-key or update SQL and its binding code, and the list and single-row write methods
 * reuse them. The other queries are prepared on each call and closed in a finally block. Every
 * call blocks the calling thread inside DBUtil.performBlocking, with writes in a transaction and
 * reads in read-only mode. Rows map to Event by column name, and `ready` is stored as 0 or 1.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDao_Impl extends EventDao {
  // Every method borrows its connection from this database, which is set once in the constructor.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<Event> __insertAdapterOfEvent;

  private final EntityDeleteOrUpdateAdapter<Event> __deleteAdapterOfEvent;

  private final EntityDeleteOrUpdateAdapter<Event> __updateAdapterOfEvent;

  public EventDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Bind positions follow the column list: 1 is _id, 2 is body, 3 is identity_ref and 4 is
    // ready.
    this.__insertAdapterOfEvent = new EntityInsertAdapter<Event>() {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE overwrites any row that has the same key. nullif turns an id of 0 into
        // NULL, so an Event whose id is still 0 is written with a NULL key rather than key 0.
        return "INSERT OR REPLACE INTO `Event` (`_id`,`body`,`identity_ref`,`ready`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Event entity) {
        statement.bindLong(1, entity.id);
        // A null body is stored as SQL NULL rather than as text.
        if (entity.body == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.body);
        }
        statement.bindLong(3, entity.identity);
        // True is stored as 1 and false as 0, and readers treat any nonzero value as true.
        final int _tmp = entity.isReady ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
    this.__deleteAdapterOfEvent = new EntityDeleteOrUpdateAdapter<Event>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `Event` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Event entity) {
        // Only the key is bound, so the Event's other fields play no part in choosing the row to
        // delete.
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfEvent = new EntityDeleteOrUpdateAdapter<Event>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The key appears twice. Position 1 sets it and position 5 selects the row, and both are
        // bound from the same id, so the key is unchanged. UPDATE OR REPLACE settles a constraint
        // clash by removing the conflicting row.
        return "UPDATE OR REPLACE `Event` SET `_id` = ?,`body` = ?,`identity_ref` = ?,`ready` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Event entity) {
        statement.bindLong(1, entity.id);
        if (entity.body == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.body);
        }
        statement.bindLong(3, entity.identity);
        final int _tmp = entity.isReady ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, entity.id);
      }
    };
  }

  @Override
  void insertEvent(final Event event) {
    // Throws NullPointerException for a null event before any database work starts.
    event.getClass();
    // The flags mean not read-only and in a transaction. The lambda returns null because there is
    // no result.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfEvent.insert(_connection, event);
      return null;
    });
  }

  @Override
  public void delete(final Event event) {
    event.getClass();
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfEvent.handle(_connection, event);
      return null;
    });
  }

  @Override
  public void delete(final List<Event> events) {
    events.getClass();
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The delete runs once per element inside one transaction, so an exception part-way through
      // rolls back the whole list.
      __deleteAdapterOfEvent.handleMultiple(_connection, events);
      return null;
    });
  }

  @Override
  public void update(final List<Event> events) {
    events.getClass();
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Each Event is matched by its own id, and elements with no matching row change nothing.
      __updateAdapterOfEvent.handleMultiple(_connection, events);
      return null;
    });
  }

  @Override
  public Event getOldest() {
    // The lowest _id comes first, so this returns the oldest row by key, or null when the table is
    // empty.
    final String _sql = "SELECT * FROM Event ORDER BY _id ASC LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name, and an exception is thrown if one is missing from the result.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfBody = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "body");
        final int _columnIndexOfIdentity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identity_ref");
        final int _columnIndexOfIsReady = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ready");
        final Event _result;
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpBody;
          if (_stmt.isNull(_columnIndexOfBody)) {
            _tmpBody = null;
          } else {
            _tmpBody = _stmt.getText(_columnIndexOfBody);
          }
          final long _tmpIdentity;
          _tmpIdentity = _stmt.getLong(_columnIndexOfIdentity);
          final boolean _tmpIsReady;
          final int _tmp;
          // The flag is read as a long, so any nonzero value, for example 2, becomes true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsReady));
          _tmpIsReady = _tmp != 0;
          _result = new Event(_tmpId, _tmpBody, _tmpIdentity, _tmpIsReady);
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
  public List<Event> getEventsForIdentity(final long currentId) {
    // At most 100 events are returned, lowest key first. No match gives an empty list, never null.
    final String _sql = "SELECT * FROM Event WHERE identity_ref = ? ORDER BY _id ASC LIMIT 100";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, currentId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfBody = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "body");
        final int _columnIndexOfIdentity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identity_ref");
        final int _columnIndexOfIsReady = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ready");
        final List<Event> _result = new ArrayList<Event>();
        while (_stmt.step()) {
          final Event _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpBody;
          if (_stmt.isNull(_columnIndexOfBody)) {
            _tmpBody = null;
          } else {
            _tmpBody = _stmt.getText(_columnIndexOfBody);
          }
          final long _tmpIdentity;
          _tmpIdentity = _stmt.getLong(_columnIndexOfIdentity);
          final boolean _tmpIsReady;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsReady));
          _tmpIsReady = _tmp != 0;
          _item = new Event(_tmpId, _tmpBody, _tmpIdentity, _tmpIsReady);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  void insertBody(final String eventBody, final int isReady) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // identity_ref is taken from a subquery that returns the highest `_id` in Identity, or NULL
      // if that table is empty. _id is left out of the column list, so the database supplies it.
      final String _sql = "INSERT INTO `Event` (`body`, `ready`, `identity_ref`) VALUES (?, ?, (SELECT `_id` FROM `Identity` ORDER BY `_id` DESC LIMIT 1))";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (eventBody == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, eventBody);
        }
        _argIndex = 2;
        // isReady is bound unchanged, and readers turn any nonzero value into true.
        _stmt.bindLong(_argIndex, isReady);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteEventsForIdentity(final long latestReadyId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes every event with this identity_ref, not only the first 100 that
      // getEventsForIdentity returns.
      final String _sql = "DELETE FROM Event WHERE identity_ref = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, latestReadyId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because every column maps directly to a long, a String or a boolean.
    return Collections.<Class<?>>emptyList();
  }
}
