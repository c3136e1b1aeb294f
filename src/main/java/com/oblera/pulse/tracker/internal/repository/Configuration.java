/*
 * Room entity for one stored configuration: cis, data collector, minimum version, refresh interval
 * and refresh timestamp. Every constructor forces the id to 0, so with the INSERT OR REPLACE in
 * ConfigurationDao_Impl each insert replaces the single row instead of adding another. Two public
 * constructors serve callers, one stamping the current time and one taking a timestamp. Both go
 * through the package-access constructor, which Room also uses when it reads a row.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

import java.util.Date;

@Entity(tableName = Configuration.TABLE_NAME)
public class Configuration {
    /**
     * Table and column names are held in constants, so the annotations below share one spelling
     * with anything else that names them.
     */
    final static String TABLE_NAME = "Configuration";
    final static String COLUMN_ID = "_id";
    final static String COLUMN_CIS = "cis";
    final static String COLUMN_DATA_COLLECTOR = "data_collector";
    final static String COLUMN_MIN_VERSION = "min_version";
    final static String COLUMN_CONFIGURATION_REFRESH_INTERVAL = "configuration_refresh_interval";
    final static String COLUMN_CONFIGURATION_REFRESH_TIMESTAMP = "configuration_refresh_timestamp";
    /**
     * The primary key is always 0; see the full constructor.
     */
    @PrimaryKey
    @ColumnInfo(name = COLUMN_ID)
    final long id;

    @ColumnInfo(name = COLUMN_CIS)
    public final String cis;

    @ColumnInfo(name = COLUMN_DATA_COLLECTOR)
    public final String dataCollector;

    /**
     * Stored in the min_version column; toString shows it as minVersion.
     */
    @Nullable
    @ColumnInfo(name = COLUMN_MIN_VERSION)
    public final Integer version;

    @Nullable
    @ColumnInfo(name = COLUMN_CONFIGURATION_REFRESH_INTERVAL)
    public final Integer configurationRefreshInterval;

    @Nullable
    @ColumnInfo(name = COLUMN_CONFIGURATION_REFRESH_TIMESTAMP)
    public final Long configurationRefreshTimestamp;


    /**
     * Stamps the refresh time as the current time in milliseconds since the epoch, taken from new
     * Date().getTime().
     */
    @Ignore
    public Configuration(String cis, String dataCollector, @Nullable Integer version, @Nullable Integer configurationRefreshInterval) {
        this(0, cis, dataCollector, version, configurationRefreshInterval, new Date().getTime());
    }

    /**
     * Keeps the timestamp as given, null included, so a caller can carry over a stored time.
     */
    @Ignore
    public Configuration(String cis, String dataCollector, @Nullable Integer version, @Nullable Integer configurationRefreshInterval, @Nullable Long configurationRefreshTimestamp) {
        this(0, cis, dataCollector, version, configurationRefreshInterval, configurationRefreshTimestamp);
    }

    Configuration(long id, String cis, String dataCollector, @Nullable Integer version, @Nullable Integer configurationRefreshInterval, @Nullable Long configurationRefreshTimestamp) {
        // The field is set to 0 whatever id is passed; the assertion then checks that the caller
        // or Room supplied 0.
        this.id = 0;
        AssertionUtils.assertEquals("ID must be always 0L, was: " + id, 0L, id);
        this.cis = cis;
        this.dataCollector = dataCollector;
        this.version = version;
        this.configurationRefreshInterval = configurationRefreshInterval;
        this.configurationRefreshTimestamp = configurationRefreshTimestamp;
    }


    @Override
    public String toString() {
        return "Configuration{" +
                "cis='" + cis + '\'' +
                ", datacollector='" + dataCollector + '\'' +
                ", minVersion=" + version +
                ", configurationRefreshInterval=" + configurationRefreshInterval +
                ", configurationRefreshTimestamp=" + configurationRefreshTimestamp +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Configuration that = (Configuration) o;

        if (cis != null ? !cis.equals(that.cis) : that.cis != null) return false;
        if (dataCollector != null ? !dataCollector.equals(that.dataCollector) : that.dataCollector != null)
            return false;
        if (version != null ? !version.equals(that.version) : that.version != null) return false;
        if (configurationRefreshTimestamp != null ? !configurationRefreshTimestamp.equals(that.configurationRefreshTimestamp) : that.configurationRefreshTimestamp != null)
            return false;
        return configurationRefreshInterval != null ? configurationRefreshInterval.equals(that.configurationRefreshInterval) : that.configurationRefreshInterval == null;

    }

    @Override
    public int hashCode() {
        // Each field's hash, or 0 for null, is folded in with the usual multiplier of 31.
        int result = cis != null ? cis.hashCode() : 0;
        result = 31 * result + (dataCollector != null ? dataCollector.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (configurationRefreshInterval != null ? configurationRefreshInterval.hashCode() : 0);
        result = 31 * result + (configurationRefreshTimestamp != null ? configurationRefreshTimestamp.hashCode() : 0);
        return result;
    }
}
