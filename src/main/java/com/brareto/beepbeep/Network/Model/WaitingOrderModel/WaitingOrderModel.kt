package com.brareto.beepbeep.Network.Model.WaitingOrderModel

import com.brareto.sa.data.Model.Delegate.OrderDertails.NearOrderModel

/** An order waiting at a place (place-orders): the same order as a delegate's near order. */
typealias WaitingOrderModel = NearOrderModel
