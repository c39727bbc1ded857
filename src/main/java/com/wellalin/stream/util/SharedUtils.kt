/*
 * Starts the app's screens from any activity and passes values as intent extras. The keys are
 * constants defined on MainActivity, and the receiving screens read them back under the same keys.
 */
package com.wellalin.stream.util

import android.content.Intent
import android.support.v7.app.AppCompatActivity

import com.wellalin.stream.activities.MainActivity
import com.wellalin.stream.activities.PlayerFull
import com.wellalin.stream.data.Item

object SharedUtils {

    @JvmStatic
    fun startMainActivity(mActivity: AppCompatActivity, isConnectServer: Boolean, server: String) {
        val intent = Intent(mActivity, MainActivity::class.java)
        intent.putExtra(MainActivity.ITEM_BUNDLE_EXTRA_IS_SERVER, isConnectServer)
        intent.putExtra(MainActivity.ITEM_BUNDLE_EXTRA_SERVER_NAME, server)
        mActivity.startActivity(intent)
    }

    @JvmStatic
    fun startMediaItemActivity(mActivity: AppCompatActivity, item: Item) {
        val intent = Intent(mActivity, PlayerFull::class.java)
        // The item is stored under MainActivity's key even though PlayerFull is the screen being
        // started.
        intent.putExtra(MainActivity.ITEM_BUNDLE_EXTRA, item)
        mActivity.startActivity(intent)
    }
}
