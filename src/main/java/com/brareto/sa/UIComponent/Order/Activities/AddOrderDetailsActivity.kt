/*
 * Reuses the order form with the receive place fixed to the store from the intent. It stores the
 * place in mStore and mReceivePlace, and shows it in bold with its address.
 */
package com.brareto.sa.UIComponent.Order.Activities

import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.onSetTextMixed
import com.brareto.sa.data.Model.Addresse.AddresseModel
import com.brareto.sa.data.Model.PlaceGoogleDetails.PlaceGoogleModel
import kotlinx.android.synthetic.main.activity_add_order.*

/** The order form with the store it gets (MODEL) as the fixed receive place. */
class AddOrderDetailsActivity : AddOrderActivity() {

    override fun initView() {
        super.initView()
        // MODEL must hold a PlaceGoogleModel; the cast throws otherwise.
        val store = intent.getSerializableExtra(Constant.PassingKeys.MODEL) as PlaceGoogleModel
        mStore = store
        // The store's lng becomes the address's long.
        mReceivePlace = AddresseModel(store.address, lat = store.lat, long = store.lng, name = store.name)
        tv_receive_name.onSetTextMixed(store.name, store.address)
        // The receive row is disabled so the store cannot be swapped for another place.
        rl_recive.isEnabled = false
    }
}
