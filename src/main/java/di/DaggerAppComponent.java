/*
 * The builder accepts either a ready AppModule or an Application from which it makes one, and
 * refuses to build without a module. The component then answers each inject call by asking that
 * module for use cases and handing them to the view model's members injector.
 */
package di;

import android.app.Application;

import com.dordavex.velnetec.presentation.decoding_embed.viewModel.DecodeViewModel;
import com.dordavex.velnetec.presentation.decoding_embed.viewModel.DecodeViewModel_MembersInjector;
import com.dordavex.velnetec.presentation.direct_fragment.viewModel.DirectViewModel;
import com.dordavex.velnetec.presentation.direct_fragment.viewModel.DirectViewModel_MembersInjector;

import dagger.internal.Preconditions;

/**
 * The AppComponent that Dagger's processor makes from AppModule; the module comes from
 * appModule(), or is made from application().
 */
public final class DaggerAppComponent implements AppComponent {
    private final AppModule appModule;

    private DaggerAppComponent(AppModule appModule) {
        this.appModule = appModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(DecodeViewModel viewModel) {
        // Each inject call runs the module's providers anew, so two view models, or one view model
        // injected twice, get separate use-case graphs.
        DecodeViewModel_MembersInjector.injectDecodeUseCase(viewModel, appModule.provideDecodeUseCase());
        DecodeViewModel_MembersInjector.injectLocalUseCase(viewModel, appModule.provideLocalUseCase());
        DecodeViewModel_MembersInjector.injectRemoteUseCase(viewModel, appModule.provideSeriesUseCase());
    }

    @Override
    public void inject(DirectViewModel viewModel) {
        DirectViewModel_MembersInjector.injectLocalUsesCases(viewModel, appModule.provideLocalUseCase());
    }

    public static final class Builder {
        private AppModule appModule;

        public Builder appModule(AppModule appModule) {
            // A null module fails at once here.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder application(Application application) {
            return appModule(new AppModule(application));
        }

        public AppComponent build() {
            // build throws if neither appModule nor application was called on the builder.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            return new DaggerAppComponent(appModule);
        }
    }
}
