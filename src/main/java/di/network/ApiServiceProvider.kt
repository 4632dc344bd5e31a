/*
 * Builds a network service chosen by index: index 0 needs the wrapped provider to yield a Retrofit
 * and creates an ApiService, while any other index wraps a provided ApiService in
 * DecodeApiAdapter.
 */
package di.network

import javax.inject.Provider
import retrofit2.Retrofit
import ixvirio.ApiService
import ixvirio.DecodeApiAdapter

class ApiServiceProvider(
    val retrofitProvider: Provider<*>,
    val index: Int
) : Provider<Any> {

    override fun get(): Any {
        return when (index) {
            0 -> {
                val retrofit = retrofitProvider.get() as Retrofit
                retrofit.create(ApiService::class.java)
            }
            else -> {
                val decodeApiService = retrofitProvider.get() as ApiService
                DecodeApiAdapter(decodeApiService)
            }
        }
    }
}
