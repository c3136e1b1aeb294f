/*
 * Starts the tracker's internals. start() posts one job to the business thread, and that job
 * builds every module through DiModuleBuilder and passes the resulting components to the engine in
 * a single inject call. start() returns at once, so the engine has none of the components until
 * the job has run.
 */
package com.oblera.pulse.tracker.internal;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

/**
 * Builds the module graph on the business thread and hands the components to the engine.
 */
class Initializer {
    private final Engine engine;
    private final HandlerWrapper businessHandlerWrapper;
    private final HandlerWrapper clientHandlerWrapper;

    Initializer(@NonNull Engine engine,
                @NonNull HandlerWrapper businessHandlerWrapper,
                @NonNull HandlerWrapper clientHandlerWrapper) {
        this.engine = engine;
        this.businessHandlerWrapper = businessHandlerWrapper;
        this.clientHandlerWrapper = clientHandlerWrapper;
    }

    void start() {
        // Building inside the posted job keeps all module construction on the business thread.
        businessHandlerWrapper.post(() -> {
            DiModuleBuilder builder = new DiModuleBuilder(
                    engine.getPulseEnvironment(), businessHandlerWrapper, clientHandlerWrapper);
            // The arguments are positional, so their order must match the parameter list of
            // inject.
            engine.inject(
                    builder.getStartupManager(),
                    builder.getIdentityClient(),
                    builder.getEventClient(),
                    builder.getNetworkTaskManager(),
                    builder.getConfigurationManager(),
                    builder.getIdentificationManager(),
                    builder.getDispatchManager(),
                    builder.getLiveDataManager(),
                    builder.getConsentsClient(),
                    builder.getCisRefreshManager(),
                    builder.getConfigurationRefreshManager());
        });
    }
}
