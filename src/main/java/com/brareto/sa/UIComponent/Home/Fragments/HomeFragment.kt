/*
 * Lists places of one category near the stored location, switches category with a tab strip, and
 * opens a place's screen or the add-order screen on tap. types and titles are parallel lists, so
 * tab i shows titles[i] and loads types[i]. The field type holds the category asked for last;
 * onGetPlaces sets it before loading so that a reply for an earlier category can be recognised and
 * dropped.
 */
package com.brareto.sa.UIComponent.Home.Fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brareto.sa.Base.BaseFragment
import com.brareto.sa.Listners.OnItemClickListener
import com.brareto.sa.Network.Extentions.homeRepositry
import com.brareto.sa.Network.Extentions.scope
import com.brareto.sa.R
import com.brareto.sa.UIComponent.Home.Controller.PlacesAdapter
import com.brareto.sa.UIComponent.Order.Activities.AddOrderActivity
import com.brareto.sa.UIComponent.PlaceDetails.Activities.ActivityPlace
import com.brareto.sa.Utils.Constants.Constant
import com.brareto.sa.Utils.Extentions.onStartActivity
import com.brareto.sa.Utils.Extentions.setVisibility
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The home tab: places near the user of the category chosen on the strip, and a way to a free order. */
class HomeFragment : BaseFragment(), OnItemClickListener {

    /**
     * The order must match titles: index 2 pairs the cafe title with the coffee type.
     */
    private val types = listOf(
        Constant.GooglePlaces.Restaurant, Constant.GooglePlaces.Pharmacy, Constant.GooglePlaces.coffee,
        Constant.GooglePlaces.bakers, Constant.GooglePlaces.supermarket
    )
    private val titles = listOf(
        R.string.cat_restaurant, R.string.cat_pharmacy, R.string.cat_cafe, R.string.cat_bakery, R.string.cat_supermarket
    )
    lateinit var mAdapter: PlacesAdapter
    var type = types[0]

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initViews(view: View) {
        mAdapter = PlacesAdapter(requireContext(), mutableListOf())
        mAdapter.setItemClickListener(this)
        view.findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        val tabs = view.findViewById<TabLayout>(R.id.tabs_categories)
        titles.forEach { tabs.addTab(tabs.newTab().setText(it)) }
        // The listener is added after the tabs, so the automatic selection of the first added tab
        // loads nothing; the explicit call below does the first load.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = onGetPlaces(types[tab.position])
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        onSetActionToView(arrayOf<View>(view.findViewById(R.id.btn_add_order)))
        // selectedTabPosition is -1 when no tab is selected, and the clamp turns that into index
        // 0.
        onGetPlaces(types[tabs.selectedTabPosition.coerceAtLeast(0)])
    }

    fun onGetPlaces(type: String) {
        this.type = type
        // Without a view the type is still recorded, but nothing loads.
        val root = view ?: return
        val progress = root.findViewById<View>(R.id.pb_places)
        val empty = root.findViewById<View>(R.id.tv_no_places)
        scope.launch(Dispatchers.Main) {
            progress.setVisibility(true)
            empty.setVisibility(false)
            val data = homeRepositry.onGetPlaces(type, preferancesHelper.lat, preferancesHelper.lang)
            // A reply for a category the user has already left is dropped.
            if (type != this@HomeFragment.type) return@launch
            // Only the current category's reply hides the progress, since a newer call has shown
            // it again.
            progress.setVisibility(false)
            mAdapter.updateAll(data ?: listOf())
            // A null reply shows an empty list and the empty-state text, the same as an empty
            // reply.
            empty.setVisibility(data.isNullOrEmpty())
        }
    }

    override fun onItemClick(view: View, position: Int) {
        onStartActivity(context, ActivityPlace(), Bundle().apply {
            // position indexes the adapter's models, the list last passed to updateAll.
            putSerializable(Constant.PassingKeys.MODEL, mAdapter.models[position])
        })
    }

    override fun onClick(view: View) {
        onStartActivity(context, AddOrderActivity(), null)
    }
}
