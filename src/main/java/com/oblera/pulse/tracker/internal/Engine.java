/*
 * Runs the tracker's work behind a facade that accepts calls before its components exist. The
 * constructor starts two handler threads, or uses wrappers with no looper in testing mode, and
 * hands them to an Initializer. inject then supplies the components, replays every call queued so
 * far in arrival order and triggers configuration. Each public call checks the volatile
 * isInitialized flag, rechecks it under the engine's lock, and then either runs the internal
 * method or queues a runnable for inject to replay. Outside testing mode, one instance is shared
 * by the whole process.
 */
package com.oblera.pulse.tracker.internal;

import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.consents.Consents;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.config.ConfigurationManager;
import com.oblera.pulse.tracker.internal.config.ConfigurationRefreshManager;
import com.oblera.pulse.tracker.internal.consents.client.ConsentsClient;
import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.event.dispatcher.DispatchManager;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.identity.livedata.LiveDataManager;
import com.oblera.pulse.tracker.internal.identity.manager.CisRefreshManager;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationManager;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.startup.StartupManager;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.user.UserManager;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;
import com.oblera.pulse.tracker.internal.utils.ObjectUtils;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class Engine {
    private final PulseEnvironment environment;
    /**
     * Holds calls made before inject. It is guarded by the engine's monitor and emptied once, by
     * inject.
     */
    private final Queue<Runnable> runnables;
    private final Initializer initializer;

    private IdentityClient identityClient;
    private EventClient eventClient;
    private ConsentsClient consentsClient;
    private NetworkTaskManager networkTaskManager;
    private ConfigurationManager configurationManager;
    private IdentificationManager identificationManager;
    private DispatchManager dispatchManager;
    private LiveDataManager liveDataManager;
    private StartupManager startupManager;
    private CisRefreshManager cisRefreshManager;
    private ConfigurationRefreshManager configurationRefreshManager;

    /**
     * Set only under the lock, after the queue is drained. It is volatile so that the unlocked
     * fast path in each public method sees the update.
     */
    private volatile boolean isInitialized;

    /**
     * The shared engine, created by the first getInstance call outside testing mode.
     */
    private static volatile Engine instance;

    private Engine(@NonNull PulseEnvironment pulseEnvironment) {

        environment = pulseEnvironment;
        runnables = new LinkedList<>();

        if (Boolean.TRUE.equals(pulseEnvironment.getConfigurationOption("enable_advanced_testing"))) {
            // Testing mode: no dedicated threads are started.
            HandlerWrapper nullBusinessHandlerWrapper = HandlerWrapper.create(null);
            HandlerWrapper nullClientHandlerWrapper = HandlerWrapper.create(null);

            this.initializer = new Initializer(
                    this,
                    nullBusinessHandlerWrapper,
                    nullClientHandlerWrapper
            );
        } else {
            // Each thread is started before its looper is read, because getLooper needs a running
            // thread.
            HandlerThread businessThread = new HandlerThread("BusinessThread", 1);
            businessThread.start();

            HandlerThread clientThread = new HandlerThread("ClientThread", 1);
            clientThread.start();

            this.initializer = new Initializer(
                    this,
                    HandlerWrapper.create(businessThread.getLooper()),
                    HandlerWrapper.create(clientThread.getLooper())
            );
        }
    }

    @NonNull
    public static Engine getInstance(@NonNull PulseEnvironment pulseEnvironment) {
        // Testing mode skips the cache, so each call builds and initializes a new engine with its
        // own queue.
        if (Boolean.TRUE.equals(pulseEnvironment.getConfigurationOption("enable_advanced_testing"))) {
            return Engine.createInstance(pulseEnvironment);
        }

        // Double-checked locking: the volatile field is read once into a local. Only a null result
        // takes the lock and checks again, so two racing callers cannot both create an engine.
        // Once an engine exists, any environment passed here later is ignored.
        Engine localEngineReference = instance;

        if (localEngineReference == null) {
            // Looks like we need to instantiate our engine
            synchronized (Engine.class) {
                localEngineReference = instance;
                if (localEngineReference == null) {
                    localEngineReference = Engine.createInstance(pulseEnvironment);
                    instance = localEngineReference;
                }
            }
        }

        return localEngineReference;
    }

    @NonNull
    private static Engine createInstance(@NonNull PulseEnvironment pulseEnvironment) {
        Engine engine = new Engine(pulseEnvironment);
        engine.initialize();
        return engine;
    }

    /**
     * Only starts the initializer. The engine counts as uninitialized until inject runs, so calls
     * made in the meantime are queued.
     */
    private void initialize() {
        initializer.start();
    }

    @NonNull
    PulseEnvironment getPulseEnvironment() {
        return environment;
    }

    /**
     * Stores the components first and then replays the queued calls, because the replayed
     * runnables use these fields.
     */
    void inject(
            @NonNull StartupManager startupManager,
            @NonNull IdentityClient identityClient,
            @NonNull EventClient eventClient,
            @NonNull NetworkTaskManager networkTaskManager,
            @NonNull ConfigurationManager configurationManager,
            @NonNull IdentificationManager identificationManager,
            @NonNull DispatchManager dispatchManager,
            @NonNull LiveDataManager liveDataManager,
            @NonNull ConsentsClient consentsClient,
            @NonNull CisRefreshManager cisRefreshManager,
            @NonNull ConfigurationRefreshManager configurationRefreshManager) {

        this.startupManager = startupManager;
        this.identityClient = identityClient;
        this.eventClient = eventClient;
        this.networkTaskManager = networkTaskManager;
        this.configurationManager = configurationManager;
        this.identificationManager = identificationManager;
        this.dispatchManager = dispatchManager;
        this.liveDataManager = liveDataManager;
        this.consentsClient = consentsClient;
        this.cisRefreshManager = cisRefreshManager;
        this.configurationRefreshManager = configurationRefreshManager;

        processQueuedRunnablesAndConfigure();
    }

    private void processQueuedRunnablesAndConfigure() {
        // Only these four components are asserted; the rest are stored without a check.
        AssertionUtils.assertNotNull("IdentityClient is null.", identityClient);
        AssertionUtils.assertNotNull("EventClient is null.", eventClient);
        AssertionUtils.assertNotNull("NetworkTaskManager is null.", networkTaskManager);
        AssertionUtils.assertNotNull("ConfigurationManager is null.", configurationManager);

        synchronized (this) {
            // A second inject skips replay and configuration, although it still overwrites the
            // fields above.
            if (this.isInitialized) {
                return;
            }

            // Draining under the lock keeps the order. Any thread that found the flag false waits
            // here and then sees it true, so queued calls run before later direct ones.
            while (!runnables.isEmpty()) {
                runnables.remove().run();
            }

            this.isInitialized = true;

            // Ok, we are good to go. Time to do configure
            configurationManager.configure();
        }
    }

    /**
     * Same pattern as the other public methods: run directly once initialized, otherwise queue the
     * call under the lock.
     */
    public void setUserIdentified(@NonNull final String userId) {
        if(isInitialized) {
            setUserIdInternalAndResetSession(userId);
        } else {
            synchronized (this) {
                if(isInitialized) {
                    setUserIdInternalAndResetSession(userId);
                } else {
                    // Add the runnable to the queue, so when the Engine is initialized it will
                    // be executed.
                    runnables.add(() -> setUserIdInternalAndResetSession(userId));
                }
            }
        }
    }

    public void setUserAnonymous() {
        if(isInitialized) {
            setUserIdInternalAndResetSession(null);
        } else {
            synchronized (this) {
                if (isInitialized) {
                    setUserIdInternalAndResetSession(null);
                } else {
                    runnables.add(() -> setUserIdInternalAndResetSession(null));
                }
            }
        }
    }

    void setUserIdInternalAndResetSession(@Nullable String userId) {
        // The session is reset before the id changes. It is reset only when UserManager.isNewUser
        // reports a difference between the id held in the environment's live data and the new one.
        // null stands for an anonymous user.
        if (UserManager.isNewUser((String) getPulseEnvironment().getUserIdLiveData().getValue(), userId)) {
            ObjectUtils.requireNonNull(eventClient).resetSession();
        }

        ObjectUtils.requireNonNull(identityClient).setUserId(userId);
    }

    public void resetEnvironmentId() {
        if(isInitialized) {
            resetEnvironmentIdInternal();
        } else {
            synchronized (this) {
                if (isInitialized) {
                    resetEnvironmentIdInternal();
                } else {
                    runnables.add(this::resetEnvironmentIdInternal);
                }
            }
        }
    }

    /**
     * Resets the environment id and then always starts a new session.
     */
    void resetEnvironmentIdInternal() {
        ObjectUtils.requireNonNull(identityClient).resetEnvironmentId();
        ObjectUtils.requireNonNull(eventClient).resetSession();
    }

    public void setConsents(@NonNull final Consents consents) {
        if(isInitialized) {
            ObjectUtils.requireNonNull(consentsClient).setConsents(consents);
        } else {
            synchronized (this) {
                if (isInitialized) {
                    ObjectUtils.requireNonNull(consentsClient).setConsents(consents);
                } else {
                    runnables.add(() -> ObjectUtils.requireNonNull(consentsClient).setConsents(consents));
                }
            }
        }
    }

    /**
     * Fire-and-forget form; no latch is passed.
     */
    public void postEvent(@NonNull String event) {
        postEventWithLatch(event, null);
    }

    /**
     * Timeout and unit must be given together or both left null. The calling thread waits on a
     * one-count latch handed to the event client. With no timeout it waits without limit, even
     * while the engine is uninitialized and the event sits in the queue. A timeout or an interrupt
     * returns with no sign of whether the event was dispatched.
     */
    public void postEventBlocking(@NonNull String event, @Nullable Long timeout, @Nullable TimeUnit unit) {
        AssertionUtils.assertTrue("If you want to set timeout, you must provide both value and unit. " +
                        "Provided timeout: " + timeout + ", unit: " + unit,
                timeout == null && unit == null || timeout != null && unit != null);
        final CountDownLatch dispatchLatch = new CountDownLatch(1);
        postEventWithLatch(event, dispatchLatch);
        try {
            if (timeout != null) {
                dispatchLatch.await(timeout, unit);
            } else {
                dispatchLatch.await();
            }
        } catch (InterruptedException ignored) {
        }
    }

    private void postEventWithLatch(@NonNull String event, @Nullable CountDownLatch dispatchLatch) {
        // The same latch travels with a queued call, so a blocking caller keeps waiting until
        // inject replays it.
        if (isInitialized) {
            postEventInternal(event, dispatchLatch);
        } else {
            synchronized (this) {
                if (isInitialized) {
                    postEventInternal(event, dispatchLatch);
                } else {
                    runnables.add(() -> postEventInternal(event, dispatchLatch));
                }
            }
        }
    }

    void postEventInternal(@NonNull String event, @Nullable CountDownLatch dispatchLatch) {
        ObjectUtils.requireNonNull(eventClient).put(event, dispatchLatch);
    }

    public void setTracking(boolean enableTracking) {
        if(isInitialized) {
            setTrackingInternal(enableTracking);
        } else {
            synchronized (this) {
                if(isInitialized) {
                    setTrackingInternal(enableTracking);
                } else {
                    runnables.add(() -> setTrackingInternal(enableTracking));
                }
            }
        }
    }

    // 1 enables tracking, 2 disables it
    void setTrackingInternal(boolean enableTracking) {
        ObjectUtils.requireNonNull(identityClient).setTracking(enableTracking ? 1 : 2);
    }

    /**
     * Unlike the other public calls, this one is not queued, so it relies on inject having already
     * run.
     */
    public void retryNetworkOperations() {
        ObjectUtils.requireNonNull(networkTaskManager).retryNetworkOperations();
    }

}
