package com.dordavex.velnetec.domain.remote.usecases

import com.dordavex.velnetec.core.remote.IxviRioResult
import com.dordavex.velnetec.domain.remote.repository.IxviRioRepository
import kotlin.coroutines.cancellation.CancellationException

/**
 * Use Case to get a video embed.
 * This encapsulates the business logic for fetching the embed from the repository.
 */
class GetIxviRio(
    private val ixviRioRepository: IxviRioRepository
) {
    /**
     * Invokes retrieval of the video embed
     * @param id The video ID
     * @param server The server name
     * @return Result wrapping IxviRioResult, or the failure thrown by the repository
     */
    suspend operator fun invoke(id: String, server: String): Result<IxviRioResult> {
        // Turns thrown failures into a Result, so callers check success instead of using
        // try/catch.
        return try {
            val embed = ixviRioRepository.getIxviRio(id, server)
            Result.success(embed)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
