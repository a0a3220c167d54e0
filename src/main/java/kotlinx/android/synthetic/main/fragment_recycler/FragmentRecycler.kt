/*
 * List-fragment views found through view!!, fresh on each read: the list, its swipe-to-refresh
 * wrapper and the mProgress and mState containers, mirroring the Activity version.
 */
package kotlinx.android.synthetic.main.fragment_recycler

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brareto.sa.R

val Fragment.recycler: RecyclerView get() = view!!.findViewById(R.id.recycler)
val Fragment.swiperefresh: SwipeRefreshLayout get() = view!!.findViewById(R.id.swiperefresh)
val Fragment.mProgress: LinearLayout get() = view!!.findViewById(R.id.mProgress)
val Fragment.mState: LinearLayout get() = view!!.findViewById(R.id.mState)
