/*
 * Shows the signed-in user's profile and routes the screen's buttons. Each resume calls onGetData,
 * which on the main dispatcher shows progress, awaits the repository's profile data, hides
 * progress and passes the result to onInitialData. onInitialData stores the result in settings and
 * fills the avatar, name, rating, money totals, counts and upgrade button.
 */
package com.brareto.sa.UIComponent.Home.Fragments

import android.view.View
import com.brareto.sa.Base.BaseFragment
import com.brareto.sa.R
import com.brareto.sa.Network.Extentions.scope
import com.brareto.sa.Network.Extentions.userRepositry
import com.brareto.sa.UIComponent.Home.Components.AddCouponDialog
import com.brareto.sa.UIComponent.Settings.Activities.CommentsActivity
import com.brareto.sa.UIComponent.Settings.Activities.SettingsActivity
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.loadImageFromUrl
import com.brareto.sa.Utils.Extentions.onStartActivity
import com.brareto.sa.Utils.Extentions.setVisibility
import com.brareto.sa.Utils.Utilities.Util
import com.brareto.sa.data.Model.UserData.UserData
import kotlinx.android.synthetic.main.fragment_profile.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_profile

    override fun initViews(view: View) {
        // The four views passed to onSetActionToView are the ones onClick matches; any other view
        // falls through the when with no action.
        onSetActionToView(arrayOf(bt_setting, copone, btn_upgrade_delegate, ll_client_comments))
    }

    override fun onClick(v: View) {
        when (v) {
            bt_setting -> context.onStartActivity(SettingsActivity(), null)
            ll_client_comments -> context.onStartActivity(CommentsActivity(), null)
            btn_upgrade_delegate -> Util.onOpenBrowser(context!!, "https://app.example/delegation")
            copone -> AddCouponDialog().show(childFragmentManager, Constant.PassingKeys.MODEL)
        }
    }

    fun onGetData() {
        scope.launch(Dispatchers.Main) {

            showProgress()

            val mClientModel =
                userRepositry.onGetProfileData()

            hideProgress()

            onInitialData(mClientModel)

        }
    }

    fun onInitialData(userModel: UserData?) {
        // The stored value is replaced even when the fetch returned null.
        settings().userData = userModel


        civ_avatar.loadImageFromUrl(userModel?.avatar)

        tv_user_name.text = userModel?.name


        // With a null model or rating, the bar keeps whatever rating it already showed.
        userModel?.rating?.toFloat()?.let {
                rating_bar.rating = it
        }

        // A Kotlin template prints a null property as the text null, followed by a tab and the
        // currency string.
        mValue.text =
            "${userModel?.balance}\t${getString(R.string.sar)}"

        total_bills.text =
            "${userModel?.total_bills}\t${getString(R.string.sar)}"

        total_taxes.text =
            "${userModel?.total_delivery_fees}\t${getString(R.string.sar)}"

        order_count.text = "${userModel?.num_orders}"

        mtotla_reviews.text = "${userModel?.num_comments}"

        // The button stays visible unless delegate is exactly the string "true", so a null model
        // leaves it visible.
        btn_upgrade_delegate.setVisibility(userModel?.delegate !="true")
    }


    override fun onResume() {
        super.onResume()
        onGetData()

    }

}
