/*
 * Extension properties that find the add-order screen's views by id on an Activity. Each read
 * calls findViewById again with no caching, so inside a loop hold the result in a local. The ids
 * must exist in the layout that the Activity has set.
 */
package kotlinx.android.synthetic.main.activity_add_order

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.R

val Activity.recycler: RecyclerView get() = findViewById(R.id.recycler)
val Activity.sp_time: Spinner get() = findViewById(R.id.sp_time)
val Activity.iv_recive: ImageView get() = findViewById(R.id.iv_recive)
val Activity.iv_delever: ImageView get() = findViewById(R.id.iv_delever)
val Activity.rl_recive: View get() = findViewById(R.id.rl_recive)
val Activity.rl_delever: View get() = findViewById(R.id.rl_delever)
val Activity.tv_receive_name: TextView get() = findViewById(R.id.tv_receive_name)
val Activity.tv_delever_name: TextView get() = findViewById(R.id.tv_delever_name)
val Activity.order_details: EditText get() = findViewById(R.id.order_details)
