/*
 * Checks the repository layer against the local mock server: the parsed body from callApi and the
 * absence of OkHttp log output, the two header-taking getRetrofit overloads, and the permission
 * extension functions on a started activity. Each test gets the server that the base class starts
 * before it and shuts down after it.
 */
package com.wellalin.stream

import android.Manifest.permission.CAMERA
import com.wellalin.stream.activities.UserAccount
import com.wellalin.stream.extensions.appCompatRequestPermissions
import com.wellalin.stream.extensions.isPermissionGranted
import com.wellalin.stream.util.BaseRepository
import com.wellalin.stream.util.MovieRepository
import com.wellalin.stream.util.MovieService
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

class ApiTest : AppTest() {
    private val servers = "http://apps-host.example/apps/appflix/craw/server/"

    @Test
    fun `callApi returns the parsed JSON, and a release build logs none of it`() {
        val logged = StringBuilder()
        // Collects every java.util.logging record filed under OkHttpClient's class name, so the
        // last assertion fails if any request or response text is logged.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(object : Handler() {
            override fun publish(record: LogRecord) { logged.append(record.message) }
            override fun flush() {}
            override fun close() {}
        })
        // blockingFirst waits for the first emission, and Gson reads untyped JSON numbers as
        // Double, so id 1 arrives as 1.0.
        val json = MovieRepository().callApi(servers).blockingFirst() as Map<*, *>
        assertEquals(listOf(mapOf("id" to 1.0, "name" to "Alpha"), mapOf("id" to 2.0, "name" to "Beta")), json["result"])
        assertEquals("", logged.toString())
    }

    @Test
    fun `requests carry the given header pairs, or the given header map`() {
        // takeRequest returns the recorded requests in arrival order, so the request made with
        // pairs is read before the one made with the map.
        BaseRepository().getRetrofit(listOf("X-Token" to "a", "X-App" to "b")).create(MovieService::class.java).api(servers).blockingFirst()
        val pairs = server.takeRequest()
        assertEquals("a", pairs.getHeader("X-Token"))
        assertEquals("b", pairs.getHeader("X-App"))
        BaseRepository().getRetrofit(mutableMapOf("X-Key" to "c")).create(MovieService::class.java).api(servers).blockingFirst()
        assertEquals("c", server.takeRequest().getHeader("X-Key"))
    }

    @Test
    fun `permission helpers ask the system`() {
        val screen = start(UserAccount::class.java)
        assertFalse(screen.isPermissionGranted(CAMERA))
        shadowOf(screen.application).grantPermissions(CAMERA)
        assertTrue(screen.isPermissionGranted(CAMERA))
        screen.appCompatRequestPermissions(arrayOf(CAMERA), 7)
        assertEquals(7, shadowOf(screen).lastRequestedPermission.requestCode)
    }
}
