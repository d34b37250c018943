/*
 * Lets a new user pick a campus location before sign-up continues. On creation it shows a progress
 * dialog and asks the view model for a production token. A token with code 0 starts the location
 * fetch. Whether that fetch succeeds or fails, its handlers close the token session and dismiss
 * the dialog, and a success fills a popup list. Choosing a row writes its name into the field,
 * stores its API URL as the base URL and closes the popup. Network popups carry numeric codes that
 * tryAgain and cancel map back to actions.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.landevio.R
import com.landevio.adapter.LocationListPopupAdapter
import com.landevio.injections.LoginInjection
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.AccessTokenResponse
import com.landevio.model.GetLocationListResponse
import com.landevio.model.LocationDao
import com.landevio.model.ValidationError
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.LoginViewModel

class SignUpActivity : BaseActivity(), View.OnClickListener, NetworkPopUpDialog.NetworkFailListener,
    ErrorPopUpDialog.ErrorPopListener, LocationListPopupAdapter.ItemClickListener {
    /**
     * Assigned in setUpViewModel during onCreate. Every observer and API call below depends on it
     * being set first.
     */
    private lateinit var mUserViewModel: LoginViewModel
    /**
     * Progress dialog created by getParentLocationListAPI. The token-failure and location handlers
     * dismiss it, and each retry replaces it with a new one.
     */
    private var mDialog: Dialog? = null
    /**
     * Records whether the location list is showing, so a tap on the field toggles it. Only
     * popUpOpen and popUpClose change it.
     */
    var isPopUpOpen = false
    var textViewLocation: TextInputEditText? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_location)
        initView()
        registerClickEvent()
        setUpViewModel()
        // Runs after setUpViewModel so the observers are already registered when the token and
        // location results arrive.
        getParentLocationListAPI()
    }

    private fun initView() {
        textViewLocation =
            findViewById<View>(R.id.et_signUp_location_parent) as TextInputEditText

    }

    private fun registerClickEvent() {
        findViewById<AppCompatButton>(R.id.btn_signUp_location_next).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_signIn).setOnClickListener(this)
        textViewLocation!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_signup_parent).setOnClickListener(this)
    }

    //setUp View Model
    private fun setUpViewModel() {
        mUserViewModel =
            ViewModelProvider(this, LoginInjection.provideViewModelFactory()).get(
                LoginViewModel::class.java
            )
        setUpObserver()
    }

    private fun setUpObserver() {

        // Only a first-message code of 0 starts the location request. Other codes get no handling
        // in this observer.
        mUserViewModel.productionUrlTokenResponse.observe(
            this@SignUpActivity,
            object : Observer<AccessTokenResponse?> {
                override fun onChanged(response: AccessTokenResponse?) {

                    if (response!!.response != null && response.messages!![0].code != null) {
                        if (response.messages!![0].code == 0) {
                            mUserViewModel.getLocation(this@SignUpActivity)
                        }
                    }
                }
            })

        // A token failure passes its error code string to errorMessage, which picks the popup.
        mUserViewModel.productionUrlTokenFailed.observe(
            this@SignUpActivity,
            object : Observer<String?> {
                override fun onChanged(it: String?) {
                    errorMessage(it)
                    mDialog?.dismiss()
                }
            })

        mUserViewModel.locationListResponse.observe(
            this@SignUpActivity,
            object : Observer<GetLocationListResponse?> {
                override fun onChanged(response: GetLocationListResponse?) {

                    if (response!!.response != null) {
                        if (response.messages!![0].code != null) {
                            if (response.messages!![0].code == 0) {
                                // For example, three returned entries with one blank API URL give
                                // two LocationDao rows. If no rows remain, no adapter is set.
                                val data = ArrayList<LocationDao>()
                                for (parentLocation in response.response!!.data!!) {
                                    // Only locations with an API URL are offered
                                    if (!AppUtil.isStringEmpty(parentLocation.fieldData?.mobileAppAPIURL)) {
                                        data.add(
                                            LocationDao(
                                                parentLocation.fieldData?.campusID!!,
                                                parentLocation.fieldData?.mobileAppAPIURL!!,
                                                parentLocation.fieldData?.name!!
                                            )
                                        )
                                    }
                                }
                                if (!AppUtil.isCollectionEmpty(data)) {
                                    setAdapter(data)
                                }
                            }
                        }
                    }
                    // Runs for every location response, success or not, so the production token
                    // session is closed once any result arrives.
                    mUserViewModel.callCloseProductionTokenSessionAPI(this@SignUpActivity)
                    mDialog?.dismiss()
                }
            })

        // On location failure the token session is closed in the same way before the error popup
        // appears.
        mUserViewModel.locationFailResponse.observe(
            this@SignUpActivity,
            object : Observer<String?> {
                override fun onChanged(it: String?) {
                    mUserViewModel.callCloseProductionTokenSessionAPI(this@SignUpActivity)
                    errorMessage(it)
                    mDialog?.dismiss()
                }
            })

    }

    /**
     * Maps an error code string to a popup. "212" shows the invalid-credentials error. "110" and
     * every other value, including null, show a retryable server-timeout popup tagged 1016.
     */
    private fun errorMessage(it: String?) {
        when (it) {
            "110" -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout),
                    1016,
                    true
                )
            }
            "212" -> {
                showErrorPopDialog(getString(R.string.str_invalid_user_pwd), "212")
            }
            else -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout),
                    1016,
                    true
                )
            }
        }
    }

    /**
     * Installs a fresh adapter and a scrollable grid layout manager on each call. This activity is
     * passed as the click listener, so row taps reach onLocationSelected.
     */
    private fun setAdapter(mappingData: MutableList<LocationDao>?) {
        val adapter = LocationListPopupAdapter(mappingData, this)
        val mLayoutManager = CustomGridLayoutManager(this)
        mLayoutManager.isScrollEnabled = true
        findViewById<RecyclerView>(R.id.rv_location).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rv_location).adapter = adapter
    }


    override fun onLocationSelected(selectedItem: LocationDao) {
        textViewLocation!!.setText(selectedItem.name)
        // The stored base URL is replaced by the chosen row's API URL.
        SharePreferenceUtil.setPrefBaseUrl(this@SignUpActivity, selectedItem.mobileAppAPIURL)
        popUpClose()
    }

    /**
     * Shows the list container and switches the field's end drawable to an up arrow. popUpClose
     * reverses both changes.
     */
    private fun popUpOpen() {
        isPopUpOpen = true
        findViewById<LinearLayout>(R.id.ll_pop_view).visibility = View.VISIBLE
        textViewLocation!!.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_drop_up,
            0
        )
    }


    private fun popUpClose() {
        isPopUpOpen = false
        findViewById<LinearLayout>(R.id.ll_pop_view).visibility = View.GONE
        textViewLocation!!.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_drop_down,
            0
        )
    }


    /**
     * Shows the progress dialog and requests the production token. The location list follows from
     * the token observer. Retry code 1016 also calls this.
     */
    private fun getParentLocationListAPI() {
        mDialog = AppUtil.showProgressDialog(this@SignUpActivity)
        mUserViewModel.callProductionTokenApi(this@SignUpActivity)
    }

    /**
     * Dispatches taps by view ID. A tap on the parent layout closes the popup, so tapping outside
     * the list dismisses it.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_signUp_location_next -> handleNext()
            R.id.et_signUp_location_parent -> handlePopUpVisibility(v)
            R.id.rl_signup_parent -> parentLayoutClick()
            R.id.ll_signIn -> handleSignIn()

            else -> {}
        }
    }

    private fun parentLayoutClick() {
        popUpClose()
    }

    private fun handlePopUpVisibility(v: View) {
        if (!isPopUpOpen) {
            popUpOpen()
        } else {
            popUpClose()
        }
        // The field opens a list rather than taking typed input, so the soft keyboard is hidden on
        // each toggle.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
    }

    private fun handleSignIn() {
        // Moving to sign-in needs a network connection. Without one, a retryable popup tagged 1001
        // is shown, and its retry calls this method again.
        if (AppUtil.isNetworkConnected(this@SignUpActivity)) {
            val intent = Intent(this, SignInActivity::class.java)
            startActivity(intent)
            // finishAffinity also finishes the activities below this one in the task that share
            // its affinity, so going back from sign-in does not return here.
            finishAffinity()
        } else {
            networkPopDialog(
                resources.getString(R.string.str_network_fail),
                1001,
                true
            )
        }
    }

    private fun handleBack() {
        handleFinishActivity()
    }

    private fun handleNext() {
        // selectedLocationVerification returns null when the field passes. Otherwise its message
        // is shown in an alert and the user stays on this screen.
        val msg: ValidationError? = mUserViewModel.selectedLocationVerification(textViewLocation!!)
        if (msg != null) {
            showAlertPopDialog(msg.msg)
        } else {
            startActivity(
                Intent(
                    this@SignUpActivity,
                    SignUpMailVerificationActivity::class.java
                )
            )
        }
    }


    //Start Common Alert Popup Dialog
    private fun showAlertPopDialog(message: String?) {
        val alertPopUpDialog = AlertPopUpDialog()
        val newFragment = alertPopUpDialog.getInstance(
            resources.getString(R.string.str_alert),
            message
        )
        newFragment.show(supportFragmentManager, "dialog")
    }

    //Start Common Error Popup Dialog
    private fun showErrorPopDialog(message: String?, code: String?) {
        val errorPopUpDialog = ErrorPopUpDialog()
        val newFragment = errorPopUpDialog.getInstance(
            this,
            resources.getString(R.string.str_error),
            message,
            ""
        )
        newFragment.show(supportFragmentManager, "dialog")
    }

    //Start Common Network Error Popup Dialog
    private fun networkPopDialog(message: String?, code: Int, isRefresh: Boolean) {
        val networkPopUpDialog = NetworkPopUpDialog()
        val newFragment = networkPopUpDialog.getInstance(
            this,
            resources.getString(R.string.str_network_error),
            message,
            code,
            isRefresh
        )
        newFragment.show(supportFragmentManager, "dialog")
    }

    //Start Try Again From Network Popup Dialog Handle Implementation
    override fun tryAgain(code: Int) {
        // Code 1001 retries the move to sign-in and 1016 restarts the token and location load.
        // Other codes do nothing.
        when (code) {
            1001 -> handleSignIn()
            1016 -> getParentLocationListAPI()
        }
    }

    //Start Cancel From Network Popup Dialog Handle Implementation
    override fun cancel(code: Int) {
        // Cancelling the timeout popup (1016) closes the activity through handleFinishActivity.
        // Cancelling any other code leaves it open.
        when (code) {
            1016 -> handleBack()
        }
    }

    override fun handleErrorPopOk(code: String) {
    }

}
