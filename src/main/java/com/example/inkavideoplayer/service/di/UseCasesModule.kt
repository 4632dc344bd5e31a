/*
 * Assembles the UseCases bundle: AddDownload, DeleteDownload, GetDownloadsMp4, GetDownloadsM3u8
 * and GetVideoMp4, all built over the one repository passed in, so they share a data source. The
 * arguments are positional and must follow the order of UseCases' constructor.
 */
package com.example.inkavideoplayer.service.di

import com.example.inkavideoplayer.service.DownloadService.UseCases
import com.telvofen.core.framework.ApplicationRepository
import com.telvofen.core.usecases.AddDownload
import com.telvofen.core.usecases.DeleteDownload
import com.telvofen.core.usecases.GetDownloadsM3u8
import com.telvofen.core.usecases.GetDownloadsMp4
import com.telvofen.core.usecases.GetVideoMp4

import dagger.Module
import dagger.Provides

@Module
class UseCasesModule {
    @Provides
    fun getUsesCases(repository: ApplicationRepository): UseCases{
        return UseCases(AddDownload(repository), DeleteDownload(repository), GetDownloadsMp4(repository), GetDownloadsM3u8(repository), GetVideoMp4(repository))

    }
}
