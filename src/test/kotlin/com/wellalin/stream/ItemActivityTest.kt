/*
 * Drives ItemActivity, which opens on a channel passed as an Intent extra. It covers playback and
 * its controls, the two channel lists, the guide bottom sheet filled from the guide endpoint, and
 * casting. Guide tests replace the endpoint's body before opening the screen, because the guide is
 * requested on start.
 */
package com.wellalin.stream

import android.content.Intent
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.wellalin.stream.activities.ItemActivity
import com.wellalin.stream.activities.MainActivity
import com.wellalin.stream.activities.PlayerFull
import com.wellalin.stream.adapter.ItemAdapter
import com.wellalin.stream.adapter.ItemOptions
import com.wellalin.stream.data.Item
import ec.dina.btefonts.TextViewFonts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class ItemActivityTest : AppTest() {

    private fun build(item: Item): ActivityController<ItemActivity> {
        // Channels are stored before the activity is created, so its setup finds them.
        saveChannels()
        return Robolectric.buildActivity(ItemActivity::class.java, Intent(app, ItemActivity::class.java).putExtra(MainActivity.ITEM_BUNDLE_EXTRA, item)).setup()
    }

    private fun open(item: Item): ItemActivity = build(item).get().also { idle() }

    @Test
    fun `the item screen plays the item's URL and its buttons toggle and go back`() {
        val screen = open(channels[0])
        assertEquals("Globo HD", screen.findViewById<TextViewFonts>(R.id.textViewFonts3).text)
        val video = screen.findViewById<VideoView>(R.id.video_view_001)
        assertEquals("http://video.example/globo.m3u8", video.videoUri.toString())
        assertTrue(video.isPlaying)
        video.pause()
        // button2 resumes playback after the manual pause.
        screen.findViewById<View>(R.id.button2).performClick()
        assertTrue(video.isPlaying)

        // One tap on the video hides the back and cast buttons; the next tap shows them again.
        screen.findViewById<View>(R.id.video_view).performClick()
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.imageButton2).visibility)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.cast).visibility)
        screen.findViewById<View>(R.id.video_view).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.cast).visibility)
        screen.findViewById<View>(R.id.imageButton2).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun `the lists hold all channels and those of the same subname, and a tap plays one`() {
        val screen = open(channels[0])
        val all = screen.findViewById<RecyclerView>(R.id.list_filmes)
        val same = screen.findViewById<RecyclerView>(R.id.list_strems)
        assertEquals(channels, (all.adapter as ItemAdapter).itens)
        // Holds only the channels that share the opened channel's subname, Globo, which are the
        // first two, in list order.
        assertEquals(channels.take(2), (same.adapter as ItemOptions).itens)
        // Each list carries exactly one decoration, so setup must not add it twice.
        assertEquals(1, all.itemDecorationCount)
        assertEquals(1, same.itemDecorationCount)
        // Picking a sibling channel restarts this screen with that channel and finishes the
        // current one.
        same.row(1).performClick()
        assertEquals(channels[1], next(screen).getSerializableExtra(MainActivity.ITEM_BUNDLE_EXTRA))
        assertTrue(screen.isFinishing)
        // A row of the full list opens the full-screen player instead.
        all.row(0).performClick()
        assertEquals(PlayerFull::class.java.name, next(screen).component!!.className)
    }

    @Test
    fun `the guide's first entry holding the name fills the sheet, and a row expands or collapses it`() {
        // Trace: Record lacks the name. REDE globo hd SP holds Globo HD when case is ignored, so
        // it wins over the exact match after it. Each time field splits at the double space, for
        // example into 20:00 and Jornal Nacional.
        api["/apps/appflix/craw/"] = """{"result":[
            {"name":"Record","time1":"1  a","time2":"2  b","time3":"3  c"},
            {"name":"REDE globo hd SP","time1":"20:00  Jornal Nacional","time2":"21:00  Novela","time3":"22:30  Futebol"},
            {"name":"Globo HD","time1":"9  x","time2":"9  y","time3":"9  z"}]}"""
        val screen = open(channels[0])
        val sheet = screen.findViewById<View>(R.id.bottom_sheet)
        // The guide arrives asynchronously, and the sheet turns visible once the guide is handled.
        idleUntil { sheet.visibility == View.VISIBLE }
        val rows = screen.findViewById<RecyclerView>(R.id.lista)
        assertEquals(3, rows.adapter!!.itemCount)
        assertEquals("21:00", rows.row(1).findViewById<TextView>(R.id.text).text)
        assertEquals("Novela", rows.row(1).findViewById<TextView>(R.id.text2).text)
        assertEquals("Futebol", rows.row(2).findViewById<TextView>(R.id.text2).text)
        // A row tap toggles the sheet from collapsed to expanded, and a second tap toggles it
        // back.
        rows.row(0).performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, screen.behavior.state)
        rows.row(0).performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, screen.behavior.state)
    }

    @Test
    fun `no guide entry for the item keeps the sheet hidden`() {
        api["/apps/appflix/craw/"] = """{"result":[{"name":"Record","time1":"1  a","time2":"2  b","time3":"3  c"}]}"""
        val screen = open(channels[0])
        // Waits for the guide request, then sleeps so its answer is delivered and processed before
        // the check.
        idleUntil { server.requestCount > 0 }
        Thread.sleep(300)
        idle()
        // No entry holds Globo HD, so the sheet stays GONE.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.bottom_sheet).visibility)
    }

    @Test
    fun `cast opens the route chooser, loads the one-item queue and follows the session until the screen closes`() {
        val controller = build(channels[0])
        val screen = controller.get()
        val menu = RoboMenu(screen)
        // Called directly on a fresh menu to check that the route item gets inflated.
        screen.onCreateOptionsMenu(menu)
        assertNotNull(menu.findItem(R.id.media_route_menu_item))

        // The cast button opens the route chooser dialog and loads the queue.
        screen.findViewById<View>(R.id.cast).performClick()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        // The queue holds exactly one item: its content id is the channel URL, its title is the
        // subname, and its single image comes from picture.
        val media = screen.castPlayer.queue.single().media
        assertEquals("http://video.example/globo.m3u8", media.contentId)
        assertEquals("Globo", media.metadata.getString(MediaMetadata.KEY_TITLE))
        assertEquals("http://img.example/globo.png", media.metadata.images.single().url.toString())

        screen.castPlayer.playWhenReady = false
        // Connecting starts a session, which sets play-when-ready; disconnecting shows the
        // end-of-casting toast.
        CastContext.getSharedInstance(screen).setDeviceConnected(true)
        assertTrue(screen.castPlayer.playWhenReady)
        CastContext.getSharedInstance(screen).setDeviceConnected(false)
        assertEquals("Fim da Transmição...", ShadowToast.getTextOfLatestToast())

        // After destroy, session changes no longer reach the player, so its flag stays false.
        controller.pause().stop().destroy()
        screen.castPlayer.playWhenReady = false
        CastContext.getSharedInstance(screen).setDeviceConnected(true)
        assertFalse(screen.castPlayer.playWhenReady)
    }
}
