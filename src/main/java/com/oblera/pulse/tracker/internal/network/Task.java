/*
 * Sets the contract for network work: each call runs the task once and returns one of the three
 * result codes below.
 */
package com.oblera.pulse.tracker.internal.network;

/**
 * A network operation run by the NetworkTaskManager.
 */
public interface Task {
    /** The task is done. */
    int RESULT_DONE = 0;
    /** The task failed for good; it is dropped. */
    int RESULT_FAILED = 1;
    /** The task could not run now; it stays queued and is retried after a backoff. */
    int RESULT_RETRY = 2;

    int executeWithConnection();
}
