/*
 * Shows one item passed in the intent: it plays the item's URL in an embedded video view, fills
 * two snapping lists from local data, and shows a bottom sheet with three schedule slots for the
 * item's name. onCreate sets things up in a fixed order. The cast player exists before the cast
 * button and chromeStart use it, and currentItem is read before setupVideoView, config, listar and
 * criarFila use it. criarFila builds the one-item cast queue ahead of time, so the cast button
 * only has to load it. Callbacks from apiWellaLin write into views that they look up by id when
 * the result arrives.
 */
package com.wellalin.stream.activities

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dant.centersnapreyclerview.SnappingRecyclerView
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener
import com.devbrackets.android.exomedia.listener.OnErrorListener
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.images.WebImage
import com.wellalin.stream.R
import com.wellalin.stream.adapter.ItemAdapter
import com.wellalin.stream.adapter.ItemDecoration
import com.wellalin.stream.adapter.ItemOptions
import com.wellalin.stream.adapter.ListAdapter
import com.wellalin.stream.data.Item
import com.wellalin.stream.data.ProgramChannelResult
import com.wellalin.stream.data.Result
import com.wellalin.stream.util.BaseActivity
import com.wellalin.stream.util.ColorableMediaRouteButton
import com.wellalin.stream.util.GlobalContext
import com.wellalin.stream.util.NetWorkAPI

import ec.dina.btefonts.TextViewFonts

class ItemActivity : BaseActivity() {

    /**
     * Assigned in onCreate and toggled by bottonSheetOpen; being lateinit, any use before onCreate
     * assigns it throws.
     */
    lateinit var behavior:BottomSheetBehavior<View>

