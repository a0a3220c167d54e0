package com.brareto.sa.data.local

import com.brareto.sa.data.Model.Addresse.AddresseModel

/** In-memory cache for the session: the saved addresses, refreshed by userRepositry. */
object Cash {
    /**
     * This lives only in memory, so it is null again after the process restarts.
     */
    var mAddrssesData: List<AddresseModel>? = null
}
