/*
 * Dagger component that fills the downloads view model's injected fields from LocalModule.
 */
package di

import com.dordavex.velnetec.presentation.service.download_service.DownloadsViewModel
import dagger.Component

@Component(modules = [LocalModule::class])
interface LocalComponent {
    fun inject(viewModel: DownloadsViewModel)
}
