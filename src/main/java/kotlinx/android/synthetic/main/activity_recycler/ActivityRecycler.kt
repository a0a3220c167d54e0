/*
 * Extension properties for a list screen on an Activity: the list, its swipe-to-refresh wrapper
 * and the mProgress and mState containers, each looked up by id on every read.
 */
package kotlinx.android.synthetic.main.activity_recycler

import android.app.Activity
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brareto.sa.R

val Activity.recycler: RecyclerView get() = findViewById(R.id.recycler)
val Activity.swiperefresh: SwipeRefreshLayout get() = findViewById(R.id.swiperefresh)
val Activity.mProgress: LinearLayout get() = findViewById(R.id.mProgress)
val Activity.mState: LinearLayout get() = findViewById(R.id.mState)
