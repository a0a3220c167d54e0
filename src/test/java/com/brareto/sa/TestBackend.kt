/*
 * Starts the node server from stubs/server on a free local port and shares its address through the
 * backend.url system property, which url, answers and call all read, so start must run before the
 * other helpers. The helpers reset the server's data, log in a seeded user by writing the server's
 * login reply into the app's preferences, poll the UI with waitFor, and send socket.io events from
 * a second client created on first use. A shutdown hook closes that client and the node process
 * when the JVM exits.
 */
package com.brareto.sa

import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import com.brareto.sa.Utils.PreferancesHelper
import com.brareto.sa.data.Model.UserData.UserData
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL

/** The stand-in backend (`node stubs/server`) for tests: started once per JVM, its state reset to the seed per test. */
object TestBackend {
    private var process: Process? = null
    private var socket: Socket? = null
    private val url: String get() = System.getProperty("backend.url")

    fun start() {
        // System properties are JVM-wide, so a server started from another Robolectric sandbox is reused.
        if (System.getProperty("backend.url") != null && answers()) return
        // Port 0 asks the OS for a free port; the socket is closed at once and the number is
        // passed to node through PORT.
        val port = ServerSocket(0).use { it.localPort }
        val log = File.createTempFile("backend-stub", ".log")
        val node = ProcessBuilder("node", "stubs/server").redirectErrorStream(true).redirectOutput(log)
            .apply { environment()["PORT"] = "$port" }.start()
        process = node
        // The server outlives single tests, so it is only killed, along with the socket.io client,
        // when the JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { socket?.close(); node.destroy() })
        System.setProperty("backend.url", "http://127.0.0.1:$port")
        // Polls every 100 ms for up to 20 s, and fails at once if the process has died, pointing
        // at the log that holds node's output.
        val end = System.currentTimeMillis() + 20000
        while (!answers()) {
            if (!node.isAlive || System.currentTimeMillis() > end)
                fail("stubs/server did not start, see $log (needs `npm ci --prefix stubs/server`)")
            Thread.sleep(100)
        }
    }

    fun reset() {
        call("/test/reset", "")
    }

    /** Stores the seeded "client" or "delegate" user, with its token, as the logged-in user. */
    fun login(context: Context, who: String) {
        // Any name other than "delegate" logs in with the client's phone number.
        val phone = if (who == "delegate") "0500000002" else "0500000001"
        val reply = JsonParser.parseString(call("/api/login", "phone=$phone&password=123456")).asJsonObject
        val helper = PreferancesHelper(context)
        helper.userData = Gson().fromJson(reply["data"], UserData::class.java)
        helper.loginStatus = true
    }

    /** A real 8x8 PNG for the image pickers. */
    fun png(dir: File) = File(dir, "pick.png").apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    fun waitFor(timeoutMs: Long = 10000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Each pass first runs the tasks due on the main looper, so callbacks posted there can
            // change what cond sees.
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("condition not met within $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    /** Emits an event from a second socket.io client, e.g. updatelocation or sendmessage as the other user. */
    fun emit(event: String, json: String) {
        // Created once with forceNew so that it is a connection of its own, then reused by later
        // emits.
        val s = socket ?: IO.socket(url, IO.Options().apply { forceNew = true }).also { socket = it; it.connect() }
        val end = System.currentTimeMillis() + 10000
        while (!s.connected() && System.currentTimeMillis() < end) Thread.sleep(20)
        if (!s.connected()) fail("test socket did not connect")
        s.emit(event, JSONObject(json))
    }

    /**
     * True only for HTTP 200 on the root path; a refused connection or a timeout counts as not
     * answering.
     */
    private fun answers() = try {
        (URL("$url/").openConnection() as HttpURLConnection).apply { connectTimeout = 500; readTimeout = 2000 }.responseCode == 200
    } catch (e: Exception) {
        false
    }

    private fun call(path: String, form: String): String {
        val c = URL(url + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(form.toByteArray()) }
        // getInputStream throws on an error status, so a failed POST fails the calling test
        // instead of returning a body.
        return c.inputStream.bufferedReader().use { it.readText() }
    }
}
