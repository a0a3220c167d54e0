/*
 * Shows the user's notifications in a paged list that supports pull-to-refresh, and sends each tap
 * to a chat, an offer dialog or an order screen. onResume and the swipe gesture call
 * onGetNotifications, which resets paging to page 1 and replaces the list. The scroll listener
 * advances currentPage and calls loadMoreItems, which appends the next page. The listener and both
 * loaders share isLoading and isLastPage, which stop overlapping requests and requests past the
 * end. Adapter callbacks report row positions, and the code uses them as indexes into mModels, so
 * mModels must stay in step with what the adapter shows.
 */
package com.brareto.sa.UIComponent.Home.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brareto.sa.R
import com.brareto.sa.Base.BaseFragment
import com.brareto.sa.Listners.OnItemClickListener
import com.brareto.sa.Listners.RemoveItemListner
import com.brareto.sa.Network.Extentions.scope
import com.brareto.sa.Network.Extentions.userRepositry
import com.brareto.sa.UIComponent.Home.Controller.NotificationAdapter
import com.brareto.sa.UIComponent.Home.Util.onStartChatActivity
import com.brareto.sa.UIComponent.Offers.Components.OfferDetailsDialog
import com.brareto.sa.UIComponent.Order.Activities.ActivityWaitingOrders
import com.brareto.sa.UIComponent.PlaceDetails.Activities.ActivitySpecialPlace
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.onStartActivity
import com.brareto.sa.Utils.Extentions.runLayoutAnimation
import com.brareto.sa.Utils.Extentions.setVisibility
import com.brareto.sa.data.Model.NotificationModel.NotificationModel
import com.pnikosis.materialishprogress.ProgressWheel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationsFragment : BaseFragment(), OnItemClickListener, RemoveItemListner {

    /**
     * Set when a page returns fewer than 10 items or none. While it is true, the scroll listener
     * starts no further loads.
     */
    var isLastPage = false
    /**
     * True while a fetch is in flight. The scroll listener checks it so that a run of onScrolled
     * calls starts only one load.
     */
    var isLoading = false
    /**
     * The page number sent to onGetNotification. It resets to 1 on refresh and grows by one per
     * scroll-triggered load.
     */
    var currentPage = 1
    /**
     * Holds the rows used by clicks and deletes. A refresh replaces it, and each appended page
     * rebuilds it as a new list.
     */
    var mModels: MutableList<NotificationModel>? = null
    lateinit var adapter: NotificationAdapter
    lateinit var layoutManager: LinearLayoutManager
    override fun getLayoutId(): Int = R.layout.fragment_more_recycler

    override fun initViews(view: View) {


        mModels = mutableListOf()
        // The adapter starts empty, and rows arrive through updateAll after a fetch.
        adapter = NotificationAdapter(context, mutableListOf())
        (requireView().findViewById<RecyclerView>(R.id.recycler)).addOnScrollListener(
            recyclerViewOnScrollListener
        )
        // This cast requires the RecyclerView to already have a LinearLayoutManager, because the
        // scroll listener reads its counts.
        layoutManager = (requireView().findViewById<RecyclerView>(R.id.recycler)).layoutManager
                as LinearLayoutManager;

        adapter.setOnItemClickListener(this)
        adapter.setListner(this)
        (requireView().findViewById<RecyclerView>(R.id.recycler)).adapter = adapter
        (requireView().findViewById<RecyclerView>(R.id.recycler)).runLayoutAnimation()

        (requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefresh)).setOnRefreshListener {
            onGetNotifications()

        }

    }

    override fun onDeleteClick(position: Int) {

        // The delete request finishes before the row leaves the adapter and mModels at the same
        // position, which keeps the two lists aligned.
        scope.launch(Dispatchers.Main) {
            showProgressDialog()
            userRepositry.onDeleteNotification(mModels?.get(position)?.id)
            hideProgressDialog()
            adapter.Delete(position)
            mModels?.removeAt(position)

        }
    }

    fun onGetNotifications() {
        scope.launch {
            // Resetting the paging state first makes a refresh start again from page 1 and lets
            // the scroll loader run again after an earlier last page.
            currentPage = 1
            isLastPage = false

            isLoading = true
            (requireView().findViewById<LinearLayout>(R.id.mProgress)).setVisibility(true)
            (requireView().findViewById<LinearLayout>(R.id.mState)).setVisibility(false)

            val data = userRepositry.onGetNotification(currentPage)
            isLoading = false
            (requireView().findViewById<LinearLayout>(R.id.mProgress))?.visibility = View.GONE
            (requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefresh))?.isRefreshing =
                false

            // A null result shows the state view, and so does an empty list, which also marks the
            // last page.
            if (data == null) {
                (requireView().findViewById<LinearLayout>(R.id.mState))?.setVisibility(true)
            } else if (data.isNotEmpty()) {
                // A short page means no page follows. For example, 7 items set isLastPage, while
                // exactly 10 leave it false.
                if (data.size < 10) {
                    isLastPage = true
                }
                // A refresh replaces the whole list, so any pages appended earlier are dropped.
                mModels = data as MutableList<NotificationModel>

                adapter.updateAll(mModels!!)
            } else {
                isLastPage = true

                (requireView().findViewById<LinearLayout>(R.id.mState))?.setVisibility(true)

            }
        }
    }


    override fun onClick(view: View) {

    }



    override fun onItemClick(view: View, position: Int) {
        // Taps on finished orders do nothing, and the when below also returns early if the key is
        // null.
        if (mModels!![position].order_status == "finished") return

        when (mModels!![position].key ?: return) {

            "applyBid" -> {
                // When conversation_id is 0, the offer dialog opens for the bid. Otherwise the
                // chat opens, with the id passed as a string.
                if (mModels!![position].conversation_id == 0)
                    OfferDetailsDialog(
                        activity!!,
                        mModels!![position].data?.bid_id
                    ).show(childFragmentManager, Constant.PassingKeys.MODEL)
                else {
                    onStartChatActivity(
                        activity,
                        "" + mModels!![position].conversation_id
                    )
                }
            }
            "agreeBid" -> onStartChatActivity(
                activity,
                "" + mModels!![position].conversation_id
            )

            "newOrder" -> {

                // For a newOrder, the waiting-orders screen opens only for delegate users. Other
                // users' taps do nothing.
                if (getSharedPrefManager().userData?.isDelegate == true) {
                    val intent = Intent(activity, ActivityWaitingOrders::class.java)
                    startActivity(intent)
                }

            }


            "newStoreOrder" -> {
                val bundle = Bundle()
                // The !! throws if data or place_id is null.
                bundle.putInt(Constant.PassingKeys.MODEL, mModels!![position].data?.place_id!!)

                onStartActivity(context, ActivitySpecialPlace().apply {
                    delever = true
                }, bundle)
            }
        }
    }

    private fun loadMoreItems() {

        scope.launch {

            isLoading = true

            // The scroll listener has already incremented currentPage before it calls this method.
            val data = userRepositry.onGetNotification(currentPage)
            isLoading = false
            (requireView().findViewById<ProgressWheel>(R.id.progress_more)).setVisibility(false)
            // A failed page is asked for again on the next scroll.
            if (data == null) currentPage--
            else if (data.isNotEmpty()) {
                if (data?.size!! < 10) {
                    isLastPage = true
                }
                // For example, 10 existing rows plus a 4-item page give a new 14-row list, and
                // isLastPage becomes true.
                mModels = (mModels!! + data).toMutableList()

                adapter.updateAll(mModels!!)
            } else {
                isLastPage = true
                (requireView().findViewById<LinearLayout>(R.id.mState)).setVisibility(true)
            }

        }


    }

    // Requests the next page once the last loaded item becomes visible
    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            if (!isLoading && !isLastPage) {
                // The load fires when the last child reaches the end of the list. For example, 5
                // visible rows starting at position 6 with 10 items gives 11 ≥ 10.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= currentPage
                ) {
                    // The page number is incremented before loading, and loadMoreItems decrements
                    // it if the fetch returns null.
                    currentPage++
                    (requireView().findViewById<ProgressWheel>(R.id.progress_more)).visibility =
                        View.VISIBLE
                    loadMoreItems()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume fetches page 1 again and replaces the list.
        onGetNotifications()
    }
}
