package embed

import app.velnetec.utils.ConsentProvider
import com.dordavex.velnetec.core.remote.IxviRioResult
import com.dordavex.velnetec.domain.remote.DecodeApiRepository
import com.dordavex.velnetec.domain.remote.services.IxviRioService
import java.net.URL

/**
 * Servers (voe) whose embed page only sends the browser on to the page that holds the video:
 * the redirect is followed, then that page is decoded as the server's own.
 */
class RedirectEmbedExtractor(
    val repository: DecodeApiRepository
) : IxviRioService {

    override suspend fun extractVideoUrl(url: String): IxviRioResult {
        return try {
            val doc = ConsentProvider.fetchValue(url)
            val target = Regex("""window\.location\.href\s*=\s*['"]([^'"]+)['"]""").find(doc.html())?.groupValues?.get(1)
                ?: doc.select("meta[http-equiv=refresh]").attr("content").substringAfter("url=", "").ifEmpty { null }
            DirectEmbedExtractor("voe", repository).extractVideoUrl(target?.let { URL(URL(url), it).toString() } ?: url)
        } catch (e: Exception) {
            IxviRioResult("", emptyMap(), false, "Error: ${e.message}")
        }
    }
}
