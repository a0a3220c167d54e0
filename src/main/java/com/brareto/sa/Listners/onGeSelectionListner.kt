package com.brareto.sa.Listners

/** A place picked (state true, place is the pick) or a request for a new one (state false). */
interface onGeSelectionListner {
    /**
     * Each call picks its own T, so an implementation has to cast place itself.
     */
    fun <T> onGetPosition(place: T, state: Boolean)
}
