/*
 * Room implementation of ConfigurationDao for the single Configuration row. insert() binds an
 * entity's six fields to an INSERT OR REPLACE through an insert adapter, in a writable
 * transaction. get() reads the first row back into a Configuration through its package-access
 * constructor, or returns null when the table is empty. Every database call runs through
 * DBUtil.performBlocking on the RoomDatabase.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("unchecked")
public final class ConfigurationDao_Impl extends ConfigurationDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor; its query and bind method are reused for each insert.
   */
  private final EntityInsertAdapter<Configuration> __insertAdapterOfConfiguration;

  public ConfigurationDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfConfiguration = new EntityInsertAdapter<Configuration>() {
      @Override
      protected String createQuery() {
        // OR REPLACE makes a row with an existing _id overwrite the old one. Since
        // Configuration.id is always 0, inserts through this adapter keep the table at one row.
        return "INSERT OR REPLACE INTO `Configuration` (`_id`,`cis`,`data_collector`,`min_version`,`configuration_refresh_interval`,`configuration_refresh_timestamp`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final Configuration entity) {
        // A null entity fails here with a NullPointerException before any parameter is bound.
        Objects.requireNonNull(entity);
        // Positions 1 to 6 follow the column order in the query above. Each nullable field is
        // bound as SQL NULL when it is null, and Integer values are widened to long.
        statement.bindLong(1, entity.id);
        if (entity.cis == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.cis);
        }
        if (entity.dataCollector == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.dataCollector);
        }
        if (entity.version == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.version);
        }
        if (entity.configurationRefreshInterval == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.configurationRefreshInterval);
        }
        if (entity.configurationRefreshTimestamp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.configurationRefreshTimestamp);
        }
      }
    };
  }

  @Override
  public void insert(final Configuration configuration) {
    // Writable and in a transaction; the lambda returns null because the call has no result.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfConfiguration.insert(_connection, configuration);
      return null;
    });
  }

  @Override
  public Configuration get() {
    // LIMIT 1 reads just one row; under the single-row rule there is only one to read.
    final String _sql = "SELECT * FROM `Configuration` LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are looked up by column name, so the code does not rely on SELECT * returning
        // columns in a fixed order; a missing column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfCis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cis");
        final int _columnIndexOfDataCollector = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data_collector");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "min_version");
        final int _columnIndexOfConfigurationRefreshInterval = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configuration_refresh_interval");
        final int _columnIndexOfConfigurationRefreshTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configuration_refresh_timestamp");
        final Configuration _result;
        // If there is no row, no configuration is stored and get() returns null, which callers
        // must handle.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpCis;
          if (_stmt.isNull(_columnIndexOfCis)) {
            _tmpCis = null;
          } else {
            _tmpCis = _stmt.getText(_columnIndexOfCis);
          }
          final String _tmpDataCollector;
          if (_stmt.isNull(_columnIndexOfDataCollector)) {
            _tmpDataCollector = null;
          } else {
            _tmpDataCollector = _stmt.getText(_columnIndexOfDataCollector);
          }
          final Integer _tmpVersion;
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null;
          } else {
            // Integer columns come back as long and are narrowed to int; a NULL column stays null
            // rather than becoming 0.
            _tmpVersion = (int) (_stmt.getLong(_columnIndexOfVersion));
          }
          final Integer _tmpConfigurationRefreshInterval;
          if (_stmt.isNull(_columnIndexOfConfigurationRefreshInterval)) {
            _tmpConfigurationRefreshInterval = null;
          } else {
            _tmpConfigurationRefreshInterval = (int) (_stmt.getLong(_columnIndexOfConfigurationRefreshInterval));
          }
          final Long _tmpConfigurationRefreshTimestamp;
          if (_stmt.isNull(_columnIndexOfConfigurationRefreshTimestamp)) {
            _tmpConfigurationRefreshTimestamp = null;
          } else {
            _tmpConfigurationRefreshTimestamp = _stmt.getLong(_columnIndexOfConfigurationRefreshTimestamp);
          }
          // Passes the stored id to the constructor, which keeps 0 and asserts that the stored
          // value was 0.
          _result = new Configuration(_tmpId,_tmpCis,_tmpDataCollector,_tmpVersion,_tmpConfigurationRefreshInterval,_tmpConfigurationRefreshTimestamp);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
