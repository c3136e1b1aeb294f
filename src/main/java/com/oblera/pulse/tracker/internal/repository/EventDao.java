/*
 * Room DAO for the event queue. Events are added against the newest identity, read oldest first or
 * in batches of at most 100 per identity, and deleted one at a time, as a list, or per identity.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public abstract class EventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertEvent(Event event);

    @Delete
    public abstract void delete(Event event);

    @Delete
    public abstract void delete(List<Event> events);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void update(List<Event> events);

    @Query("SELECT * FROM Event ORDER BY _id ASC LIMIT 1")
    public abstract Event getOldest();

    @Query("SELECT * FROM Event WHERE identity_ref = :currentId ORDER BY _id ASC LIMIT 100")
    public abstract List<Event> getEventsForIdentity(long currentId);

    /**
     * The subquery picks the highest Identity _id at insert time, so an event is tied to the
     * newest identity row whether or not that row is ready. With no Identity rows the subquery
     * yields NULL, and the NOT NULL identity_ref column rejects the insert.
     */
    @Query("INSERT INTO `Event` (`body`, `ready`, `identity_ref`) VALUES (:eventBody, :isReady, (SELECT `_id` FROM `Identity` ORDER BY `_id` DESC LIMIT 1))")
    abstract void insertBody(String eventBody, int isReady);

    @Query("DELETE FROM Event WHERE identity_ref = :latestReadyId")
    public abstract void deleteEventsForIdentity(long latestReadyId);

    /**
     * Stores an event body for the newest identity.
     */
    public void addEvent(String eventBody) {
        insertBody(eventBody, 1);
    }
}
