/*
 * Dagger component that injects DownloadMp4Service's fields from NotificationMp4Module, an
 * instance of which the generated builder must be given.
 */
package com.example.inkavideoplayer.service.di

import com.example.inkavideoplayer.services.DownloadMp4Service.DownloadMp4Service

import dagger.Component

@Component(
    modules = [
        NotificationMp4Module::class,
    ]
)
interface ServiceMp4Component {
    fun injectServiceDownloadMP4(downloadMp4Service: DownloadMp4Service)
}
