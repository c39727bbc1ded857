/*
 * Plays one Item full screen through an ExoPlayerHelper and tries to show a rewarded video ad over
 * it. onCreate reads the Item from the launching intent, builds the helper with this activity as
 * both player and ad listener, and starts loading the ad, which is shown from
 * onRewardedVideoAdLoaded once it arrives. Each lifecycle override forwards to the helper, and the
 * ad's resume, pause and destroy follow the same callbacks. The report and cast buttons are
 * visible only while playback is paused, and a keyguard lock taken by the cast button is released
 * in onDestroy.
 */
package com.wellalin.stream.activities

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button

import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.wellalin.stream.R
import com.wellalin.stream.data.Item
import com.wellalin.stream.util.BaseActivity
import com.wellalin.stream.util.GlobalContext

import net.alexandroid.utils.exoplayerhelper.ExoAdListener
import net.alexandroid.utils.exoplayerhelper.ExoPlayerHelper
import net.alexandroid.utils.exoplayerhelper.ExoPlayerListener

class PlayerFull : BaseActivity() , RewardedVideoAdListener, ExoAdListener, ExoPlayerListener {

    var wind: Window? = null
    /**
     * Set in onCreate from the launching intent and read by the report button's click listener,
     * which cannot fire before onCreate has assigned it.
     */
    lateinit var currentItem: Item
    lateinit var exoPlayerView: SimpleExoPlayerView
    /**
     * Built once in onCreate; every lifecycle override below calls into it, which is safe only
     * because Android runs those callbacks after onCreate.
     */
    lateinit var  mExoPlayerHelper: ExoPlayerHelper
    private lateinit var mRewardedVideoAd: RewardedVideoAd
    // Kept so that the lock screen it disables is enabled again when the player closes.
    private var keyguardLock: KeyguardManager.KeyguardLock? = null


    override fun onAdClicked() {
        Log.d("BBBX", "onAdClicked")
    }

    override fun onAdEnded() {
        Log.d("BBBX", "onAdEnded")
    }

    override fun onAdError() {
        Log.d("BBBX", "onAdError")
    }

    override fun onAdPause() {
        Log.d("BBBX", "onAdPause")
    }

    override fun onAdPlay() {
        Log.d("BBBX", "onAdPlay")
    }

    override fun onAdResume() {
        Log.d("BBBX", "onAdResume")
    }

    override fun onAdTapped() {
        Log.d("BBBX", "onAdTapped")
    }

    override fun createExoPlayerCalled(isToPrepare: Boolean) {
        Log.d("BBBX", "createExoPlayerCalled, isToPrepare: $isToPrepare")

    }

    @SuppressLint("InvalidWakeLockTag")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setContentView below, because a window feature cannot be requested once
        // the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )


