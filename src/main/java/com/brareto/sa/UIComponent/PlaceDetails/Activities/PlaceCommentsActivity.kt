/*
 * Loads the comments for one store and shows them, or the no-comments label when there are none.
 * The fetch runs on the main dispatcher behind a progress dialog. The adapter is created only once
 * the result is in.
 */
package com.brareto.sa.UIComponent.PlaceDetails.Activities

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.Network.Extentions.homeRepositry
import com.brareto.sa.R
import com.brareto.sa.UIComponent.PlaceDetails.Adapter.CommentsAdapter
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.setVisibility
import com.brareto.sa.data.Model.PlaceGoogleDetails.PlaceGoogleModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The comments on the store it gets under MODEL. */
class PlaceCommentsActivity : ParentActivity() {

    override fun getLayoutId(): Int = R.layout.activity_place_comments

    override fun initViews() {
        setToolbarTitle(getString(R.string.comment))
        // A missing or wrong extra gives null rather than throwing.
        val store = intent.getSerializableExtra(Constant.PassingKeys.MODEL) as PlaceGoogleModel?
        scope.launch(Dispatchers.Main) {
            showProgressDialog()
            // With no store, no request is made and data stays null.
            val data = store?.let { homeRepositry.onGetPlaceComments(it.id) }
            hideProgressDialog()
            // A null result becomes an empty list, so the adapter is always set, and the label
            // shows in both cases.
            findViewById<RecyclerView>(R.id.recycler).adapter = CommentsAdapter(this@PlaceCommentsActivity, data ?: listOf())
            findViewById<View>(R.id.tv_no_comments).setVisibility(data.isNullOrEmpty())
        }
    }

    override fun onClick(v: View?) {}
}
