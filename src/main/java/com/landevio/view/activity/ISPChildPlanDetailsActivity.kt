/*
 * Shows the plan details of one child, loaded from the server for the status passed in the launch
 * intent. On launch it reads the intent extras, fills the header, binds the view models, shows a
 * progress dialog and requests an access token. A successful token response starts the approved or
 * draft details call, chosen by status. The flows end by closing the session, and that response or
 * its failure dismisses the progress dialog. A details response fills three collapsible sections,
 * the parent signature and the signature date, then decides whether the not-found text shows.
 * Failures open error, info or network dialogs, whose callbacks retry, open sign-in or finish the
 * screen.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.landevio.R
import com.landevio.adapter.SpecialNeedListAdapter
import com.landevio.injections.ChildPlanInjection
import com.landevio.injections.LoginInjection
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.ChildListDao
import com.landevio.model.ChildPlanDetailsRequest
import com.landevio.model.ChildPlanDetailsRequestData
import com.landevio.model.ChildSpecialNeedList
import com.landevio.model.ChildSpecialNeedSymptomList
import com.landevio.model.ISPChildPlanDetailsData
import com.landevio.model.SymptomData
import com.landevio.util.API_TIMEOUT_TIME
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.view.dialog.ChildPlanSymptomDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.ChildPlanViewModel
import com.landevio.view_model.LoginViewModel

/**
 * Acts as its own click listener and as the listener for the three pop-up dialogs and the special
 * need adapter, so every callback lands back in this class.
 */
