package com.brareto.sa.Utils.Utilities

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object ImageUtils {
    /** The image file at path, scaled down by powers of two while it stays at least width x height. */
    @JvmStatic
    fun getBitmap(path: String, width: Int, height: Int): Bitmap? =
        decodeSampled(width, height) { BitmapFactory.decodeFile(path, it) }

    /** The same for downloaded bytes. */
    @JvmStatic
    fun getBitmap(bytes: ByteArray, width: Int, height: Int): Bitmap? =
        decodeSampled(width, height) { BitmapFactory.decodeByteArray(bytes, 0, bytes.size, it) }

    private fun decodeSampled(width: Int, height: Int, decode: (BitmapFactory.Options) -> Bitmap?): Bitmap? {
        // This first pass only fills outWidth and outHeight. No pixels are allocated.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true; inSampleSize = 1 }
        decode(options)
        // Example: a 4000x3000 image asked for at 1000x700 gets sample size 4 (1000x750). Size 8
        // would give 500x375, below the target.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height)
            options.inSampleSize *= 2
        // This second pass decodes the pixels at the chosen sample size.
        options.inJustDecodeBounds = false
        return decode(options)
    }
}
