/*
 * Dagger component that fills ServerPrivateService's @Inject fields from
 * NotificationPrivateServerModule, an instance of which must be handed to the generated builder.
 */
package com.example.inkavideoplayer.service.di

import com.example.inkavideoplayer.service.DownloadService.ServerPrivateService

import dagger.Component

@Component(modules = [NotificationPrivateServerModule::class])
interface ServiceComponent {
    fun injectServicePrivateService(serverPrivateService: ServerPrivateService)
}
