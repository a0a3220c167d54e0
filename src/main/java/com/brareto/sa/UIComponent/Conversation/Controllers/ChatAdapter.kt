/*
 * Binds chat messages to three row layouts chosen by message type and aligns each row by sender.
 * Voice notes play through one MediaPlayer held at file level and shared by every adapter
 * instance. onAddMessage appends a message and scrolls to it, and listener receives image taps and
 * map positions. The view type is the layout id itself, which lets onCreateViewHolder inflate it
 * directly.
 */
package com.brareto.sa.UIComponent.Conversation.Controllers

import android.content.Context
import android.media.MediaPlayer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.Base.ParentRecyclerViewHolder
import com.brareto.sa.Listners.OnGetImageSelected
import com.brareto.sa.R
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.loadImageFromUrl
import com.brareto.sa.data.Model.ConversationModel.Messages

/**
 * Replaced on each play; getMediaPlayer exposes it so the player can be released from outside.
 */
private var mMediaPlayer: MediaPlayer? = null

/** The player of the voice note played last (null before any); the chat screen releases it. */
fun getMediaPlayer(): MediaPlayer? = mMediaPlayer

/** The chat's messages: own ones on the end side, the other user's on the start side. */
class ChatAdapter(val context: Context, val messages: MutableList<Messages>, val recycler: RecyclerView) :
    RecyclerView.Adapter<ParentRecyclerViewHolder>() {
    private var listener: OnGetImageSelected? = null

    fun setMLiastner(listener: OnGetImageSelected) {
        this.listener = listener
    }

    fun onAddMessage(message: Messages) {
        messages.add(message)
        // The new message takes the last index: a list of 4 becomes 5, and row 4 is inserted and
        // scrolled to.
        notifyItemInserted(messages.size - 1)
        recycler.scrollToPosition(messages.size - 1)
    }

    override fun getItemCount() = messages.size

    /**
     * Image and map messages share a layout, so a map message also gets item_chat_image_map and is
     * told apart later by its type.
     */
    override fun getItemViewType(position: Int) = when (messages[position].type) {
        Constant.ChatKeys.MessgaeImage, Constant.ChatKeys.MessgaeMap -> R.layout.item_chat_image_map
        Constant.ChatKeys.messgaeSound -> R.layout.item_chat_sound
        else -> R.layout.item_chat_text
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentRecyclerViewHolder {
        val view = LayoutInflater.from(context).inflate(viewType, parent, false)
        return if (viewType == R.layout.item_chat_image_map) ChatImageMapHolder(view) else ParentRecyclerViewHolder(view)
    }

    override fun onBindViewHolder(holder: ParentRecyclerViewHolder, position: Int) {
        val model = messages[position]
        val row = holder.itemView as LinearLayout
        row.gravity = if (model.sender == Constant.UserType.User) Gravity.END else Gravity.START
        // Rows are recycled, so a map row's click listener is cleared before the row is bound to
        // another message.
        row.setOnClickListener(null)
        when {
            holder is ChatImageMapHolder && model.type == Constant.ChatKeys.MessgaeImage ->
                holder.onBindData(context, model, listener)
            // Any image-map holder whose message is not an image is bound as a map.
            holder is ChatImageMapHolder -> {
                holder.onStartMap(context, model)
                row.setOnClickListener { model.onGetGeoModel()?.let { listener?.onGetSelectedGeoPosition(it) } }
            }
            model.type == Constant.ChatKeys.messgaeSound ->
                // Sent and received notes carry their url in content; stored ones only a name, with the url in path.
                row.findViewById<ImageView>(R.id.play_sound).setOnClickListener {
                    onPlay(model.content?.takeIf { it.contains("http") } ?: model.path)
                }
            else -> row.findViewById<TextView>(R.id.chat_text).text = model.content
        }
        // The image-map layout gets no avatar here.
        if (holder !is ChatImageMapHolder) row.findViewById<ImageView>(R.id.prof_img).loadImageFromUrl(model.avatar)
    }

    /** One note plays at a time: the one before is stopped. */
    private fun onPlay(url: String?) {
        // Releasing the old player before building the new one stops the note that is playing now.
        mMediaPlayer?.release()
        mMediaPlayer = MediaPlayer().apply {
            setDataSource(url)
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
    }
}
