/*
 * Trims the Identity and Event tables to given row limits by deleting the rows with the lowest _id
 * in batches of 100, pausing 10 ms between batches; identities are trimmed before events.
 */
package com.oblera.pulse.tracker.internal.repository;

import android.util.Log;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public abstract class CleanerDao {
    private static final int DEFAULT_BATCH_SIZE = 100;
    private static final long BATCH_PAUSE_MS = 10;

    /**
     * Any exception, including an interruption of the pause, is logged and not rethrown. If
     * trimming identities fails, events are not trimmed in that call.
     */
    public void clean(int maxEvents, int maxIdentities) {
        try {
            cleanIdentities(maxIdentities);
            cleanEvents(maxEvents);
        } catch (Exception e) {
            Log.e("CleanerDao", "Failed to clean database", e);
        }
    }

    private void cleanIdentities(int maxIdentities) throws InterruptedException {
        int currentCount = getIdentityCount();
        // The count is read once and lowered by the number of rows each batch deletes, so a table
        // can end up to 99 rows under its limit: 250 rows with a limit of 100 go to 150, then to
        // 50. A batch that deletes nothing ends the loop, and a limit of 0 or below empties the
        // table.
        while (currentCount > maxIdentities) {
            int deletedCount = deleteIdentityBatch(DEFAULT_BATCH_SIZE);
            if (deletedCount == 0) {
                break;
            }
            currentCount -= deletedCount;
            Thread.sleep(BATCH_PAUSE_MS);
        }
    }

    private void cleanEvents(int maxEvents) throws InterruptedException {
        int currentCount = getEventCount();
        while (currentCount > maxEvents) {
            int deletedCount = deleteEventBatch(DEFAULT_BATCH_SIZE);
            if (deletedCount == 0) {
                break;
            }
            currentCount -= deletedCount;
            Thread.sleep(BATCH_PAUSE_MS);
        }
    }

    @Query("SELECT COUNT(*) FROM Identity")
    protected abstract int getIdentityCount();

    @Query("SELECT COUNT(*) FROM Event")
    protected abstract int getEventCount();

    @Query("DELETE FROM Identity WHERE _id IN (SELECT _id FROM Identity ORDER BY _id ASC LIMIT :batchSize)")
    protected abstract int deleteIdentityBatch(int batchSize);

    @Query("DELETE FROM Event WHERE _id IN (SELECT _id FROM Event ORDER BY _id ASC LIMIT :batchSize)")
    protected abstract int deleteEventBatch(int batchSize);
}
