package com.dalvalin

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): runs the backend stand-in on loopback, then the app under Robolectric, its
 * host, from the manifest's launcher activity with App as the application, follows the screens it
 * opens by itself, prints the texts of the one it arrives at and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        var activity: Activity = Host.launchApp()
        // Each screen may open the next by itself, so this follows until none starts within the
        // 2000 given to followIfStarted; the last screen reached is the one reported.
        while (true) activity = Host.followIfStarted(2000) ?: break
        println("Screen: ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("  $it") }
        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, and createBitmap throws on a zero width
        // or height. The NATIVE graphics mode is what lets draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/start.png")
    }

    /**
     * Hidden views are skipped along with their children. An empty TextView falls back to its
     * hint, and one with neither gives no entry.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString().ifEmpty { view.hint?.toString() ?: "" }).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
