/*
 * Shows the title, body and creation text of each notification. Row taps and delete-icon taps go
 * as adapter positions to two separate listeners. Delete is the adapter's own removal step: it
 * drops the row from its list and animates it out.
 */
package com.brareto.sa.UIComponent.Home.Controller

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.Listners.OnItemClickListener
import com.brareto.sa.Listners.RemoveItemListner
import com.brareto.sa.R
import com.brareto.sa.data.Model.NotificationModel.NotificationModel

/** Notification rows: a tap goes to the item listener, the delete icon to the remove listener. */
class NotificationAdapter(val context: Context?, var models: MutableList<NotificationModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null
    private var mListner: RemoveItemListner? = null

    fun setOnItemClickListener(listener: OnItemClickListener) { mItemClickListener = listener }

    fun setListner(listner: RemoveItemListner) { mListner = listner }

    // Replaces the rows with a copy, so Delete and the caller's own removeAt trim separate lists.
    fun updateAll(list: List<NotificationModel>) {
        models = list.toMutableList()
        notifyDataSetChanged()
    }

    fun Delete(position: Int) {
        // position must be within the list; removeAt throws otherwise.
        models.removeAt(position)
        // A removal notice instead of a full refresh lets the rows below slide up, and their
        // adapterPosition drops by one.
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)) {}

    override fun getItemCount(): Int = models.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = models[position]
        holder.itemView.findViewById<TextView>(R.id.tv_notification_title).text = model.title
        holder.itemView.findViewById<TextView>(R.id.tv_notification_body).text = model.body
        // created_at is shown as it arrives, without formatting.
        holder.itemView.findViewById<TextView>(R.id.tv_notification_date).text = model.created_at
        // Positions are read at tap time, so after a Delete the rows below report their new index.
        holder.itemView.findViewById<View>(R.id.iv_delete).setOnClickListener { mListner?.onDeleteClick(holder.adapterPosition) }
        holder.itemView.setOnClickListener { mItemClickListener?.onItemClick(it, holder.adapterPosition) }
    }
}
