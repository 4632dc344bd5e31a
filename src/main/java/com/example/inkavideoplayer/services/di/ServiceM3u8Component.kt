/*
 * Dagger component that fills a DownloadM3u8Service's injected fields from NotificationM3u8Module,
 * which must be given to its builder.
 */
package com.example.inkavideoplayer.services.di

import com.example.inkavideoplayer.services.DownloadM3u8Service.DownloadM3u8Service

import dagger.Component

@Component(modules = [NotificationM3u8Module::class])
interface ServiceM3u8Component {
    fun injectServiceDownloadM3U8(downloadM3u8Service: DownloadM3u8Service)
}
