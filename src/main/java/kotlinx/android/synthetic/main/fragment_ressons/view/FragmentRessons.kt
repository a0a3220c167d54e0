/*
 * Finds recycler in the receiver View and its descendants on each read.
 */
package kotlinx.android.synthetic.main.fragment_ressons.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.R

val View.recycler: RecyclerView get() = findViewById(R.id.recycler)
