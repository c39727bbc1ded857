/*
 * Fetches any URL as an untyped Flowable through a header-free Retrofit client.
 */
package com.wellalin.stream.util

import io.reactivex.Flowable

class MovieRepository : BaseRepository() {

    val service: MovieService = getRetrofit(emptyList()).create(MovieService::class.java)

    fun callApi(call: String): Flowable<Any> {
        return service.api(call)
    }

}
