/*
 * Data source implementation that exposes the given decode API service.
 */
package ixvirio

class DecodeApiAdapter(override val decodeApiService: ApiService) : DecodeApiDataSource {}
