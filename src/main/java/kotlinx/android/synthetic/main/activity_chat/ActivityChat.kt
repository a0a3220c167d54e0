/*
 * Extension properties that look up the chat screen's views by id on an Activity, calling
 * findViewById afresh on each read. Several of these names recur in other files of this kind,
 * place_name among them; the import decides which file's property is used. Both place_name
 * properties look up R.id.place_name, so they return the same view.
 */
package kotlinx.android.synthetic.main.activity_chat

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.R
import com.devlomi.record_view.RecordButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

val Activity.parent_view: LinearLayout get() = findViewById(R.id.parent_view)
val Activity.btn_sadad: Button get() = findViewById(R.id.btn_sadad)
val Activity.send_message: FloatingActionButton get() = findViewById(R.id.send_message)
val Activity.img_menu_dots: ImageView get() = findViewById(R.id.img_menu_dots)
val Activity.img_generate_bill: ImageView get() = findViewById(R.id.img_generate_bill)
val Activity.map: ImageView get() = findViewById(R.id.map)
val Activity.restrant: ImageView get() = findViewById(R.id.restrant)
val Activity.user_img: ImageView get() = findViewById(R.id.user_img)
val Activity.ll_generate_bill: LinearLayout get() = findViewById(R.id.ll_generate_bill)
val Activity.tv_bill_msg: TextView get() = findViewById(R.id.tv_bill_msg)
val Activity.place_name: TextView get() = findViewById(R.id.place_name)
val Activity.distance: TextView get() = findViewById(R.id.distance)
val Activity.user_name: TextView get() = findViewById(R.id.user_name)
val Activity.mOrder_price: TextView get() = findViewById(R.id.mOrder_price)
val Activity.rating_user: RatingBar get() = findViewById(R.id.rating_user)
val Activity.rv_dealing_chat: RecyclerView get() = findViewById(R.id.rv_dealing_chat)
val Activity.view_sadat: LinearLayout get() = findViewById(R.id.view_sadat)
/**
 * findViewById casts to the declared type, so the layout must declare RecordButton from its
 * imported package, and send_message must be a FloatingActionButton.
 */
val Activity.record_button: RecordButton get() = findViewById(R.id.record_button)
val Activity.msg: EditText get() = findViewById(R.id.msg)
