/*
 * Shows the plan details for one child, read from the intent, and fills collapsible sections with
 * the server's reply. onCreate runs in a fixed order: it reads the extras, fills the header,
 * creates both view models and their observers, then shows a progress dialog and asks for an
 * access token. When the token succeeds, the observer calls the approved or draft details API
 * depending on the status. The reply flows through handleIMPChildPlanDetails into the section
 * setters, which share the isExpand flag and store childSymptomList for later symptom clicks.
 * After each reply a close-session call is made, and the progress dialog is dismissed when that
 * call finishes or fails.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.landevio.R
import com.landevio.adapter.MedicalConditionListAdapter
import com.landevio.injections.ChildPlanInjection
import com.landevio.injections.LoginInjection
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.ChildListDao
import com.landevio.model.ChildMedicalConditionList
import com.landevio.model.ChildMedicalConditionSymptomList
import com.landevio.model.ChildPlanDetailsRequest
import com.landevio.model.ChildPlanDetailsRequestData
import com.landevio.model.IMPChildPlanDetailsData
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
import kotlinx.android.synthetic.main.activity_imp_child_plan_details.*

class IMPChildPlanDetailsActivity : BaseActivity(), View.OnClickListener,
    ErrorPopUpDialog.ErrorPopListener, NetworkPopUpDialog.NetworkFailListener,
    InfoPopUpDialog.InfoDialogListener, MedicalConditionListAdapter.OnPhotoClick {

    private lateinit var mUserViewModel: LoginViewModel
    private lateinit var mChildPlanViewModel: ChildPlanViewModel
    // Assigned in getIntentData and read by setViewData and childPlanDetailsRequest, so
    // getIntentData must run before both.
    private lateinit var selectedChildList: ChildListDao
    private var selectedType: String? = null
    // Progress dialog created by callChildPlanDetailsAPI; the failure observers and the
    // close-session observers dismiss it, and the safe call makes dismissing with no dialog do
    // nothing.
    private var mDialog: Dialog? = null
    // Only the first section that has data is expanded automatically
    var isExpand: Boolean = false
    // Compared with the literal "Approved" to pick the details API, the status colour, whether the
    // signature date is shown and how a missing signature is handled.
    private var selectedStatus: String? = null
    // Replaced on every details reply and searched by condition id when a symptom button in the
    // list is tapped.
    private var childSymptomList: ArrayList<ChildMedicalConditionSymptomList> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_imp_child_plan_details)

        // Order matters: the extras must be read before any view or request uses them, and the
        // observers are registered before the first network call is made.
        getIntentData()
        setViewData()
        setUpViewModel()
        registerClickEvent()
        callChildPlanDetailsAPI()
    }

    private fun getIntentData() {
        // A missing extra or one of another type makes this non-safe cast throw, so the screen
        // cannot open without a ChildListDao.
        selectedChildList =
            intent.getSerializableExtra("Selected_Child_Info") as ChildListDao
        selectedType = intent.getStringExtra("selected_type")
        selectedStatus = intent.getStringExtra("selected_status")
    }

    private fun setUpViewModel() {
        // Sets a top-level value from the util package before the view models are created. It
        // stays changed for any later reader.
        API_TIMEOUT_TIME = 120
        mUserViewModel =
            ViewModelProvider(this, LoginInjection.provideViewModelFactory()).get(
                LoginViewModel::class.java
            )
        mChildPlanViewModel =
            ViewModelProvider(this, ChildPlanInjection.provideViewModelFactory()).get(
                ChildPlanViewModel::class.java
            )
        setUpObserver()
    }

    private fun setUpObserver() {
        mUserViewModel.accessTokenResponse.observe(this, Observer {
            // A reply counts as successful only when it has a response and its first message code
            // is 0. The code expects messages to be non-null and non-empty.
            if (it.response != null && it.messages!![0].code == 0) {
                if (selectedStatus == "Approved") {
                    mChildPlanViewModel.callIMPApprovedDetailsApi(this, childPlanDetailsRequest())
                } else {
                    mChildPlanViewModel.callIMPDraftDetailsApi(this, childPlanDetailsRequest())
                }
            } else {
                mUserViewModel.callCloseSessionAPI(this)
                // Passes an empty code, so handleErrorPopOk takes no action when this dialog is
                // dismissed.
                showErrorPopDialog(it.messages!![0].message!!, getString(R.string.str_error), "")
            }
        })

        // The failure value is a code string, which errorMessageHandling maps to a dialog. The
        // session is closed before that.
        mUserViewModel.accessTokenFailed.observe(this, Observer {
            mUserViewModel.callCloseSessionAPI(this)
            errorMessageHandling(it)
            mDialog?.dismiss()
        })

        // Only the first element of the data list is shown. Empty or unsuccessful replies leave
        // the layout unchanged, apart from the session close.
        mChildPlanViewModel.mIMPApprovedDetailsResponse.observe(this, Observer {
            if (it.response != null && it.messages!![0].code == 0) {
                if (!AppUtil.isCollectionEmpty(it.response?.data)) {
                    handleIMPChildPlanDetails(it.response?.data?.get(0))
                }
            }
            // Runs whether or not the reply succeeded. The progress dialog is dismissed by the
            // close-session observers, not here.
            mUserViewModel.callCloseSessionAPI(this)
        })

        mChildPlanViewModel.mChildDetailsFailedResponse.observe(this, Observer {
            mUserViewModel.callCloseSessionAPI(this)
            // A failure while online hides the sections and shows the not-found text. Only an
            // offline failure shows an error dialog.
            if (AppUtil.isNetworkConnected(this)) {
                hideAllTabView()
            } else {
                errorMessageHandling(it)
            }
            mDialog?.dismiss()
        })

        mUserViewModel.closeSessionResponse.observe(this, Observer {
            mDialog?.dismiss()
        })

        mUserViewModel.closeSessionFail.observe(this, Observer {
            mDialog?.dismiss()
        })
    }

    // The medical section is set first, then additional information, then parent consent, so the
    // first one with data wins the single auto-expand. For example, with no conditions but
    // non-empty additional information, additional information opens and parent consent stays
    // collapsed. setRecordNotFound comes last because it reads the visibility that the earlier
    // setters leave.
    private fun handleIMPChildPlanDetails(data: IMPChildPlanDetailsData?) {
        val list = data?.portalData?.childMedicalConditionSymptomList
        val childMedicalConditionList = data?.portalData?.childMedicalConditionList
        setMedicalConditionData(childMedicalConditionList)
        setAdditionalInformationData(data?.fieldData?.additionalInformation)
        setParentConsentData(data?.fieldData?.parentConsent)
        setParentSignatureData(data?.fieldData?.parentSignatureBase64)
        setSignatureDate(data?.fieldData?.parentReviewDate)
        setChildSymptomList(list ?: ArrayList())
        setRecordNotFound()
    }

    private fun setParentConsentData(strParentConsent: String?) {
        if (!AppUtil.isStringEmpty(strParentConsent)) {
            // isExpand is shared by the three section setters and never reset, so after the first
            // section expands the later ones only fill their text.
            if (!isExpand) {
                isExpand = !isExpand
                ll_parentConsent.visibility = View.VISIBLE
                iv_parentConsent_toggle.setImageResource(R.drawable.ic_minus)
            }
            // The reformatted text can still be empty, and then the whole section is hidden even
            // though the raw value was not.
            val strData = AppUtil.stringOnNewLine(strParentConsent!!)
            if (!AppUtil.isStringEmpty(strData)) {
                tv_parentConsent.text = strData
                ll_parentConsent_parent.visibility = View.VISIBLE
            } else {
                ll_parentConsent_parent.visibility = View.GONE
            }
        } else {
            ll_parentConsent_parent.visibility = View.GONE
        }
    }

    private fun setChildSymptomList(arrayList: ArrayList<ChildMedicalConditionSymptomList>) {
        childSymptomList = arrayList
    }

    // Shows the not-found text only when none of the three sections is visible. In that case the
    // signature area is also hidden, even if setParentSignatureData showed it.
    private fun setRecordNotFound() {
        if (ll_medicalConditions_parent.visibility != View.VISIBLE
            && ll_additional_information_parent.visibility != View.VISIBLE &&
            ll_parentConsent_parent.visibility != View.VISIBLE
        ) {
            tv_not_found.visibility = View.VISIBLE
            ll_bottom.visibility = View.GONE
        } else {
            tv_not_found.visibility = View.GONE
        }
    }

    private fun hideAllTabView() {
        ll_medicalConditions_parent.visibility = View.GONE
        ll_additional_information_parent.visibility = View.GONE
        ll_bottom.visibility = View.GONE
        tv_not_found.visibility = View.VISIBLE

    }

    // The date is reformatted with DateUtils.parseDate between two of its format constants. It is
    // shown only for approved plans with a non-empty date.
    private fun setSignatureDate(approvalDate: String?) {
        if (selectedStatus == "Approved") {
            if (!AppUtil.isStringEmpty(approvalDate)) {
                tv_signature_date.text = DateUtils.parseDate(
                    approvalDate,
                    DateUtils.dateFormatMMbddbyyyy,
                    DateUtils.dateFormatyyyyDMMDdd
                )
                ll_date_time.visibility = View.VISIBLE
            } else {
                ll_date_time.visibility = View.GONE
            }
        } else {
            ll_date_time.visibility = View.GONE
        }
    }

    private fun setParentSignatureData(strSignature: String?) {
        // Made visible first so that only the failure paths below need to change it through
        // hideShowBottomView.
        ll_bottom.visibility = View.VISIBLE
        if (!AppUtil.isStringEmpty(strSignature)) {
            try {
                ll_empty_signature.visibility = View.VISIBLE
                // Base64.decode throws IllegalArgumentException on malformed input, and
                // decodeByteArray returns null when the bytes are not an image. Both paths fall
                // back to hideShowBottomView.
                val decodedString = Base64.decode(strSignature, Base64.DEFAULT)
                val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                if (decodedByte != null) {
                    iv_signature.setImageBitmap(decodedByte)
                } else {
                    hideShowBottomView()
                }
            } catch (e: Exception) {
                hideShowBottomView()
            }
        } else {
            hideShowBottomView()
        }
    }

    // An approved plan with no usable signature hides the whole bottom area. Any other status
    // hides only the signature and shows the pending notice.
    private fun hideShowBottomView() {
        if (selectedStatus == "Approved") {
            ll_empty_signature.visibility = View.GONE
            ll_bottom.visibility = View.GONE
        } else {
            ll_empty_signature.visibility = View.GONE
            ll_update_pending.visibility = View.VISIBLE
        }
    }

    // Works like setParentConsentData but for the additional information section; the parameter
    // holds that text despite its name.
    private fun setAdditionalInformationData(strParentConsent: String?) {
        if (!AppUtil.isStringEmpty(strParentConsent)) {
            if (!isExpand) {
                isExpand = !isExpand
                ll_additional_information.visibility = View.VISIBLE
                iv_additional_information_toggle.setImageResource(R.drawable.ic_minus)
            }
            val strData = AppUtil.stringOnNewLine(strParentConsent!!)
            if (!AppUtil.isStringEmpty(strData)) {
                tv_additional_information.text = strData
                ll_additional_information_parent.visibility = View.VISIBLE
            } else {
                ll_additional_information_parent.visibility = View.GONE
            }
        } else {
            ll_additional_information_parent.visibility = View.GONE
        }
    }

    private fun setMedicalConditionData(arrayList: ArrayList<ChildMedicalConditionList>?) {
        if (!AppUtil.isCollectionEmpty(arrayList)) {
            if (!isExpand) {
                isExpand = !isExpand
                ll_medicalConditions.visibility = View.VISIBLE
                iv_medicalConditions_toggle.setImageResource(R.drawable.ic_minus)
            }
            // Non-null here because isCollectionEmpty returned false just above.
            setSpecialNeedAdapter(arrayList!!)
            ll_medicalConditions_parent.visibility = View.VISIBLE
        } else {
            ll_medicalConditions_parent.visibility = View.GONE
        }
    }

    private fun setSpecialNeedAdapter(data: ArrayList<ChildMedicalConditionList>) {
        // The activity is passed as the adapter's OnPhotoClick listener, which routes taps to
        // onSpecialNeedMoreInfoClick.
        val adapter = MedicalConditionListAdapter(data, this)
        val layoutManager = CustomGridLayoutManager(this)
        // Scrolling of the condition grid is turned off through the custom layout manager.
        layoutManager.setScrollEnabled(false)
        rv_medicalConditions.layoutManager = layoutManager
        rv_medicalConditions.adapter = adapter
    }

    // Builds a query with one entry holding only the selected child's id; both details APIs use
    // the same request.
    private fun childPlanDetailsRequest(): ChildPlanDetailsRequest {
        val request = ChildPlanDetailsRequest()
        val arrayList: ArrayList<ChildPlanDetailsRequestData> = ArrayList()
        val data = ChildPlanDetailsRequestData()
        data.childId = selectedChildList.childID
        arrayList.add(data)
        request.queryArray = arrayList
        return request
    }

    private fun registerClickEvent() {
        img_back.setOnClickListener(this)
        ll_medicalConditionsTitle.setOnClickListener(this)
        ll_additional_informationTitle.setOnClickListener(this)
        ll_parentConsentTitle.setOnClickListener(this)
    }

    private fun setViewData() {
        tv_header_title.text = resources.getString(R.string.str_dashboard_child_plan)
        tv_header_subtitle.text = AppUtil.checkStringEmpty(selectedChildList.firstName)
        // Only these three exact labels change the plan name. Any other value leaves the layout's
        // default text.
        if (selectedType != null) {
            when (selectedType) {
                "IAP : Allergy Plan" -> tv_medication_detail_name.text =
                    getString(R.string.str_child_allergy)
                "ISP : Support Plan" -> tv_medication_detail_name.text =
                    getString(R.string.str_child_support)
                "IMP : Medical Plan" -> tv_medication_detail_name.text =
                    getString(R.string.str_child_medical)
            }
        }
        tv_child_plan_status.text = selectedStatus
        if ("Approved" == selectedStatus) {
            tv_child_plan_status.setTextColor(getColor(R.color.color_green))
        } else {
            tv_child_plan_status.setTextColor(getColor(R.color.color_red))
        }
    }

    // Offline, a dialog with code 1044 is shown instead, and tryAgain or cancel decides whether to
    // retry or close. Online, only the token call is made here, and the details call follows from
    // its observer.
    private fun callChildPlanDetailsAPI() {
        if (AppUtil.isNetworkConnected(this)) {
            mDialog = AppUtil.showProgressDialog(this)
            mUserViewModel.callAccessTokenApi(this)
        } else {
            networkPopDialog(
                resources.getString(R.string.str_network_fail),
                1044, true
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> {
                handleFinishActivity()
            }
            R.id.ll_medicalConditionsTitle -> {
                handleSpecialNeedToggle()
            }
            R.id.ll_additional_informationTitle -> {
                handleAdditionalInformationToggle()
            }
            R.id.ll_parentConsentTitle -> {
                handleParentConsentToggle()
            }
        }
    }

    private fun handleParentConsentToggle() {
        // Each toggle flips only the content view and its icon. The parent container's visibility,
        // set from the data, stays unchanged.
        if (ll_parentConsent.visibility == View.VISIBLE) {
            ll_parentConsent.visibility = View.GONE
            iv_parentConsent_toggle.setImageResource(R.drawable.ic_plus)
        } else {
            ll_parentConsent.visibility = View.VISIBLE
            iv_parentConsent_toggle.setImageResource(R.drawable.ic_minus)
        }

    }

    private fun handleSpecialNeedToggle() {
        if (ll_medicalConditions.visibility == View.VISIBLE) {
            ll_medicalConditions.visibility = View.GONE
            iv_medicalConditions_toggle.setImageResource(R.drawable.ic_plus)
        } else {
            ll_medicalConditions.visibility = View.VISIBLE
            iv_medicalConditions_toggle.setImageResource(R.drawable.ic_minus)
        }

    }

    private fun handleAdditionalInformationToggle() {
        if (ll_additional_information.visibility == View.VISIBLE) {
            ll_additional_information.visibility = View.GONE
            iv_additional_information_toggle.setImageResource(R.drawable.ic_plus)
        } else {
            ll_additional_information.visibility = View.VISIBLE
            iv_additional_information_toggle.setImageResource(R.drawable.ic_minus)
        }

    }

    private fun showErrorPopDialog(message: String, title: String, code: String) {
        val dialog = ErrorPopUpDialog().getInstance(this, title, message, code)
        dialog.show(supportFragmentManager, "dialog")
    }

    // Only code 1036 closes the screen; other codes, including the empty one used above, just
    // dismiss the dialog.
    override fun handleErrorPopOk(code: String) {
        when (code) {
            "1036" -> handleFinishActivity()
        }
    }

    // Timeout code "110" and any unknown code both give the retryable network dialog with code
    // 1016. "952" and "212" use info dialogs that handleOkClick handles.
    private fun errorMessageHandling(it: String?) {
        when (it) {
            "110" -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout),
                    1016, true
                )
            }
            "952" -> {
                val title = getString(R.string.str_error)
                val message = getString(R.string.str_something_went_wrong)
                val strOk = getString(R.string.str_okay)
                infoPopDialog(
                    title, message, strOk,
                    "952"
                )
            }
            "212" -> {
                val title = getString(R.string.str_alert)
                val message = getString(R.string.str_invalid_user_pwd)
                val strOk = getString(R.string.str_signIn)
                infoPopDialog(
                    title, message, strOk,
                    "212"
                )
            }
            else -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout),
                    1016, true
                )
            }
        }
    }

    private fun infoPopDialog(title: String, message: String, strOk: String, code: String) {
        val dialog = InfoPopUpDialog().getInstance(this, title, message, code, strOk, true)
        dialog.show(supportFragmentManager, "dialog")
    }

    // "212" leads to the sign-in page and "952" closes the screen. Other codes only dismiss the
    // dialog.
    override fun handleOkClick(code: String) {
        when (code) {
            "212" -> openSignInPage()
            "952" -> handleFinishActivity()
        }
    }

    private fun networkPopDialog(message: String, code: Int, flag: Boolean) {
        val dialog = NetworkPopUpDialog()
            .getInstance(this, resources.getString(R.string.str_network_error), message, code, flag)
        dialog.show(supportFragmentManager, "dialog")
    }

    // Both codes restart the whole flow: a new progress dialog and a new access-token request.
    override fun tryAgain(code: Int) {
        when (code) {
            1016 -> callChildPlanDetailsAPI()
            1044 -> callChildPlanDetailsAPI()
        }
    }

    // Cancelling either network dialog closes the screen, because without data it has nothing to
    // show.
    override fun cancel(code: Int) {
        when (code) {
            1016 -> handleFinishActivity()
            1044 -> handleFinishActivity()
        }
    }

    // Collects the stored symptom rows whose condition id matches the tapped condition. For
    // example, condition id 7 with two symptom rows opens a dialog listing those two symptoms. No
    // stored symptoms, or no match, shows a short toast instead.
    override fun onSpecialNeedMoreInfoClick(data: ChildMedicalConditionList) {
        if (!AppUtil.isCollectionEmpty(childSymptomList)) {
            val list = childSymptomList.filter {
                it.childMedicalConditionID == data.childMedicalConditionID
            }
            if (!AppUtil.isCollectionEmpty(list)) {
                val symptomArray: ArrayList<SymptomData> = ArrayList()
                for (item in list) {
                    item.let {
                        // checkStringEmpty is applied to each field before it goes into
                        // SymptomData, the same helper used for the header name.
                        val symptomID = AppUtil.checkStringEmpty(it.childSymptomID)
                        val strSymptom = AppUtil.checkStringEmpty(it.symptom)
                        symptomArray.add(SymptomData(symptomID, strSymptom))
                    }
                }
                // The condition's name is used as the subtitle and must be non-null, or the !!
                // throws.
                allergyInfoDialog(
                    symptomArray, getString(R.string.str_medical_condition),
                    data.medicalCondition!!
                )
            } else {
                Toast.makeText(this, "Child Symptoms not available", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "Child Symptoms not available", Toast.LENGTH_SHORT).show()
        }
    }

    private fun allergyInfoDialog(
        arrayList: ArrayList<SymptomData>,
        title: String,
        subTitle: String
    ) {
        // selectedStatus must be present, which means the selected_status extra must have been
        // passed, or the !! throws when the dialog opens.
        val dialog = ChildPlanSymptomDialog().getInstance(
            arrayList,
            title,
            subTitle,
            selectedStatus!!, this
        )
        dialog.show(supportFragmentManager, "dialog")
    }
}
