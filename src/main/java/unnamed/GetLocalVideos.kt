package unnamed

import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

/**
 * The device's videos from MediaStore, newest first.
 */
class GetLocalVideos(val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke() = applicationLocalRepository.getLocalVideos()
}
