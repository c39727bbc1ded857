/*
 * Drives the channel list flow. Splash fetches the server list and the first server's channels,
 * then hands off to MainActivity. MainActivity shows channels in grouped grids, with search, a
 * servers panel, a back confirmation, the menu and a banner. Most tests store channels first so
 * the list comes from saved data; the server-row test clears them to force the network.
 */
package com.wellalin.stream

import android.content.Intent
import android.support.design.R.id.snackbar_action
import android.support.design.R.id.snackbar_text
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.amulyakhare.textdrawable.TextDrawable
import com.google.android.gms.ads.AdView
import com.wellalin.stream.activities.MainActivity
import com.wellalin.stream.activities.PlayerFull
import com.wellalin.stream.activities.Splash
import com.wellalin.stream.activities.UserAccount
import com.wellalin.stream.adapter.MainAdapter
import com.wellalin.stream.util.CustomLoadingDialog
import com.wellalin.stream.util.NetWorkAPI
import ec.dina.btefonts.TextViewFonts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainActivityTest : AppTest() {

    private fun names(grid: RecyclerView) = (grid.adapter as MainAdapter).itens.map { it.name }

    /**
     * There is one grid per group; these channels form a single group, and single throws
     * otherwise.
     */
    private fun MainActivity.grid() = listOfResult.single()

    @Test
    fun `splash loads the servers, then the first server's channels, saves them and opens the list`() {
        val splash = start(Splash::class.java)
        // The loading dialog is already up before the first answer arrives.
        assertTrue(ShadowDialog.getLatestDialog() is CustomLoadingDialog)
        idleUntil { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, next(splash).component!!.className)
        // The server list is requested first, then the channels of its first entry, Alpha.
        assertEquals("/apps/appflix/craw/server/", server.takeRequest().path)
        assertEquals("/apps/appflix/craw/server/wellalin/?server=Alpha", server.takeRequest().path)
        // The fetched channels are stored, equal to the parsed fixture.
        assertEquals(channels, NetWorkAPI(splash).getLocalData().result)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun `saved channels without 4K fill a 3-column grid of named cards with initials`() {
        saveChannels()
        val main = start(MainActivity::class.java)
        // Each group is tagged ITEM plus its title, and its first child is the title text.
        val group = main.findViewById<View>(R.id.container).findViewWithTag<ViewGroup>("ITEMCanais Atualizados")
        assertEquals("Canais Atualizados", (group.getChildAt(0) as TextViewFonts).text)
        assertEquals(3, (main.grid().layoutManager as GridLayoutManager).spanCount)
        // Globo 4k is dropped from saved data, and the other two keep their order.
        assertEquals(listOf("Globo HD", "Ação Esporte (HD) [2]"), names(main.grid()))
        val card = main.grid().row(1)
        assertEquals("Ação Esporte (HD) [2]", card.findViewById<TextView>(R.id.title).text)
        // accents removed, brackets dropped
        assertEquals("AE", (card.findViewById<ImageView>(R.id.circle_iv).drawable as TextDrawable).text)
    }

    @Test
    fun `search keeps the names holding the text in any case, and closing shows the whole list`() {
        saveChannels()
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.imageButton3).performClick()
        idle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.mainBusca).visibility)
        val text = main.findViewById<EditText>(R.id.editText)
        // Filtering runs on every text change: GLOBO matches Globo HD ignoring case, and the Ação
        // name does not match.
        text.setText("GLOBO")
        assertEquals(listOf("Globo HD"), names(main.grid()))
        text.setText("")
        assertEquals(listOf("Globo HD", "Ação Esporte (HD) [2]"), names(main.grid()))
        text.setText("zzz")
        // Closing restores the full list even with non-matching text left in the box.
        main.findViewById<View>(R.id.imageButtonBusca).performClick()
        idle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.mainBusca).visibility)
        assertEquals(listOf("Globo HD", "Ação Esporte (HD) [2]"), names(main.grid()))
    }

    @Test
    fun `searching before any channels arrive, with none saved, changes nothing`() {
        // The map has no Beta path, so the request gets the non-list fallback body and no channels
        // arrive; nothing is saved either.
        val beta = start(MainActivity::class.java, Intent(app, MainActivity::class.java)
            .putExtra(MainActivity.ITEM_BUNDLE_EXTRA_IS_SERVER, true).putExtra(MainActivity.ITEM_BUNDLE_EXTRA_SERVER_NAME, "Beta"))
        beta.findViewById<EditText>(R.id.editText).setText("globo")
        // Closing search with no grid must neither add one nor throw.
        beta.findViewById<View>(R.id.imageButtonBusca).performClick()
        idle()
        assertTrue(beta.listOfResult.isEmpty())
    }

    @Test
    fun `servers panel lists the servers and ignores channel taps until it closes`() {
        saveChannels()
        val main = start(MainActivity::class.java)
        val fab = main.findViewById<View>(R.id.floatingActionButton)
        val list = main.findViewById<RecyclerView>(R.id.listServers)
        // The server list loads asynchronously, and the adapter is set once it answers.
        fab.performClick()
        idleUntil { list.adapter != null }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.servers).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.progressBar2).visibility)
        // The channel area dims to 0.3 while the panel is open.
        assertEquals(0.3f, main.findViewById<View>(R.id.scrollView2).alpha)
        assertEquals("Beta", list.row(1).findViewById<TextView>(R.id.title).text)
        assertEquals(30, list.row(1).findViewById<TextView>(R.id.title2).text.length)
        // Taps on channels start nothing while the panel is open.
        main.grid().row(0).performClick()
        assertNull(shadowOf(main).nextStartedActivity)

        // The same button closes the panel, restoring full opacity and the progress bar.
        fab.performClick()
        idle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.servers).visibility)
        assertEquals(1f, main.findViewById<View>(R.id.scrollView2).alpha)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.progressBar2).visibility)
        main.grid().row(0).performClick()
        assertEquals(PlayerFull::class.java.name, next(main).component!!.className)
    }

    @Test
    fun `a server row opens its channels online, 4K included, and saves them`() {
        // Gives Beta a channel list so its row has something to load.
        api["/apps/appflix/craw/server/wellalin/?server=Beta"] = CHANNELS
        saveChannels()
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.floatingActionButton).performClick()
        val list = main.findViewById<RecyclerView>(R.id.listServers)
        idleUntil { list.adapter != null }
        // A server row finishes this screen and starts a new one for that server.
        list.row(1).performClick()
        assertTrue(main.isFinishing)
        // Cleared so the new screen's grid can only come from the network.
        app.getSharedPreferences(NetWorkAPI.MY_PREFS_NAME, 0).edit().clear().commit()

        val beta = start(MainActivity::class.java, next(main))
        idleUntil { beta.findViewById<ViewGroup>(R.id.container).childCount > 0 }
        assertEquals("Beta", beta.findViewById<TextView>(R.id.textViewFonts).text)
        // Shows all three names, Globo 4k included, unlike the grid built from saved data.
        assertEquals(channels.map { it.name }, names(beta.grid()))
        // The network result is stored again.
        assertEquals(channels, NetWorkAPI(beta).getLocalData().result)
    }

    @Test
    fun `back asks first, and only SAIR closes the screen`() {
        saveChannels()
        val main = start(MainActivity::class.java)
        // Back shows a snackbar asking for confirmation instead of finishing.
        main.onBackPressed()
        idle()
        assertEquals("Tem certeza que deseja sair?", main.findViewById<TextView>(snackbar_text).text)
        assertFalse(main.isFinishing)
        // Only the snackbar action finishes the screen.
        main.findViewById<TextView>(snackbar_action).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun `menu opens the account screen`() {
        saveChannels()
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.menu).performClick()
        val intent = next(main)
        assertEquals(UserAccount::class.java.name, intent.component!!.className)
        // Starting the account screen checks that it inflates with the intent it was given.
        start(UserAccount::class.java, intent)
    }

    @Test
    fun `the banner and every screen's start run through the ad, analytics and crash stand-ins`() {
        saveChannels()
        // Creating the screen must get through the ad, analytics and crash calls, and the banner
        // view must be an AdView.
        assertTrue(start(MainActivity::class.java).findViewById<View>(R.id.adView) is AdView)
    }
}
