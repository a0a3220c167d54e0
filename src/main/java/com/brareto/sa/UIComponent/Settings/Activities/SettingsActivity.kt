package com.brareto.sa.UIComponent.Settings.Activities

import android.view.View
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.R
import com.brareto.sa.UIComponent.Home.Activities.HomeActivity
import com.brareto.sa.Utils.Extentions.startBaseActivity

/** Its one action logs out and starts the app over at home as a guest. */
class SettingsActivity : ParentActivity() {

    override fun getLayoutId(): Int = R.layout.activity_settings

    override fun initViews() {
        setToolbarTitle(getString(R.string.profile_settings))
        onSetActionToView(findViewById(R.id.btn_logout))
    }

    override fun onClick(v: View?) {
        // This logs out first, so the fresh home task starts with no stored user.
        preferancesHelper.LogOut()
        startBaseActivity(this, HomeActivity())
    }
}
