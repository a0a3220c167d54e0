/*
 * Lists a store's branches, one row per Branche, with the store name and icon shared by all rows.
 * The rows show blank names and no icon until setNameAndIcon is called. That call redraws every
 * row. A tap passes the row's current position to the listener.
 */
package com.brareto.sa.UIComponent.PlaceDetails.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.Listners.OnItemClickListener
import com.brareto.sa.R
import com.brareto.sa.Utils.Extentions.loadImageFromUrl
import com.brareto.sa.data.Model.PlaceGoogleDetails.Branche

/** A store's branches: each row shows the store's name and icon with the branch's address. */
class BranchesAdapter(val context: Context, var models: MutableList<Branche>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null
    /**
     * Shared by every row rather than taken from a Branche.
     */
    private var name: String? = null
    private var icon: String? = null

    fun setNameAndIcon(name: String?, icon: String?) {
        this.name = name
        this.icon = icon
        // Rows bound before the name and icon arrived are redrawn with them.
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: OnItemClickListener) { mItemClickListener = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_place, parent, false)) {}

    override fun getItemCount(): Int = models.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = name
        holder.itemView.findViewById<TextView>(R.id.tv_address).text = models[position].address
        holder.itemView.findViewById<ImageView>(R.id.iv_icon).loadImageFromUrl(icon)
        // The position is read when tapped, not when bound.
        holder.itemView.setOnClickListener { mItemClickListener?.onItemClick(it, holder.adapterPosition) }
    }
}
