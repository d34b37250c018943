/*
 * Shows one child's plan, loaded from the server, as four collapsible sections (allergens, food
 * restrictions, feeding practices, parent consent), plus a parent signature and an approval date.
 * Startup reads the child and the plan type and status from the intent, fills the header and
 * registers LiveData observers. It then requests an access token; the token observer fetches
 * approved or draft details depending on the status, and the details observer fills the sections
 * and closes the session. A progress dialog held in mDialog covers the whole chain and is
 * dismissed when the session close finishes or a failure observer runs. Error, info and network
 * popups call back through listener methods keyed by codes, which retry the load, finish the
 * screen or open sign-in.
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

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.adapter.AllergensListAdapter
import com.landevio.adapter.FeedingPracticesListAdapter
import com.landevio.adapter.FoodRestrictionsListAdapter
import com.landevio.injections.ChildPlanInjection
import com.landevio.injections.LoginInjection
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.AccessTokenResponse
import com.landevio.model.ChildAllergyApprovalList
import com.landevio.model.ChildAllergySymptomList
import com.landevio.model.ChildFeedingPracticeList
import com.landevio.model.ChildFoodRestrictionList
import com.landevio.model.ChildListDao
import com.landevio.model.ChildPlanDetailsRequest
import com.landevio.model.ChildPlanDetailsRequestData
import com.landevio.model.CloseSessionResponse
import com.landevio.model.IAPChildPlanDetailsData
import com.landevio.model.IAPChildPlanDetailsResponse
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
 * Acts as its own click listener, popup listener and allergen-row listener, so each dialog and
 * adapter created here is handed `this` and calls back into the methods below.
 */
