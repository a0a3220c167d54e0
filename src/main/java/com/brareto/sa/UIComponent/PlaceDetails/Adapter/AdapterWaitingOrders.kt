package com.brareto.sa.UIComponent.PlaceDetails.Adapter

import android.content.Context
import com.brareto.beepbeep.Network.Model.WaitingOrderModel.WaitingOrderModel
import com.brareto.sa.UIComponent.Delegate.Controller.RowsAdapter
import com.brareto.sa.UIComponent.Delegate.Controller.onOrderRowTexts

/** The orders waiting at a place or store. */
class AdapterWaitingOrders(context: Context, models: MutableList<WaitingOrderModel>) :
    RowsAdapter<WaitingOrderModel>(context, models, { onOrderRowTexts(it.storeName, it.receiveAddress, it.deliverAddress, it.details) })
