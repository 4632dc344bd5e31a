/*
 * Open base class that takes a code and a video entity as plain constructor parameters, so it
 * keeps neither as a property.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository

open class ResponseVideoSuccess
    (
    code: Int,
    videoOnlineEntity: VideoOnlineEntity
)
