/*
 * Builds Retrofit clients that parse JSON with Gson and return RxJava 2 types, over an OkHttp
 * client that carries caller-supplied headers. Every build first installs a process-wide RxJava
 * error handler, then adds a header interceptor and a logger, and sets one-minute timeouts. The
 * three getRetrofit overloads differ only in base URL and whether headers come as a list of pairs
 * or a map.
 */
package com.wellalin.stream.util

import android.content.pm.ApplicationInfo
import android.util.Log
import com.wellalin.stream.util.Constants.Companion.BASE_URL
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.net.SocketException
import java.util.concurrent.TimeUnit

open class BaseRepository {

    // Ignores late network and interruption errors; passes programming errors to the thread's handler.
    private fun errorConfig() {

        // The handler is global and is replaced on every client build, so the last call wins for
        // the whole process.
        RxJavaPlugins.setErrorHandler { throwable ->
            when(throwable){
                is UndeliverableException -> {}
                is IOException -> {}
                is SocketException -> {}
                is InterruptedException -> {}
                is NullPointerException -> {
                    // The current thread's uncaught handler receives the error, which normally
                    // ends the app.
                    Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable)
                }
                is IllegalStateException -> {
                    Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable)
                }
                else -> {
                    Log.w("errorRetrofit", throwable.message)
                }
            }
        }
    }

    private fun httpClientAndInterceptor(listHeader: List<Pair<String, String>>, headers: MutableMap<String, String>?): OkHttpClient {
        // The error handler is set before the client exists, so errors from its calls are already
        // covered.
        errorConfig()
        val headerAuthorizationInterceptor = NetworkInterceptor(listHeader, headers)
        val logInterceptor = HttpLoggingInterceptor()
        // Headers and bodies are logged only by a debuggable build.
        val debuggable = GlobalContext.context().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        logInterceptor.setLevel(if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)

        val builder = OkHttpClient.Builder()
        // The header interceptor is added before the logger, so the logger sees the request as it
        // leaves that interceptor.
        builder.addInterceptor(headerAuthorizationInterceptor)
        builder.addInterceptor(logInterceptor)

        // Only the read and connect timeouts are raised; the write timeout stays at OkHttp's
        // default.
        builder.readTimeout(1, TimeUnit.MINUTES)
        builder.connectTimeout(1, TimeUnit.MINUTES)

        return builder.build()
    }

    /**
     * Each overload builds its own OkHttpClient, so the clients share no connection pool.
     */
    fun getRetrofit(baseUrl: String, listHeader: List<Pair<String, String>>): Retrofit {
        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(httpClientAndInterceptor(listHeader, null))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    fun getRetrofit(listHeader: List<Pair<String, String>>): Retrofit {
        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BASE_URL)
                .client(httpClientAndInterceptor(listHeader, null))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    /**
     * Map headers go with an empty pair list, which is the reverse of the other overloads.
     */
    fun getRetrofit(headers: MutableMap<String, String>): Retrofit {
        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BASE_URL)
                .client(httpClientAndInterceptor(emptyList(), headers))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

}
