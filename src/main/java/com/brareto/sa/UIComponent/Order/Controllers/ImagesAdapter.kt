/*
 * Backs a RecyclerView of images given as urls or file paths. Rows load their image with
 * loadImageFromUrl at size 300. Tapping the delete icon or the row passes the row's current
 * position to the matching listener. The owner calls Delete to remove a row after a delete click.
 */
package com.brareto.sa.UIComponent.Order.Controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.Listners.OnItemClickListener
import com.brareto.sa.Listners.RemoveItemListner
import com.brareto.sa.R
import com.brareto.sa.Utils.Extentions.loadImageFromUrl
import com.brareto.sa.Utils.Extentions.setVisibility

/** Image thumbnails (urls or picked file paths), each with a delete button unless setRemove(true). */
class ImagesAdapter(val context: Context?, var models: MutableList<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Gets delete-icon clicks; with none set, those clicks do nothing.
     */
    private var mListner: RemoveItemListner? = null
    private var mItemClickListener: OnItemClickListener? = null
    /**
     * False by default, so rows show the delete icon until setRemove(true).
     */
    private var isRemoveHidden = false

    fun setListner(listner: RemoveItemListner) { mListner = listner }

    fun setItemClickListener(listener: OnItemClickListener) { mItemClickListener = listener }

    /**
     * Only rows bound after this call pick up the change, as it does not refresh the list.
     */
    fun setRemove(hide: Boolean) { isRemoveHidden = hide }

    // A copy, so the caller's list and this one are removed from separately.
    fun updateAll(list: List<String>) {
        models = list.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Positions after the removed one shift down by one; an index outside models throws.
     */
    fun Delete(position: Int) {
        models.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * The holder keeps no view references, so each bind looks its views up again.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_order_image, parent, false)) {}

    override fun getItemCount(): Int = models.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.iv_image).loadImageFromUrl(models[position])
        val delete = holder.itemView.findViewById<View>(R.id.iv_delete)
        delete.setVisibility(!isRemoveHidden)
        // adapterPosition is read at click time, so after a Delete the shifted index is reported
        // rather than the one bound earlier.
        delete.setOnClickListener { mListner?.onDeleteClick(holder.adapterPosition) }
        holder.itemView.setOnClickListener { mItemClickListener?.onItemClick(it, holder.adapterPosition) }
    }
}
