/*
 * Base class for the Robolectric tests. Each test gets a fresh mock server that answers from a
 * mutable path-to-body map, plus helpers that save channels, start activities and advance the
 * paused main looper. A test must change the map before opening a screen, because screens send
 * their requests on start.
 */
package com.wellalin.stream

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.gson.Gson
import com.wellalin.stream.data.Item
import com.wellalin.stream.data.Result
import com.wellalin.stream.util.NetWorkAPI
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Holds three channels: the first two share the subname Globo, and the second one's name contains
 * 4k, which the tests use for grouping and filtering.
 */
const val CHANNELS = """{"result":[
 {"id":1,"picture":"http://img.example/globo.png","subname":"Globo","name":"Globo HD","server":"Alpha","tag":[],"url":"http://video.example/globo.m3u8"},
 {"id":2,"picture":"http://img.example/globo.png","subname":"Globo","name":"Globo 4k","server":"Alpha","tag":[],"url":"http://video.example/globo4k.m3u8"},
 {"id":3,"picture":"http://img.example/acao.png","subname":"Acao","name":"Ação Esporte (HD) [2]","server":"Alpha","tag":[],"url":"http://video.example/acao.m3u8"}]}"""

/** Serves the content API on 127.0.0.1:80, which stubs/hosts gives the code's host names. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Application = RuntimeEnvironment.getApplication()
    val server = MockWebServer()
    val api = mutableMapOf(
        "/apps/appflix/craw/server/" to """{"result":[{"id":1,"name":"Alpha"},{"id":2,"name":"Beta"}]}""",
        "/apps/appflix/craw/server/wellalin/?server=Alpha" to CHANNELS,
        "/apps/appflix/craw/" to """{"result":[]}""")
    /**
     * Parsed from the same JSON that the server and the saved data use, so screen contents compare
     * equal to it.
     */
    val channels: List<Item> = Gson().fromJson(CHANNELS, Result::class.java).result!!

    @Before
    fun startApi() {
        server.dispatcher = object : Dispatcher() {
            // Matches on the full path, query included; any other path gets a result of ok instead
            // of a list.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(api[request.path] ?: """{"result":"ok"}""")
        }
        // Uses port 80 because the app's URLs carry no port.
        server.start(80)
    }

    @After
    fun stopApi() = server.shutdown()

    /**
     * commit writes synchronously, so the data is saved before an activity started afterwards
     * reads it.
     */
    fun saveChannels() = app.getSharedPreferences(NetWorkAPI.MY_PREFS_NAME, 0).edit().putString(NetWorkAPI.MY_RESULT_OK, CHANNELS).commit()

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    fun idle(millis: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Idles the main looper while the network answers. */
    fun idleUntil(done: () -> Boolean) {
        // Sets a 10 s wall-clock limit, after which check throws IllegalStateException. The sleep
        // gives network threads time to answer between looper steps.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle(50)
            Thread.sleep(20)
        }
        idle()
    }

    /**
     * Throws when nothing was started, because the return type is not nullable.
     */
    fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /**
     * Only rows that are already laid out have a view holder; any other position throws.
     */
    fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView
}
