package ixvirio

/**
 * The decode API that DecodeApiRepository calls.
 */
interface DecodeApiDataSource {
    val decodeApiService: ApiService
}
