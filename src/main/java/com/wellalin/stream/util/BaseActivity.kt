/*
 * Base activity that gives subclasses a shared network helper, ad unit ids, a reusable loading
 * dialog, a random string generator and keyboard hiding. Crash reporting and analytics are set up
 * in onStart, so they run again each time the activity becomes visible.
 */
package com.wellalin.stream.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.wellalin.stream.R
import io.fabric.sdk.android.Fabric
import java.security.SecureRandom

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {

    var apiWellaLin: NetWorkAPI = NetWorkAPI(this)

    /**
     * The getter reads the string resource on every access rather than caching it.
     */
    val blockMovieAds get() = getString(R.string.ADMOB_BLOCK_ID)

    val blockBannerAds get() = getString(R.string.ADMOB_BLOCK_BANNER)

    private var customLoadingDialog: CustomLoadingDialog? = null
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    /**
     * The dialog is created on first use and reused afterwards, so repeated calls show the same
     * instance.
     */
    fun showLoading(){
        if (customLoadingDialog == null)
        {
            customLoadingDialog = CustomLoadingDialog(this)
        }
        customLoadingDialog?.apply {
            this.show()
        }
    }

    fun hideLoading(){
        customLoadingDialog?.dismiss()
    }

    /**
     * This runs on every start, not just once per activity.
     */
    override fun onStart() {
        super.onStart()

        Fabric.with(this, Crashlytics())

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

    }

    // Always produces 30 characters; the size argument is not used.
    fun getRandomString(sizeOfRandomString: Int): String {
        val random = SecureRandom()
        val sb = StringBuilder()
        while (sb.length < 30){
            // nextFloat is below 1, so the truncated product is always a valid index from 0 to
            // length minus 1.
            sb.append(
                    (ALLOWED_CHARACTERS[
                            (random.nextFloat() * ALLOWED_CHARACTERS.length).toInt()
                    ])
            )
        }
        return sb.toString()
    }

    @SuppressLint("ServiceCast")
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager
        var view = activity.currentFocus
        // Without a focused view, a new unattached View supplies the window token.
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    companion object {
        val ALLOWED_CHARACTERS = "0123456789a-qwertyuiop+!@#$&*()"
    }

}
