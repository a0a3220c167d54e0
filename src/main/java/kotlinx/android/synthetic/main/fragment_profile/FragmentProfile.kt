/*
 * Extension properties for the profile fragment's views, each found with view!!.findViewById, so a
 * read before the view exists or after it is destroyed throws. ll_client_comments, rating_bar and
 * mtotla_reviews share their names with the place-details file. Both versions search the current
 * fragment's view, so the import only decides which declaration resolves.
 */
package kotlinx.android.synthetic.main.fragment_profile

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brareto.sa.R
import de.hdodenhof.circleimageview.CircleImageView

val Fragment.bt_setting: ImageView get() = view!!.findViewById(R.id.bt_setting)
val Fragment.copone: Button get() = view!!.findViewById(R.id.copone)
val Fragment.btn_upgrade_delegate: Button get() = view!!.findViewById(R.id.btn_upgrade_delegate)
val Fragment.ll_client_comments: LinearLayout get() = view!!.findViewById(R.id.ll_client_comments)
/**
 * findViewById casts to CircleImageView, so civ_avatar must use that class from its imported
 * package in the layout.
 */
val Fragment.civ_avatar: CircleImageView get() = view!!.findViewById(R.id.civ_avatar)
val Fragment.tv_user_name: TextView get() = view!!.findViewById(R.id.tv_user_name)
val Fragment.rating_bar: RatingBar get() = view!!.findViewById(R.id.rating_bar)
val Fragment.mValue: TextView get() = view!!.findViewById(R.id.mValue)
val Fragment.total_bills: TextView get() = view!!.findViewById(R.id.total_bills)
val Fragment.total_taxes: TextView get() = view!!.findViewById(R.id.total_taxes)
val Fragment.order_count: TextView get() = view!!.findViewById(R.id.order_count)
val Fragment.mtotla_reviews: TextView get() = view!!.findViewById(R.id.mtotla_reviews)
