package com.dordavex.velnetec.domain.remote

import com.dordavex.velnetec.domain.remote.usecases.GetIxviRio

/**
 * Decode Use Cases Group
 * Groups related video embed use cases together
 */
data class DecodeUseCase(
    val getIxviRio: GetIxviRio
)
