/*
 * Runs the sign-in screen. On create it reads an optional account name and location from the
 * intent, wires the click handlers, binds observers on LoginViewModel and requests a production
 * token; a successful token response triggers the location fetch, and it also checks for an
 * immediate in-app update. Locations that have an API URL fill a popup list, and picking one sets
 * selectedLocationUrls, which sign-in uses as its base URL. A successful sign-in saves the token,
 * credentials and remember-me flag to shared preferences and opens DashboardActivity. Each failure
 * dialog carries a numeric code that tryAgain maps back to the action that failed.
 */
package com.landevio.view.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import com.landevio.R
import com.landevio.adapter.LocationListPopupAdapter
import com.landevio.injections.LoginInjection
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.AccessTokenResponse
import com.landevio.model.AppCredentials
import com.landevio.model.LocationDao
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.LoginViewModel
import kotlinx.android.synthetic.main.activity_sign_in.*

class SignInActivity : BaseActivity(),
    View.OnClickListener,
    NetworkPopUpDialog.NetworkFailListener, ErrorPopUpDialog.ErrorPopListener,
    LocationListPopupAdapter.ItemClickListener {

    // Account name passed in by the launching screen; onResume puts it in the username field only
    // when a location item was passed too.
    private var bundleAccountName: String? = ""
    lateinit var mUserViewModel: LoginViewModel

    //  region for api region purpose
    var textViewLocation: TextInputEditText?=null             /* Location text view     */
    // Tracks whether ll_pop_view is shown, so a tap on the location field can toggle the popup.
    var isPopUpOpen = false                                  /* bool pop up open       */
    // Progress dialog shown before each API call and dismissed by whichever success or failure
    // observer fires.
    var mDialog: Dialog? = null                      /* dialog object          */
    // Assigned only in handleSignInAPI; persistData reads it, so it must be set before an access
    // token response is handled, or the lateinit access throws.
    lateinit var info: AppCredentials                /* AppCredentials data    */
    private var bundleSelectedLocationItem: LocationDao? = null/* Selected location Item */
    // Lazy, so the update manager is created on first use in getInAppUpdate.
    private val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(this)
    }
    /***
     *
     * on method to view initialization
     * ****/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        // Order matters: initView must set textViewLocation before registerClickEvent dereferences
        // it, and setUpViewModel must assign the lateinit mUserViewModel before
        // getParentLocationListAPI calls it.
        getBundleData()
        initView()
        registerClickEvent()
        setUpViewModel()
        getParentLocationListAPI()
        getInAppUpdate()
    }

    private fun getBundleData() {
        try {
            // If the extra is missing, the safe cast yields null; if the cast throws,
            // bundleAccountName keeps the value just read and the location stays null.
            bundleAccountName = intent.getStringExtra("AccountName")
            bundleSelectedLocationItem = intent.getSerializableExtra("selected_location_team") as LocationDao?
        }catch (exception: Exception){
            Log.v("","")
        }
    }

    /***
     *
     * Override method from the parent class
     * only access shared preference value set for remember
     ***/
    override fun onResume() {
        super.onResume()
        // With remember-me on, the saved username, password and base URL are restored, so sign-in
        // can run without reopening the location popup.
        if (SharePreferenceUtil.getPrefRememberMe(this)) {
            checkBox.isChecked = true
            val mCredential = SharePreferenceUtil.getPrefLoginCredentials(this)
            et_username.setText(mCredential?.userName.toString().trim())
            et_password.setText(mCredential?.pwd.toString().trim())
            SharePreferenceUtil.setPrefBaseUrl(this, mCredential?.baseUrl)
            // Only the URL and the field text are restored here; selectedLocationInfo stays null,
            // so persistData keeps the previously saved location info.
            selectedLocationUrls = mCredential?.baseUrl
            textViewLocation!!.setText(SharePreferenceUtil.getPrefSelectedLocationInfo(this)?.name)
        } else {
            checkBox.isChecked = false
        }
        try {
            // Runs after the remember-me block, so intent values override the restored ones, and
            // they are reapplied on every resume.
            if (!AppUtil.isStringEmpty(bundleAccountName) && bundleSelectedLocationItem != null) {
                et_username.setText(AppUtil.checkStringEmpty(bundleAccountName))
                if (!AppUtil.isStringEmpty(bundleSelectedLocationItem?.name))
                    onLocationSelected(bundleSelectedLocationItem!!)
            }
        }catch (e: Exception){}

    }

    private fun getInAppUpdate() {
        appUpdateManager.appUpdateInfo.addOnSuccessListener(
            OnSuccessListener {
                // Starts the flow only when an update is available and the immediate type is
                // allowed; otherwise nothing happens.
                val updateAvailable = it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                val updateTypeAllowed = it.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                when {
                    // Request code 1020 ties the result of this flow to onActivityResult.
                    updateAvailable && updateTypeAllowed -> appUpdateManager.startUpdateFlowForResult(
                        it,
                        AppUpdateType.IMMEDIATE,
                        this,
                        1020,
                    )
                }
            },
        ).addOnFailureListener(OnFailureListener { it.printStackTrace() })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the user cancels the immediate update, the screen closes instead of letting sign-in
        // go ahead.
        if (requestCode == 1020 && resultCode == RESULT_CANCELED)
            finish()
    }


    /***
     *
     * Method to initialize view and it's objects
     * ****/
    private fun initView() {
        // The location field is a text input used as a button that toggles the location popup.
        textViewLocation = findViewById<View>(R.id.et_location) as TextInputEditText
    }

    /***
     * Method to register click event
     * ****/
    private fun registerClickEvent() {
        btn_signin.setOnClickListener(this)
        tv_forget_password.setOnClickListener(this)
        sign_up_now.setOnClickListener(this)
        textViewLocation!!.setOnClickListener(this)
        rr_sign_in_parent.setOnClickListener(this)
        rr_sign_in_parentOne.setOnClickListener(this)
    }


    /****
     * View model object initialization
     ****/
    private fun setUpViewModel() {
        mUserViewModel = ViewModelProvider(this, LoginInjection.provideViewModelFactory())
            .get(LoginViewModel::class.java)

        setUpObserver()
    }

    /***
     *
     * Observer callback definition
     */
    private fun setUpObserver() {                                   /* observer declarations   */
        // A token response whose first message has code 0 triggers the location fetch; the
        // progress dialog stays up until a location observer dismisses it.
        mUserViewModel.productionUrlTokenResponse.observe(this, {
            if (it.response != null) {
                if (it.messages!![0].code == 0) {
                    mUserViewModel.getLocation(this)
                }
            }
        })
        mUserViewModel.productionUrlTokenFailed.observe(this, {
            errorMessageLocation(it)
            mDialog?.dismiss()
        })


        // Fills the popup only with locations that have a non-empty mobileAppAPIURL; campusID and
        // name are force-unwrapped, so a matching entry without them throws.
        mUserViewModel.locationListResponse.observe(this, {

            if ((it.response != null)) {

                if (it.messages!![0].code == 0) {

                    val mappingData: MutableList<LocationDao> = ArrayList()

                    for (data in it.response!!.data!!) {
                        if (!AppUtil.isStringEmpty(data.fieldData?.mobileAppAPIURL)) {
                            mappingData.add(
                                LocationDao(
                                    data.fieldData?.campusID!!,
                                    data.fieldData?.mobileAppAPIURL!!,
                                    data.fieldData?.name!!
                                )
                            )
                        }
                    }

                    if (!AppUtil.isCollectionEmpty(mappingData))
                        setAdapter(mappingData)
                }
            }
            // The production token session is closed after every location response, whether or not
            // it held usable data.
            mUserViewModel.callCloseProductionTokenSessionAPI(this)
            mDialog?.dismiss()
        })

        // On a failed location fetch the token session is still closed before the error dialog is
        // shown.
        mUserViewModel.locationFailResponse.observe(this, {
            mUserViewModel.callCloseProductionTokenSessionAPI(this)
            errorMessageLocation(it)
            mDialog?.dismiss()
        })

        // A non-null response saves the session and leaves for the dashboard; a null response only
        // dismisses the progress dialog.
        mUserViewModel.accessTokenResponse.observe(this, {
            if (it.response != null) {
                persistData(it)
                handleDashboard()
            }
            mDialog?.dismiss()
        })


        mUserViewModel.accessTokenFailed.observe(this, {
            // Clears the saved login status so a failed attempt is not treated as signed in.
            SharePreferenceUtil.setPrefLoginStatus(this, false)
            errorMessageSignInHandling(it)
            mDialog?.dismiss()
        })

        mUserViewModel.closeSessionResponse.observe(this, {
            mDialog?.dismiss()
        })

        mUserViewModel.closeSessionFail.observe(this, {
            mDialog?.dismiss()
        })

    }

    private fun errorMessageHandling(errorCode: String?) {
        when (errorCode) {
            "212" -> {
                showErrorPopDialog(getString(R.string.str_invalid_user_pwd))
            }
            "110" -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout),
                    1017,
                    true
                )

            }
            else -> {
                networkPopDialog(
                    getString(R.string.str_invalid_user_pwd),
                    1017,
                    true
                )
            }
        }

    }

    // Server codes "110", "3" and "802" show the timeout text and any other code shows the invalid
    // credentials text; every retry dialog uses code 1017, which reruns handleSignInAPI, while
    // "212" shows an error dialog without retry.
    private fun errorMessageSignInHandling(errorCode: String?) {
        when (errorCode) {
            "110" -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout),
                    1017,
                    true
                )
            }
            "212" -> {
                showErrorPopDialog(getString(R.string.str_user_pwd_wrong))
            }
            "3" -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout),
                    1017,
                    true
                )
            }
            "802" -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout),
                    1017,
                    true
                )
            }
            else -> {
                networkPopDialog(
                    getString(R.string.str_invalid_user_pwd),
                    1017,
                    true
                )
            }
        }

    }

    // Location errors use code 1016, so retry reloads the list and cancel closes the screen; any
    // code other than "212" or "110" is shown as the message text itself.
    private fun errorMessageLocation(errorCode: String?) {
        when (errorCode) {
            "212" -> {
                showErrorPopDialog(getString(R.string.str_invalid_user_pwd))
            }
            "110" -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout),
                    1016,
                    true
                )
            }
            else -> {
                networkPopDialog(
                    errorCode!!,
                    1016,
                    true
                )
            }
        }

    }

    /***
     *
     * Handling after sign in api validate and response proceed
     * proceed navigate and call this method
     * ****/
     fun handleDashboard() {
        (this).let {
            val intentObj = Intent(it, DashboardActivity::class.java)
            // The extra tells DashboardActivity the user arrived by pressing sign-in; finish()
            // keeps this screen out of the back stack.
            intentObj.putExtra("is_sign_button_click",true)
            startActivity(intentObj)
            finish()
        }
    }

    /***
     * Persist access token in shared preference
     * checked and retrieve after login again
     * ****/
     fun persistData(mAccessToken: AccessTokenResponse?) {
        // Saves the base URL chosen for this sign-in so later requests reach the same location's
        // server.
        SharePreferenceUtil.setPrefBaseUrl(this, selectedLocationUrls)
        if (selectedLocationInfo != null) {
            SharePreferenceUtil.setPrefSelectedLocationInfo(this,
                selectedLocationInfo)
        }
        SharePreferenceUtil.setPrefRememberMe(this, checkBox.isChecked)
        // The token is stored with a "Bearer " prefix in front of it.
        SharePreferenceUtil.setPrefAccessToken(this, "Bearer " + mAccessToken?.response?.token)
        SharePreferenceUtil.setPrefLoginStatus(this, true)
        // Stores the trimmed credentials built in handleSignInAPI; onResume reads them back when
        // remember-me is set.
        SharePreferenceUtil.setPrefLoginCredentials(this, info)

    }

    // region for api call location

    private fun getParentLocationListAPI() {
        // When offline, no request is sent; the dialog's code 1022 makes tryAgain call this method
        // again.
        if (AppUtil.isNetworkConnected(this)) {
            mDialog = AppUtil.showProgressDialog(this)
            mUserViewModel.callProductionTokenApi(this)
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail),
                1022,
                true)
        }
    }

    private fun setAdapter(mappingData: MutableList<LocationDao>) {
        val adapter = LocationListPopupAdapter(mappingData, this)
        val gridLayoutManagerObj = CustomGridLayoutManager(this)
        // Scrolling is turned on explicitly on the custom layout manager so the location list can
        // scroll.
        gridLayoutManagerObj.setScrollEnabled(true)
        rv_location.layoutManager = gridLayoutManagerObj
        rv_location.adapter = adapter
    }


