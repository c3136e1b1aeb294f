/*
 * Creates the IdentityClient from the client and business thread handlers and the identity DAO.
 */
package com.oblera.pulse.tracker.internal.identity.client;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;

public class IdentityClientDiModule {
    /**
     * Read only inside create(), after the constructor has assigned them.
     */
    final ThreadsDiModule threadsDiModule;
    final RepositoryDiModule repositoryDiModule;

    /**
     * Creating the client posts a check that writes the initial identity row when the database has
     * none, so the first call to provideIdentityClient is what sets that up.
     */
    final Provider<IdentityClient> identityClientProvider = new SingletonProvider<IdentityClient>() {
        @Override
        protected IdentityClient create() {
            return new IdentityClient(
                    threadsDiModule.provideClientThreadHandler(),
                    threadsDiModule.provideBusinessThreadHandler(),
                    repositoryDiModule.provideIdentityDao());
        }
    };

    public IdentityClientDiModule(ThreadsDiModule threadsDiModule, RepositoryDiModule repositoryDiModule) {
        this.threadsDiModule = threadsDiModule;
        this.repositoryDiModule = repositoryDiModule;
    }

    public IdentityClient provideIdentityClient() {
        return identityClientProvider.get();
    }
}
