/*
 * Keeps one shared Retrofit client with Gson conversion, rebuilding it whenever it is missing or
 * API_TIMEOUT_TIME no longer matches the timeout it was built with.
 */
package com.landevio.networking

import com.landevio.util.API_TIMEOUT_TIME
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitInstance {
    /**
     * Public, so setting it to null forces a rebuild on the next access.
     */
    var retrofit: Retrofit? = null
    private var timeout = 0L

    // Every call passes an absolute @Url, so the base URL is only a placeholder.
    @get:JvmName("client")
    val client: Retrofit
        get() = getClient()

    fun getClient(): Retrofit {
        // Comparing with the cached timeout means a change takes effect on the next access; moving
        // from 30 to 60 builds a new client with 60-second connect, read and write timeouts.
        if (retrofit == null || timeout != API_TIMEOUT_TIME) {
            timeout = API_TIMEOUT_TIME
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build()
            retrofit = Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit!!
    }
}
