/*
 * Shows one of three tab fragments in home_frame, chosen by the bottom navigation, and titles the
 * toolbar with the chosen menu item's text. Tabs other than home need the login flag; without it
 * the login screen opens instead. The home tab is placed only when the frame is empty.
 */
package com.brareto.sa.UIComponent.Home.Activities

import android.view.View
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.R
import com.brareto.sa.UIComponent.Authentication.Activities.ActivityLogin
import com.brareto.sa.UIComponent.Home.Fragments.HomeFragment
import com.brareto.sa.UIComponent.Home.Fragments.NotificationsFragment
import com.brareto.sa.UIComponent.Home.Fragments.ProfileFragment
import com.brareto.sa.Utils.Extentions.onStartActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The app's tabs: places (home), notifications and profile, switched by the bottom navigation. */
class HomeActivity : ParentActivity() {

    override fun getLayoutId(): Int = R.layout.activity_home

    override fun initViews() {
        val nav = findViewById<BottomNavigationView>(R.id.bottom_nav)
        nav.setOnNavigationItemSelectedListener {
            // A guest is sent to log in for the tabs that need a user, and stays on Home.
            val guest = it.itemId != R.id.nav_home && !preferancesHelper.loginStatus
            if (guest) onStartActivity(ActivityLogin(), null) else onShowTab(it.itemId)
            // Returning false keeps the tapped item from becoming the selected one.
            !guest
        }
        // After a recreation the fragment manager restores the shown fragment, so a new one is put
        // in only on a first start.
        if (supportFragmentManager.findFragmentById(R.id.home_frame) == null)
            onShowTab(R.id.nav_home)
    }

    private fun onShowTab(itemId: Int) {
        val fragment = when (itemId) {
            R.id.nav_notifications -> NotificationsFragment()
            R.id.nav_profile -> ProfileFragment()
            else -> HomeFragment()
        }
        supportFragmentManager.beginTransaction().replace(R.id.home_frame, fragment).commit()
        setToolbarTitle(findViewById<BottomNavigationView>(R.id.bottom_nav).menu.findItem(itemId).title.toString())
    }

    override fun onClick(v: View?) {}
}
