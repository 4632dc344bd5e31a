/*
 * Private constants for the splash countdown length and a log tag.
 */
package com.example.inkavideoplayer

private const val COUNTER_TIME_MILLISECONDS: Long = 3000
private const val LOG_TAG = "SplashActivityTest"
