/*
 * Room entity for one identity state; EventDao treats the row with the highest _id as the newest.
 * Each row records what caused it, the environment, user and advertising ids, the service's token,
 * two separate tracking decisions, the PPID values and the service's refresh hint.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.oblera.pulse.tracker.advertising.PpIdValues;

/**
 * One state of the user's identity. A row is written not ready on every change (user, tracking,
 * consent, reset) and becomes ready when the identity service has answered for it.
 */
@Entity(tableName = "Identity")
public class Identity {
    /**
     * Stored in change_type to record what caused the row. These ints are persisted, so
     * renumbering them would misread existing rows.
     */
    public static final int CHANGE_TYPE_INITIAL = 0;
    public static final int CHANGE_TYPE_USER = 1;
    public static final int CHANGE_TYPE_TRACKING = 2;
    public static final int CHANGE_TYPE_RESET = 3;
    public static final int CHANGE_TYPE_CONSENT = 4;
    public static final int CHANGE_TYPE_REFRESH = 5;

    /** doTracking values: not decided yet, enabled, disabled */
    public static final int TRACKING_UNKNOWN = 0;
    public static final int TRACKING_ENABLED = 1;
    public static final int TRACKING_DISABLED = 2;

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public final long id;

    @ColumnInfo(name = "change_type")
    public final int changeType;

    @Nullable
    @ColumnInfo(name = "environment_id")
    public final String environmentId;

    @Nullable
    @ColumnInfo(name = "ad_id")
    public final String adId;

    @Nullable
    @ColumnInfo(name = "user_id")
    public final String userId;

    @Nullable
    @ColumnInfo(name = "jwe_token")
    public final String jweToken;

    /**
     * Holds one of the TRACKING_ constants; isTrackingAllowed() reads it together with
     * doTrackingCis.
     */
    @ColumnInfo(name = "do_tracking_app")
    public final int doTrackingApp;

    @ColumnInfo(name = "do_tracking_cis")
    public final int doTrackingCis;

    /**
     * Private with a getter, unlike the other columns; Room fills it through the constructor
     * parameter of the same name.
     */
    @ColumnInfo(name = "ready")
    private final boolean ready;

    /**
     * Saved as JSON text through PpIdValueConverter; a null value leaves the column NULL.
     */
    @Nullable
    @ColumnInfo(name = "ppid")
    public final PpIdValues ppId;

    /**
     * Kept as the text the identity service sent; nothing here parses it.
     */
    @Nullable
    @ColumnInfo(name = "refresh_after")
    public final String refreshAfter;

    public Identity(long id, int changeType, @Nullable String environmentId, @Nullable String userId,
                    @Nullable String adId, @Nullable String jweToken, int doTrackingApp,
                    int doTrackingCis, boolean ready, @Nullable PpIdValues ppId,
                    @Nullable String refreshAfter) {
        this.id = id;
        this.changeType = changeType;
        this.environmentId = environmentId;
        this.userId = userId;
        this.adId = adId;
        this.jweToken = jweToken;
        this.doTrackingApp = doTrackingApp;
        this.doTrackingCis = doTrackingCis;
        this.ready = ready;
        this.ppId = ppId;
        this.refreshAfter = refreshAfter;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Events go out only when both the app and the identity service allow tracking.
     */
    public boolean isTrackingAllowed() {
        // Only an explicit TRACKING_DISABLED blocks tracking, and TRACKING_UNKNOWN on either side
        // still counts as allowed. So UNKNOWN with ENABLED gives true, and ENABLED with DISABLED
        // gives false.
        return doTrackingApp != TRACKING_DISABLED && doTrackingCis != TRACKING_DISABLED;
    }
}
