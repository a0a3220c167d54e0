/*
 * Tests that user repositories turn refused requests and an unreachable server into null, and that
 * SocketRepository relays chat messages both ways. setUp sets the global appContext before any
 * repository call. tearDown disconnects the socket after every test. The socket test wires the
 * model, context and adapter into SocketRepository before connecting and listening.
 */
package com.brareto.sa

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.Network.Extentions.appContext
import com.brareto.sa.Network.Extentions.conversationRepositry
import com.brareto.sa.Network.Extentions.userRepositry
import com.brareto.sa.Network.NetworkEndpoint.AuthenticationEndPoint
import com.brareto.sa.Network.NetworkEndpoint.UserEndPoint
import com.brareto.sa.Network.Repositories.UserRepositry
import com.brareto.sa.Network.SoketManager.SocketManager
import com.brareto.sa.Network.SoketManager.SocketRepository
import com.brareto.sa.UIComponent.Conversation.Controllers.ChatAdapter
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.data.Model.ConversationModel.Messages
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.start()
        TestBackend.reset()
        appContext = app
    }

    /**
     * Disconnects the shared socket so a later test does not inherit it.
     */
    @After
    fun tearDown() = SocketRepository.onDisconnect()

    @Test
    fun repositoriesGiveNullWhenRefused() = runBlocking {
        // A wrong password gives null rather than an exception.
        assertNull(userRepositry.onLogin("0500000001", "wrong"))
        assertNull(userRepositry.onGetProfileData()) // no user stored: no token
        assertEquals("client-token", userRepositry.onLogin("0500000001", "123456")?.token)
        TestBackend.login(app, "client")
        assertEquals("Sara", userRepositry.onGetProfileData()?.name)
    }

    @Test
    fun repositoriesGiveNullWhenBackendIsDown() = runBlocking {
        // Binds port 0 to get a free port and closes it right away, so a later connect there is
        // expected to be refused.
        val port = ServerSocket(0).use { it.localPort }
        val down = Retrofit.Builder().baseUrl("http://127.0.0.1:$port/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory()).build()
        // Builds a repository on its own endpoints at that port instead of using the shared
        // userRepositry.
        val repositry = UserRepositry(down.create(AuthenticationEndPoint::class.java), down.create(UserEndPoint::class.java))
        assertNull(repositry.onLogin("0500000001", "123456"))
        assertNull(repositry.onAddCoupon("ANY"))
    }

    @Test
    fun socketRelaysMessagesBetweenTheTwoSides() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        TestBackend.login(app, "client")
        val model = runBlocking { conversationRepositry.onGetConversation("1") }!!
        // The cast needs the model's list to be mutable at runtime. The adapter and this test
        // share that list, so incoming messages show up in messages.
        val messages = model.messages as MutableList<Messages>
        val adapter = ChatAdapter(activity, messages, RecyclerView(activity))
        SocketRepository.setMConversationModel(model)
        SocketRepository.setContext(activity)
        SocketRepository.setAdapter(adapter)
        // Connecting comes before onLiveMessage, and both come after the three setters that give
        // SocketRepository its model, context and adapter.
        SocketRepository.ConnectToSocket()
        SocketRepository.onLiveMessage()
        TestBackend.waitFor { SocketManager.getInstance().mSocket?.connected() == true }
        Thread.sleep(300) // lets the server take adduser before the other side sends

        // The delegate (user 2) writes: the client's chat shows it as the other side's message.
        TestBackend.emit("sendmessage", """{"conversation_id":1,"sender_id":2,"receiver_id":1,"type":"text","content":"on my way","path":""}""")
        TestBackend.waitFor { messages.any { it.content == "on my way" } }
        assertEquals(Constant.UserType.socend, messages.last().sender)

        // The client writes: it shows at once as own, and the delegate's conversation holds it.
        SocketRepository.onSendMessage("thanks", "", Constant.ChatKeys.messgaeText)
        assertEquals(Constant.UserType.User, messages.last().sender)
        // Reading as the delegate checks the conversation from the receiving side.
        TestBackend.login(app, "delegate")
        TestBackend.waitFor {
            runBlocking { conversationRepositry.onGetConversation("1") }?.messages?.any { it.content == "thanks" } == true
        }
    }
}
