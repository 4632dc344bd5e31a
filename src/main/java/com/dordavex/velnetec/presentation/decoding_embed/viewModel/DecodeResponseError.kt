/*
 * Holds a decode failure's message, domain, and whether a network error caused it.
 */
package com.dordavex.velnetec.presentation.decoding_embed.viewModel

data class DecodeResponseError(
    val message: String,
    val domain: String,
    val isNetworkError: Boolean
)
