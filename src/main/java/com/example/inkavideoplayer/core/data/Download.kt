/*
 * Mutable record for one download; id is zero unless a value is given.
 */
package com.example.inkavideoplayer.core.data

data class Download(
    var title:String,
    var url:String,
    var image:String,
    var type:String,
    var size: Long,
    var currentMilliseconds:Long,
    var creationTime: Long,
    var id: Long = 0
)
