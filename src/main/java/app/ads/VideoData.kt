/*
 * Holds one video's string fields and a Long duration as an immutable value with generated
 * equality.
 */
package app.ads

data class VideoData(
    val id: String,
    val title: String,
    val server: String,
    val ready: String,
    val embebed: String,
    val img: String,
    val referer: String,
    val origin: String,
    val position: String,
    val duration: Long
)
