/*
 * Drives PlayerFull opened on the first channel. It covers full-screen playback of the channel's
 * URL, control buttons shown on pause and hidden on resume, the broken-stream report, and screen
 * mirroring with its settings fallback. Tests that need the buttons pause the controller first,
 * because the buttons show only while paused.
 */
package com.wellalin.stream

import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.view.WindowManager
import com.wellalin.stream.activities.MainActivity
import com.wellalin.stream.activities.PlayerFull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PlayerFullTest : AppTest() {

    private fun player() = Robolectric.buildActivity(PlayerFull::class.java,
        Intent(app, PlayerFull::class.java).putExtra(MainActivity.ITEM_BUNDLE_EXTRA, channels[0])).setup()

    private fun PlayerFull.visibility(id: Int) = findViewById<View>(id).visibility

    @Test
    fun `a channel tap plays it full screen with the lifecycle forwarded to the player`() {
        saveChannels()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Enters through a channel tap in the list, so the intent is the one MainActivity builds.
        main.listOfResult[0].row(0).performClick()
        val controller = Robolectric.buildActivity(PlayerFull::class.java, next(main)).setup()
        val player = controller.get()
        assertEquals(listOf("http://video.example/globo.m3u8"), player.mExoPlayerHelper.videoUrls.toList())
        // Full screen is set as a window flag.
        assertTrue(player.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        assertEquals(View.GONE, player.visibility(R.id.button4))
        // Pausing shows the mirroring and report buttons, and resuming hides mirroring again.
        controller.pause()
        assertEquals(View.VISIBLE, player.visibility(R.id.button3))
        assertEquals(View.VISIBLE, player.visibility(R.id.button4))
        controller.resume()
        assertEquals(View.GONE, player.visibility(R.id.button3))
        // Runs the rest of the lifecycle so the player sees pause, stop and destroy.
        controller.pause().stop().destroy()
    }

    @Test
    fun `report sends server, channel and the URL without its scheme, then says so`() {
        // Paused so that the report button is shown.
        val player = player().pause().get()
        player.findViewById<View>(R.id.button4).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // In the decoded path, server and channel name come from the item, and the URL has its
        // scheme cut off.
        assertEquals("/apps/appflix/?error&server=Alpha&canal=Globo HD | url:video.example/globo.m3u8", Uri.decode(server.takeRequest().path))
        // The toast waits for the server's answer and quotes the URL without its scheme.
        assertEquals("Erro no server video.example/globo.m3u8 reportado com sucesso!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `mirroring opens the wireless display settings and hides its button, with the lock screen off until the player closes`() {
        val controller = player().pause()
        val player = controller.get()
        player.findViewById<View>(R.id.button3).performClick()
        player.findViewById<View>(R.id.button3).performClick()
        assertEquals("android.settings.WIFI_DISPLAY_SETTINGS", next(player).action)
        assertEquals(View.GONE, player.visibility(R.id.button3))
        // The shadow lock reports whether the lock screen is disabled; it stays disabled until
        // destroy.
        val keyguard = shadowOf(app.getSystemService(KeyguardManager::class.java).newKeyguardLock("test"))
        assertFalse(keyguard.isEnabled)
        controller.stop().destroy()
        assertTrue(keyguard.isEnabled)
    }

    @Test
    fun `mirroring falls back to the cast settings when nothing else answers`() {
        // With checking on, startActivity throws for an intent that no registered activity
        // answers. The wireless display settings therefore fail, and only the registered cast
        // settings can open.
        shadowOf(app).checkActivities(true)
        val settings = ComponentName("com.android.settings", "com.android.settings.CastSettings")
        shadowOf(app.packageManager).addActivityIfNotPresent(settings)
        shadowOf(app.packageManager).addIntentFilterForActivity(settings,
            IntentFilter("android.settings.CAST_SETTINGS").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val player = player().get()
        player.findViewById<View>(R.id.button3).performClick()
        assertEquals("android.settings.CAST_SETTINGS", next(player).action)
    }
}
