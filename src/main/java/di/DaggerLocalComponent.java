/*
 * The builder needs a LocalModule, and inject passes that module's local use cases to the
 * downloads view model through its members injector. This builder has no application shortcut, so
 * callers must make the LocalModule themselves.
 */
package di;

import com.dordavex.velnetec.presentation.service.download_service.DownloadsViewModel;
import com.dordavex.velnetec.presentation.service.download_service.DownloadsViewModel_MembersInjector;

import dagger.internal.Preconditions;

/**
 * The LocalComponent that Dagger's processor makes from LocalModule.
 */
public final class DaggerLocalComponent implements LocalComponent {
    private final LocalModule localModule;

    private DaggerLocalComponent(LocalModule localModule) {
        this.localModule = localModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(DownloadsViewModel viewModel) {
        DownloadsViewModel_MembersInjector.injectUsesCases(viewModel, localModule.provideLocalUseCase());
    }

    public static final class Builder {
        private LocalModule localModule;

        public Builder localModule(LocalModule localModule) {
            this.localModule = Preconditions.checkNotNull(localModule);
            return this;
        }

        public LocalComponent build() {
            // checkBuilderRequirement throws if localModule was never called.
            Preconditions.checkBuilderRequirement(localModule, LocalModule.class);
            return new DaggerLocalComponent(localModule);
        }
    }
}
