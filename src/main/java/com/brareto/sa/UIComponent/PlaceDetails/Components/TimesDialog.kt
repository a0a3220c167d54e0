/*
 * Shows the opening-hours lines in a RecyclerView inside a DialogFragment, with the layout as the
 * dialog's content.
 */
package com.brareto.sa.UIComponent.PlaceDetails.Components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.R
import com.brareto.sa.UIComponent.PlaceDetails.Adapter.TimeDayAdapter

/** Lists a store's opening hours. */
class TimesDialog(val openingHours: List<String>? = null) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_times, container, false)
        // Null hours give an empty list instead of failing.
        view.findViewById<RecyclerView>(R.id.recycler).adapter = TimeDayAdapter(requireContext(), openingHours ?: listOf())
        return view
    }
}
