package com.oblera.account.webflows.util

import android.os.ConditionVariable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This class is designed to quickly withstand a stampede with minimal resource overhead.
 * When a stampede occurs, only 1 thread will execute the task, while others will wait for the result.
 * The downside is that there is no guarantee that every thread will get the result
 */
internal class BestEffortRunOnceTask<T>(
    private val timeoutMilliSeconds: Long = 1000,
    private val block: () -> T
) {
    @Volatile
    private var value: T? = null

    private val lock = ConditionVariable()
    private val inProgress = AtomicBoolean(false)

    @Suppress("UNCHECKED_CAST")
    fun run(): T {
        return if (inProgress.compareAndSet(false, true)) {
            // Closed before the block runs, so callers that arrive during the run wait until
            // open().
            lock.close()
            try {
                value = block()
            } finally {
                inProgress.set(false)
                lock.open()
            }
            value as T
        } else {
            // After the timeout, waiters return whatever value holds, which may be null or from an
            // earlier run.
            lock.block(timeoutMilliSeconds)
            value as T
        }
    }
}
