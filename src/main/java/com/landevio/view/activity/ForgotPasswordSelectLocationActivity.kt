package com.landevio.view.activity

import android.app.Dialog
import android.content.Context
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
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.LoginViewModel

import java.io.Serializable

/**
 * This class manage objects for Forgot Password Select Location Screen
 */
class ForgotPasswordSelectLocationActivity: BaseActivity(), View.OnClickListener,
    NetworkPopUpDialog.NetworkFailListener, ErrorPopUpDialog.ErrorPopListener,LocationListPopupAdapter.ItemClickListener {

    /**
     * Variable Declaration for View and Data
     */
    var textViewLocation: TextInputEditText? = null
    var isPopUpOpen: Boolean = false
    private var selectedLocationData: LocationDao? = null
    private var mDialog: Dialog? = null

    /**
     * Creating view model class object.
     */
    private lateinit var mUserViewModel: LoginViewModel


    /**
     * Life Cycle Method of Activity
     * It is a Activity Life Cycle Method
     * Initialize local object and variable for XML mapping use.
     * Set and provide listener view.
     * Sets the content view for the Activity from XML layout.
     * @param savedInstanceState is a object which contains the data it most recently supplied
     * To Activity in the onSavedInstanceState(Bundle) method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password_location)

        // The views are looked up before the listeners are registered. The view model must be
        // created before the token call, because getParentLocationListAPI uses the lateinit
        // mUserViewModel.
        initView()
        registerClickEvent()
        setUpViewModel()
        getParentLocationListAPI()
    }

    /**
     * Method to initialize all the UI views
     */
    private fun initView() {
        textViewLocation = findViewById(R.id.txt_location)
    }

    /**
     * Method register click listener for all UI views
     */
    private fun registerClickEvent() {
        findViewById<AppCompatButton>(R.id.btn_forgot_pwd_location_next).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_signIn).setOnClickListener(this)
        findViewById<TextInputEditText>(R.id.txt_location).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_reset_pwd).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_back).setOnClickListener(this)
    }

    /**
     * This function is used to initialize ViewModel
     */
    private fun setUpViewModel() {
        mUserViewModel = ViewModelProvider(this, LoginInjection.provideViewModelFactory()).get(LoginViewModel::class.java)
        setUpObserver()
    }

    /**
     * This method creates observer for all network api call response
     */
    private fun setUpObserver() {

        mUserViewModel.productionUrlTokenResponse.observe(this, object : Observer<AccessTokenResponse> {
            override fun onChanged(response: AccessTokenResponse?) {
                if (response != null) {
                    if (response.response != null) {
                        // Assumes every response with a non-null body has at least one message. An
                        // empty or null messages list throws here.
                        val responseCode = response.messages!![0].code
                        if (responseCode == 0) {
                            // The location list is requested only after the token response carries
                            // code 0. Any other code leaves the request chain at this point.
                            mUserViewModel.getLocation(this@ForgotPasswordSelectLocationActivity)
                        }
                    }
                }
            }

        })

        mUserViewModel.productionUrlTokenFailed.observe(this, object : Observer<String> {
            override fun onChanged(errorCode: String?) {
                errorMessageLocation(errorCode)
                // The token session is not closed here, because no token was obtained.
                mDialog?.dismiss()
            }

        })

        mUserViewModel.locationListResponse.observe(this, object : Observer<GetLocationListResponse>{
            override fun onChanged(response: GetLocationListResponse?) {
                if(response != null) {
                    if (response.response != null) {
                        val responseCode = response.messages!![0].code
                        if (responseCode == 0) {
                            val mappingLocationData = ArrayList<LocationDao>()
                            val data = response.response!!.data!!
                            // Only locations with a mobile API URL can be selected
                            for(locationData in data){
                                // Entries without a mobile API URL are dropped, because selecting
                                // one would leave no base URL to store. Every kept entry must
                                // carry a campusID and a name, since a null in either throws.
                                if(!AppUtil.isStringEmpty(locationData.fieldData?.mobileAppAPIURL)){
                                    val id = locationData.fieldData?.campusID
                                    val mobileAppAPIURL = locationData.fieldData?.mobileAppAPIURL
                                    val name = locationData.fieldData?.name
                                    mappingLocationData.add(
                                        LocationDao(
                                            campusID = id!!,
                                            mobileAppAPIURL = mobileAppAPIURL!!,
                                            name = name!!
                                        )
                                    )
                                }
                            }
                            // When no location qualifies, no adapter is set, so the popup opens
                            // with an empty list.
                            if(!AppUtil.isCollectionEmpty(mappingLocationData)){
                                setAdapter(mappingLocationData)
                            }

                        }
                    }
                }
                // The production token session is closed once the list response has been handled,
                // whether or not it produced any locations. The failure observer below closes it
                // too.
                mUserViewModel.callCloseProductionTokenSessionAPI(this@ForgotPasswordSelectLocationActivity)
                mDialog?.dismiss()
            }

        })

        mUserViewModel.locationFailResponse.observe(this, object : Observer<String>{
            override fun onChanged(errorCode: String?) {
                // Closed before the error popup so that a retry through tryAgain(1016) starts
                // again from a fresh token request.
                mUserViewModel.callCloseProductionTokenSessionAPI(this@ForgotPasswordSelectLocationActivity)
                errorMessageLocation(errorCode)
                mDialog?.dismiss()
            }

        })

    }

    /**
     * Shows the popup matching the error code of a failed location request
     */
    private fun errorMessageLocation(errorCode: String?) {
        when (errorCode) {
            "212" -> {
                val message = getString(R.string.str_invalid_user_pwd)
                // The "212" code is handed back through handleErrorPopOk when the popup is
                // dismissed.
                showErrorPopDialog(message, "212")
            }
            "110" -> {
                val message = getString(R.string.str_server_timeout)
                // Code 1016 links this popup to tryAgain, which reloads the list, and to cancel,
                // which finishes the activity.
                networkPopDialog(message, 1016, true)
            }
            else -> {
                val message = getString(R.string.str_server_timeout)
                networkPopDialog(message, 1016, true)
            }
        }
    }

    private fun setAdapter(mappingData: MutableList<LocationDao>) {
        val adapter = LocationListPopupAdapter(mappingData, this)
        val layoutManager = CustomGridLayoutManager(this)
        layoutManager.setScrollEnabled(true)
        findViewById<RecyclerView>(R.id.rv_location).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_location).adapter = adapter
    }

    /**
     * Stores the chosen location and uses its API URL as the base url
     */
    override fun onLocationSelected(selectedItem: LocationDao) {
        selectedLocationData = selectedItem
        textViewLocation!!.setText(selectedItem.name)
        // Stores the location's API URL as the base URL, so requests made after this point are
        // addressed to that location.
        SharePreferenceUtil.setPrefBaseUrl(this, selectedItem.mobileAppAPIURL)
        popUpClose()
    }

    /**
     * This method handle pop up open
     */
    private fun popUpOpen(){
        // This flag decides whether the next tap on the location field opens or closes the list.
        isPopUpOpen = true
        findViewById<LinearLayout>(R.id.ll_pop_view).visibility = View.VISIBLE
        textViewLocation!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up, 0)
    }

    /**
     * This method handle pop up close
     */
    private fun popUpClose(){
        isPopUpOpen = false
        findViewById<LinearLayout>(R.id.ll_pop_view).visibility = View.GONE
        textViewLocation!!.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_drop_down,0)
    }

    /**
     * This Method is used to get location list
     */
    private fun getParentLocationListAPI() {
        // Each observer dismisses this dialog when its response or failure arrives. A retry
        // replaces the reference with a new dialog.
        mDialog = AppUtil.showProgressDialog(this)
        mUserViewModel.callProductionTokenApi(this@ForgotPasswordSelectLocationActivity)
    }

    /**
     * Event handler method for click event
     * @param v is an object of View, which view is clicked and perform click action on specific view
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_forgot_pwd_location_next -> {
                handleNext()
            }
            R.id.ll_signIn -> {
                callSignInActivity()
            }
            R.id.txt_location -> {
                handlePopUpVisibility(v)
            }
            R.id.rl_reset_pwd -> {
                parentLayoutClick()
            }
            R.id.btn_back -> {
                handleBackPress()
            }
            else -> {}
        }

    }

    private fun handleBackPress() {
        handleFinishActivity()
    }

    private fun parentLayoutClick() {
        // A tap on the surrounding layout only closes the list and never opens it.
        popUpClose()
    }

    private fun handlePopUpVisibility(v: View?) {
        if(!isPopUpOpen){
            popUpOpen()
        }else{
            popUpClose()
        }
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The location field works as a dropdown that is tapped, not typed into, so the keyboard
        // is hidden after each toggle.
        imm.hideSoftInputFromWindow(v!!.applicationWindowToken, 0)
    }

    /**
     * Method call for open SignIn Activity
     */
    private fun callSignInActivity(){
        if(AppUtil.isNetworkConnected(this)) {
            startActivity(Intent(this, SignInActivity::class.java))
            // This clears every activity below in the task, so pressing back from sign-in does not
            // return to the reset flow.
            finishAffinity()
        }else{
            val errorMessage = resources.getString(R.string.str_network_fail)
            // Code 1001 makes tryAgain repeat this navigation once the network is back.
            networkPopDialog(errorMessage, 1001, true)
        }
    }

    private fun handleBack() {
        handleFinishActivity()
    }

    /**
     * This Method is used to handle next button
     */
    private fun handleNext() {
        // A null verification result means a location has been chosen. Any other result carries
        // the message to show instead.
        when(val verification = mUserViewModel.selectedLocationVerification(textViewLocation!!)){
            null -> {
                // The chosen location is passed on as a Serializable extra under
                // "selected_location_team".
                startActivity(Intent(this, ForgotPasswordSendInstructionActivity::class.java)
                    .putExtra("selected_location_team", selectedLocationData as Serializable))
            }
            else -> {
                showAlertPopDialog(verification.msg)
            }
        }
    }

    /**
     * Method to show Alert Pop Up Dialog
     * @param message is a String data type
     */
    private fun showAlertPopDialog(message: String?) {
        val bottomSheet: AlertPopUpDialog = AlertPopUpDialog().getInstance(title = resources.getString(R.string.str_alert), message = message)
        val fragmentTransaction = this.supportFragmentManager
        bottomSheet.show(fragmentTransaction, "dialog")
    }

    /**
     * Method to show Error Pop Up Dialog
     * @param message is a String data type
     */
    private fun showErrorPopDialog(message: String, code: String) {
        val bottomSheet: ErrorPopUpDialog = ErrorPopUpDialog().getInstance(errorPopListener = this,title = resources.getString(R.string.str_error), message = message, code = code)
        val fragmentTransaction = this.supportFragmentManager
        bottomSheet.show(fragmentTransaction, "dialog")
    }

    /**
     * Method to open Network Pop Up Dialog
     */
    private fun networkPopDialog(message: String, responseCode: Int, isCloseButtonVisible: Boolean) {
        val bottomSheet: NetworkPopUpDialog = NetworkPopUpDialog().getInstance(networkFailListener = this, code = responseCode, message = message, title = resources.getString(R.string.str_network_error), cancelButtonFlag = isCloseButtonVisible)
        val fragmentTransaction = this.supportFragmentManager
        bottomSheet.show(fragmentTransaction, "dialog")
    }
    /**
     * Overridden method for perform action on Network Error and Server Error when failed.
     * @param code is a integer data type
     */
    override fun tryAgain(code: Int) {
        // Codes other than 1001 and 1016 are ignored.
        when(code){
            1001 -> {
                callSignInActivity()
            }

            1016 -> {
                getParentLocationListAPI()
            }
        }
    }


    override fun handleErrorPopOk(code: String) {

    }

    /**
     * Overridden method for perform action on Network Error and Server Error when Cancel button clicked.
     * @param code is a integer data type
     */
    override fun cancel(code: Int) {
        // Only the list-loading failure (1016) leaves the screen on cancel, since nothing can be
        // chosen without the list.
        when(code){
            1016 -> {
                handleFinishActivity()
            }
        }

    }


}
