/*
 * Pairs a status code with a video entity and hands both to ResponseVideoSuccess.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository

data class ResponseVideo
    (
    var code: Int,
    var videoOnlineEntity: VideoOnlineEntity
) :ResponseVideoSuccess(code,videoOnlineEntity)