/***
 * Method for location name and sign in base url save
 */
    var selectedLocationInfo: LocationDao? = null
    // Set by onLocationSelected or restored in onResume; handleSignInAPI force-unwraps it, so
    // sign-in needs one of these to have run.
    var selectedLocationUrls: String? = null

    /***
     *
     * ON click  method to check view objects and call their handling method
     * ****/
    override fun onClick(v: View?) {
        when (v?.id) {
            // Taps on either parent layout close the location popup, so tapping outside the list
            // dismisses it.
            R.id.rr_sign_in_parent -> {
                parentLayoutClick()
            }
            R.id.rr_sign_in_parentOne -> {
                parentLayoutClick()
            }
            R.id.btn_signin -> {
                handleSignIn()
            }

            R.id.tv_forget_password -> {
                handleForgetPassword()
            }

            R.id.et_location -> {
                handlePopUpVisibility(v)
            }

            R.id.sign_up_now -> {
                handleSignUp()
            }
        }
    }

    private fun parentLayoutClick() {
        popUpClose()
    }

    // Toggles the popup on each tap, then hides the soft keyboard that focusing the text field may
    // have raised.
    private fun handlePopUpVisibility(v: View?) {
        if (!isPopUpOpen) {
            popUpOpen()
        } else {
            popUpClose()
        }

        val imm =
            this.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v?.applicationWindowToken, 0)
    }

    private fun popUpOpen() {
        isPopUpOpen = true
        ll_pop_view.visibility = View.VISIBLE
    }

    private fun popUpClose() {
        isPopUpOpen = false
        ll_pop_view.visibility = View.GONE
    }

    private fun handleSignIn() {
        // The popup is closed before validation so an alert dialog is not shown over the open
        // list.
        popUpClose()
        // The view model returns null when the input is valid, or an object whose msg is shown as
        // an alert.
        val isValidData = mUserViewModel.signUpDataValidation(et_username, et_password,
            textViewLocation!!.text.toString())
        if (isValidData != null) {
            showAlertPopDialog(isValidData.msg)
        } else {
            if (AppUtil.isNetworkConnected(this))
                handleSignInAPI()
            else {
                // Code 1002 makes tryAgain rerun the whole handleSignIn, validation included.
                networkPopDialog(resources.getString(R.string.str_network_fail),
                    1002,
                    true)
            }
        }
    }

    private fun handleSignInAPI() {
        mDialog = AppUtil.showProgressDialog(this)
        // Username and password are trimmed; a value such as " user " is sent and saved as "user".
        info = AppCredentials(et_username.text.toString().trim(),
            et_password.text.toString().trim(),
            selectedLocationUrls!!)

        mUserViewModel.callSignInApi(
            this,
            info
        )
    }

    private fun handleForgetPassword() {
        popUpClose()
        if (AppUtil.isNetworkConnected(this))
            // Forgot password and sign-up check the network before navigating and use their own
            // retry codes, 1018 and 1019.
            startActivity(Intent(this, ForgotPasswordSelectLocationActivity::class.java))
        else {
            networkPopDialog(resources.getString(R.string.str_network_fail),
                1018,
                true)

        }
    }

    private fun handleSignUp() {
        popUpClose()

        if (AppUtil.isNetworkConnected(this))
            startActivity(Intent(this, SignUpActivity::class.java))
        else {
            networkPopDialog(resources.getString(R.string.str_network_fail),
                1019,
                true)
        }
    }

    private fun showAlertPopDialog(message: String?) {
        val alertDialog = AlertPopUpDialog().getInstance( resources.getString(R.string.str_alert), message)
        alertDialog.show(supportFragmentManager, "dialog")
    }

    fun showErrorPopDialog(message: String?) {
        // The activity is passed as the ErrorPopListener for the dialog's OK callback.
        var errorPopUpDialog = ErrorPopUpDialog().getInstance(this,
            resources.getString(R.string.str_error),
            message, "")
        errorPopUpDialog.show(supportFragmentManager, "dialog")
    }

    private fun networkPopDialog(message: String?, code: Int, isShowTryAgain: Boolean) {
        // The activity is passed as the NetworkFailListener, so the dialog's retry and cancel
        // buttons come back to tryAgain and cancel with the given code.
        val networkErrorPopUpDialog = NetworkPopUpDialog().getInstance(this,
            resources.getString(R.string.str_network_error),
            message,
            code,
            isShowTryAgain)
        networkErrorPopUpDialog.show(supportFragmentManager, "dialog")
    }


    override fun tryAgain(code: Int) {
        // Both 1022 (offline at start) and 1016 (location error) reload the location list; 1017
        // retries only the sign-in request, without validating again.
        when (code) {
            1022 -> {
                getParentLocationListAPI()
            }
            1017 -> {
                handleSignInAPI()
            }
            1018 -> {
                handleForgetPassword()
            }
            1019 -> {
                handleSignUp()
            }
            1016 -> {
                getParentLocationListAPI()

            }
            1002 -> {
                handleSignIn()
            }
        }
    }

    override fun cancel(code: Int) {
        // Only cancelling a location-load error closes the screen; any other code does nothing
        // here.
        if (code == 1016)
            handleFinishActivity()
    }


    // OK on an error dialog needs no follow-up action.
    override fun handleErrorPopOk(code: String) {
    }


    override fun onLocationSelected(selectedItem: LocationDao) {
        // Called from the popup adapter and from onResume with the intent's location; stores the
        // item, shows its name and sets the sign-in base URL.
        selectedLocationInfo = selectedItem
        textViewLocation!!.setText(selectedItem.name)
        selectedLocationUrls = selectedItem.mobileAppAPIURL
        popUpClose()
    }



}
