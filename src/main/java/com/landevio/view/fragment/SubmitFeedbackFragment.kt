package com.landevio.view.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.landevio.R
import com.landevio.interfaces.HomeFragmentsCallbackInterface
import com.landevio.util.AppUtil
import com.landevio.view.dialog.NetworkPopUpDialog

/**
 * Shows the feedback page in a WebView; network failures open a retryable popup tagged 1013.
 */
class SubmitFeedbackFragment : Fragment(), NetworkPopUpDialog.NetworkFailListener {
    // Initialize Properties
    private var mCallback: HomeFragmentsCallbackInterface? = null
    internal var mDialog: Dialog? = null
    /**
     * Set on the first load error so repeated errors show one popup; cleared on each connected
     * load.
     */
    private var networkError = false


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_submit_feedback, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Loading happens here because loadWebView needs requireView() to return the inflated
        // layout.
        handleWebView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the activity does not implement the interface, the cast failure is swallowed and
        // mCallback stays null.
        try {
            mCallback = activity as HomeFragmentsCallbackInterface
        } catch (e: ClassCastException) {
        }
    }

    override fun onDetach() {
        mCallback = null
        super.onDetach()
    }

    /***
     * This Method loads the WebView when the network is connected,
     * otherwise it shows the network popup.
     */
    private fun handleWebView() {
        // Also the retry path from tryAgain, so connectivity is checked again each time.
        if (AppUtil.isNetworkConnected(activity)) {
            networkError = false
            loadWebView("https://childcare.example/app-feedback/")
        } else {
            val msg = resources.getString(R.string.str_network_fail)
            networkPopDialog(msg, 1013, true)
        }
    }

    /***
     * this method is responsible for load data into webview
     * @param url :  set path that you want to access
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebView(url: String) {
        requireView().findViewById<WebView>(R.id.webview).apply {
            // javascript settings
            settings.javaScriptEnabled = true
        }

        //Show progress dialog while loading and hide it when the page has finished
        mDialog = AppUtil.showProgressDialog(activity)

        // apply webViewClient
        requireView().findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            // Every navigation is loaded in this same WebView; returning true stops the default
            // handling.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.apply {
                    loadUrl(url!!)
                }
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (mDialog!!.isShowing) {
                    mDialog!!.dismiss()
                }
            }

            // This can fire more than once for one page, so handleError shows the popup only once.
            override fun onReceivedError(
                view: WebView?, request: WebResourceRequest?, error: WebResourceError?
            ) {
                handleError()
                super.onReceivedError(view, request, error)
            }
        }

        requireView().findViewById<WebView>(R.id.webview).apply {
            // loading url
            url.let { it1 -> loadUrl(it1) }
        }
    }

    private fun handleError() {
        // Stays true until handleWebView resets it on a connected retry.
        if (!networkError) {
            networkError = true
            if (mDialog!!.isShowing) {
                mDialog!!.dismiss()
            }
            val msg = resources.getString(R.string.str_network_fail)
            networkPopDialog(msg, 1013, true)
        }
    }

    /***
     * @param message : and using this argument it will show different message
     * @param errorTag : errorTag is for detect the which api is calling and which error is showing to user
     * @param cancelable : if dialog false than it will not able to dismiss it clicking on other area
     * of screen if dialog true than it able to dismiss it clicking on other area of screen
     */
    private fun networkPopDialog(message: String?, errorTag: Int, cancelable: Boolean) {
        val networkPopup =
            NetworkPopUpDialog().getInstance(
                this,
                resources.getString(R.string.str_network_error),
                message,
                errorTag,
                cancelable
            )
        networkPopup.show(activity?.supportFragmentManager!!, "dialog")
    }

    /***
     * @param code : error code
     * for Network Popup listener
     * this method is responsible for the communication between Network PopUp dialog and this fragment
     */
    override fun tryAgain(code: Int) {
        // 1013 marks this fragment's page-load popup; other codes are ignored.
        if (code == 1013) {
            handleWebView()
        }
    }

    /***
     * @param code : error code
     * @link NetworkPopUpDialog.NetworkFailListener
     * this method is responsible for the communication between Network PopUp dialog and this fragment
     */
    override fun cancel(code: Int) {
        if(code == 1013){
            // Cancelling the popup hands control back to the host activity through the callback.
            mCallback!!.homeFragmentCallback()
        }
    }

    companion object {
        fun newInstance() =
            SubmitFeedbackFragment()
    }
}
