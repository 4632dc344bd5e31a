package di.network

import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitProvider(
    val okHttpProvider: Provider<OkHttpClient>,
    val index: Int
) : Provider<Retrofit> {

    override fun get(): Retrofit {
        // Index 0 builds against the alternate base URL and any other index uses the main one.
        // Every call builds a new Retrofit instance. The system properties velnetec.altApiUrl and
        // velnetec.apiUrl, where set, replace the two base URLs.
        return when (index) {

            0 -> Retrofit.Builder()
                .baseUrl(System.getProperty("velnetec.altApiUrl", "https://alt.media-api.example/api/"))
                .client(okHttpProvider.get())

                .addConverterFactory(GsonConverterFactory.create())
                .build()

            else -> Retrofit.Builder()
                .baseUrl(System.getProperty("velnetec.apiUrl", "https://media-api.example/api/"))
                .client(okHttpProvider.get())

                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
    }
}
