// Stand-in for Pix (com.fxn:pix, an image picker served by no registry these machines reach): it opens the
// system picker through PixActivity and hands the picked images back to the caller's onActivityResult as
// file paths under IMAGE_RESULTS, as Pix does.
package com.fxn.pix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.File

object Pix {
    const val IMAGE_RESULTS = "image_results"
    internal const val COUNT = "count"

    private fun intent(context: Context, count: Int) = Intent(context, PixActivity::class.java).putExtra(COUNT, count)

    @JvmStatic
    @JvmOverloads
    fun start(activity: Activity, requestCode: Int, count: Int = 1) =
        activity.startActivityForResult(intent(activity, count), requestCode)

    @JvmStatic
    @JvmOverloads
    fun start(fragment: Fragment, requestCode: Int, count: Int = 1) =
        fragment.startActivityForResult(intent(fragment.requireContext(), count), requestCode)
}

/** Opens the system image picker, copies what was picked into cacheDir and returns the files' paths. */
class PixActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(android.R.style.Theme_Translucent_NoTitleBar)
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) startActivityForResult(
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra(Pix.COUNT, 1) > 1), 1
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val clip = data?.clipData
        val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data?.data)
        val paths = uris.take(intent.getIntExtra(Pix.COUNT, 1)).mapNotNull { copy(it) }
        if (resultCode == RESULT_OK && paths.isNotEmpty())
            setResult(RESULT_OK, Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS, ArrayList(paths)))
        else setResult(RESULT_CANCELED)
        finish()
    }

    private fun copy(uri: Uri): String? = try {
        val file = File(cacheDir, "pix_${System.nanoTime()}.jpg")
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.takeIf { it.length() > 0 }?.absolutePath
    } catch (e: Exception) {
        null
    }
}
