/*
 * Gives each fragment a lazily built preferences helper, one reusable progress dialog and itself
 * as the click listener for views passed to onSetActionToView. The dialog is created on its first
 * show, then shown and hidden again on later calls. When the view is destroyed the dialog is
 * dismissed and dropped, so the next view gets a fresh one.
 */
package com.brareto.sa.Base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.brareto.sa.Utils.PreferancesHelper

/**
 * Base of the fragments: inflates getLayoutId(), then once the fragment's view is set (so `view!!`
 * lookups work) binds ButterKnife and runs initViews(view) / initView(view).
 */
abstract class BaseFragment : Fragment(), View.OnClickListener {
    /**
     * Built on first use with requireContext(), so touching it first while the fragment is not
     * attached throws.
     */
    val preferancesHelper by lazy { PreferancesHelper(requireContext()) }
    private var progressDialog: Dialog? = null

    abstract fun getLayoutId(): Int
    open fun initViews(view: View) {}
    open fun initView(view: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        initViews(view)
        initView(view)
    }

    /**
     * Each view's taps go to this fragment's onClick, so the subclass must implement it.
     */
    fun onSetActionToView(views: Array<out View>) = views.forEach { it.setOnClickListener(this) }

    fun getSharedPrefManager() = preferancesHelper
    fun settings() = preferancesHelper

    /** The stored location (lat, lang as strings). */
    fun getUserLocation() = UserLocation(preferancesHelper.lat, preferancesHelper.lang)

    fun showProgressDialog() {
        // A detached fragment has no context, so nothing is shown.
        val context = context ?: return
        (progressDialog ?: newProgressDialog(context).also { progressDialog = it }).show()
    }

    fun hideProgressDialog() {
        progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    fun showProgress() = showProgressDialog()
    fun hideProgress() = hideProgressDialog()

    override fun onDestroyView() {
        hideProgressDialog()
        // Dropped so that a dialog built for the old view is not reused once that view is gone.
        progressDialog = null
        super.onDestroyView()
    }
}

data class UserLocation(val lat: String, val lang: String)
