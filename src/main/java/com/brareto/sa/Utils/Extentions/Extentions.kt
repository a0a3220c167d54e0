package com.brareto.sa.Utils.Extentions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.Network.Extentions.appContext
import com.brareto.sa.Utils.Utilities.ImageUtils
import com.brareto.sa.Utils.Utilities.Util
import com.fxn.pix.Pix
import es.dmoral.toasty.Toasty
import java.net.URL
import java.util.WeakHashMap
import java.util.concurrent.Executors

// Each helper is called both as an extension and with the receiver as first argument; the extension
// forms get their own JVM names.

fun setVisibility(view: View?, visible: Boolean) {
    // Hidden views are GONE, not INVISIBLE, so they take no layout space.
    view?.visibility = if (visible) View.VISIBLE else View.GONE
}

@JvmName("setVisibilityOf")
fun View?.setVisibility(visible: Boolean) = setVisibility(this, visible)

fun onPrintLog(o: Any?) = Util.onPrintLog(o)

@JvmName("onPrintLogOf")
fun Any?.onPrintLog() = Util.onPrintLog(this)

fun runLayoutAnimation(recycler: RecyclerView) {
    recycler.layoutAnimation =
        LayoutAnimationController(AnimationUtils.loadAnimation(recycler.context, android.R.anim.fade_in))
    // Every row is rebound, so the fade-in plays on all of them at the next layout.
    recycler.adapter?.notifyDataSetChanged()
    recycler.scheduleLayoutAnimation()
}

@JvmName("runLayoutAnimationOf")
fun RecyclerView.runLayoutAnimation() = runLayoutAnimation(this)

/**
 * Two daemon threads decode images, so at most two load at once and they never keep the process
 * alive.
 */
private val imageLoader = Executors.newFixedThreadPool(2) { Thread(it).apply { isDaemon = true } }
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
// The latest url asked of each view (main thread only), so a late answer for an older url is dropped.
private val imageRequests = WeakHashMap<ImageView, String>()

/** Loads an http(s) url or a file path into the view off the main thread; no url leaves the view as it is. */
private fun ImageView.onLoadImage(url: String?, size: Int) {
    // Forgetting the view's request makes a load still running for it drop its result.
    if (url.isNullOrBlank()) {
        imageRequests.remove(this)
        return
    }
    imageRequests[this] = url
    imageLoader.execute {
        val bitmap = try {
            // Urls starting with "http", https included, are downloaded with 10 s connect and read
            // limits. Anything else is read as a file path. Both are scaled within size by size.
            if (url.startsWith("http")) URL(url).openConnection().apply { connectTimeout = 10000; readTimeout = 10000 }
                .getInputStream().use { ImageUtils.getBitmap(it.readBytes(), size, size) }
            else ImageUtils.getBitmap(url, size, size)
        } catch (e: Exception) {
            // A failed load is logged and gives null, which keeps the current image but still
            // clears the request.
            Log.e("loadImage", "$url: $e")
            null
        }
        mainHandler.post {
            if (imageRequests[this] == url) {
                imageRequests.remove(this)
                bitmap?.let { setImageBitmap(it) }
            }
        }
    }
}

/**
 * The bounds are 300 for thumbnails, 600 for chat images and 1080 for full views.
 */
fun loadImageFromUrl(view: ImageView?, url: String?) = view?.onLoadImage(url, 300)

@JvmName("loadImageFromUrlOf")
fun ImageView?.loadImageFromUrl(url: String?) = loadImageFromUrl(this, url)

fun loadChatImageFromUrl(view: ImageView?, url: String?) = view?.onLoadImage(url, 600)

fun ImageView?.loadImageFullFromUrl(url: String?) = this?.onLoadImage(url, 1080)

fun ImageView?.loadImageFromDrawable(drawable: Int) = this?.setImageResource(drawable)

/** The name in bold, the address on the line under it. */
fun TextView?.onSetTextMixed(name: String?, address: String?) {
    val text = SpannableStringBuilder(name ?: "")
    text.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, 0)
    // No newline is added without a name, so an address alone has no blank first line. For
    // example, (null, "Main St") shows just "Main St".
    if (!address.isNullOrEmpty()) text.append(if (text.isEmpty()) "" else "\n").append(address)
    this?.text = text
}

/** Starts the class of the given activity instance, with the bundle as extras. */
fun onStartActivity(context: Context?, activity: Activity, bundle: Bundle?) {
    // Only the class is used. The instance passed is never shown, and fields set on it do not
    // reach the new screen.
    val intent = Intent(context, activity.javaClass)
    bundle?.let { intent.putExtras(it) }
    // A non-Activity context needs NEW_TASK to start an activity. A null context starts nothing.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context?.startActivity(intent)
}

@JvmName("onStartActivityOf")
fun Context?.onStartActivity(activity: Activity, bundle: Bundle?) = onStartActivity(this, activity, bundle)

/**
 * The result comes back to context's onActivityResult under requestCode.
 */
fun onStartActivityResult(context: Activity, activity: Activity, bundle: Bundle?, requestCode: Int) {
    val intent = Intent(context, activity.javaClass)
    bundle?.let { intent.putExtras(it) }
    context.startActivityForResult(intent, requestCode)
}

/** Starts the activity as the only one in a new task (what was open is closed). */
fun startBaseActivity(context: Context, activity: Activity) {
    context.startActivity(
        Intent(context, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    )
}

/** Shows the image at url full screen in whatever app views it. */
fun onStartPhotoViewActivity(context: Context?, url: String?) {
    // A null context or an empty url does nothing.
    if (context != null && !url.isNullOrEmpty()) Util.onStart(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

@JvmName("onStartPhotoViewActivityOf")
fun Context?.onStartPhotoViewActivity(url: String?) = onStartPhotoViewActivity(this, url)

/** Up to count images; their file paths come back to onActivityResult under Pix.IMAGE_RESULTS. */
fun onSelectImages(activity: Activity, requestCode: Int, count: Int) = Pix.start(activity, requestCode, count)

/** Toasts need no Context from the caller: they use the application's, set by ParentActivity. */
fun showErrorToast(text: String?) {
    // Until appContext is set, toasts are skipped. A null text shows an empty toast.
    appContext?.let { Toasty.error(it, text ?: "", Toast.LENGTH_SHORT, true).show() }
}

fun showSuccesToast(text: String?) {
    appContext?.let { Toasty.success(it, text ?: "", Toast.LENGTH_SHORT, true).show() }
}
