/*
 * Lazily builds one shared Gson-backed Retrofit client for NeerajWebServiceApi on first access.
 */
package com.midarel.ui

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * Overridable by system property; Retrofit needs the trailing slash to resolve relative
     * endpoint paths.
     */
    private val BASE_URL = System.getProperty("midarel.baseUrl", "https://webservice.example/")

    val api: NeerajWebServiceApi by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(NeerajWebServiceApi::class.java)
    }
}