class IAPChildPlanDetailsActivity: BaseActivity(), View.OnClickListener, ErrorPopUpDialog.ErrorPopListener,
        NetworkPopUpDialog.NetworkFailListener, InfoPopUpDialog.InfoDialogListener, AllergensListAdapter.OnPhotoClick {

    // Only the first non-empty section gets expanded when the details are shown
    var isExpand = false

    /**
     * Progress dialog created in callChildPlanDetailsAPI; it stays null when the device was
     * offline at load time, hence the safe-call dismissals.
     */
    private var mDialog: Dialog? = null

    /**
     * Both view models are lateinit and only exist after setUpViewModel, so nothing may touch them
     * earlier in onCreate.
     */
    private lateinit var mChildPlanViewModel: ChildPlanViewModel
    private lateinit var mUserViewModel: LoginViewModel

    /**
     * Assigned in getIntentData and read by setViewData and childPlanDetailsRequest, so
     * getIntentData must run before both.
     */
    private lateinit var selectedChildList: ChildListDao

    private var selectedType: String? = null
    /**
     * Compared against the exact string "Approved" to choose the details API, the status colour,
     * whether the approval date shows and how a missing signature is handled.
     */
    private var selectedStatus: String? = null

    /**
     * Replaced by each details response and empty until then, so an allergen info click before
     * data arrives shows the "not available" toast.
     */
    private var childSymptomList: ArrayList<ChildAllergySymptomList> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_iap_child_plan_details)
        // Steps run in dependency order: intent data feeds the header and the request, and the
        // view models and observers must exist before the token call at the end uses them.
        getIntentData()
        setViewData()
        setUpViewModel()
        registerClickEvent()
        callChildPlanDetailsAPI()
    }


    private fun getIntentData() {
        // The cast throws if the extra is absent or of another type, so every caller must pass the
        // child under this key.
        selectedChildList = intent.getSerializableExtra("Selected_Child_Info") as ChildListDao
        selectedType = intent.getStringExtra("selected_type")
        selectedStatus = intent.getStringExtra("selected_status")
    }

    private fun setUpViewModel() {
        // Sets the shared top-level timeout before the view models are built; any other code
        // reading API_TIMEOUT_TIME sees this value afterwards.
        API_TIMEOUT_TIME = 120L
        mUserViewModel = ViewModelProvider(this, LoginInjection.provideViewModelFactory()).get(LoginViewModel::class.java)
        mChildPlanViewModel = ViewModelProvider(this, ChildPlanInjection.provideViewModelFactory()).get(ChildPlanViewModel::class.java)
        // Observers are tied to this activity's lifecycle, so they stop delivering once it is
        // destroyed.
        setUpObserver()
    }

    private fun setUpObserver() {
        mUserViewModel.accessTokenResponse.observe(this, Observer<AccessTokenResponse> { response ->
            if (response.response != null && response.messages!![0].code == 0) {
                // A token counts as granted only when a response body exists and the first message
                // code is 0; the status then picks which details API gets the same one-child
                // request.
                if (selectedStatus == "Approved") {
                    mChildPlanViewModel.callIAPApprovedDetailsApi(this, this.childPlanDetailsRequest())
                } else {
                    mChildPlanViewModel.callIAPDraftDetailsApi(this, this.childPlanDetailsRequest())
                }
                // Returning here skips the close-session call, so the session stays open until the
                // details observer closes it.
                return@Observer
            }
            // On a rejected token the session is closed and the server's first message is shown;
            // the empty code means handleErrorPopOk takes no action and the screen stays open.
            mUserViewModel.callCloseSessionAPI(this)
            showErrorPopDialog(response.messages!![0].message!!, getString(R.string.str_error), "")
        })
        mUserViewModel.accessTokenFailed.observe(this, Observer<String> { errorCode ->
            mUserViewModel.callCloseSessionAPI(this)
            // The failure code is turned into a popup by errorMessageHandling, which may offer a
            // retry through tryAgain.
            errorMessageHandling(errorCode)
            mDialog?.dismiss()
        })

        // Fills the sections from the first element of data only; a failed or empty result leaves
        // the layout as inflated. The session is closed in every case, and the close-session
        // observers then dismiss the progress dialog.
        mChildPlanViewModel.mIAPApprovedDetailsResponse.observe(this, Observer<IAPChildPlanDetailsResponse> { response ->
            if (response.response != null && response.messages!![0].code == 0) {
                if (!AppUtil.isCollectionEmpty(response.response?.data)) {
                    handleIAPChildPlanDetails(response.response?.data?.get(0))
                }
            }
            mUserViewModel.callCloseSessionAPI(this)
        })

        // When the details call fails while the device is online, all sections are hidden and the
        // not-found text is shown instead of a popup; only offline failures go through
        // errorMessageHandling.
        mChildPlanViewModel.mChildDetailsFailedResponse.observe(this, Observer<String> { errorCode ->
            mUserViewModel.callCloseSessionAPI(this)
            if (AppUtil.isNetworkConnected(this)) {
                hideAllTabView()
            } else {
                errorMessageHandling(errorCode)
            }
            mDialog?.dismiss()
        })



        // Either outcome of closing the session ends the loading state; this is how the success
        // path dismisses the progress dialog.
        mUserViewModel.closeSessionResponse.observe(this, Observer<CloseSessionResponse> { mDialog?.dismiss() })
        mUserViewModel.closeSessionFail.observe(this, Observer<String> { mDialog?.dismiss() })
    }

    /**
     * Fills sections in a fixed order, and each setter expands its section only while isExpand is
     * still false, so the first non-empty one in this order opens. Example: no allergens but two
     * food restrictions opens food restrictions and leaves feeding practices and consent
     * collapsed. setRecordNotFound must run last because it reads the visibility the setters just
     * chose.
     */
    private fun handleIAPChildPlanDetails(data: IAPChildPlanDetailsData?) {
        val childAllergyList = data?.portalData?.childAllergyList
        setAllergyData(childAllergyList)

        val childFoodRestrictionList = data?.portalData?.childFoodRestrictionList
        setFoodRestrictionsData(childFoodRestrictionList)

        val childFeedingPracticeList = data?.portalData?.childFeedingPracticeList
        setFeedingPracticesData(childFeedingPracticeList)

        val parentConsent = data?.fieldData?.parentConsent
        setParentConsentData(parentConsent)

        val parentSignatureBase64 = data?.fieldData?.parentSignatureBase64
        setParentSignatureData(parentSignatureBase64)

        val approvalDate = data?.fieldData?.approvalDate
        setSignatureDate(approvalDate)

        setChildSymptomList(data?.portalData?.childAllergySymptomList)

        setRecordNotFound()
    }

    /**
     * A null list becomes an empty one so onAllergyMoreInfoClick can filter it without a null
     * check.
     */
    private fun setChildSymptomList(arrayList: java.util.ArrayList<ChildAllergySymptomList>?) {
        childSymptomList = arrayList ?: ArrayList()
    }

    /**
     * A null or empty list hides the whole allergen row; otherwise the adapter is bound, so
     * setAllergensAdapter only ever sees a non-empty list.
     */
    private fun setAllergyData(childAllergy: ArrayList<ChildAllergyApprovalList>?) {
        if (!AppUtil.isCollectionEmpty(childAllergy)) {
            if (!isExpand) {
                isExpand = true
                findViewById<LinearLayout>(R.id.ll_allergens).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_allergens_toggle).setImageResource(R.drawable.ic_minus)
            }
            setAllergensAdapter(childAllergy)
            findViewById<LinearLayout>(R.id.ll_allergens_parent).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_allergens_parent).visibility = View.GONE
        }
    }

    /**
     * Builds a new adapter and layout manager on every call; the !! holds because setAllergyData
     * checks the list first.
     */
    private fun setAllergensAdapter(arrayList: ArrayList<ChildAllergyApprovalList>?) {
        val adapter = AllergensListAdapter(arrayList!!, this)
        val mLayoutManager = CustomGridLayoutManager(this)
        mLayoutManager.setScrollEnabled(false)
        findViewById<RecyclerView>(R.id.rv_allergens).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rv_allergens).adapter = adapter
    }

    /**
     * Shows the not-found text only when none of the four section rows is VISIBLE, and then also
     * hides the bottom signature block that setParentSignatureData may have shown; GONE and
     * INVISIBLE both count as absent.
     */
    private fun setRecordNotFound() {
        if (findViewById<LinearLayout>(R.id.ll_foodRestrictions_parent).visibility != View.VISIBLE &&
                findViewById<LinearLayout>(R.id.ll_feedingPractices_parent).visibility != View.VISIBLE &&
                findViewById<LinearLayout>(R.id.ll_parentConsent_parent).visibility != View.VISIBLE &&
                findViewById<LinearLayout>(R.id.ll_allergens_parent).visibility != View.VISIBLE) {
            findViewById<TextView>(R.id.tv_not_found).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_not_found).visibility = View.GONE
        }
    }

    /**
     * Used on online detail failures: reduces the screen to the not-found message, signature block
     * included.
     */
    private fun hideAllTabView() {
        findViewById<LinearLayout>(R.id.ll_allergens_parent).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_foodRestrictions_parent).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_feedingPractices_parent).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_parentConsent_parent).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        findViewById<TextView>(R.id.tv_not_found).visibility = View.VISIBLE
    }

    /**
     * The date appears only for approved plans with a non-empty approval date, converted between
     * the two DateUtils formats passed here before display.
     */
    private fun setSignatureDate(approvalDate: String?) {
        if (selectedStatus == "Approved") {
            if (!AppUtil.isStringEmpty(approvalDate)) {
                val createdDate = DateUtils.parseDate(approvalDate, DateUtils.dateFormatMMbddbyyyy, DateUtils.dateFormatyyyyDMMDdd)
                findViewById<TextView>(R.id.tv_signature_date).text = createdDate
                findViewById<LinearLayout>(R.id.ll_date_time).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_date_time).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_date_time).visibility = View.GONE
        }
    }

    /**
     * The bottom block is shown first, then hidden or switched by hideShowBottomView when the
     * string is empty, when Base64 decoding throws (caught below), or when BitmapFactory returns
     * null for the bytes. The empty-signature row is made visible before decoding and hidden again
     * on each of those failure paths.
     */
    private fun setParentSignatureData(strSignature: String?) {
        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
        if (!AppUtil.isStringEmpty(strSignature)) {
            try {
                findViewById<LinearLayout>(R.id.ll_empty_signature).visibility = View.VISIBLE
                val bs = Base64.decode(strSignature, Base64.DEFAULT)
                val bm = BitmapFactory.decodeByteArray(bs, 0, bs.size)
                if (bm != null) {
                    findViewById<ImageView>(R.id.iv_signature).setImageBitmap(bm)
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

    /**
     * For approved plans a missing signature removes the bottom block; for any other status the
     * block stays and the update-pending row is shown instead.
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
     * Takes part in the first-expanded rule like the list sections; the row itself only shows if
     * the text from AppUtil.stringOnNewLine is still non-empty.
     */
    private fun setParentConsentData(strParentConsent: String?) {
        if (!AppUtil.isStringEmpty(strParentConsent)) {
            if (!isExpand) {
                isExpand = true
                findViewById<LinearLayout>(R.id.ll_parentConsent).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_parentConsent_toggle).setImageResource(R.drawable.ic_minus)
            }
            val content = AppUtil.stringOnNewLine(strParentConsent!!)
            if (!AppUtil.isStringEmpty(content)) {
                findViewById<TextView>(R.id.tv_parentConsent).text = content
                findViewById<LinearLayout>(R.id.ll_parentConsent_parent).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_parentConsent_parent).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_parentConsent_parent).visibility = View.GONE
        }
    }

    /**
     * Same pattern as setAllergyData: an empty or null list hides the row, otherwise the section
     * may auto-expand and its adapter is bound.
     */
    private fun setFeedingPracticesData(arrayList: ArrayList<ChildFeedingPracticeList>?) {
        if (!AppUtil.isCollectionEmpty(arrayList)) {
            if (!isExpand) {
                isExpand = true
                findViewById<LinearLayout>(R.id.ll_feedingPractices).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_feedingPractices_toggle).setImageResource(R.drawable.ic_minus)
            }
            setFeedingPracticesAdapter(arrayList)
            findViewById<LinearLayout>(R.id.ll_feedingPractices_parent).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_feedingPractices_parent).visibility = View.GONE
        }
    }

    /**
     * The !! holds because setFeedingPracticesData only calls this with a non-empty list; a new
     * adapter and layout manager are built each time.
     */
    private fun setFeedingPracticesAdapter(data: ArrayList<ChildFeedingPracticeList>?) {
        val adapter = FeedingPracticesListAdapter(data!!, this)
        val mLayoutManager = CustomGridLayoutManager(this)
        mLayoutManager.setScrollEnabled(false)
        findViewById<RecyclerView>(R.id.rv_feedingPractices).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rv_feedingPractices).adapter = adapter
    }

    /**
     * Same pattern as setAllergyData, and the second candidate in the auto-expand order after
     * allergens.
     */
    private fun setFoodRestrictionsData(arrayList: ArrayList<ChildFoodRestrictionList>?) {
        if (!AppUtil.isCollectionEmpty(arrayList)) {
            if (!isExpand) {
                isExpand = true
                findViewById<LinearLayout>(R.id.ll_foodRestrictions).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_foodRestrictions_toggle).setImageResource(R.drawable.ic_minus)
            }
            setFoodRestrictionsAdapter(arrayList)
            findViewById<LinearLayout>(R.id.ll_foodRestrictions_parent).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_foodRestrictions_parent).visibility = View.GONE
        }
    }

    /**
     * The !! holds because setFoodRestrictionsData only calls this with a non-empty list.
     */
    private fun setFoodRestrictionsAdapter(data: ArrayList<ChildFoodRestrictionList>?) {
        val adapter = FoodRestrictionsListAdapter(data!!, this)
        val mLayoutManager = CustomGridLayoutManager(this)
        mLayoutManager.setScrollEnabled(false)
        findViewById<RecyclerView>(R.id.rv_foodRestrictions).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rv_foodRestrictions).adapter = adapter
    }

    /**
     * Builds a query array with a single entry holding the selected child's id; the approved and
     * draft detail calls both use it.
     */
    private fun childPlanDetailsRequest(): ChildPlanDetailsRequest {
        val request = ChildPlanDetailsRequest()
        val reqArr = ArrayList<ChildPlanDetailsRequestData>()
        val childData = ChildPlanDetailsRequestData()
        childData.childId = selectedChildList.childID
        reqArr.add(childData)
        request.queryArray = reqArr
        return request
    }

    /**
     * Each title row toggles its own section through onClick; the back icon closes the screen.
     */
    private fun registerClickEvent() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_allergensTitle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_foodRestrictionsTitle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_feedingPracticesTitle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_parentConsentTitle).setOnClickListener(this)
    }


    /**
     * A plan type matching none of the three labels leaves the detail name as set in the layout.
     * The status text is green only for exactly "Approved" and red for anything else, null
     * included.
     */
    private fun setViewData() {
        findViewById<TextView>(R.id.tv_header_title).text = resources.getString(R.string.str_dashboard_child_plan)
        findViewById<TextView>(R.id.tv_header_subtitle).text = AppUtil.checkStringEmpty(selectedChildList.firstName)
        if (selectedType == "IAP : Allergy Plan") {
            findViewById<TextView>(R.id.tv_medication_detail_name).text = getString(R.string.str_child_allergy)
        } else if (selectedType == "IMP : Medical Plan") {
            findViewById<TextView>(R.id.tv_medication_detail_name).text = getString(R.string.str_child_medical)
        } else if (selectedType == "ISP : Support Plan") {
            findViewById<TextView>(R.id.tv_medication_detail_name).text = getString(R.string.str_child_support)
        }

        findViewById<TextView>(R.id.tv_child_plan_status).text = selectedStatus
        if (selectedStatus == "Approved") {
            findViewById<TextView>(R.id.tv_child_plan_status).setTextColor(getColor(R.color.color_green))
        } else {
            findViewById<TextView>(R.id.tv_child_plan_status).setTextColor(getColor(R.color.color_red))
        }
    }

    /**
     * Offline, this shows a retryable network popup with code 1044 and creates no progress dialog.
     * Online, it starts the load chain at the access-token call.
     */
    private fun callChildPlanDetailsAPI() {
        if (AppUtil.isNetworkConnected(this)) {
            mDialog = AppUtil.showProgressDialog(this)
            mUserViewModel.callAccessTokenApi(this)
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1044, true)
        }
    }

    /**
     * Unknown or null views fall through the when and do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> {
                handleFinishActivity()
            }
            R.id.ll_allergensTitle -> {
                handleAllergensToggle()
            }
            R.id.ll_foodRestrictionsTitle -> {
                handleFoodRestrictionsToggle()
            }
            R.id.ll_feedingPracticesTitle -> {
                handleFeedingPracticesToggle()
            }
            R.id.ll_parentConsentTitle -> {
                handleParentConsentToggle()
            }
        }
    }

    /**
     * The open state is read from the content view's visibility rather than a separate flag, so
     * the initial expansion in the set*Data methods and these clicks stay in step as long as both
     * change the icon and the visibility together.
     */
    private fun handleAllergensToggle() {
        if (findViewById<LinearLayout>(R.id.ll_allergens).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_allergens).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_allergens_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            findViewById<LinearLayout>(R.id.ll_allergens).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_allergens_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    private fun handleFoodRestrictionsToggle() {
        if (findViewById<LinearLayout>(R.id.ll_foodRestrictions).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_foodRestrictions).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_foodRestrictions_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            findViewById<LinearLayout>(R.id.ll_foodRestrictions).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_foodRestrictions_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    private fun handleFeedingPracticesToggle() {
        if (findViewById<LinearLayout>(R.id.ll_feedingPractices).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_feedingPractices).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_feedingPractices_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            findViewById<LinearLayout>(R.id.ll_feedingPractices).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_feedingPractices_toggle).setImageResource(R.drawable.ic_minus)
        }
    }


    private fun handleParentConsentToggle() {
        if (findViewById<LinearLayout>(R.id.ll_parentConsent).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_parentConsent).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_parentConsent_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            findViewById<LinearLayout>(R.id.ll_parentConsent).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_parentConsent_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * The popup reports back to handleErrorPopOk with the given code.
     */
    private fun showErrorPopDialog(message: String, title: String, code: String) {
        val newDialog = ErrorPopUpDialog().getInstance(this, title, message, code)
        newDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Only code "1036" closes the screen; the token-rejection popup passes "" and so just
     * dismisses.
     */
    override fun handleErrorPopOk(code: String) {
        if (code == "1036") {
            handleFinishActivity()
        }
    }

    /**
     * "212" and "952" open info popups whose OK action goes to handleOkClick; "110" and every
     * other code, null included, show the retryable timeout popup with code 1016.
     */
    private fun errorMessageHandling(errorCode: String?) {
        when (errorCode) {
            "110" -> {
                networkPopDialog(getString(R.string.str_server_timeout), 1016, true)
            }
            "212" -> {
                infoPopDialog(getString(R.string.str_alert), getString(R.string.str_invalid_user_pwd), getString(R.string.str_signIn), "212")
            }
            "952" -> {
                infoPopDialog(getString(R.string.str_error), getString(R.string.str_something_went_wrong), getString(R.string.str_okay), "952")
            }
            else -> {
                networkPopDialog(getString(R.string.str_server_timeout), 1016, true)
            }
        }
    }

    private fun infoPopDialog(title: String, message: String, strOk: String, errorCode: String) {
        val newDialog = InfoPopUpDialog().getInstance(this, title, message, errorCode,
                strOk, true)
        newDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * "952" closes the screen and "212" goes to sign-in; other codes only dismiss the popup.
     */
    override fun handleOkClick(code: String) {
        when (code) {
            "952" -> {
                handleFinishActivity()
            }
            "212" -> {
                openSignInPage()
            }
        }
    }

    private fun networkPopDialog(message: String, code: Int, isRetry: Boolean) {
        val dialog = NetworkPopUpDialog().getInstance(this, resources.getString(R.string.str_network_error), message, code, isRetry)
        dialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Both network codes rerun the full load from the access-token call, which creates a new
     * progress dialog when online.
     */
    override fun tryAgain(code: Int) {
        when (code) {
            1016 -> {
                callChildPlanDetailsAPI()
            }
            1044 -> {
                callChildPlanDetailsAPI()
            }
        }
    }

    /**
     * Cancelling either network popup closes the screen, since nothing has loaded to show.
     */
    override fun cancel(code: Int) {
        when (code) {
            1016 -> {
                handleFinishActivity()
            }
            1044 -> {
                handleFinishActivity()
            }
        }
    }

    /**
     * Matches symptoms to the clicked allergy by childAllergyID. Example: symptoms for allergies
     * A, A and B with a click on A gives a dialog with two entries, while a click on C shows the
     * toast. Each id and symptom text passes through AppUtil.checkStringEmpty before display.
     */
    override fun onAllergyMoreInfoClick(data: ChildAllergyApprovalList){
        if(!AppUtil.isCollectionEmpty(childSymptomList)) {
            val symptomList = childSymptomList.filter { it.childAllergyID == data.childAllergyID }
            if (!AppUtil.isCollectionEmpty(symptomList)) {
                val childSymptomArray: ArrayList<SymptomData> = ArrayList()
                for (symptom in symptomList) {
                    childSymptomArray.add(SymptomData(AppUtil.checkStringEmpty(symptom.childSymptomID), AppUtil.checkStringEmpty(symptom.symptom)))
                }
                // The allergen name must be non-null here, as it becomes the dialog subtitle
                // through !!.
                allergyInfoDialog(childSymptomArray, getString(R.string.str_allergen), data.allergen!!)
            } else {
                Toast.makeText(this, "Child Symptoms not available", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "Child Symptoms not available", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Requires selectedStatus to have been set from the intent, since it is passed on with !!.
     */
    private fun allergyInfoDialog(childSymptomArray: ArrayList<SymptomData>, title: String, subTitle: String) {
        val newDialog = ChildPlanSymptomDialog().getInstance(childSymptomArray, title, subTitle, selectedStatus!!,
                this)
        newDialog.show(supportFragmentManager, "dialog")
    }

}
