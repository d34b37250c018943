/*
 * Shows a pop-up for a child plan's symptoms, with one dot per symptom and two tabs listing the
 * medications and the emergency actions for the selected symptom. The list, titles, status and
 * context are set as fields by getInstance, then read in onCreateView to build the views. Choosing
 * a dot stores its symptomID and starts a chain of calls: access token, medication request, close
 * session, a second access token, emergency-action request, close session. The field apiCallFlag
 * is shared state that tells the one access-token observer which request comes next. The progress
 * dialog opens at the start of the chain and closes at its end or when the token call fails.
 */
package com.landevio.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.landevio.R
import com.landevio.adapter.SymptomEmergencyActionListAdapter
import com.landevio.adapter.SymptomMedicationListAdapter
import com.landevio.injections.ChildPlanInjection
import com.landevio.injections.LoginInjection
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.ChildPlanSymptomData
import com.landevio.model.ChildPlanSymptomRequest
import com.landevio.model.SymptomData
import com.landevio.model.SymptomEmergencyActionData
import com.landevio.model.SymptomEmergencyActionResponses
import com.landevio.model.SymptomMedicationData
import com.landevio.model.SymptomMedicationResponses
import com.landevio.util.AppUtil
import com.landevio.util.DotsIndicator
import com.landevio.util.OnSwipeTouchListener
import com.landevio.view_model.ChildPlanViewModel
import com.landevio.view_model.LoginViewModel

/**
 * A DialogFragment that is also the listener for the network, info and error pop-ups it opens, so
 * their retry, cancel and OK buttons call back into this dialog by result code.
 */
