/*
 * Static-only helper (the private constructor blocks instances) that decides whether a change of
 * user id counts as a new user.
 */
package com.oblera.pulse.tracker.internal.user;

import androidx.annotation.Nullable;

public final class UserManager {

    private UserManager() {
    }

    /**
     * True when the user id changes, including between anonymous (null) and identified.
     */
    public static boolean isNewUser(@Nullable String oldUserId, @Nullable String newUserId) {
        // Traced: (null, null) is false, (null, "a") is true, ("a", null) is true because
        // equals(null) is false, and ("a", "a") is false. The comparison is case-sensitive.
        return oldUserId == null ? newUserId != null : !oldUserId.equals(newUserId);
    }
}
