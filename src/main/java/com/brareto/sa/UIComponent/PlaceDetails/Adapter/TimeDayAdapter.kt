/*
 * Shows each string of the list as one row, unchanged.
 */
package com.brareto.sa.UIComponent.PlaceDetails.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.R

/** One row per opening-hours line, e.g. "Monday: 9:00 AM – 11:00 PM". */
class TimeDayAdapter(val context: Context, var models: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_time_day, parent, false)) {}

    override fun getItemCount(): Int = models.size

    /**
     * item_time_day's root view must be a TextView; the cast throws otherwise.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = models[position]
    }
}
