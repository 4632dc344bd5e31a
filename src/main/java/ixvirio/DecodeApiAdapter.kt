package ixvirio

/**
 * Holds decodeApiService privately; the class body declares no members of its own.
 */
class DecodeApiAdapter(private val decodeApiService: ApiService) : DecodeApiDataSource {}
