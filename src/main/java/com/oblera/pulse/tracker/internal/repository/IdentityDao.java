/*
 * Reads and writes Identity rows: it looks them up by id, gets the newest, the oldest not ready to
 * send or the newest ready one, replaces a row on update, inserts, and sets only the JWE token.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public abstract class IdentityDao {
    @Query("SELECT * FROM Identity WHERE id=:id")
    public abstract Identity get(long id);

    @Query("SELECT * FROM Identity ORDER BY id DESC LIMIT 1")
    public abstract Identity getLast();

    /**
     * Ascending id order, so this returns the oldest row still waiting.
     */
    @Query("SELECT * FROM Identity WHERE is_ready_to_send=0 ORDER BY id LIMIT 1")
    public abstract Identity getOldestNotReady();

    @Query("SELECT * FROM Identity WHERE is_ready_to_send=1 ORDER BY id DESC LIMIT 1")
    public abstract Identity getLastReady();

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void update(Identity identity);

    /**
     * With IGNORE, an insert that hits a conflict is skipped without error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void add(Identity identity);

    @Query("UPDATE Identity SET jwe_token=:jwe_token WHERE id=:id")
    public abstract void updateJweToken(long id, String jwe_token);
}
