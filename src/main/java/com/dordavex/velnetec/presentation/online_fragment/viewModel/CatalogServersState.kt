package com.dordavex.velnetec.presentation.online_fragment.viewModel

import com.dordavex.velnetec.core.remote.response.ServersResponse

/**
 * Estados que describen el ciclo de vida de la descarga del catálogo de servidores.
 */
sealed class CatalogServersState {
    /** Representa la espera mientras se obtiene el catálogo. */
    object Loading : CatalogServersState()

    /** Contiene la lista de servidores disponibles cuando la solicitud fue exitosa. */
    data class Success(val data: List<ServersResponse>) : CatalogServersState()

    /** Notifica un error durante la descarga del catálogo. */
    data class Error(val exception: Throwable) : CatalogServersState()
}