    var mediaRouteButton: ColorableMediaRouteButton? = null
    private var videoView: VideoView? = null
    /**
     * Read from the intent in onCreate; config filters on its subname and listar on its name.
     */
    lateinit var currentItem: Item

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The navigation bar colour setter exists only from API 21. Any failure is swallowed, so
        // styling never stops the screen from being created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.navigationBarColor = GlobalContext.context().resources.getColor(R.color.colorPrimary)
            } catch (e: Exception) {
            }

        }

        setContentView(R.layout.activity_item)

        mediaRouteButton = findViewById(R.id.media_route_button) as ColorableMediaRouteButton?

        //Get a reference to the CastContext.
        val castContext = CastContext.getSharedInstance(this)
        //Create a CastPlayer
        castPlayer = CastPlayer(castContext)

        CastButtonFactory.setUpMediaRouteButton(this, mediaRouteButton)

        val llNewBottomSheet = findViewById<View>(R.id.coordinator_layout).findViewById(R.id.bottom_sheet) as LinearLayout

        behavior = BottomSheetBehavior.from(llNewBottomSheet)
        // Height in pixels that the sheet keeps when collapsed.
        behavior.peekHeight = 150;

        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }
        })

        // Stays hidden until listar finds a matching schedule entry.
        llNewBottomSheet.visibility = View.GONE

        // A missing extra gives null, and the cast to the non-null Item then throws, so this
        // screen cannot start without an item.
        currentItem = intent.extras.getSerializable(MainActivity.ITEM_BUNDLE_EXTRA) as Item

        val options = RequestOptions().transforms(CenterCrop(), RoundedCorners(16))


        findViewById<TextViewFonts>(R.id.textViewFonts3).text = currentItem.name

        findViewById<Button>(R.id.button2).setOnClickListener {
            setupVideoView(currentItem)
        }

        findViewById<ImageButton>(R.id.imageButton2).setOnClickListener {
            onBackPressed()
        }

        setupVideoView(currentItem)

        parecidos()

        config()

        listar(this)

        // Shows or hides the back and cast buttons together, so they are always in the same state.
        findViewById<VideoView>(R.id.video_view).setOnClickListener {

            if(findViewById<ImageButton>(R.id.imageButton2).visibility == View.INVISIBLE) {
                findViewById<ImageButton>(R.id.imageButton2).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.cast).visibility = View.VISIBLE
            } else {
                findViewById<ImageButton>(R.id.imageButton2).visibility = View.INVISIBLE
                findViewById<ImageButton>(R.id.cast).visibility = View.INVISIBLE
            }

        }

        // Opens the route chooser and then calls chromeStart, whose session listener starts
        // playback once a session connects.
        findViewById<ImageButton>(R.id.cast).setOnClickListener {
            mediaRouteButton?.performClick()
            chromeStart()
        }

        // Fills mediaItems before any tap on the cast button; until then the queue is an empty
        // array.
        criarFila(currentItem.url, currentItem.picture, currentItem.subname)
    }

    lateinit var castPlayer: CastPlayer
    var mediaItems: Array<MediaQueueItem> = arrayOf()

    /**
     * Puts title, a fixed artist string and the picture URL into movie metadata, and wraps the URL
     * as a buffered stream with a generic content type. The result is a single-item queue that
     * replaces whatever mediaItems held before.
     */
    fun criarFila(url: String, img: String, title: String){

        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            putString(MediaMetadata.KEY_TITLE, title)
            putString(MediaMetadata.KEY_ALBUM_ARTIST, "TV Clube")
            addImage(WebImage(Uri.parse(img)))
        }

        val mediaInfo = MediaInfo.Builder(url)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("video/x-unknown")
            .setMetadata(movieMetadata).build()

        mediaItems = arrayOf(MediaQueueItem.Builder(mediaInfo)
            .build())

    }

    /**
     * Points the volume keys at the music stream, asks the player to play once ready, registers
     * the session listener and then loads the queue.
     */
    fun chromeStart () {
        // Plays the media item immediately.
        volumeControlStream = AudioManager.STREAM_MUSIC

        castPlayer.playWhenReady = true

        if (castPlayer.playbackState == Player.STATE_IDLE) {
            // Player is idle, no queue is available.
        }
        castPlayer.setSessionAvailabilityListener(object : CastPlayer.SessionAvailabilityListener {
            override fun onCastSessionAvailable() {
                Log.i("BBBX", "ENSTROU")
                startAllModesPlayer()
            }
            override fun onCastSessionUnavailable() {

                Toast.makeText(this@ItemActivity, "Fim da Transmição...", Toast.LENGTH_LONG).show()
            }
        })

        // Starts at queue index 0, position 0 ms, with repeat off.
        castPlayer.loadItems(mediaItems, 0, 0, Player.REPEAT_MODE_OFF)

    }


    /**
     * Each call creates a new prepared flag, and the listeners registered in the same call capture
     * it, so they share that one flag.
     */
    private fun setupVideoView(item: Item) {

        videoView = findViewById(R.id.video_view_001) as VideoView
        // Buffer updates reload the stream only after it was prepared, not while it prepares.
        var prepared = false

        videoView?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener, OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
            }

            override fun onPrepared() {
                prepared = true
                videoView?.start()
            }
        })

        // No built-in controls are shown; the click listener below is the only way to interact
        // with playback.
        videoView?.setControls(null)

        videoView?.setOnErrorListener(object : OnErrorListener { override fun onError(e: Exception): Boolean {
                Log.i("BRUNO", "setOnErrorListener" + e.message)
                // Returning false reports the error as not handled here; it is only logged.
                return false
            }
        })
        videoView?.setOnSeekCompletionListener(object : OnSeekCompletionListener{
            override fun onSeekComplete() {
                Log.i("BRUNO", "setOnSeekCompletionListener: " + videoView?.bufferPercentage)
            }
        })

        videoView?.setOnBufferUpdateListener(object : OnBufferUpdateListener {
            override fun onBufferingUpdate(percent: Int) {
                Log.i("BRUNO", "setOnBufferUpdateListener: " + videoView?.bufferPercentage)
                Log.i("BRUNO", "setOnBufferUpdateListener isPlaying: " + videoView?.isPlaying)
                // Reload the stream when buffering stalls playback
                if(prepared && !videoView?.isPlaying!!) {
                    // The flag is cleared before reloading, so later buffer updates skip the
                    // reload until onPrepared runs again. For example, an update at 40% while
                    // stopped reloads once, and the updates that follow are ignored until the
                    // stream is prepared.
                    prepared = false
                    videoView?.setVideoURI(Uri.parse(item.url))
                }
            }
        })

        videoView?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap while stopped reloads the item's URL; a tap while playing does nothing.
                if(!videoView?.isPlaying!!) {
                    prepared = false
                    videoView?.setVideoURI(Uri.parse(item.url))
                }
            }

        })

        // First load of the stream; onPrepared then starts playback.
        videoView?.setVideoURI(Uri.parse(item.url))

    }


    override fun onDestroy() {
        super.onDestroy()
        // Lets go of the cast session's listener, which holds this screen.
        castPlayer.release()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.options, menu)
        // Adds a cast button to the options menu, next to the one in the layout.
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        return true
    }


    /**
     * Runs from onCastSessionAvailable; it sets playWhenReady, so the queue loaded by chromeStart
     * plays on the new session.
     */
    fun startAllModesPlayer() {

        castPlayer.playWhenReady = true

        if (castPlayer.playbackState == Player.STATE_IDLE) {
            // Player is idle, no queue is available.
        }
    }

    /**
     * Any state other than expanded goes to expanded, and expanded goes to collapsed.
     */
    fun bottonSheetOpen(){
        if(behavior.state != BottomSheetBehavior.STATE_EXPANDED){
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    var isItemGroup:Boolean = false

    /**
     * Loads the local data and shows all of it in list_filmes with ItemAdapter.
     */
    fun parecidos(){

        val rv = findViewById(R.id.list_strems) as SnappingRecyclerView
        val rv2 = findViewById(R.id.list_filmes) as SnappingRecyclerView
        val itemDecoration = ItemDecoration(rv.orientation)
        rv2.addItemDecoration(itemDecoration)

        val activity = this

        apiWellaLin.getOnDataLocal(object : NetWorkAPI.onGetLocalData {
            override fun result(result: Result) {
                // Needs result.result to be non-null and an ArrayList, or the cast throws.
                findViewById<SnappingRecyclerView>(R.id.list_filmes).adapter = ItemAdapter(result.result as ArrayList<Item>, activity)
                // Scrolls to index 1 so the snapping list opens centred on the second entry.
                findViewById<SnappingRecyclerView>(R.id.list_filmes).smoothScrollToPosition(1)
            }
        })

    }

    /**
     * Loads the same local data as parecidos but keeps only the items whose subname equals the
     * current item's, and shows them in list_strems with ItemOptions.
     */
    fun config(){

        val rv = findViewById(R.id.list_strems) as SnappingRecyclerView
        val rv2 = findViewById(R.id.list_strems) as SnappingRecyclerView
        val itemDecoration = ItemDecoration(rv.orientation)
        rv2.addItemDecoration(itemDecoration)
        val activity = this

        apiWellaLin.getOnDataLocal(object : NetWorkAPI.onGetLocalData {
            override fun result(result: Result) {

                // For example, if three of ten items share the current subname, the list gets
                // those three in their original order.
                val list = result.result?.filter {
                    it.subname == currentItem.subname
                }
                findViewById<SnappingRecyclerView>(R.id.list_strems).adapter = ItemOptions(list as ArrayList<Item>, activity)
                findViewById<SnappingRecyclerView>(R.id.list_strems).smoothScrollToPosition(1)


            }
        })

    }

    /**
     * Keeps only schedule entries whose name contains the current item's name, ignoring case, and
     * builds the bottom sheet rows from the first match only.
     */
    fun listar(activity: ItemActivity) {

        val rv = findViewById<RecyclerView>(R.id.lista)

        apiWellaLin.getProgramationChannel(object : NetWorkAPI.onGetProgramationChannel {
            override fun result(result: ProgramChannelResult) {
                val list = result.result?.filter {
                    // A blank item name is contained in every name, so then every entry matches.
                    it.name.contains(currentItem.name, true)
                }
                // result.result must be non-null here, or the !! throws. An empty match list keeps
                // the bottom sheet hidden.
                if (list?.isEmpty()!!) {
                    findViewById<LinearLayout>(R.id.bottom_sheet).visibility = View.GONE

                } else {
                    findViewById<LinearLayout>(R.id.bottom_sheet).visibility = View.VISIBLE
                    val mTags = ArrayList<Pair<String, String>>()
                    // Each time string is split on a double space, and parts 0 and 1 are trimmed
                    // into a pair. For example, "20:00  News" gives ("20:00", "News"). A string
                    // without a double space has no part 1, and the index throws.
                    mTags.add(Pair(list[0].time1.split("  ")[0].trim(), list[0].time1.split("  ")[1].trim()))
                    mTags.add(Pair(list[0].time2.split("  ")[0].trim(), list[0].time2.split("  ")[1].trim()))
                    mTags.add(Pair(list[0].time3.split("  ")[0].trim(), list[0].time3.split("  ")[1].trim()))

                    // A new adapter is made on each callback and replaces the old one on the list.
                    var mAdapter = ListAdapter(mTags, activity)
                    rv.adapter = mAdapter
                    mAdapter.notifyDataSetChanged()

                }
            }
        }
            , false)

    }
}
