package ixvirio

import com.dordavex.velnetec.domain.remote.DecodeApiRepository

/**
 * What IxviRioRepositoryImpl needs: the parts of a server slug that don't name its extractor
 * ("dood-app" is dood) and the decode API that the extractors post pages to.
 */
data class EmbedConfig(
    val ignoredParts: List<String>,
    val decodeRepository: DecodeApiRepository
)
