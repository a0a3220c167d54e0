/*
 * Callback for an item tap, giving the tapped view and its position.
 */
package com.brareto.sa.Listners

import android.view.View

/**
 * The listener gets the tapped view and the item's position.
 */
interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
}
