package embed

import com.dordavex.velnetec.core.remote.IxviRioResult
import com.dordavex.velnetec.core.remote.response.DecodeResponse
import com.dordavex.velnetec.domain.remote.DecodeApiRepository
import com.dordavex.velnetec.domain.remote.services.IxviRioService
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.core.remote.request.DecodeRequest
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Connection
import org.jsoup.Jsoup
import app.velnetec.utils.ConsentProvider

class DoodIxviRioService(
    val repository: DecodeApiRepository
) : IxviRioService {

    override suspend fun extractVideoUrl(url: String): IxviRioResult {
        val html = ConsentProvider.fetchValue(url).html()
        val response = repository.getDecodeEmbed(
            type = "dood",
            body = DecodeRequest(source = html, server_link = url, ip = ContextApp.context.getUid())
        )

        return if (response.status == "ok" && !response.request_url.isNullOrEmpty()) {
            resolveSecondRequest(response, url)
        } else {
            IxviRioResult(
                url = response.url,
                qualities = response.qualities?.associate { it.getNormalizedName() to it.url } ?: emptyMap(),
                isSuccess = response.status == "ok",
                errorMessage = if (response.status != "ok") response.url else null
            )
        }
    }

    // Resuelve la segunda request
    suspend fun resolveSecondRequest(response: DecodeResponse, url: String): IxviRioResult {
        return try {
            val doodHost = URL(url).host
            val doodHostRef = "https://$doodHost/"
            val doodOrigin = "https://$doodHost"

            val document = withContext(Dispatchers.IO) {
                Jsoup.connect(response.request_url!!)
                    .header("Referer"   , doodHostRef)
                    .header("Origin"    , doodOrigin)
                    .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36")
                    .timeout(60000)
                    .method(Connection.Method.GET)
                    .ignoreHttpErrors(false)
                    .execute()
                    .body()
            }

            IxviRioResult(
                url = document.toString() + response.url,
                qualities = response.qualities?.associate { it.getNormalizedName() to it.url } ?: emptyMap(),
                isSuccess = true
            )
        } catch (ex: Exception) {
            IxviRioResult(
                url = "",
                qualities = emptyMap(),
                isSuccess = false,
                errorMessage = "Failed second Dood request: ${ex.message}"
            )
        }
    }
}