class ChildPlanSymptomDialog : DialogFragment(), View.OnClickListener, NetworkPopUpDialog.NetworkFailListener,
    InfoPopUpDialog.InfoDialogListener, ErrorPopUpDialog.ErrorPopListener {
    private lateinit var mUserViewModel: LoginViewModel
    private lateinit var mChildPlanViewModel: ChildPlanViewModel
    /**
     * The symptoms, one per indicator dot; a dot's index is used directly as an index into this
     * list.
     */
    private var arrayList: ArrayList<SymptomData>? = null
    private var mContext: Context? = null
    private var ivClose: ImageView? = null
    /**
     * Set to 1 before the medication token request and to 2 before the emergency token request.
     * The access-token observer reads it when the token arrives, so it must be set before
     * callAccessTokenApi is called.
     */
    var apiCallFlag = 1
    private var tvTitle: TextView? = null
    private var tvMessage: TextView? = null
    private var viewPager: ViewPager? = null
    private var dotIndicator: DotsIndicator? = null
    private var pagesCount = 0
    private var tvMedication: TextView? = null
    private var ll_medication: LinearLayout? = null
    private var tvEmergencyActions: TextView? = null
    private var ll_emergency_action: LinearLayout? = null
    private var rlMedications: RelativeLayout? = null
    private var rlEmergencyActions: RelativeLayout? = null
    private var rvMedications: RecyclerView? = null
    private var rvEmergencyActions: RecyclerView? = null
    private var tvMedicationsNotFound: TextView? = null
    private var tvEmergencyActionsNotFound: TextView? = null

    /**
     * Progress dialog opened only by callMedicationAPI and closed when the emergency-action call
     * ends or the token call fails.
     */
    private var mDialog: Dialog? = null
    private lateinit var medicationAdapter: SymptomMedicationListAdapter
    private lateinit var emergencyActionAdapter: SymptomEmergencyActionListAdapter
    /**
     * Index of the dot that swipes move from; stays within 0 to pagesCount - 1.
     */
    private var currentPage = 0
    var symptomId: String = ""
    /**
     * "Approved" selects the live medication and emergency APIs; any other value, null included,
     * selects the draft APIs.
     */
    private var selectedStatus: String? = null
    private var title: String? = null
    private var subTitle: String? = null

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing it after the host's state is
     * saved does not throw. An IllegalStateException from the transaction is swallowed, and the
     * dialog is then simply not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (ignored: IllegalStateException) {

        }
    }

    override fun onResume() {
        super.onResume()
        // The listener returns false, so the back key is not consumed and the dialog's default
        // back handling still runs after handleDismiss.
        dialog!!.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back sends both a down and an up event; checking ACTION_UP runs handleDismiss
                // once per press.
                if (event.action == KeyEvent.ACTION_UP) {
                    handleDismiss()
                }
            }
            false
        }
    }

    override fun onStart() {
        super.onStart()
        // Tablets get a fixed width from a dimension resource; phones use the full screen width.
        // Height wraps the content in both cases.
        if (AppUtil.isTablet(requireActivity())) {

            val width = resources.getDimensionPixelSize(R.dimen._240sdp)
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog!!.window!!.setLayout(width, height)

        } else {
            dialog!!.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onPause() {
        super.onPause()
        handleDismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Restored by the system: the symptoms, titles and context that the plan screen set are not restored with it
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return null
        }
        // A window feature must be requested before the dialog's content is set, so this has to
        // run here, before the view is returned.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog!!.setCanceledOnTouchOutside(false)
        val v = inflater.inflate(R.layout.dialog_child_plan_symptom, container, false)
        // Observers are registered before any call can be made. The adapters are lateinit and are
        // created last, in setAdapter; they must exist before any response observer calls
        // clearAllData or addAllData.
        setUpViewModel()
        initView(v)
        setViewData()
        setBottomPageIndicator()
        registerEvents()
        setAdapter()
        return v
    }

    private fun setAdapter() {
        setMedicationAdapter()
        setEmergencyActionAdapter()
    }

    /**
     * With no network, nothing is requested and the 1044 pop-up is shown; its retry button comes
     * back here through tryAgain.
     */
    private fun callMedicationAPI() {
        if (AppUtil.isNetworkConnected(mContext)) {
            apiCallFlag = 1;//for hitting medication api
            mDialog = AppUtil.showProgressDialog(mContext!!)
            mUserViewModel.callAccessTokenApi(mContext!!)
        } else {
            val message = resources.getString(R.string.str_network_fail)
            networkPopDialog(message, 1044, true)
        }
    }

    /**
     * Runs from the medication observers, so the progress dialog from the medication step stays
     * open until the emergency-action response arrives.
     */
    private fun callEmergencyActionAPI() {
        apiCallFlag = 2;//for hitting emergency api
        mUserViewModel.callAccessTokenApi(mContext!!)
    }

    private fun setUpViewModel() {
        mUserViewModel = ViewModelProvider(
            this,
            LoginInjection.provideViewModelFactory()
        )[LoginViewModel::class.java]

        mChildPlanViewModel = ViewModelProvider(
            this,
            ChildPlanInjection.provideViewModelFactory()
        )[ChildPlanViewModel::class.java]
        setUpObserver()
    }

    private fun setUpObserver() {
        // A token counts as valid only when the response is non-null and the first message's code
        // is 0. Any other result closes the session and shows the first message's text in an error
        // pop-up. That pop-up has an empty code, so handleErrorPopOk does nothing when its OK is
        // pressed.
        mUserViewModel.accessTokenResponse.observe(this, { t ->

            if (t.response != null && t.messages!![0].code != null && t.messages!![0].code == 0) {
                when (apiCallFlag) {
                    1 -> { //for medications
                        getMedicationAPI()
                    }
                    2 -> { //for emergency actions
                        getEmergencyActionAPI()
                    }
                    else -> {

                    }
                }
            } else {
                mUserViewModel.callCloseSessionAPI(mContext!!)
                val message = t.messages!![0].message!!
                val error = getString(R.string.str_error)
                showErrorPopDialog(message, error, "")
            }
        })

        // The token call itself failed: the session is closed, the error code is mapped to a
        // pop-up and the progress dialog is closed.
        mUserViewModel.accessTokenFailed.observe(this, {
            mUserViewModel.callCloseSessionAPI(mContext!!)
            errorMessageHandling(it)
            mDialog?.dismiss()
        })

        // Whether the medications load or not, the session is closed, the emergency-action step
        // starts and the medication tab is brought to the front.
        mChildPlanViewModel.mSymptomMedicationResponse.observe(this, { t ->
            if (t.response != null && t.messages!![0].code != null && t.messages!![0].code == 0) {
                setMedicationData(t.response!!)
            } else {
                medicationNotFound()
            }
            mUserViewModel.callCloseSessionAPI(mContext!!)
            callEmergencyActionAPI()
            handleMedicationsTab()
        })

        // Same follow-up as a medication response with no data: an empty list and the not-found
        // text, then the emergency-action step.
        mChildPlanViewModel.mSymptomMedicationFailedResponse.observe(this, {
            mUserViewModel.callCloseSessionAPI(mContext!!)
            callEmergencyActionAPI()
            medicationNotFound()
            handleMedicationsTab()
        })

        // Last step of the chain, so the progress dialog is closed here on both success and error
        // codes.
        mChildPlanViewModel.mSymptomEmergencyActionResponse.observe(this, { t ->
            if (t.response != null && t.messages!![0].code != null && t.messages!![0].code == 0) {
                setEmergencyActionData(t.response!!)
            } else {
                emergencyActionsNotFound()
            }
            mUserViewModel.callCloseSessionAPI(mContext!!)
            mDialog?.dismiss()
        })

        mChildPlanViewModel.mSymptomEmergencyActionFailedResponse.observe(this, {
            mUserViewModel.callCloseSessionAPI(mContext!!)
            mDialog?.dismiss()
            emergencyActionsNotFound()
        })

    }

    /**
     * Clears the old symptom's rows so they are not shown under the newly selected symptom.
     */
    private fun emergencyActionsNotFound() {
        tvEmergencyActionsNotFound?.visibility = View.VISIBLE
        emergencyActionAdapter.clearAllData()
    }

    private fun medicationNotFound() {
        tvMedicationsNotFound?.visibility = View.VISIBLE
        medicationAdapter.clearAllData()
    }

    /**
     * Both the live and the draft call receive a new request built from the current symptomId.
     */
    private fun getEmergencyActionAPI() {
        if (selectedStatus == "Approved") {
            mChildPlanViewModel.callChildPlanEmergencyActionApi(mContext!!, childSymptomRequest())
        } else {
            mChildPlanViewModel.callChildPlanEmergencyActionDraftApi(
                mContext!!,
                childSymptomRequest()
            )
        }
    }

    private fun getMedicationAPI() {
        if (selectedStatus == "Approved") {
            mChildPlanViewModel.callChildPlanMedicationApi(mContext!!, childSymptomRequest())
        } else {
            mChildPlanViewModel.callChildPlanMedicationDraftApi(mContext!!, childSymptomRequest())
        }
    }

    /**
     * An empty or missing data list is treated the same as a not-found response.
     */
    private fun setEmergencyActionData(response: SymptomEmergencyActionResponses) {
        if (!AppUtil.isCollectionEmpty(response.data)) {
            tvEmergencyActionsNotFound?.visibility = View.GONE
            emergencyActionAdapter.addAllData(sortEmergencyActionData(response.data!!))
        } else {
            emergencyActionsNotFound()
        }
    }

    /**
     * sortedWith returns a new sorted list and leaves the response's list unchanged.
     */
    private fun sortEmergencyActionData(data: ArrayList<SymptomEmergencyActionData>): List<SymptomEmergencyActionData> {
        return data.sortedWith(ChildPlanSymptomDialogSortEmergencyActionDataInlinedSortedByClosure())
    }

    private fun setEmergencyActionAdapter() {
        emergencyActionAdapter = SymptomEmergencyActionListAdapter(mContext!!)
        // Scrolling is turned on explicitly on the custom layout manager; the same setup is used
        // for the medication list.
        val lnearLayoutManager = CustomGridLayoutManager(mContext!!)
        lnearLayoutManager.setScrollEnabled(true)

        rvEmergencyActions?.layoutManager = lnearLayoutManager
        rvEmergencyActions?.adapter = emergencyActionAdapter
    }

    /**
     * Hides the not-found text only when rows are added, so the text and the rows are never shown
     * together.
     */
    private fun setMedicationData(response: SymptomMedicationResponses) {
        if (!AppUtil.isCollectionEmpty(response.data)) {
            tvMedicationsNotFound?.visibility = View.GONE
            medicationAdapter.addAllData(sortMedicationData(response.data!!))
        } else {
            medicationNotFound()
        }
    }

    /**
     * Order is set by the comparator class, applied to a copy of the response data.
     */
    private fun sortMedicationData(data: ArrayList<SymptomMedicationData>): List<SymptomMedicationData> {
        return data.sortedWith(ChildPlanSymptomDialogSortMedicationDataInlinedSortedByClosure())
    }

    private fun setMedicationAdapter() {
        medicationAdapter = SymptomMedicationListAdapter(mContext!!)
        val lnearLayoutManager = CustomGridLayoutManager(mContext!!)
        lnearLayoutManager.setScrollEnabled(true)

        rvMedications?.layoutManager = lnearLayoutManager
        rvMedications?.adapter = medicationAdapter
    }

    /**
     * The query array always holds exactly one entry: the symptomID chosen by the last dot
     * selection.
     */
    private fun childSymptomRequest(): ChildPlanSymptomRequest {
        val mChildPlanRequest = ChildPlanSymptomRequest()
        //Query Array
        val list = ArrayList<ChildPlanSymptomData>()

        val mQueryArray = ChildPlanSymptomData()
        mQueryArray.symptomID = symptomId
        list.add(mQueryArray)

        mChildPlanRequest.queryArray = list
        return mChildPlanRequest
    }

    private fun initView(v: View?) {
        ivClose = v!!.findViewById(R.id.iv_close)
        tvTitle = v.findViewById(R.id.textViewTitle)
        tvMessage = v.findViewById(R.id.textViewMessage)
        viewPager = v.findViewById(R.id.view_pager)
        tvMedication = v.findViewById(R.id.tv_medication)
        ll_medication = v.findViewById(R.id.ll_medication)
        tvEmergencyActions = v.findViewById(R.id.tv_emergency_actions)
        ll_emergency_action = v.findViewById(R.id.ll_emergency_action)
        rlMedications = v.findViewById(R.id.rl_dialog_medications)
        rlEmergencyActions = v.findViewById(R.id.rl_dialog_emergencyActions)
        rvMedications = v.findViewById(R.id.rv_dialog_medications)
        rvEmergencyActions = v.findViewById(R.id.rv_dialog_emergencyActions)
        tvMedicationsNotFound = v.findViewById(R.id.tv_recordNotFound_medications)
        tvEmergencyActionsNotFound = v.findViewById(R.id.tv_recordNotFound_emergencyActions)
        dotIndicator = v.findViewById(R.id.dots_indicatorNew)
    }

    /**
     * The title is shown as "title: " followed by the subtitle. Both must be set by getInstance,
     * because they are force-unwrapped here.
     */
    private fun setViewData() {
        tvTitle?.let {
            it.text = AppUtil.getSpannableTextForDialog(
                mContext!!,
                "${title!!}: ",
                subTitle!!
            )
        }
        // One dot per symptom; with exactly one symptom the indicator is hidden, since there is
        // nothing to switch between.
        pagesCount = arrayList?.size!!
        dotIndicator?.initDots(pagesCount)
        if (arrayList != null && arrayList!!.size == 1)
            dotIndicator?.visibility = View.GONE
    }

    private fun setBottomPageIndicator() {
        // it is the index of the chosen dot. The symptom at that index supplies both the ID used
        // in the requests and the name shown under the title.
        dotIndicator?.setOnSelectListener {
            symptomId = arrayList?.get(it)?.symptomID!!
            //set symptomName in view for dialog
            setSymptomName(arrayList?.get(it)?.symptomName!!)
            //api call here
            callMedicationAPI()
        }
    }

    /**
     * An empty name, or an exception while building the spannable text, hides the symptom line
     * instead of showing a partial label.
     */
    private fun setSymptomName(symptomName: String) {
        if (!AppUtil.isStringEmpty(symptomName)) {
            try {
                tvMessage?.let {
                    it.text = AppUtil.getSpannableTextForDialog(
                        mContext!!,
                        "Symptom: ",
                        AppUtil.checkStringEmpty(symptomName)
                    )
                }
                tvMessage?.visibility = View.VISIBLE
            } catch (ignored: Exception) {
                tvMessage?.visibility = View.GONE
            }
        } else {
            tvMessage?.visibility = View.GONE
        }
    }


    private fun registerEvents() {
        ivClose?.setOnClickListener(this)
        tvMedication?.setOnClickListener(this)
        tvEmergencyActions?.setOnClickListener(this)

        // Swiping across either list moves the dot selection. The same handlers are attached to
        // both lists, so both tabs share currentPage.
        rvMedications!!.setOnTouchListener(object : OnSwipeTouchListener(mContext!!) {
            override fun onSwipeLeft() {
                super.onSwipeLeft()
                // Moves forward only while a next dot exists: with 3 dots and currentPage 1, this
                // selects dot 2; at 2, 3 > 3 is false and nothing moves.
                if (pagesCount > currentPage + 1) {
                    dotIndicator?.setDotSelection(++currentPage)
                }
            }

            override fun onSwipeRight() {
                super.onSwipeRight()
                // Moves back only while currentPage is above 0, so dot 0 is the lower limit.
                if (currentPage - 1 >= 0) {
                    dotIndicator?.setDotSelection(--currentPage)
                }
            }
        })

        rvEmergencyActions!!.setOnTouchListener(object : OnSwipeTouchListener(mContext!!) {
            override fun onSwipeLeft() {
                super.onSwipeLeft()
                if (pagesCount > currentPage + 1) {
                    dotIndicator?.setDotSelection(++currentPage)
                }
            }

            override fun onSwipeRight() {
                super.onSwipeRight()
                if (currentPage - 1 >= 0) {
                    dotIndicator?.setDotSelection(--currentPage)
                }
            }
        })
    }

    /**
     * Close and OK dismiss the dialog; the two tab labels only switch which list is visible and
     * start no request.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                dismiss()
            }
            R.id.tv_ok -> {
                handleClickOk()
            }
            R.id.tv_medication -> {
                handleMedicationsTab()
            }
            R.id.tv_emergency_actions -> {
                handleEmergencyActionsTab()
            }
        }
    }

    /**
     * Selected tab: white text on the selected background. The other tab gets grey text and the
     * unselected background, and only the medication list container is visible.
     */
    private fun handleMedicationsTab() {
        tvMedication?.setTextColor(ContextCompat.getColor(mContext!!, R.color.white))
        tvEmergencyActions?.setTextColor(
            ContextCompat.getColor(
                mContext!!,
                R.color.text_color_grey_light
            )
        )

        ll_medication?.background =
            ContextCompat.getDrawable(mContext!!, R.drawable.symptom_tab_selected_medication)
        ll_emergency_action?.background =
            ContextCompat.getDrawable(mContext!!, R.drawable.symptom_tab_non_selected_emergency)

        rlMedications?.visibility = View.VISIBLE
        rlEmergencyActions?.visibility = View.GONE
    }

    /**
     * Mirror of handleMedicationsTab, with the colours, backgrounds and visibility swapped.
     */
    private fun handleEmergencyActionsTab() {
        tvMedication?.setTextColor(
            ContextCompat.getColor(
                mContext!!,
                R.color.text_color_grey_light
            )
        )
        tvEmergencyActions?.setTextColor(ContextCompat.getColor(mContext!!, R.color.white))

        ll_medication?.background =
            ContextCompat.getDrawable(mContext!!, R.drawable.symptom_tab_non_selected_medication)
        ll_emergency_action?.background =
            ContextCompat.getDrawable(mContext!!, R.drawable.symptom_tab_selected_emergency)

        rlMedications?.visibility = View.GONE
        rlEmergencyActions?.visibility = View.VISIBLE
    }

    private fun handleClickOk() {
        dismiss()
    }

    /**
     * Maps the failure code passed by accessTokenFailed to a pop-up. "110" and any unlisted or
     * null code show the 1016 network pop-up with retry. "212" and "952" show info pop-ups whose
     * code comes back to handleOkClick.
     */
    private fun errorMessageHandling(it: String?) {
        when (it) {
            "110" -> {
                val message = getString(R.string.str_server_timeout)
                networkPopDialog(message, 1016, true)
            }
            "212" -> {
                val title = getString(R.string.str_alert)
                val message = getString(R.string.str_invalid_user_pwd)
                val strOk = getString(R.string.str_signIn)
                infoPopDialog(title, message, strOk, "212")
            }
            "952" -> {
                val error = getString(R.string.str_error)
                val message = getString(R.string.str_something_went_wrong)
                val strOk = getString(R.string.str_okay)
                infoPopDialog(error, message, strOk, "952")
            }
            else -> {
                val message = getString(R.string.str_server_timeout)
                networkPopDialog(message, 1016, true)
            }
        }
    }

    //dialog popup for checking network if no internet connection
    private fun networkPopDialog(message: String, code: Int, enableOkBtn: Boolean) {
        // The pop-up is created with this dialog as its listener, so its buttons call tryAgain or
        // cancel with the given code.
        val networkDialog = NetworkPopUpDialog()
            .getInstance(
                this,
                resources.getString(R.string.str_network_error),
                message,
                code,
                enableOkBtn
            )
        networkDialog.show(activity?.supportFragmentManager!!, "dialog")
    }

    /**
     * Both codes restart the full chain from the token request for the symptomId that is currently
     * stored.
     */
    override fun tryAgain(code: Int) {
        when (code) {
            1016 -> {
                callMedicationAPI()
            }
            1044 -> {
                callMedicationAPI()
            }
        }
    }

    /**
     * Cancelling either network pop-up closes this dialog as well.
     */
    override fun cancel(code: Int) {
        when (code) {
            1016 -> {
                dismiss()
            }
            1044 -> {
                dismiss()
            }
        }
    }

    /**
     * This dialog is passed as the listener, and code is passed through so handleOkClick can tell
     * which case was confirmed.
     */
    private fun infoPopDialog(title: String, message: String, strOk: String, code: String) {
        val infoDialog = InfoPopUpDialog()
            .getInstance(
                this,
                title,
                message,
                code,
                strOk,
                true
            )
        infoDialog.show(activity?.supportFragmentManager!!, "dialog")
    }

    /**
     * Both the invalid-login and the generic-error info pop-ups close this dialog when confirmed;
     * other codes are ignored.
     */
    override fun handleOkClick(code: String) {
        when (code) {
            "212" -> {
                dismiss()
            }
            "952" -> {
                dismiss()
            }
        }
    }

    private fun showErrorPopDialog(message: String, title: String, code: String) {
        val errorPopDialog = ErrorPopUpDialog()
            .getInstance(
                this,
                title,
                message,
                code
            )
        // Shown on the activity's fragment manager, not this fragment's child manager, like the
        // other pop-ups.
        errorPopDialog.show(activity!!.supportFragmentManager, "dialog")
    }

    /**
     * Only code "1036" dismisses this dialog; the empty code used by the token-error pop-up
     * matches no branch.
     */
    override fun handleErrorPopOk(code: String) {
        when (code) {
            "1036" -> {
                dismiss()
            }
        }
    }

    private fun handleDismiss() {

    }

    interface InfoDialogListener {
        fun handleOkClick(code: String)
    }

    /**
     * Returns a new dialog, not this instance, with the data stored in plain fields. The context
     * is kept because onCreateView and the API calls read it through mContext with force-unwrap.
     */
    fun getInstance(
        data: ArrayList<SymptomData>,
        title: String,
        subTitle: String,
        selectedStatus: String,
        context: Context,
    ): ChildPlanSymptomDialog {
        val mDialog = ChildPlanSymptomDialog()
        mDialog.arrayList = data
        mDialog.title = title
        mDialog.subTitle = subTitle
        mDialog.selectedStatus = selectedStatus
        mDialog.mContext = context
        return mDialog
    }
}
