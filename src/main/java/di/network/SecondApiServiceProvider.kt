/*
 * Builds a series service chosen by index: index 0 needs the wrapped provider to yield a Retrofit
 * and creates a SecondApiService, while any other index wraps a provided SecondApiService in
 * SeriesErrorReporter.
 */
package di.network

import javax.inject.Provider
import retrofit2.Retrofit
import series.remote.SecondApiService
import series.remote.SeriesErrorReporter

class SecondApiServiceProvider(
    val retrofitProvider: Provider<*>,
    val index: Int
) : Provider<Any> {

    override fun get(): Any {
        return when (index) {
            0 -> {
                val retrofit = retrofitProvider.get() as Retrofit
                retrofit.create(SecondApiService::class.java)
            }
            else -> {
                val api = retrofitProvider.get() as SecondApiService
                SeriesErrorReporter(api)
            }
        }
    }
}
