/*
 * Binds one CommentModel per row of a RecyclerView, showing its name, its text and its rate as
 * stars. The list is given at construction. PlaceCommentsActivity and CommentsActivity each build
 * a new adapter once their data loads.
 */
package com.brareto.sa.UIComponent.PlaceDetails.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.R
import com.brareto.sa.data.Model.Comments.CommentModel

/** Comment rows: writer's name, rating and text. */
class CommentsAdapter(val context: Context, var models: List<CommentModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false)) {}

    override fun getItemCount(): Int = models.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_comment_name).text = models[position].name
        holder.itemView.findViewById<TextView>(R.id.tv_comment).text = models[position].comment
        // The rate goes straight to the RatingBar, which shows fractions such as 4.5 as half
        // stars.
        holder.itemView.findViewById<RatingBar>(R.id.rb_comment).rating = models[position].rate
    }
}
