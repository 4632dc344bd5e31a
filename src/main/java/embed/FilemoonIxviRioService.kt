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
                url = "",
                qualities = emptyMap(),
                isSuccess = false,
                errorMessage = "No iframe encontrado"
            )

            val html = ConsentProvider.fetchValue(iframe).html()
            val response = repository.getDecodeEmbed(
                type = "filemoon",
                body = DecodeRequest(source = html, server_link = url, ip = ContextApp.context.getUid())
            )

            response.toEmbedResult()
        } catch (e: Exception) {
            IxviRioResult("", emptyMap(), false, "Error: ${e.message}")
        }
    }

    fun DecodeResponse.toEmbedResult(): IxviRioResult = IxviRioResult(
        url = url,
        qualities = qualities?.associate { it.getNormalizedName() to it.url } ?: emptyMap(),
        isSuccess = status == "ok",
        errorMessage = if (status != "ok") url else null
    )
}
