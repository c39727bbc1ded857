/*
 * Retrofit interface that sends a GET to a URL supplied per call.
 */
package com.wellalin.stream.util

import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Url

interface MovieService {

    @GET
    fun api(@Url url: String): Flowable<Any>

}
