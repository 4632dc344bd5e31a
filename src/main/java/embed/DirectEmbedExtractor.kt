/*
 * Fetches the embed page and sends its HTML, the link and the uid from ContextApp to the decode
 * endpoint named by provider. The reply is then turned into an IxviRioResult.
 */
package embed

import app.velnetec.utils.ConsentProvider
import com.dordavex.velnetec.core.remote.IxviRioResult
import com.dordavex.velnetec.core.remote.request.DecodeRequest
import com.dordavex.velnetec.domain.remote.DecodeApiRepository
import com.dordavex.velnetec.domain.remote.services.IxviRioService
import com.dordavex.velnetec.presentation.main_activity.ContextApp

/**
 * Any other server: its embed page goes to the decoder of its own slug.
 */
class DirectEmbedExtractor(
    val provider: String,
    val repository: DecodeApiRepository
) : IxviRioService {

    override suspend fun extractVideoUrl(url: String): IxviRioResult {
        return try {
            val html = ConsentProvider.fetchValue(url).html()
            val response = repository.getDecodeEmbed(
                type = provider,
                body = DecodeRequest(source = html, server_link = url, ip = ContextApp.context.getUid())
            )
            // Only status "ok" counts as success; any other status puts the reply's url into
            // errorMessage. Missing qualities give an empty map, and when two qualities share a
            // normalized name the later url wins.
            IxviRioResult(
                url = response.url,
                qualities = response.qualities?.associate { it.getNormalizedName() to it.url } ?: emptyMap(),
                isSuccess = response.status == "ok",
                errorMessage = if (response.status != "ok") response.url else null
            )
        } catch (e: Exception) {
            // A failed fetch or request becomes a failed result with an empty url.
            IxviRioResult("", emptyMap(), false, "Error: ${e.message}")
        }
    }
}
