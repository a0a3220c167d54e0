package com.brareto.sa.Base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import butterknife.ButterKnife
import com.brareto.sa.Network.Extentions.appContext
import com.brareto.sa.R
import com.brareto.sa.Utils.PreferancesHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Base of every screen. onCreate sets the layout from whichever getLayout… the screen gives, binds
 * ButterKnife, applies the screen's flags to the window and action bar, then runs whichever init… it
 * gives. Coroutines launched on it run on the main thread and are cancelled in onDestroy. Screens
 * implement onClick themselves (some take View, some View?).
 */
abstract class ParentActivity : AppCompatActivity(), CoroutineScope, View.OnClickListener {
    /**
     * With SupervisorJob, one failed coroutine does not cancel the others launched on the screen.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job
    /**
     * This is the screen itself, so anything launched through it follows the same main-thread,
     * cancel-on-destroy rules.
     */
    val scope: CoroutineScope get() = this
    val preferancesHelper by lazy { PreferancesHelper(this) }
    private var progressDialog: Dialog? = null

    open fun getLayoutId(): Int = 0
    open fun getLayoutResId(): Int = 0
    open fun getLayoutResource(): Int = 0

    open fun initViews() {}
    open fun initView() {}
    open fun initMapScreen() {}
    open fun initializeComponents() {}

    // The action bar is shown only while every toolbar flag is true.
    open fun isToolbarEnabled() = true
    open fun isToolbarVisible() = true
    open fun isToolbarShown() = true
    open fun isEnableToolbar() = true

    // The back arrow (home as up, which closes the screen) is shown on a screen that is not the first of its
    // task (the home screen is) and only while every one of these is true.
    open fun shouldShowToolbarBack() = true
    open fun isBackEnabled() = true
    open fun hasBackButton() = true
    open fun isHomeEnabled() = true
    open fun isHomeButtonVisible() = true
    open fun isNavigationVisible() = true

    open fun isFullscreen() = false
    open fun isFullScreen() = false
    open fun isTransparentStatusBar() = false
    open fun isStatusBarTinted() = true
    /** Keeps the keyboard hidden when the screen opens. */
    open fun hideInputType() = true

    // The app has no drawer, bottom navigation or base swipe refresh: these flags change nothing.
    open fun isDrawerEnabled() = false
    open fun isBottomNavVisible() = false
    open fun isSwipeRefreshEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // It is set on every screen's create, so repositories can read the stored token once any
        // screen has opened.
        appContext = applicationContext
        // Either spelling of the flag turns fullscreen on. Window flags are applied before the
        // content is set.
        if (isFullscreen() || isFullScreen())
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // A transparent status bar wins over the tint, and the tint is applied only when it is not
        // transparent.
        if (isTransparentStatusBar()) window.statusBarColor = Color.TRANSPARENT
        else if (isStatusBarTinted()) window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        if (hideInputType()) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // getLayoutId wins, then getLayoutResId, then getLayoutResource. If all three give 0, no
        // layout is set.
        listOf(getLayoutId(), getLayoutResId(), getLayoutResource()).firstOrNull { it != 0 }?.let { setContentView(it) }
        // This has to follow setContentView, because before that there are no views to bind.
        ButterKnife.bind(this)
        // With a theme that has no action bar, this is null and the toolbar and back flags do
        // nothing.
        supportActionBar?.let {
            if (isToolbarEnabled() && isToolbarVisible() && isToolbarShown() && isEnableToolbar()) it.show() else it.hide()
            it.setDisplayHomeAsUpEnabled(
                !isTaskRoot && shouldShowToolbarBack() && isBackEnabled() && hasBackButton() && isHomeEnabled() &&
                        isHomeButtonVisible() && isNavigationVisible()
            )
        }
        // The init hooks always run in this order, after binding.
        initViews()
        initView()
        initMapScreen()
        initializeComponents()
    }

    fun setToolbarTitle(title: String?) {
        supportActionBar?.title = title
    }

    fun onSetActionToView(vararg views: View) = views.forEach { it.setOnClickListener(this) }

    fun showProgressDialog() {
        // A dialog cannot be shown on a window that is going away, so the call is skipped.
        if (isFinishing || isDestroyed) return
        (progressDialog ?: newProgressDialog(this).also { progressDialog = it }).show()
    }

    /**
     * This does nothing when no dialog was made or when it is already hidden.
     */
    fun hideProgressDialog() {
        progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This is the up arrow enabled in onCreate, and it closes the screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        hideProgressDialog()
        // Cancels the job, so coroutines of this screen stop before the screen is gone.
        cancel()
        super.onDestroy()
    }
}

/** A spinner on a see-through, not cancelable dialog. */
internal fun newProgressDialog(context: Context) = Dialog(context).apply {
    // A window feature has to be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(ProgressBar(context))
    window?.setBackgroundDrawableResource(android.R.color.transparent)
    // Back does not close it. Only hideProgressDialog does.
    setCancelable(false)
}
