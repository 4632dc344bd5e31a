package di

import android.app.Application
import com.dordavex.velnetec.domain.local.LocalUseCase
import dagger.Module
import dagger.Provides

/**
 * The local use cases alone, for the downloads.
 */
@Module
class LocalModule(private val application: Application) {
    @Provides
    fun provideLocalUseCase(): LocalUseCase = AppModule(application).provideLocalUseCase()
}
