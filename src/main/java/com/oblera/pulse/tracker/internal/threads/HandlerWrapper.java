/*
 * Runs tasks either on an Android Handler bound to a given Looper or, when no Looper is given,
 * immediately on the calling thread. create picks the variant, and isSynchronous tells callers
 * whether post has already run the task by the time it returns.
 */
package com.oblera.pulse.tracker.internal.threads;

import android.os.Handler;
import android.os.Looper;

public class HandlerWrapper {

    // Make sure this constructor can only be accessed through the factory method.
    HandlerWrapper() {
    }

    public static HandlerWrapper create(Looper looper) {
        return looper != null ? new RealHandlerWrapper(looper) : new HandlerWrapper();
    }

    /**
     * Runs r inline before returning it, so whatever it changes is already visible to the caller.
     */
    public Runnable post(Runnable r) {
        r.run();
        return r;
    }

    public void postDelayed(Runnable r, long delayMillis) {
        // note: we ignore the delay in blocking mode
        r.run();
    }

    public boolean isSynchronous() {
        return true;
    }

    public void removeCallbacks(Runnable r) {
        // nothing to do here
    }

    private static class RealHandlerWrapper extends HandlerWrapper {

        private final Handler handler;

        /**
         * Each wrapper owns its own Handler, so removeCallbacks only cancels tasks posted through
         * this same wrapper.
         */
        RealHandlerWrapper(Looper looper) {
            this.handler = new Handler(looper);
        }

        @Override
        public Runnable post(Runnable r) {
            handler.post(r);
            return r;
        }

        @Override
        public void postDelayed(Runnable r, long delayMillis) {
            handler.postDelayed(r, delayMillis);
        }

        @Override
        public void removeCallbacks(Runnable r) {
            handler.removeCallbacks(r);
        }

        @Override
        public boolean isSynchronous() {
            return false;
        }

    }

}