class ISPChildPlanDetailsActivity : BaseActivity(), View.OnClickListener,
    ErrorPopUpDialog.ErrorPopListener, NetworkPopUpDialog.NetworkFailListener,
    InfoPopUpDialog.InfoDialogListener, SpecialNeedListAdapter.OnPhotoClick {

    private lateinit var mChildPlanViewModel: ChildPlanViewModel
    private lateinit var mUserViewModel: LoginViewModel
    private var mDialog: Dialog? = null
    /**
     * Shared by the three section setters so that only one section, the first one with data, opens
     * automatically; the others start collapsed.
     */
    var isExpand: Boolean = false
    /**
     * Filled from the launch intent before anything reads it; both the header subtitle and the
     * request child ID come from it.
     */
    private lateinit var selectedChildList: ChildListDao
    private var selectedType: String? = null
    /**
     * Compared against the exact text "Approved" to choose the approved or draft API, the
     * signature date, the status colour and the empty-signature handling.
     */
    private var selectedStatus: String? = null
    /**
     * Holds the symptoms of the last details response so a later tap on a special need can filter
     * them without another request.
     */
    private var childSymptomList = ArrayList<ChildSpecialNeedSymptomList>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_isp_child_plan_details)

        // The extras must be read first, because the next call reads the child, type and status
        // from these fields.
        getIntentData()
        setViewData()
        // The view models are lateinit, so they must exist before the API call below uses the user
        // view model.
        setUpViewModel()
        registerClickEvent()
        callChildPlanDetailsAPI()
    }

    /**
     * Get child details from the intent
     */
    private fun getIntentData() {
        selectedChildList = intent.getSerializableExtra("Selected_Child_Info") as ChildListDao
        selectedType = intent.getStringExtra("selected_type")
        selectedStatus = intent.getStringExtra("selected_status")

    }

    /**
     * Set up view models and Observer's
     */
    private fun setUpViewModel() {
        // Assigns a top-level value shared through com.landevio.util, so the value 120 also holds
        // for any other code that reads it after this screen opens.
        API_TIMEOUT_TIME = 120L
        mUserViewModel = ViewModelProvider(
            this,
            LoginInjection.provideViewModelFactory()
        )[LoginViewModel::class.java]

        mChildPlanViewModel = ViewModelProvider(
            this,
            ChildPlanInjection.provideViewModelFactory()
        )[ChildPlanViewModel::class.java]

        // The observers are registered with this activity as owner, so they only deliver while the
        // screen is started and stop when it is destroyed.
        setUpObserver()

    }

    /**
     * Observe API responses
     */
    private fun setUpObserver() {

        // Step two of the flow: the token result decides whether the details request is sent at
        // all.
        mUserViewModel.accessTokenResponse.observe(this) { it1 ->
            if (it1.response != null) {
                // Only a first message with code 0 counts as success; a null code or any other
                // number closes the session and shows that message as an error.
                if (it1.messages!![0].code != null && it1.messages!![0].code == 0) {
                    // Any status other than exactly "Approved", including null, sends the draft
                    // request; both requests carry the same single-child body.
                    if (selectedStatus == "Approved")
                        mChildPlanViewModel.callISPApprovedDetailsApi(
                            this,
                            childPlanDetailsRequest()
                        )
                    else
                        mChildPlanViewModel.callISPDraftDetailsApi(
                            this,
                            childPlanDetailsRequest()
                        )

                } else {
                    mUserViewModel.callCloseSessionAPI(this)
                    showErrorPopDialog(
                        it1.messages!![0].message!!,
                        getString(R.string.str_error),
                        ""
                    )
                }
            } else {
                // A response with no body also closes the session and shows the first message from
                // the server.
                mUserViewModel.callCloseSessionAPI(this)
                showErrorPopDialog(it1.messages!![0].message!!, getString(R.string.str_error), "")
            }
        }

        // On token failure the session is closed, the failure code picks a dialog in
        // errorMessageHandling, and the progress dialog is dismissed right away.
        mUserViewModel.accessTokenFailed.observe(this) {
            mUserViewModel.callCloseSessionAPI(this)
            errorMessageHandling(it)
            mDialog?.dismiss()
        }

        // Only the first element of the returned data list is shown; an empty list, a null body or
        // a non-zero code leaves the sections as laid out.
        mChildPlanViewModel.mISPApprovedDetailsResponse.observe(this) {
            if (it.response != null) {
                if (it.messages!![0].code != null && it.messages[0].code == 0) {
                    var response: ISPChildPlanDetailsData? = null
                    if (!AppUtil.isCollectionEmpty(it.response?.data)) {
                        response = it.response?.data?.get(0)
                        handleISPChildPlanDetails(response)
                    }
                }
            }

            // The session is closed whether or not the data was usable; its result, observed
            // below, dismisses the progress dialog.
            mUserViewModel.callCloseSessionAPI(this)
        }

        mChildPlanViewModel.mChildDetailsFailedResponse.observe(this) {
            mUserViewModel.callCloseSessionAPI(this)

            // With a connection the failure is shown as an empty screen; without one the code goes
            // to the error dialogs, so a retry is offered only offline.
            if (AppUtil.isNetworkConnected(this)) {
                hideAllTabView()
            } else {
                errorMessageHandling(it)
            }

            mDialog?.dismiss()
        }

        // Both the close-session result and its failure dismiss the progress dialog, so it closes
        // however the close call ends.
        mUserViewModel.closeSessionResponse.observe(this) {
            mDialog?.dismiss()
        }

        mUserViewModel.closeSessionFail.observe(this) {
            mDialog?.dismiss()
        }

    }


    /**
     * Set response data
     */
    private fun handleISPChildPlanDetails(portalData: ISPChildPlanDetailsData?) {
        // set special need data if data available
        setSpecialNeedData(portalData?.portalData?.childSpecialNeedList)

        // set additional information
        setAdditionalInformationData(portalData?.fieldData?.additionalInformation)

        // set parent consent
        setParentConsentData(portalData?.fieldData?.parentConsent)

        // set parent signature
        setParentSignatureData(portalData?.fieldData?.parentSignatureBase64)

        // set signature date
        setSignatureDate(portalData?.fieldData?.parentReviewDate)

        // Kept for the more info tap; it does not change any view.
        setChildSymptomList(portalData?.portalData?.childSpecialNeedSymptomList)

        // Must run last, since it reads the visibility that the three section setters above have
        // just set.
        setRecordNotFound()

    }

    /**
     * Opens the consent content only if no earlier section already took the single automatic
     * expand; special needs and additional information are set first.
     */
    private fun setParentConsentData(strParentConsent: String?) {
        if (!AppUtil.isStringEmpty(strParentConsent)) {
            if (!isExpand) {
                isExpand = true
                findViewById<LinearLayout>(R.id.ll_parentConsent).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.iv_parentConsent_toggle)
                    .setImageResource(R.drawable.ic_minus)
            }
            // The text is reformatted by AppUtil.stringOnNewLine and checked again, so a value
            // that becomes empty after reformatting still hides the section.
            val strParentConsentData: String =
                AppUtil.stringOnNewLine(strParentConsent!!)
            if (!AppUtil.isStringEmpty(strParentConsentData)) {
                findViewById<TextView>(R.id.tv_parentConsent).text = strParentConsentData
                findViewById<LinearLayout>(R.id.ll_parentConsent_parent).visibility =
                    View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_parentConsent_parent).visibility =
                    View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_parentConsent_parent).visibility = View.GONE
        }
    }

    private fun setChildSymptomList(childSpecialNeedSymptomList: ArrayList<ChildSpecialNeedSymptomList>?) {
        // A null list becomes an empty one, so the more info handler always gets a list and shows
        // its not-available message.
        childSymptomList = childSpecialNeedSymptomList ?: ArrayList()
    }

    private fun setRecordNotFound() {

        // The not-found text shows only when all three sections are gone. In that case the bottom
        // signature area is also hidden, overriding what setParentSignatureData set.
        if (findViewById<LinearLayout>(R.id.ll_special_need_parent).visibility == View.VISIBLE ||
            findViewById<LinearLayout>(R.id.ll_additional_information_parent).visibility == View.VISIBLE ||
            findViewById<LinearLayout>(R.id.ll_parentConsent_parent).visibility == View.VISIBLE
        ) {
            findViewById<TextView>(R.id.tv_not_found).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_not_found).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        }

    }

    /**
     * Used when the details call fails while online; it gives the same result as setRecordNotFound
     * with no sections.
     */
    private fun hideAllTabView() {
        findViewById<LinearLayout>(R.id.ll_special_need_parent).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_additional_information_parent).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_parentConsent_parent).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        findViewById<TextView>(R.id.tv_not_found).visibility = View.VISIBLE
    }

    /**
     * Set Signature date data
     */
    private fun setSignatureDate(signatureDate: String?) {
        // Signature date is shown only for approved plans
        if (selectedStatus == "Approved") {
            // An empty date hides the date row even for approved plans.
            if (!AppUtil.isStringEmpty(signatureDate)) {
                // get date
                val strSignDate =
                    DateUtils.parseDate(
                        signatureDate, DateUtils.dateFormatMMbddbyyyy,
                        DateUtils.dateFormatyyyyDMMDdd
                    )
                // DateUtils.parseDate converts the server value between the two DateUtils formats
                // given; its result is shown as is.
                findViewById<TextView>(R.id.tv_signature_date).text = strSignDate

                // show date time
                findViewById<LinearLayout>(R.id.ll_date_time).visibility = View.VISIBLE
            } else {
                // hide date time
                findViewById<LinearLayout>(R.id.ll_date_time).visibility = View.GONE

            }
        } else {
            // hide date time
            findViewById<LinearLayout>(R.id.ll_date_time).visibility = View.GONE
        }
    }


    private fun setParentSignatureData(strSignature: String?) {

        // The bottom area is shown first, then hidden or changed by hideShowBottomView when no
        // signature image can be produced.
        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE

        if (!AppUtil.isStringEmpty(strSignature)) {
            try {

                // The signature row is shown before decoding; every failure path below hides it
                // again.
                findViewById<LinearLayout>(R.id.ll_empty_signature).visibility = View.VISIBLE
                // Base64 decoding throws on malformed input, and decodeByteArray returns null for
                // bytes that are not an image; both cases go to hideShowBottomView.
                val imageBytes = Base64.decode(strSignature, Base64.DEFAULT)
                val decodedImage =
                    BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                if (decodedImage != null) {
                    findViewById<ImageView>(R.id.iv_signature).setImageBitmap(decodedImage)
                } else {
                    hideShowBottomView()
                }
            } catch (_: Exception) {
                hideShowBottomView()
            }
        } else {
            hideShowBottomView()
        }

    }

    /**
     * Approved plans hide the whole bottom area when there is no signature. Other statuses keep it
     * and show the update-pending row in place of the signature.
     */
    private fun hideShowBottomView() {
        if (selectedStatus == "Approved") {
            findViewById<LinearLayout>(R.id.ll_empty_signature).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_empty_signature).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_update_pending).visibility = View.VISIBLE
        }
    }


    /**
     * Set Additional information
     */
    private fun setAdditionalInformationData(strData: String?) {
        // Same single-expand rule as the other sections; this section opens only when there are no
        // special needs.
        if (!AppUtil.isStringEmpty(strData)) {
            if (!isExpand) {
                isExpand = true
                findViewById<LinearLayout>(R.id.ll_additional_information).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.iv_additional_information_toggle)
                    .setImageResource(R.drawable.ic_minus)
            }
            // The raw text goes through AppUtil.replaceSlashRWithOneNewLine before display.
            val strInformation: String =
                AppUtil.replaceSlashRWithOneNewLine(strData!!)
            findViewById<TextView>(R.id.tv_additional_information).text = strInformation
            findViewById<LinearLayout>(R.id.ll_additional_information_parent).visibility =
                    View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_additional_information_parent).visibility =
                View.GONE
        }
    }

    /**
     * show Special need data
     */
    private fun setSpecialNeedData(specialNeedList: ArrayList<ChildSpecialNeedList>?) {
        // First of the three sections set, so when it has items it always takes the automatic
        // expand.
        if (!AppUtil.isCollectionEmpty(specialNeedList)) {
            if (!isExpand) {
                isExpand = true
                findViewById<LinearLayout>(R.id.ll_special_need).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.iv_special_need_toggle)
                    .setImageResource(R.drawable.ic_minus)
            }
            // The non-null assertion is covered by the emptiness check above, which is false for
            // null.
            setSpecialNeedAdapter(specialNeedList!!)

            findViewById<LinearLayout>(R.id.ll_special_need_parent).visibility =
                View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_special_need_parent).visibility =
                View.GONE
        }
    }

    /**
     * Set adapter
     */
    private fun setSpecialNeedAdapter(specialNeedList: ArrayList<ChildSpecialNeedList>) {
        // The activity is passed as the adapter's OnPhotoClick listener, which routes item taps to
        // onSpecialNeedMoreInfoClick.
        val mAdapter = SpecialNeedListAdapter(specialNeedList, this)
        val mLayoutManager = CustomGridLayoutManager(this)
        // Scrolling is turned off on the grid manager, so the list does not scroll on its own.
        mLayoutManager.setScrollEnabled(false)

        findViewById<RecyclerView>(R.id.rv_special_need).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rv_special_need).adapter = mAdapter
    }


    /**
     * Request Parameter
     */
    private fun childPlanDetailsRequest(): ChildPlanDetailsRequest {
        // Builds a query array with exactly one entry holding the selected child's ID; both the
        // approved and draft calls send it.
        val yourChildPlanDetailsRequest = ChildPlanDetailsRequest()
        val queryArray = ArrayList<ChildPlanDetailsRequestData>()
        val yourQueryArray = ChildPlanDetailsRequestData()
        yourQueryArray.childId = selectedChildList.childID
        queryArray.add(yourQueryArray)
        yourChildPlanDetailsRequest.queryArray = queryArray
        return yourChildPlanDetailsRequest
    }

    /**
     * Register view click event
     */
    private fun registerClickEvent() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_special_needTitle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_additional_informationTitle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_parentConsentTitle).setOnClickListener(this)
    }

    /**
     * Set data to View
     */
    private fun setViewData() {
        // Runs before any network call, so the header, plan type and status show even if loading
        // fails.
        findViewById<TextView>(R.id.tv_header_title).text = resources.getString(R.string.str_dashboard_child_plan)
        findViewById<TextView>(R.id.tv_header_subtitle).text = AppUtil.checkStringEmpty(selectedChildList.firstName)

        // Check child plan is Medical ,allergy or Support
        when (selectedType) {
            "IMP : Medical Plan" -> {
                // Only these three exact type strings change the label; any other value, or null,
                // leaves the layout's default text.
                findViewById<TextView>(R.id.tv_medication_detail_name).text = getString(R.string.str_child_medical)
            }

            "IAP : Allergy Plan" -> {
                findViewById<TextView>(R.id.tv_medication_detail_name).text = getString(R.string.str_child_allergy)
            }

            "ISP : Support Plan" -> {
                findViewById<TextView>(R.id.tv_medication_detail_name).text = getString(R.string.str_child_support)
            }
        }

        // Added Child plan status
        findViewById<TextView>(R.id.tv_child_plan_status).text = selectedStatus

        // Set different color of child status for approved and other statuses
        if ("Approved" == selectedStatus) {
            // "Approved" is shown in green and every other status, including null, in red.
            findViewById<TextView>(R.id.tv_child_plan_status).setTextColor(
                getColor(R.color.color_green))
        } else {
            findViewById<TextView>(R.id.tv_child_plan_status).setTextColor(
                getColor(R.color.color_red))
        }

    }

    /**
     * Call Authenticate API then other
     */
    private fun callChildPlanDetailsAPI() {
        // Without a connection no progress dialog is opened, and the network dialog uses code 1044
        // so that tryAgain and cancel can tell it apart.
        if (AppUtil.isNetworkConnected(this)) {
            // The dialog kept here is dismissed later by the close-session or failure observers.
            mDialog = AppUtil.showProgressDialog(this)
            mUserViewModel.callAccessTokenApi(this)
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail),
                1044, true
            )
        }
    }

    override fun onClick(view: View?) {

        // Each section title toggles its own content, and the back arrow finishes the screen.
        when (view?.id) {
            R.id.ll_special_needTitle -> {
                handleSpecialNeedToggle()
            }

            R.id.ll_additional_informationTitle -> {
                handleAdditionalInformationToggle()
            }

            R.id.ll_parentConsentTitle -> {
                handleParentConsentToggle()
            }

            R.id.img_back -> {
                handleFinishActivity()
            }
        }

    }

    /**
     * Expand/Collapse Parent Consent
     */
    private fun handleParentConsentToggle() {
        // Reads the current visibility so one tap collapses an open section or opens a collapsed
        // one, switching the plus and minus icons to match.
        val visibility =
            findViewById<LinearLayout>(R.id.ll_parentConsent).visibility
        if (visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_parentConsent).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_parentConsent_toggle)
                .setImageResource(R.drawable.ic_plus)
        } else {
            findViewById<LinearLayout>(R.id.ll_parentConsent).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.iv_parentConsent_toggle)
                .setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     *  Expand/Collapse Special need toggle
     */
    private fun handleSpecialNeedToggle() {
        // Same flip as the consent toggle, applied to the special need list.
        val visibility = findViewById<LinearLayout>(R.id.ll_special_need).visibility
        if (visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_special_need).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_special_need_toggle)
                .setImageResource(R.drawable.ic_plus)
        } else {
            findViewById<LinearLayout>(R.id.ll_special_need).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.iv_special_need_toggle)
                .setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Expand/Collapse Additional Information
     */
    private fun handleAdditionalInformationToggle() {
        // Same flip as the consent toggle, applied to the additional information text.
        val visibility =
            findViewById<LinearLayout>(R.id.ll_additional_information).visibility
        if (visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_additional_information).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_additional_information_toggle)
                .setImageResource(R.drawable.ic_plus)
        } else {
            findViewById<LinearLayout>(R.id.ll_additional_information).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.iv_additional_information_toggle)
                .setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Error dialog
     */
    private fun showErrorPopDialog(message: String, title: String, errorCode: String) {
        // The error code passed in comes back through handleErrorPopOk when the user confirms.
        val dialog = ErrorPopUpDialog().getInstance(this, title, message, errorCode)
        dialog.show(supportFragmentManager, "dialog")
    }

    override fun handleErrorPopOk(errorCode: String) {
        // Only code "1036" closes the screen; any other code only dismisses the dialog.
        if ("1036" == errorCode) {
            handleFinishActivity()
        }
    }

    /**
     * Handle API failed response
     */
    private fun errorMessageHandling(errorCode: String?) {
        // Maps a failure code to a dialog. "110" and any unknown or null code both get the
        // retryable server-timeout dialog with code 1016.
        when (errorCode) {
            "110" -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout), 1016,
                    true
                )
            }

            "212" -> {
                // The info code given here comes back in handleOkClick and decides what the OK
                // button does there.
                infoPopDialog(
                    getString(R.string.str_alert),
                    getString(R.string.str_invalid_user_pwd),
                    getString(R.string.str_signIn),
                    "212"
                )
            }

            "952" -> {
                infoPopDialog(
                    getString(R.string.str_error),
                    getString(R.string.str_something_went_wrong),
                    getString(R.string.str_okay),
                    "952"
                )
            }

            else -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout), 1016,
                    true
                )
            }
        }
    }

    /**
     * info pop up
     */
    private fun infoPopDialog(title: String, message: String, strOk: String, errorCode: String) {
        // The last argument is passed as true to InfoPopUpDialog.getInstance.
        val dialog = InfoPopUpDialog().getInstance(this, title, message, errorCode, strOk,
                true)
        dialog.show(supportFragmentManager, "dialog")
    }

    override fun handleOkClick(code: String) {
        // "212" opens sign-in and "952" finishes the screen; other codes have no action here.
        when (code) {
            "212" -> {
                openSignInPage()
            }

            "952" -> {
                handleFinishActivity()
            }
        }
    }

    /**
     * Network pop up
     */
    private fun networkPopDialog(message: String, code: Int, flag: Boolean) {
        // The int code given here comes back in tryAgain or cancel, so the caller picks what those
        // buttons do.
        val dialog = NetworkPopUpDialog().getInstance(
            this,
            resources.getString(R.string.str_network_error),
            message,
            code,
            flag
        )
        dialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Both 1044 and 1016 restart the whole flow, with a new progress dialog, a network check and a
     * token request.
     */
    override fun tryAgain(code: Int) {
        when (code) {
            1044 -> {
                callChildPlanDetailsAPI()
            }

            1016 -> {
                callChildPlanDetailsAPI()
            }
        }
    }

    /**
     * Both known codes close the screen when the user cancels the network dialog.
     */
    override fun cancel(code: Int) {
        when (code) {
            1044 -> {
                handleFinishActivity()
            }

            1016 -> {
                handleFinishActivity()
            }
        }
    }

    /**
     * Click Special Need Information
     */
    override fun onSpecialNeedMoreInfoClick(specialNeedItem: ChildSpecialNeedList) {
        // Filters the stored symptoms by the tapped item's childSpecialNeedID. With stored IDs A,
        // A, B and a tap on A, two symptoms reach the dialog; a tap on C gets the toast.
        if (!AppUtil.isCollectionEmpty(childSymptomList)) {
            val yourSymptomData = ArrayList<ChildSpecialNeedSymptomList>()
            for (i in childSymptomList) {
                if (i.childSpecialNeedID == specialNeedItem.childSpecialNeedID) {
                    yourSymptomData.add(i)
                }
            }
            if (!AppUtil.isCollectionEmpty(yourSymptomData)) {
                val symptomDataList = ArrayList<SymptomData>()

                // Each symptom's ID and text pass through AppUtil.checkStringEmpty before going
                // into SymptomData.
                for (i in yourSymptomData) {
                    symptomDataList.add(
                        SymptomData(AppUtil.checkStringEmpty(i.childSymptomID),
                            AppUtil.checkStringEmpty(i.symptom))
                    )
                }
                // Open dialog for show Child symptom
                allergyInfoDialog(
                    symptomDataList, getString(R.string.str_special_need),
                    specialNeedItem.specialNeed!!
                )
            } else {
                Toast.makeText(this, "Child Symptoms not available", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "Child Symptoms not available", Toast.LENGTH_SHORT).show()
        }
    }


    private fun allergyInfoDialog(
        symptomDataList: ArrayList<SymptomData>,
        title: String,
        subTitle: String
    ) {
        // The current status and this activity are handed to the symptom dialog along with the
        // filtered list.
        val dialog = ChildPlanSymptomDialog().getInstance(symptomDataList, title, subTitle,
            selectedStatus!!, this)
        dialog.show(supportFragmentManager, "dialog")
    }

}
