/*
 * Queues network tasks and runs them in order on the business thread handler. Between attempts it
 * waits the delay that the BackoffStrategy gives for the current count of failed attempts.
 * Subclasses supply observeNetwork, which init() calls, and signal connectivity through
 * postConnectionAvailable, which resets the count and reschedules a non-empty queue.
 */
package com.oblera.pulse.tracker.internal.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

import java.util.LinkedList;
import java.util.List;

public abstract class NetworkTaskManager {

    private final Context appContext;
    private final HandlerWrapper businessThreadHandler;
    private final BackoffStrategy backoffStrategy;
    private final Runnable resetStateRunnable;
    private final Runnable executeTasksRunnable;

    private final List<Task> enqueuedTasks;
    /**
     * Counts consecutive runs that ended with a task asking to retry, and selects the backoff
     * delay. It drops to 0 when any task completes, when the queue empties and on a reset.
     */
    private int failedAttemptCount;

    NetworkTaskManager(@NonNull Context appContext,
                       @NonNull HandlerWrapper businessThreadHandler,
                       @NonNull BackoffStrategy backoffStrategy) {
        this.appContext = appContext;
        this.businessThreadHandler = businessThreadHandler;
        this.backoffStrategy = backoffStrategy;
        this.resetStateRunnable = new Runnable() {
            @Override
            public void run() {
                resetState();
            }
        };
        this.executeTasksRunnable = new Runnable() {
            @Override
            public void run() {
                executeTasks();
            }
        };
        this.enqueuedTasks = new LinkedList<>();
        this.failedAttemptCount = 0;
    }

    public final void init() {
        observeNetwork(appContext);
    }

    protected abstract void observeNetwork(@NonNull Context context);

    public void retryNetworkOperations() {
        resetState();
    }

    public void enqueue(@NonNull Task task) {
        enqueuedTasks.add(task);
        // Only the change from an empty queue to one task schedules a run. With more tasks queued,
        // a run is already pending or in progress, or, if a subclass overrides
        // rescheduleAfterFailure, the queue waits for resetState.
        if (enqueuedTasks.size() == 1) {
            executeTasksAfterDelay();
        }
    }

    private void executeTasksAfterDelay() {
        long delayMs = backoffStrategy.getBackoffDelay(failedAttemptCount);
        businessThreadHandler.postDelayed(executeTasksRunnable, delayMs);
    }

    /*package private*/ void executeTasks() {
        // Cancels any pending run, so a direct call does not leave a second run queued behind it.
        businessThreadHandler.removeCallbacks(executeTasksRunnable);
        boolean failure = false;
        while (!enqueuedTasks.isEmpty() && !failure) {
            Task nextTask = enqueuedTasks.get(0);
            // RESULT_RETRY leaves the task at the head of the queue, which keeps its order for
            // the retry. Any other result drops the task.
            switch (nextTask.executeWithConnection()) {
                // the task could not run; keep it queued and retry with backoff
                case Task.RESULT_RETRY:
                    failure = true;
                    break;
                default:
                    enqueuedTasks.remove(nextTask);
                    failedAttemptCount = 0;
                    break;
            }
        }
        // Example: a task asks to retry while the count is 0, so the count becomes 1 and the next
        // run waits getBackoffDelay(1); a later completed task sets the count back to 0.
        if (enqueuedTasks.isEmpty()) {
            failedAttemptCount = 0;
        } else {
            ++failedAttemptCount;
            rescheduleAfterFailure();
        }
    }

    protected void rescheduleAfterFailure() {
        executeTasksAfterDelay();
    }

    protected void postConnectionAvailable() {
        // Posts rather than calling resetState directly, so the reset runs on the business thread;
        // retryNetworkOperations, by contrast, resets on the caller's thread.
        businessThreadHandler.post(resetStateRunnable);
    }

    /*package private*/ void resetState() {
        businessThreadHandler.removeCallbacks(executeTasksRunnable);
        failedAttemptCount = 0;
        // Reschedules with the delay for attempt 0, which replaces any longer backoff wait that
        // was pending.
        if (!enqueuedTasks.isEmpty()) {
            executeTasksAfterDelay();
        }
    }

}
