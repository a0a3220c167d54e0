package com.brareto.sa.UIComponent.Splash

import android.os.Handler
import android.os.Looper
import android.view.View
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.R
import com.brareto.sa.UIComponent.Home.Activities.HomeActivity
import com.brareto.sa.Utils.Extentions.onStartActivity

/** The launcher: shows the logo for a moment, then opens the home screen and leaves the back stack. */
class ActivitySplash : ParentActivity() {

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initViews() {
        // 1500 ms is how long the logo shows. Posting to the main looper starts home on the UI
        // thread.
        Handler(Looper.getMainLooper()).postDelayed({
            onStartActivity(this, HomeActivity(), null)
            finish()
        }, 1500)
    }

    override fun onClick(v: View?) {}
}
