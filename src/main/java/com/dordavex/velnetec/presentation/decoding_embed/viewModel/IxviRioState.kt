/*
 * Models a decode request as exactly one of loading, a successful response, or an error response.
 */
package com.dordavex.velnetec.presentation.decoding_embed.viewModel

sealed class IxviRioState {
    object Loading : IxviRioState()
    data class Success(val response: DecodeResponseSuccess) : IxviRioState()
    data class Error(val error: DecodeResponseError) : IxviRioState()
}
