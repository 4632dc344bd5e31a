/*
 * Holds a successful decode result; qualities starts as an empty mutable HashMap.
 */
package com.dordavex.velnetec.presentation.decoding_embed.viewModel

data class DecodeResponseSuccess(
    val status: String,
    val url: String,
    val slug: String,
    val domain: String,
    val qualities: HashMap<String, String> = HashMap(),
)
