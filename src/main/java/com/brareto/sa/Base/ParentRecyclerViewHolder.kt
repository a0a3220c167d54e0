package com.brareto.sa.Base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A holder whose views are looked up in containerView (its item view). */
open class ParentRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Looking views up through it finds only this item's views.
     */
    val containerView: View get() = itemView
}
