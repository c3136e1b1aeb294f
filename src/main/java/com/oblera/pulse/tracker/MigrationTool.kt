/*
 * Reads and rewrites the JWE token of the last ready identity in the tracker's Room database. Both
 * functions open the database on the IO dispatcher with truncate journaling. Each function closes
 * its database in a finally block, even when a query throws.
 */
package com.oblera.pulse.tracker

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.withTransaction

import com.oblera.pulse.tracker.internal.repository.PulseDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getCurrentJwe(context: Context): String? {
    return withContext(Dispatchers.IO) {
        // Each call builds a fresh database instance for the file named "PulseDatabase" and closes
        // it once read.
        Room.databaseBuilder(context, PulseDatabase::class.java, "PulseDatabase")
            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .build()
            .run {
                try {
                    // Yields null when there is no ready identity or when its token is null.
                    identityDao().getLastReady()?.jweToken
                } finally {
                    close()
                }
            }
    }
}

suspend fun updateCurrentIdentityJwe(newJwe: String, context: Context) {
    withContext(Dispatchers.IO) {
        Room.databaseBuilder(context, PulseDatabase::class.java, "PulseDatabase")
            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .build()
            .apply {
                try {
                    // Reading the row and updating its token share one transaction, so both act on
                    // the same row.
                    withTransaction {
                        val dao = this.identityDao()
                        // With no ready identity nothing is written, and the new token is dropped
                        // without an error.
                        dao.getLastReady()?.apply {
                            dao.updateJweToken(this.id, newJwe)
                        }
                    }
                } finally {
                    close()
                }
            }
    }
}
