/*
 * Shows a full-screen splash while it creates the NetWorkAPI instance that later screens use,
 * fetches the server list and then the first server's data. Only after both callbacks have fired
 * does it open MainActivity and finish itself.
 */
package com.wellalin.stream.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import com.wellalin.stream.R
import com.wellalin.stream.data.Result
import com.wellalin.stream.data.ServerResult
import com.wellalin.stream.util.BaseActivity
import com.wellalin.stream.util.GlobalContext
import com.wellalin.stream.util.NetWorkAPI

class Splash : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.navigationBarColor =
                    GlobalContext.context().resources.getColor(R.color.colorPrimaryXP)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        setContentView(R.layout.activity_splash)
        // Kept because inside the anonymous callbacks below, this refers to the callback object,
        // not the activity.
        val splash = this
        // The same apiWellaLin field is used by PlayerFull.
        apiWellaLin = NetWorkAPI(this)
        // Loads the server list, then the data of the first server, before opening the main screen
        apiWellaLin.getServers(object :
            NetWorkAPI.onGetServers {
            override fun result(server: ServerResult) {
                // Requires a non-null, non-empty result list; only the first server's name is
                // requested.
                apiWellaLin.getDataOnline( server.result!![0].name, object :  NetWorkAPI.onGetLocalData{
                    override fun result(result: Result) {
                        startActivity(Intent(splash, MainActivity::class.java))
                        // Removes the splash from the back stack, so Back from MainActivity does
                        // not return here.
                        finish()
                    }

                },true)
            }
        }, true)


    }
}
