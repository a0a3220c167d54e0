/*
 * Draws each screen with native graphics so the saved PNGs hold real pixels, and builds each
 * started screen from its intent until a screen starts nothing.
 */
package com.brareto.sa

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.brareto.sa.UIComponent.Home.Activities.HomeActivity
import com.brareto.sa.UIComponent.Splash.ActivitySplash
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** The app's start under Robolectric: runs the launcher, follows each screen it opens and saves a PNG of it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        TestBackend.start()
        TestBackend.reset()
        var activity: Activity = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        val shown = mutableListOf<Class<*>>()
        while (true) {
            // Forty rounds of 100 ms looper time plus a 25 ms real sleep: four seconds of UI time,
            // with real time for server replies to arrive.
            repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(25) }
            shown += activity.javaClass
            save(activity, shown.size)
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        assertTrue(HomeActivity::class.java in shown)
    }

    private fun save(activity: Activity, n: Int) {
        val view = activity.window.decorView
        // createBitmap rejects a zero size, so an unmeasured window still gives a 1x1 image.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The count gives the files their order, for example "1-ActivitySplash.png".
        val file = File("target/screens/$n-${activity.javaClass.simpleName}.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }
}
