/*
 * Extension properties that look up the place-details fragment's views by id inside Fragment.view.
 * That view is non-null only from the result of onCreateView until onDestroyView, so the view!! in
 * each getter throws NullPointerException when it is read in onCreate or after the view is
 * destroyed.
 */
package kotlinx.android.synthetic.main.fragment_place_details

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.R

val Fragment.btn_order_now: Button get() = view!!.findViewById(R.id.btn_order_now)
val Fragment.ll_client_comments: LinearLayout get() = view!!.findViewById(R.id.ll_client_comments)
val Fragment.tv_change_addresse: TextView get() = view!!.findViewById(R.id.tv_change_addresse)
val Fragment.tv_show_times: TextView get() = view!!.findViewById(R.id.tv_show_times)
val Fragment.tv_place_addresse: TextView get() = view!!.findViewById(R.id.tv_place_addresse)
val Fragment.iv_place_cover: ImageView get() = view!!.findViewById(R.id.iv_place_cover)
val Fragment.mtotla_reviews: TextView get() = view!!.findViewById(R.id.mtotla_reviews)
val Fragment.num_of_rate: TextView get() = view!!.findViewById(R.id.num_of_rate)
val Fragment.rating_bar: RatingBar get() = view!!.findViewById(R.id.rating_bar)
val Fragment.tv_distance: TextView get() = view!!.findViewById(R.id.tv_distance)
val Fragment.tv_discount: TextView get() = view!!.findViewById(R.id.tv_discount)
/**
 * recycler shares its name with the Activity and list-fragment properties; the import decides
 * which one resolves, and this one searches the fragment's view.
 */
val Fragment.recycler: RecyclerView get() = view!!.findViewById(R.id.recycler)
