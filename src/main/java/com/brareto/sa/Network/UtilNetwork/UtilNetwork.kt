/*
 * Builds multipart request parts for uploads. Image and audio file parts share one helper that
 * differs only in the media type. Text fields become plain-text bodies keyed by field name.
 */
package com.brareto.sa.Network.UtilNetwork

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

fun onPrepareImagePart(name: String, path: String): MultipartBody.Part = onPreparePart(name, path, "image/*")

fun onPrepareSoundPart(name: String, path: String): MultipartBody.Part = onPreparePart(name, path, "audio/*")

private fun onPreparePart(name: String, path: String, type: String): MultipartBody.Part {
    val file = File(path)
    // The part's file name is the last segment of path, so /x/a.jpg is sent as a.jpg.
    return MultipartBody.Part.createFormData(name, file.name, RequestBody.create(MediaType.parse(type), file))
}

/** Plain multipart text fields; null values are left out. */
fun onPrepareFields(vararg fields: Pair<String, Any?>): Map<String, RequestBody> =
    fields.filter { it.second != null }
        .associate { it.first to RequestBody.create(MediaType.parse("text/plain"), it.second.toString()) }
