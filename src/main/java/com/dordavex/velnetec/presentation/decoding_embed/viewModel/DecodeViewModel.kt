/*
 * Turns a raw embed link into a stream state for the UI. getSlugByEmbed normalizes the link, takes
 * its host and finds a matching server slug in the local catalog; fetchEmbed then asks the decode
 * use case for the stream URL and qualities. Failures pass through handleError, which re-runs
 * fetchEmbed after a one-second pause until the shared retryCount reaches maxRetries. Results and
 * errors are published through one state flow that starts as Loading.
 */
package com.dordavex.velnetec.presentation.decoding_embed.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dordavex.velnetec.domain.local.LocalUseCase
import com.dordavex.velnetec.domain.remote.DecodeUseCase
import com.dordavex.velnetec.domain.remote.SeriesUseCase
import di.AppModule
import di.DaggerAppComponent
import java.io.IOException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class DecodeViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var decodeUseCase: DecodeUseCase

    @Inject
    lateinit var localUseCase: LocalUseCase

    @Inject
    lateinit var remoteUseCase: SeriesUseCase
    /**
     * Injection runs in the constructor, so the three lateinit use cases are set before any public
     * method can be called.
     */
    init {
        DaggerAppComponent.builder()
            .appModule(AppModule(application))
            .build()
            .inject(this)
    }


    private val _state = MutableStateFlow<IxviRioState>(IxviRioState.Loading)
    val state: StateFlow<IxviRioState> get() = _state

    private val maxRetries = 3
    /**
     * Shared by every fetch of this view model; reset to 0 only on success or when an error is
     * finally published.
     */
    private var retryCount = 0

    private suspend fun handleError(
        message: String,
        slug: String,
        domain: String,
        embed: String,
        isHostError: Boolean,
        idVideo: String,
        error: Throwable? = null
    ) {
        // A timeout is never retried; any other failure is, even an unsuccessful result with no
        // exception. With maxRetries 3, attempts run at retryCount 0, 1, 2 and 3, so a link is
        // tried up to four times before the error shows.
        if (error !is SocketTimeoutException && retryCount < maxRetries) {
            retryCount++
            delay(1000)
            // fetchEmbed launches its own coroutine and returns at once, so this does not wait for
            // the retry; the return keeps this attempt from also publishing an error.
            fetchEmbed(slug, domain, embed, idVideo)
            return
        }

        // Enviar reporte si no es error de host
        if (!isHostError) {
            // Host errors come only from UnknownHostException, so those are not reported; the slug
            // is passed as the report's server origin.
            sendErrorReport(idVideo, embed, slug)
        }

        _state.value = IxviRioState.Error(DecodeResponseError(message, domain, isHostError))
        retryCount = 0
    }

    private fun fetchEmbed(slug: String, domain: String, embed: String, idVideo: String) {
        // Set again on each retry, so the UI returns to Loading between attempts.
        _state.value = IxviRioState.Loading
        viewModelScope.launch {
            decodeUseCase.getIxviRio(slug, embed)
                .onSuccess { embedResult ->
                    if (embedResult.isSuccess) {
                        // Copies the qualities into a new HashMap for the success state.
                        val qualities = HashMap(embedResult.qualities)
                        _state.value = IxviRioState.Success(
                            DecodeResponseSuccess(
                                status = "ok",
                                url = embedResult.url,
                                slug = slug,
                                domain = domain,
                                qualities = qualities
                            )
                        )
                        retryCount = 0
                    } else {
                        handleError(embedResult.errorMessage ?: "Unknown error", slug, domain, embed, false,idVideo)
                    }
                }
                .onFailure { error ->
                    val (message, isHostError) = when (error) {
                        is SocketTimeoutException -> "The server took too long to respond" to false
                        is UnknownHostException -> "Could not connect. Please check your internet connection." to true
                        is HttpException -> "HTTP error: ${error.code()}" to false
                        is IOException -> "Network error" to false
                        else -> "An unexpected error occurred" to false
                    }
                    handleError(message, slug, domain, embed, isHostError, idVideo, error)
                }
        }
    }

    fun getSlugByEmbed(embed: String, idVideo: String) {
        viewModelScope.launch {
            try {
                // Normalizar el embed
                val normalized = when {
                    embed.startsWith("//") -> "https:$embed"
                    !embed.startsWith("http://") && !embed.startsWith("https://") -> "https://$embed"
                    else -> embed
                }

                // Extraer dominio de forma segura
                val domain = URL(normalized).host?.removePrefix("www.") ?: ""

                if (domain.isEmpty()) {
                    _state.value = IxviRioState.Error(
                        DecodeResponseError("URL inválida: $embed", "unknown", false)
                    )
                    return@launch
                }

                // Buscar servidor con IO dispatcher
                val serverSlug = withContext(Dispatchers.IO) {
                    // Takes the first catalog server whose domains contain the exact host, so
                    // other subdomains do not match.
                    localUseCase.getLocalCatalogServers().firstOrNull { server ->
                        server.domains.contains(domain)
                    }?.slug
                }

                if (serverSlug == null) {
                    _state.value = IxviRioState.Error(
                        DecodeResponseError("Servidor no soportado: $domain", domain, false)
                    )
                    return@launch
                }

                // The normalized link, not the raw embed, is decoded and later reported.
                fetchEmbed(serverSlug, domain, normalized, idVideo)

            } catch (e: MalformedURLException) {
                // Caught before the generic Exception handler because MalformedURLException is a
                // subclass of it.
                _state.value = IxviRioState.Error(
                    DecodeResponseError("URL malformada: $embed", "unknown", false)
                )
            } catch (e: Exception) {
                _state.value = IxviRioState.Error(
                    DecodeResponseError("Error procesando URL", "unknown", false)
                )
            }
        }
    }
    /**
     * Runs in its own coroutine and does not change the state flow.
     */
    private fun sendErrorReport(idVideo: String, embedUrl: String, serverOrigin: String) {
        viewModelScope.launch {
            remoteUseCase.sendReport(idVideo, embedUrl, serverOrigin)

        }
    }
    /**
     * Forwards to resetSessionFlag on the report use case's sendReport; retryCount and state are
     * untouched.
     */
    fun resetErrorReportSession() {
        remoteUseCase.sendReport.resetSessionFlag()
    }
}
