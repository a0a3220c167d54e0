/*
 * Shows each place's name and address and loads its icon from a url. Taps are reported by adapter
 * position so the owner can index models, which HomeFragment does to open a place. updateAll swaps
 * in a copy of the given list and rebinds every row.
 */
package com.brareto.sa.UIComponent.Home.Controller

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.Listners.OnItemClickListener
import com.brareto.sa.R
import com.brareto.sa.Utils.Extentions.loadImageFromUrl
import com.brareto.sa.data.Model.HomeData.Place

/** Place rows (icon, name, address); a tap reports its position. */
class PlacesAdapter(val context: Context, var models: MutableList<Place>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null

    fun setItemClickListener(listener: OnItemClickListener) { mItemClickListener = listener }

    fun updateAll(list: List<Place>) {
        // Copying makes models the adapter's own list, so anyone reading models, such as a tap
        // handler, sees exactly what was last drawn.
        models = list.toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_place, parent, false)) {}

    override fun getItemCount(): Int = models.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = models[position].name
        holder.itemView.findViewById<TextView>(R.id.tv_address).text = models[position].address
        holder.itemView.findViewById<ImageView>(R.id.iv_icon).loadImageFromUrl(models[position].icon)
        // adapterPosition is read at tap time, not the position the row was bound with.
        holder.itemView.setOnClickListener { mItemClickListener?.onItemClick(it, holder.adapterPosition) }
    }
}
