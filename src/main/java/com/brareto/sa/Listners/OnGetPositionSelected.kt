/*
 * Callback that hands a selected item's position to its listener.
 */
package com.brareto.sa.Listners

interface OnGetPositionSelected {
    fun onGetPosition(position: Int)
}
