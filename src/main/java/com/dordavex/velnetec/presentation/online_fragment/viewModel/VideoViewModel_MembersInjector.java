/*
 * Dagger members injector that sets VideoViewModel's local and series use-case fields from two
 * providers, requesting a value from each on every injection.
 */
package com.dordavex.velnetec.presentation.online_fragment.viewModel;

import com.dordavex.velnetec.domain.local.LocalUseCase;
import com.dordavex.velnetec.domain.remote.SeriesUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoViewModel_MembersInjector implements MembersInjector {
    private final Provider localUsesCasesProvider;
    private final Provider seriesUseCaseProvider;

    /**
     * The first provider must yield LocalUseCase and the second SeriesUseCase; swapping them
     * compiles but fails with ClassCastException at injection.
     */
    public VideoViewModel_MembersInjector(Provider provider, Provider provider2) {
        this.localUsesCasesProvider = provider;
        this.seriesUseCaseProvider = provider2;
    }

    public static MembersInjector create(Provider provider, Provider provider2) {
        return new VideoViewModel_MembersInjector(provider, provider2);
    }

    public void injectMembers(VideoViewModel videoViewModel) {
        // The local use case is set before the series one, so a series provider that throws leaves
        // the model partly injected.
        injectLocalUsesCases(videoViewModel, (LocalUseCase) this.localUsesCasesProvider.get());
        injectSeriesUseCase(videoViewModel, (SeriesUseCase) this.seriesUseCaseProvider.get());
    }

    @Override
    public void injectMembers(Object obj) {
        injectMembers((VideoViewModel) obj);
    }

    /**
     * The static setters can be called directly with a ready instance, bypassing the providers.
     */
    public static void injectLocalUsesCases(VideoViewModel videoViewModel, LocalUseCase localUseCase) {
        videoViewModel.localUsesCases = localUseCase;
    }

    public static void injectSeriesUseCase(VideoViewModel videoViewModel, SeriesUseCase seriesUseCase) {
        videoViewModel.seriesUseCase = seriesUseCase;
    }
}
