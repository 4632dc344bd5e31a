/*
 * Assembles three use-case bundles by hand from the application. The local bundle sits over one
 * repository on the app's local data source, and the series and decode bundles each sit over their
 * own RetrofitProvider. No provider carries a scope, so each call builds a fresh graph of clients,
 * repository and use cases, and each injected view model gets its own instances. LocalModule
 * reuses provideLocalUseCase through a new AppModule.
 */
package di

import android.app.Application
import com.dordavex.velnetec.domain.local.ApplicationLocalRepository
import com.dordavex.velnetec.domain.local.LocalUseCase
import com.dordavex.velnetec.domain.local.usecases.AddDownload
import com.dordavex.velnetec.domain.local.usecases.AddLocalCatalogServers
import com.dordavex.velnetec.domain.local.usecases.AddVideo
import com.dordavex.velnetec.domain.local.usecases.DeleteDownload
import com.dordavex.velnetec.domain.local.usecases.DeleteVideo
import com.dordavex.velnetec.domain.local.usecases.GetAllDownloads
import com.dordavex.velnetec.domain.local.usecases.GetAllVideos
import com.dordavex.velnetec.domain.local.usecases.GetCountByUId
import com.dordavex.velnetec.domain.local.usecases.GetDirectVideos
import com.dordavex.velnetec.domain.local.usecases.GetDownloadsMp4
import com.dordavex.velnetec.domain.local.usecases.GetFavorites
import com.dordavex.velnetec.domain.local.usecases.GetLocalCatalogServers
import com.dordavex.velnetec.domain.local.usecases.GetRecent
import com.dordavex.velnetec.domain.local.usecases.GetVideoMp4
import com.dordavex.velnetec.domain.local.usecases.ThemeUseCase
import com.dordavex.velnetec.domain.local.usecases.UpdateDownloadPosition
import com.dordavex.velnetec.domain.local.usecases.UpdateTime
import com.dordavex.velnetec.domain.local.usecases.UpdateVideo
import com.dordavex.velnetec.domain.remote.DecodeApiRepository
import com.dordavex.velnetec.domain.remote.DecodeUseCase
import com.dordavex.velnetec.domain.remote.SeriesApiRepository
import com.dordavex.velnetec.domain.remote.SeriesUseCase
import com.dordavex.velnetec.domain.remote.usecases.GetCatalogServers
import com.dordavex.velnetec.domain.remote.usecases.GetIxviRio
import com.dordavex.velnetec.domain.remote.usecases.GetVersion
import com.dordavex.velnetec.domain.remote.usecases.SendReport
import dagger.Module
import dagger.Provides
import di.network.ApiServiceProvider
import di.network.OkHttpProvider
import di.network.RetrofitProvider
import di.network.SecondApiServiceProvider
import ixvirio.ApiService
import ixvirio.DecodeApiDataSource
import ixvirio.EmbedConfig
import ixvirio.IxviRioRepositoryImpl
import javax.inject.Provider
import series.remote.SecondApiService
import series.remote.SeriesApiDataSource
import storage.AppLocalDataSource
import unnamed.GetLocalVideos

/**
 * Builds the use cases that the view models take.
 */
@Module
class AppModule(private val application: Application) {

    /**
     * All nineteen use cases share the repository built here, so they read and write through the
     * same AppLocalDataSource instance. The arguments are positional and follow the parameter
     * order of LocalUseCase's constructor.
     */
    @Provides
    fun provideLocalUseCase(): LocalUseCase {
        val repository = ApplicationLocalRepository(AppLocalDataSource(application))
        return LocalUseCase(
            AddDownload(repository),
            UpdateDownloadPosition(repository),
            DeleteDownload(repository),
            GetDownloadsMp4(repository),
            GetAllDownloads(repository),
            GetVideoMp4(repository),
            GetAllVideos(repository),
            GetDirectVideos(repository),
            GetFavorites(repository),
            AddVideo(repository),
            GetRecent(repository),
            UpdateTime(repository),
            DeleteVideo(repository),
            UpdateVideo(repository),
            GetCountByUId(repository),
            AddLocalCatalogServers(repository),
            GetLocalCatalogServers(repository),
            ThemeUseCase(repository),
            GetLocalVideos(repository)
        )
    }

    /**
     * The series API is built in two steps. A SecondApiServiceProvider over a RetrofitProvider
     * yields the service, then a second SecondApiServiceProvider wraps that same service in a
     * Provider and yields the data source for the repository. Each cast throws at runtime if its
     * provider returns another type.
     */
    @Provides
    fun provideSeriesUseCase(): SeriesUseCase {
        val api = SecondApiServiceProvider(RetrofitProvider(OkHttpProvider(), 0), 0).get() as SecondApiService
        val repository = SeriesApiRepository(SecondApiServiceProvider(Provider { api }, 1).get() as SeriesApiDataSource)
        return SeriesUseCase(GetCatalogServers(repository), GetVersion(repository), SendReport(repository))
    }

    /**
     * This follows the same two-step pattern with ApiServiceProvider, over its own OkHttpProvider
     * and the other RetrofitProvider setting, so the decode API does not share a client object
     * with the series API.
     */
    @Provides
    fun provideDecodeUseCase(): DecodeUseCase {
        val api = ApiServiceProvider(RetrofitProvider(OkHttpProvider(), 1), 0).get() as ApiService
        // The repository is handed to EmbedConfig together with the list of server names, and
        // GetIxviRio then works through IxviRioRepositoryImpl.
        val repository = DecodeApiRepository(ApiServiceProvider(Provider { api }, 1).get() as DecodeApiDataSource)
        // "doodstream" is served by the dood extractor
        return DecodeUseCase(GetIxviRio(IxviRioRepositoryImpl(EmbedConfig(listOf("stream"), repository))))
    }
}
