/*
 * Declares a Dagger component whose graph comes from the application, repository and use-case
 * modules, and which fills the injected members of a DownloadsViewModel.
 */
package com.dordavex.telvofen.framework.di

import com.example.inkavideoplayer.service.DownloadService.DownloadsViewModel
import com.example.inkavideoplayer.service.di.ApplicationModule
import com.example.inkavideoplayer.service.di.RepositoryModule
import com.example.inkavideoplayer.service.di.UseCasesModule
import dagger.Component

@Component(modules = arrayOf(ApplicationModule::class, RepositoryModule::class, UseCasesModule::class))
interface ViewModelComponents {
    fun inject(downloadsViewModel: DownloadsViewModel)
}
