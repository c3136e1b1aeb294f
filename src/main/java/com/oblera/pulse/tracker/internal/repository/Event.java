/*
 * Room entity for the Event table. Its auto-assigned _id also sets the order of the queue.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A built event waiting to be sent, tied to the identity that was current when it was tracked.
 */
@Entity(tableName = "Event")
public class Event {
    /**
     * Passing 0 lets Room assign the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public final long id;

    @ColumnInfo(name = "body")
    public final String body;

    /**
     * Holds an Identity _id; EventDao fetches and deletes events by this value.
     */
    @ColumnInfo(name = "identity_ref")
    public final long identity;

    @ColumnInfo(name = "ready")
    public final boolean isReady;

    public Event(long id, String body, long identity, boolean isReady) {
        this.id = id;
        this.body = body;
        this.identity = identity;
        this.isReady = isReady;
    }
}
