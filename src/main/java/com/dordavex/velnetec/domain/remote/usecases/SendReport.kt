package com.dordavex.velnetec.domain.remote.usecases

import com.dordavex.velnetec.core.remote.request.ErrorReport
import com.dordavex.velnetec.domain.remote.SeriesApiRepository
import kotlin.random.Random

/**
 * Use Case to send error report to the server.
 * This encapsulates the business logic for reporting errors.
 */
class SendReport(
    private val seriesApiRepository: SeriesApiRepository
) {
    // Track if a report has been sent in the current app session
    private var hasReportedInSession = false

    /**
     * Invokes sending of error report
     * @param episodeId The episode/video ID that failed
     * @param error The error message
     * @param quality The quality selected
     * @return Result indicating success or failure
     */
    suspend operator fun invoke(
        episodeId: String?,
        error: String?,
        quality: String?
    ): Result<Unit> {
        // Check if report was already sent in this session
        if (hasReportedInSession) {
            // Return success without sending (already reported)
            return Result.success(Unit)
        }

        // Get and sanitize episodeId
        val safeEpisodeId = episodeId?.takeIf { it.isNotBlank() }
            ?: Random.Default.nextInt(0, 100000).toString()

        // Get and sanitize error
        val safeError = error?.takeIf { it.isNotBlank() } ?: "Error al decodificar"

        // Get and sanitize quality
        val safeQuality = quality?.takeIf { it.isNotBlank() } ?: "No se encontró servidor"

        // All three fields are non-blank here: null or blank inputs fall back to defaults, and a
        // missing episodeId becomes a random number from 0 to 99999, such as "4821".
        val report = ErrorReport(
            id = safeEpisodeId,
            link = safeError,
            origin = safeQuality
        )

        val result = seriesApiRepository.sendErrorReport(report)
        
        // Mark as reported if successful
        if (result.isSuccess) {
            // Set only on success, so a failed send leaves the flag clear and the next call
            // retries.
            hasReportedInSession = true
        }

        return result
    }

    /**
     * Reset the session flag.
     */
    fun resetSessionFlag() {
        // After this, the next invoke sends again even if an earlier report succeeded.
        hasReportedInSession = false
    }
}
