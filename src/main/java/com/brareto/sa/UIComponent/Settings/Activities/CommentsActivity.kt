/*
 * Fetches the comments left on the current user and shows them in the place-comments layout. The
 * request runs behind a progress dialog. Then the empty label is toggled and a CommentsAdapter is
 * attached.
 */
package com.brareto.sa.UIComponent.Settings.Activities

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.Network.Extentions.userRepositry
import com.brareto.sa.R
import com.brareto.sa.UIComponent.PlaceDetails.Adapter.CommentsAdapter
import com.brareto.sa.Utils.Extentions.setVisibility
import kotlinx.coroutines.launch

/** The comments clients left on the stored user. */
class CommentsActivity : ParentActivity() {

    /**
     * This layout must contain recycler and tv_no_comments.
     */
    override fun getLayoutId(): Int = R.layout.activity_place_comments

    override fun initViews() {
        setToolbarTitle(getString(R.string.client_comments))
        launch {
            showProgressDialog()
            val comments = userRepositry.onGetComments()
            hideProgressDialog()
            // A null result is treated like an empty one: the label shows and the list is empty.
            findViewById<View>(R.id.tv_no_comments).setVisibility(comments.isNullOrEmpty())
            findViewById<RecyclerView>(R.id.recycler).adapter = CommentsAdapter(this@CommentsActivity, comments.orEmpty())
        }
    }

    override fun onClick(v: View?) {}
}
