/*
 * Opens the payment page for the order id passed under MODEL in a WebView. The screen closes as
 * soon as a page load starts on a url containing /sadad/done. No result is set, so the caller only
 * sees the screen end.
 */
package com.brareto.sa.UIComponent.Common.Activities

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.Network.Networking.ApiClient
import com.brareto.sa.R
import com.brareto.sa.Utils.Constants.Constant

/** The Sadad payment page of the order id it gets; closes when the page reports the payment done. */
class WebViewSadadActivity : ParentActivity() {
    override fun getLayoutId() = R.layout.activity_web_view_sadad

    override fun initViews() {
        setToolbarTitle(getString(R.string.sadad))
        val web = findViewById<WebView>(R.id.web_view)
        web.settings.javaScriptEnabled = true
        web.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                if (url?.contains("/sadad/done") == true) finish()
            }
        }
        // The page sits beside the api path: an endpoint ending in api/ loses that suffix, so
        // host/api/ with order 5 gives host/sadad?order_id=5.
        web.loadUrl(ApiClient.ENDPOINT.removeSuffix("api/") + "sadad?order_id=" + intent.getStringExtra(Constant.PassingKeys.MODEL))
    }

    override fun onClick(v: View?) {
    }
}
