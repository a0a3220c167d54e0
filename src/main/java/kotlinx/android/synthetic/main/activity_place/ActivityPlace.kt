/*
 * Four views of the place screen, each found by id on an Activity with one findViewById per read.
 */
package kotlinx.android.synthetic.main.activity_place

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.brareto.sa.R

val Activity.tv_resturant_info: TextView get() = findViewById(R.id.tv_resturant_info)
val Activity.tv_postpone_orders: TextView get() = findViewById(R.id.tv_postpone_orders)
val Activity.title_text: TextView get() = findViewById(R.id.title_text)
val Activity.iv_place_image: ImageView get() = findViewById(R.id.iv_place_image)