        // navigationBarColor exists only from API 21; if reading the colour fails, the error is
        // printed and the bar keeps its default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.navigationBarColor =
                    GlobalContext.context().resources.getColor(R.color.colorPrimaryXP)
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }

        setContentView(R.layout.activity_player_full)
        findViewById<Button>(R.id.button4).setOnClickListener {
            apiWellaLin.reportError( currentItem.url.split("//")[1],currentItem.server,currentItem.name)
        }
        findViewById<Button>(R.id.button3).setOnClickListener {
            // Opens the cast / wireless display settings, falling back to vendor and generic intents
            try {
                val systemService = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                // Reuses the stored lock on later taps, so onDestroy has exactly one lock to
                // re-enable however often the button is pressed.
                keyguardLock = keyguardLock ?: systemService.newKeyguardLock("abc")
                keyguardLock?.disableKeyguard()
                startActivity(Intent("android.settings.WIFI_DISPLAY_SETTINGS"))
            } catch (ctaExeption: ActivityNotFoundException) {
                ctaExeption.printStackTrace()
                // Reached only when the first intent has no handler; if this vendor intent also
                // fails, the generic cast settings are tried, and a failure there is ignored.
                try {
                    startActivity(Intent("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG"))
                } catch (cCastException: Exception) {
                    try {
                        startActivity(Intent("android.settings.CAST_SETTINGS"))
                    } catch (cSettingsCastException: Exception) {
                    }


                }
            }
            // The button is hidden after any of the attempts, until onPlayerPaused makes it
            // visible again.
            findViewById<Button>(R.id.button3).visibility = View.GONE
        }
        // Requires the launching intent to carry an Item under MainActivity.ITEM_BUNDLE_EXTRA;
        // missing extras or another type stop onCreate with an exception.
        currentItem = intent.extras!!.getSerializable(MainActivity.ITEM_BUNDLE_EXTRA) as Item
        // addSavedInstanceState hands back the bundle that onSaveInstanceState filled through the
        // helper, so a recreated activity gives the player its earlier state.
        mExoPlayerHelper =
            ExoPlayerHelper.Builder(this, findViewById<SimpleExoPlayerView>(R.id.exoPlayerView))
            .addMuteButton(false, false)
            .setUiControllersVisibility(true)
            .setRepeatModeOn(true)
            .setAutoPlayOn(true)
            .setVideoUrls(currentItem.url)
            .setExoPlayerEventsListener(this)
            .setExoAdEventsListener(this)
            .addSavedInstanceState(savedInstanceState)
            .enableLiveStreamSupport()
            .addProgressBarWithColor(resources.getColor(R.color.progress))
            .setFullScreenBtnVisible()
            .setMuteBtnVisible()
            .createAndPrepare()


        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID))
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd.rewardedVideoAdListener = this

            // Loading runs asynchronously, so the isLoaded check just below can find the ad not
            // ready yet; onRewardedVideoAdLoaded shows it when loading completes.
            mRewardedVideoAd.loadAd(
                blockMovieAds,
                AdRequest.Builder().build()
            )
        if (mRewardedVideoAd.isLoaded) {
            mRewardedVideoAd.show()
        }

    }

    override fun onFullScreenBtnTap() {
        Log.d("BBBX", "onFullScreenBtnTap, isToPrepare: ")

    }

    override fun onLoadingStatusChanged(isLoading: Boolean, bufferedPosition: Long, bufferedPercentage: Int) {
        Log.w("BBBX", "onLoadingStatusChanged, isLoading: $isLoading   Buffered Position: $bufferedPosition   Buffered Percentage: $bufferedPercentage")
       }

    override fun onPauseBtnTap(): Boolean {
        Log.d("BBBX", "onPauseBtnTap")
        return false
    }

    override fun onPlayBtnTap(): Boolean {
        Log.d("BBBX", "onPlayBtnTap")
        return false
    }

    override fun onTracksChanged(currentWindowIndex: Int, nextWindowIndex: Int, isPlayBackStateReady: Boolean) {
        Log.d(
            "BBBX",
            "currentWindowIndex: $currentWindowIndex  nextWindowIndex: $nextWindowIndex isPlayBackStateReady: $isPlayBackStateReady"
        )
    }

    override fun onVideoResumeDataLoaded(window: Int, position: Long, isResumeWhenReady: Boolean) {
        Log.d("BBBX","window: $window  position: $position autoPlay: $isResumeWhenReady")
    }

    override fun onVideoTapped() {
        Log.d("BBBX", "onVideoTapped")
    }

    override fun onPlayerPaused(currentWindowIndex: Int) {
        Log.d("BBBX","onPlayerPaused, currentWindowIndex: $currentWindowIndex")
        // The report and cast buttons are shown only while paused; onPlayerPlaying hides both
        // again.
        findViewById<Button>(R.id.button3).visibility = View.VISIBLE
        findViewById<Button>(R.id.button4).visibility = View.VISIBLE
    }

    override fun onPlayerPlaying(currentWindowIndex: Int) {
        Log.d("BBBX","onPlayerPlaying, currentWindowIndex: $currentWindowIndex")
        findViewById<Button>(R.id.button3).visibility = View.GONE
        findViewById<Button>(R.id.button4).visibility = View.GONE

    }

    override fun onPlayerBuffering(currentWindowIndex: Int) {
        Log.d("BBBX","onPlayerBuffering, currentWindowIndex: $currentWindowIndex")
    }

    override fun onPlayerStateIdle(currentWindowIndex: Int) {
        Log.d("BBBX","onPlayerStateIdle, currentWindowIndex: $currentWindowIndex")
    }

    override fun onPlayerStateEnded(currentWindowIndex: Int) {
        Log.d("BBBX","onPlayerStateEnded, currentWindowIndex: $currentWindowIndex")
    }

    override fun onPlayerError(errorString: String) {
        Log.e("BBBX","onPlayerError: $errorString")

    }

    override fun onMuteStateChanged(isMuted: Boolean) {

    }

    override fun releaseExoPlayerCalled() {
        Log.d("BBBX","releaseExoPlayerCalled")
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // The helper writes its playback state into outState before super saves the rest of the
        // activity state.
        mExoPlayerHelper.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }


    override fun onStart() {
        super.onStart()
        mExoPlayerHelper.onActivityStart()
    }

    override fun onResume() {
        super.onResume()
        mExoPlayerHelper.onActivityResume()
        // The ad instance is resumed and paused together with the player, so both stop and restart
        // with the screen.
        mRewardedVideoAd.resume(this)
    }

    override fun onPause() {
        super.onPause()
        mExoPlayerHelper.onActivityPause()
        mRewardedVideoAd.pause(this)
    }

    override fun onStop() {
        super.onStop()
        mExoPlayerHelper.onActivityStop()

    }

    override fun onDestroy() {
        super.onDestroy()
        mExoPlayerHelper.onActivityDestroy()
        mRewardedVideoAd.destroy(this)
        // Null unless the cast button was tapped; re-enables the lock screen that the tap
        // disabled.
        keyguardLock?.reenableKeyguard()
    }

    override fun onRewardedVideoAdLeftApplication() {

    }

    override fun onRewardedVideoAdClosed() {

    }

    override fun onRewarded(p0: RewardItem?) {

    }

    override fun onRewardedVideoAdFailedToLoad(p0: Int) {

    }

    override fun onRewardedVideoCompleted() {

    }

    override fun onRewardedVideoAdLoaded() {
        // This callback is where the ad is actually shown, since loadAd in onCreate returns before
        // loading finishes.
        mRewardedVideoAd.show()

    }

    override fun onRewardedVideoAdOpened() {

    }

    override fun onRewardedVideoStarted() {

    }
}
