/*
 * Follows the launch chain: every intent that an activity starts is built and set up in turn. This
 * stops when one screen shows title views and starts nothing more, or when a minute passes. Each
 * round advances the main looper 100 ms, then sleeps so network threads can answer.
 */
package com.wellalin.stream

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start (./start.sh), not a test: launches the manifest's launcher activity under
 * Robolectric, follows each activity it starts, then prints the channels on screen and saves a picture.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            if (intent != null) {
                println("start: ${intent.component!!.shortClassName}")
                activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Consumes the recorded intent; this is null when nothing new was started since the
            // last read.
            intent = shadowOf(activity).nextStartedActivity
            // A screen with no title views keeps the loop running until the deadline.
            if (intent == null && titles(activity!!.window.decorView).isNotEmpty()) break
            Thread.sleep(50)
        }
        // Needs at least one built activity, so the package must have a launch intent.
        val root = activity!!.window.decorView
        titles(root).forEach { println("channel: $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target directory must already exist, or opening the stream throws.
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved: target/app-start.png")
    }

    /**
     * Walks the views depth-first in child order and collects the text of each TextView whose id
     * is title.
     */
    private fun titles(view: View): List<CharSequence> = when {
        view.id == R.id.title -> listOf((view as TextView).text)
        view is ViewGroup -> (0 until view.childCount).flatMap { titles(view.getChildAt(it)) }
        else -> emptyList()
    }
}
