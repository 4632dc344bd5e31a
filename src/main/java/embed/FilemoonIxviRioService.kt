package embed

import app.velnetec.utils.ConsentProvider
import com.dordavex.velnetec.core.remote.IxviRioResult
import com.dordavex.velnetec.core.remote.request.DecodeRequest
import com.dordavex.velnetec.core.remote.response.DecodeResponse
import com.dordavex.velnetec.domain.remote.DecodeApiRepository
import com.dordavex.velnetec.domain.remote.services.IxviRioService
import com.dordavex.velnetec.presentation.main_activity.ContextApp

class FilemoonIxviRioService(
    val repository: DecodeApiRepository
) : IxviRioService {

    override suspend fun extractVideoUrl(url: String): IxviRioResult {
        return try {
            val doc = ConsentProvider.fetchValue(url)
            val iframe = doc.select("iframe").firstOrNull()?.attr("src")
                ?.let { if (it.startsWith("//")) "https:$it" else it }

            if (iframe == null) return IxviRioResult(
                external_url = "",
                qualities = emptyMap(),
                success = false,
                message = "No iframe encontrado"
            )

            val html = ConsentProvider.fetchValue(iframe).html()
            val response = repository.getDecodeEmbed(
                type = "filemoon",
                body = DecodeRequest(html = html, url = url, uid = ContextApp.getContext().getUid())
            )

            response.toEmbedResult()
        } catch (e: Exception) {
            IxviRioResult("", emptyMap(), false, "Error: ${e.message}")
        }
    }

    fun DecodeResponse.toEmbedResult(): IxviRioResult = IxviRioResult(
        external_url = url,
        qualities = qualities?.associate { it.normalizedName to it.url } ?: emptyMap(),
        success = status == "ok",
        message = if (status != "ok") url else null
    )
}
