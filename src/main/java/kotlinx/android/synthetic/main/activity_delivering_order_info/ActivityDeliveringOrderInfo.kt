/*
 * Extension properties that look up the delivery-order info screen's views by id on an Activity,
 * fresh on every read. place_name here and place_name in the chat file look up the same id, so
 * whichever package a caller imports gives the same view.
 */
package kotlinx.android.synthetic.main.activity_delivering_order_info

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.brareto.sa.R

val Activity.ed_offer_price: EditText get() = findViewById(R.id.ed_offer_price)
val Activity.btn_send_delivery_offer: Button get() = findViewById(R.id.btn_send_delivery_offer)
val Activity.tv_message_mony: TextView get() = findViewById(R.id.tv_message_mony)
val Activity.place_name: TextView get() = findViewById(R.id.place_name)
val Activity.delever_message: TextView get() = findViewById(R.id.delever_message)
val Activity.place_addresse: TextView get() = findViewById(R.id.place_addresse)
val Activity.delever_addrese: TextView get() = findViewById(R.id.delever_addrese)
val Activity.distance_matgr: TextView get() = findViewById(R.id.distance_matgr)
val Activity.distance_client: TextView get() = findViewById(R.id.distance_client)
val Activity.delever_time: TextView get() = findViewById(R.id.delever_time)
