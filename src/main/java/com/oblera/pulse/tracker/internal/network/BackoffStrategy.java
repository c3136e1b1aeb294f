/*
 * Works out how long to wait before retrying a network task, given how many attempts have failed
 * so far.
 */
package com.oblera.pulse.tracker.internal.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Random;

/**
 * Exponential backoff: no delay before the first attempt, then the base delay doubled for each
 * further failure (at most 64 times the base), plus up to half of that again when jitter is on.
 */
public class BackoffStrategy {
    private static final int MAX_DOUBLINGS = 6;

    private final long baseDelayMs;
    @Nullable
    private final Random random;

    private BackoffStrategy(long baseDelayMs, @Nullable Random random) {
        this.baseDelayMs = baseDelayMs;
        this.random = random;
    }

    @NonNull
    public static BackoffStrategy create(long baseDelayMs, @Nullable Random random) {
        return new BackoffStrategy(baseDelayMs, random);
    }

    public long getBackoffDelay(int failedAttemptCount) {
        if (failedAttemptCount <= 0) {
            return 0;
        }
        // The left shift doubles the delay for each failure, capped at six doublings. With a base
        // of 1000, one failure gives 1000, three give 4000, and ten or more give 64000.
        long delay = baseDelayMs << Math.min(failedAttemptCount - 1, MAX_DOUBLINGS);
        if (random != null && delay > 1) {
            // nextDouble() is below 1, so the cast adds between 0 and delay/2 - 1. A 1000 ms delay
            // becomes 1000 to 1499, and a null Random leaves delays exact.
            delay += (long) (random.nextDouble() * (delay / 2));
        }
        return delay;
    }
}
