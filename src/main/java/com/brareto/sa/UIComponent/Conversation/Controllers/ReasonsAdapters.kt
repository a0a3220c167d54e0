/*
 * Lists reason names as checkable rows, each check mark mirroring the model's isSelect flag. The
 * adapter never changes isSelect itself. The listener only gets the tapped position, so a change
 * in the mark needs the models updated and rebound, for example through updateAll.
 */
package com.brareto.sa.UIComponent.Conversation.Controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.Base.ParentRecyclerViewHolder
import com.brareto.sa.Listners.OnGetPositionSelected
import com.brareto.sa.R
import com.brareto.sa.data.Model.ConversationModel.ReasonModel

/** The cancel/withdraw reasons, the selected one checked; a tap reports the row's position. */
class ReasonsAdapters(val context: Context, var models: MutableList<ReasonModel>) :
    RecyclerView.Adapter<ParentRecyclerViewHolder>() {
    private var listner: OnGetPositionSelected? = null

    fun setListner(listner: OnGetPositionSelected) {
        this.listner = listner
    }

    fun updateAll(models: MutableList<ReasonModel>) {
        // The list is taken as is, not copied, so the caller's later changes to it show on the
        // next bind.
        this.models = models
        notifyDataSetChanged()
    }

    override fun getItemCount() = models.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ParentRecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reason, parent, false))

    override fun onBindViewHolder(holder: ParentRecyclerViewHolder, position: Int) {
        (holder.itemView as CheckedTextView).apply {
            text = models[position].name
            isChecked = models[position].isSelect
            // adapterPosition is read at tap time, so it stays right after rows move.
            setOnClickListener { listner?.onGetPosition(holder.adapterPosition) }
        }
    }
}
