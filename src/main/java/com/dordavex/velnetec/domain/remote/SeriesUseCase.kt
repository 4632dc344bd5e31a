package com.dordavex.velnetec.domain.remote

import com.dordavex.velnetec.domain.remote.usecases.GetCatalogServers
import com.dordavex.velnetec.domain.remote.usecases.GetVersion
import com.dordavex.velnetec.domain.remote.usecases.SendReport

/**
 * Series Use Cases Group
 * Groups related series use cases together
 */
data class SeriesUseCase(
    val getCatalogServers: GetCatalogServers,
    val getVersion: GetVersion,
    val sendReport: SendReport
)
