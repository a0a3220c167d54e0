/*
 * RowsAdapter is a generic list of three-line rows whose texts come from a function applied to
 * each model. NearOrderAdapter plugs near-order models into it through onOrderRowTexts. Taps
 * report the row's current adapter position to the item listener.
 */
package com.brareto.sa.UIComponent.Delegate.Controller

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.Listners.OnItemClickListener
import com.brareto.sa.R
import com.brareto.sa.data.Model.Delegate.OrderDertails.NearOrderModel

/** Rows of three lines (title, text, details) that texts takes from each model; a tap goes to the listener. */
open class RowsAdapter<T>(val context: Context, var models: MutableList<T>, private val texts: (T) -> Array<String?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) { mItemClickListener = listener }

    fun updateAll(list: List<T>) {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        models = list.toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_row_text, parent, false)) {}

    override fun getItemCount(): Int = models.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // texts must return at least three entries; indexes 0, 1 and 2 fill the title, text and
        // details in that order.
        val lines = texts(models[position])
        listOf(R.id.tv_row_title, R.id.tv_row_text, R.id.tv_row_details).forEachIndexed { i, id ->
            holder.itemView.findViewById<TextView>(id).text = lines[i]
        }
        holder.itemView.setOnClickListener { mItemClickListener?.onItemClick(it, holder.adapterPosition) }
    }
}

/** An order's row: where it is picked up, the way, and what is asked. */
fun onOrderRowTexts(storeName: String?, receiveAddress: String?, deliverAddress: String?, details: String?) =
    arrayOf(storeName, "$receiveAddress  →  $deliverAddress", details)

/**
 * Store, route and details: store A, pickup X and drop Y give the lines A, then X  →  Y, then the
 * details; a null address prints as null in the route.
 */
class NearOrderAdapter(context: Context, models: MutableList<NearOrderModel>) :
    RowsAdapter<NearOrderModel>(context, models, { onOrderRowTexts(it.storeName, it.receiveAddress, it.deliverAddress, it.details) })
