/*
 * Fills a special store's detail screen from the PlaceSpecialModel held in mPlace: cover, review
 * and rating counts, address, distance, an optional discount line and a menu image list. initViews
 * reads mPlace once, so it has to be assigned before the views are created. Picking a branch
 * replaces mPlace through onActivityResult but only refreshes the address text. Menu image taps
 * come back through onItemClick with the tapped position.
 */
package com.brareto.sa.UIComponent.PlaceDetails.Fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.brareto.sa.Base.BaseFragment
import com.brareto.sa.Listners.OnItemClickListener
import com.brareto.sa.R
import com.brareto.sa.UIComponent.Order.Activities.AddOrderDetailsActivity
import com.brareto.sa.UIComponent.Order.Controllers.ImagesAdapter
import com.brareto.sa.UIComponent.PlaceDetails.Activities.ActivityBranches
import com.brareto.sa.UIComponent.PlaceDetails.Activities.PlaceCommentsActivity
import com.brareto.sa.UIComponent.PlaceDetails.Components.TimesDialog
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.loadImageFullFromUrl
import com.brareto.sa.Utils.Extentions.setVisibility
import com.brareto.sa.Utils.Extentions.onStartActivity
import com.brareto.sa.Utils.Extentions.onStartPhotoViewActivity
import com.brareto.sa.data.Model.PlaceGoogleDetails.PlaceSpecialModel

import kotlinx.android.synthetic.main.fragment_place_details.*

class SpecialStoreFragment : BaseFragment(), OnItemClickListener {


    override fun getLayoutId(): Int {
        return R.layout.fragment_place_details
    }

    override fun initViews(view: View) {
        // These four views are the ones onClick tells apart, and the UI is filled from whatever
        // mPlace holds at this point.
        onSetActionToView(arrayOf(btn_order_now,ll_client_comments,tv_change_addresse,tv_show_times))
        onSetUiData(mPlace)
    }

    var mPlace: PlaceSpecialModel? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            Constant.RequestCode.BRANCH -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // The branch's model replaces the whole store, so later order, comment,
                        // hours and menu actions use it, while the cover, rating and menu list
                        // still show the previous store.
                        mPlace = data?.getSerializableExtra(Constant.PassingKeys.MODEL) as PlaceSpecialModel
                        tv_place_addresse.text = mPlace?.store?.address
                    }
                }
            }
        }
    }


    override fun onClick(view: View) {
        when (view) {
            btn_order_now -> {
                // Ordering is skipped without a model, but the comments branch below has no such
                // check.
                if (mPlace==null)
                    return
                else
                onStartActivity(
                    context,
                    AddOrderDetailsActivity(),
                    Bundle().apply {
                        putSerializable(
                            Constant.PassingKeys.MODEL, mPlace?.store
                        )
                    })
            }
            ll_client_comments -> {
                onStartActivity(
                    context,
                    PlaceCommentsActivity(),
                    Bundle().apply {
                        putSerializable(
                            Constant.PassingKeys.MODEL, mPlace?.store
                        )
                    })
            }
            tv_change_addresse -> {
                // The current model goes in the intent under the MODEL key, and the reply returns
                // to onActivityResult with the BRANCH request code.
                startActivityForResult(Intent(context,ActivityBranches::class.java).apply {
                    putExtra(Constant.PassingKeys.MODEL,mPlace)
                },Constant.RequestCode.BRANCH)
            }

            tv_show_times -> {
                // Opening hours arrive as null when mPlace or its store is missing.
                TimesDialog(mPlace?.store?.openingHours).show(childFragmentManager,Constant.PassingKeys.MODEL)
            }
        }
    }



    override fun onItemClick(view: View, position: Int) {
        // Position indexes the same menus list that onSetUiData hands to ImagesAdapter.
        context!!.onStartPhotoViewActivity(mPlace?.store?.menus?.get(position))
    }

    fun onSetUiData(data: PlaceSpecialModel?) {
        iv_place_cover.loadImageFullFromUrl(data?.store?.cover)
        // For example, numComments 12 gives "12", a tab and the comment label, while a missing
        // value prints "null".
        mtotla_reviews.text = "${data?.store?.numComments}" + "\t" + getString(R.string.comment)
        num_of_rate.text = "(\t" + "${data?.store?.numRating}" + "\t)"
        // A missing rate shows zero stars.
        rating_bar.rating = data?.store?.rate?:0F
        tv_place_addresse.text = data?.store?.address
        tv_distance.text = data?.store?.distance
        // The offer is compared as the text "true", so any other value, null included, hides the
        // discount.
        if (data?.store?.offer == "true") {
            tv_discount.setVisibility(true)
            // The text joins the discount label, the amount, an Arabic percent sign, the transport
            // label, the maximum and the currency label, all separated by tabs.
            tv_discount.text = context?.getString(R.string.discount) +
                    "\t" + data?.store?.offer_amount +
                    "\t"+"\u066a"+"\t" + context?.getString(R.string.transport_price) + "\t" +
                    data?.store?.offer_max + "\t" + context?.getString(R.string.sar)
        } else
            tv_discount.setVisibility(false)
        // An adapter is built only when menus exist, so otherwise the recycler keeps its earlier
        // adapter.
        data?.store?.menus?.let {
            val imagesAdapter=ImagesAdapter(context,it as MutableList<String>)
            imagesAdapter.setItemClickListener(this)
            imagesAdapter.setRemove(true)
            recycler.adapter=imagesAdapter
        }

    }
}
