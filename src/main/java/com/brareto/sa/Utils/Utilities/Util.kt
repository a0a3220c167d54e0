/*
 * Static helpers for logging, random strings, cache file paths and handing a map location, link or
 * text to another app. The three Intent helpers all go through onStart, so a missing target app
 * only logs a line. getFilePathName creates the folders but not the file.
 */
package com.brareto.sa.Utils.Utilities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.brareto.sa.Network.Extentions.appContext
import java.io.File

object Util {
    @JvmStatic
    fun onPrintLog(o: Any?) {
        Log.d("onPrintLog", o.toString())
    }

    @JvmStatic
    fun generateRandomString(length: Int): String {
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        // Each of the length characters is drawn from the 62 letters and digits; a length of 0 or
        // less gives an empty string.
        return (1..length).map { chars.random() }.joinToString("")
    }

    /** appFolder/folder/name+extention under the app's external cache (its cache when there is none). */
    @JvmStatic
    fun getFilePathName(name: String, extention: String, folder: String, appFolder: String): File {
        val base = appContext?.let { it.externalCacheDir ?: it.cacheDir } ?: File(System.getProperty("java.io.tmpdir"))
        // extention is appended as it is, so it needs its own dot: ("a", ".jpg", "img", "app")
        // gives base/app/img/a.jpg.
        return File(File(base, "$appFolder/$folder").apply { mkdirs() }, name + extention)
    }

    @JvmStatic
    fun openMap(context: Context, lat: Double, lng: Double) =
        onStart(context, Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$lat,$lng")))

    @JvmStatic
    fun onOpenBrowser(context: Context, url: String) = onStart(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    @JvmStatic
    fun ShareText(context: Context, text: String?) =
        onStart(context, Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))

    /** Starts an outside app's screen; a device without one logs it instead of crashing. */
    internal fun onStart(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            onPrintLog("no activity for $intent")
        }
    }
}
