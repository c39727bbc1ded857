/*
 * Adds client headers to every outgoing OkHttp request and then forwards the request down the
 * chain. A non-null header map takes precedence, and the pair list is used only when no map is
 * given.
 */
package com.wellalin.stream.util

import android.content.Context

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

class NetworkInterceptor(var listHeader: List<Pair<String, String>>, var headers: MutableMap<String, String>? = null) : Interceptor {

    companion object {
        private const val CONST_CONTENT_TYPE = "Content-Type"
        private const val CONST_RESPONSE_CODE = 200
        private const val CONST_SLEEP_REQUEST = 1000L
        private const val CONST_TYPE_RESPONSE = "application/json"

        /**
         * Returns the text before the first "{", so "path{id}" gives "path". split always returns
         * at least one element.
         */
        private fun String.clearParameters(): String {
            var result = ""
            try {
                result = this.split("{")[0]
            } catch (e: Exception) {
            }
            return result
        }

        /**
         * Reads a file from the mocks folder in assets as one string and closes the reader
         * afterwards.
         */
        fun Context.jsonAssets(file: String) =
            this.assets.open("mocks/$file").bufferedReader().use { it.readText() }
    }

    private var response: Response? = null

    override fun intercept(chain: Interceptor.Chain): Response {

        val builderRequest = chain.request().newBuilder()

        //ClientHeaders
        val headers = this.headers
        // Headers.of replaces the request's whole header set. addHeader appends, keeping existing
        // headers and allowing repeated names.
        when {
            headers == null -> {
                if (listHeader.isNotEmpty()) {
                    for (header in listHeader) {
                        builderRequest.addHeader(header.first, header.second)
                    }
                }
            }
            else -> builderRequest.headers(Headers.of(headers))
        }
        val request = builderRequest.build()
        return chain.proceed(request)
    }
}
