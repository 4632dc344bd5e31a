/*
 * Resolves a video URL from an embed link by choosing an extractor service from the provider name.
 */
package ixvirio

import com.dordavex.velnetec.core.remote.IxviRioResult
import embed.DirectEmbedExtractor
import embed.DoodIxviRioService
import embed.FilemoonIxviRioService
import embed.RedirectEmbedExtractor
import com.dordavex.velnetec.domain.remote.repository.IxviRioRepository
import com.dordavex.velnetec.domain.remote.services.IxviRioService

class IxviRioRepositoryImpl(private val config: EmbedConfig) : IxviRioRepository {
    override suspend fun getIxviRio(provider: String, embedUrl: String): IxviRioResult {
        var normalizedProvider = provider

        // Every configured ignored part is removed from the name, and each occurrence of it is
        // removed, before matching.
        config.ignoredParts.forEach { ignoredPart ->
            if (normalizedProvider.contains(ignoredPart)) {
                normalizedProvider = normalizedProvider.replace(ignoredPart, "")
            }
        }

        // Matching is exact and case-sensitive, and any unlisted name falls back to
        // DirectEmbedExtractor together with the stripped name.
        val service: IxviRioService = when (normalizedProvider) {
            "voe" -> RedirectEmbedExtractor(config.decodeRepository)
            "dood" -> DoodIxviRioService(config.decodeRepository)
            "filemoon" -> FilemoonIxviRioService(config.decodeRepository)
            else -> DirectEmbedExtractor(normalizedProvider, config.decodeRepository)
        }

        return service.extractVideoUrl(embedUrl)
    }
}
