/*
 * Shows the care team for a chosen child. It fetches the child list, lets the user pick a child
 * whose room name is set, then requests staff records for that child's room and sorts them into
 * titled groups for a recycler view. onCreate wires the view model and its four observers before
 * the first request, so every success and failure arrives through those observers. The progress
 * dialog in mDialog and the chosen child in selectedChildInfo are shared across the flow: each
 * observer dismisses the dialog, and the phone-extension fallbacks and retries read the chosen
 * child. Failures are routed by code to network, info or child-list dialogs, whose buttons either
 * retry the matching request or finish the activity.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.landevio.R
import com.landevio.adapter.ChildListSpinnerAdapter
import com.landevio.adapter.ParentCareTeamAdapter
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.CareTeamData
import com.landevio.model.CareTeamDataObject
import com.landevio.model.CareTeamResponse
import com.landevio.model.ChildListDao
import com.landevio.model.ChildTeamItem
import com.landevio.model.StaffShiftAssignment
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.view.dialog.ChildListErrorDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.CareTeamViewModel
import kotlinx.android.synthetic.main.activity_child_care_team.*
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the three dialog listeners, so the popups it opens call back into tryAgain, cancel,
 * handleOkClick and handleChildListErrorPopOk with the code they were opened with. The adapter
 * listener receives taps on staff cards.
 */
class ChildCareTeamActivity : BaseActivity(), NetworkPopUpDialog.NetworkFailListener,
    InfoPopUpDialog.InfoDialogListener, ParentCareTeamAdapter.ParentCareTeamListener, View.OnClickListener,
    ChildListErrorDialog.ChildListErrorPopListener {
    /**
     * Assigned in setUpViewModel. onCreate calls that before getChildList, whose delayed request
     * reads this field, so reordering those calls would touch an uninitialised lateinit property.
     */
    internal lateinit var mCareTeamViewModel: CareTeamViewModel
    /**
     * Replaced with a fresh instance on every successful care-team response, so a newly picked
     * child never shows the previous child's groups.
     */
    internal var adapter: ParentCareTeamAdapter? = null
    /**
     * The child whose care team is shown. It is set automatically when only one child has a room
     * name, otherwise from the dropdown. Its roomId filters shift assignments and its
     * phoneExtension is the fallback extension. A non-empty childID makes retries repeat the
     * care-team request instead of the child list.
     */
    var selectedChildInfo: ChildListDao? = null

    //Progress Dialog
    private var mDialog: Dialog? = null

    /**
     * Order matters here: the layout must be inflated before the synthetic view references are
     * used, and the observers must be registered in setUpViewModel before getChildList starts the
     * first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_care_team)
        setViewData()
        registerClickEvent()
        setUpViewModel()
        getChildList()
    }

    private fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    private fun setViewData() {
        tv_header_title.text = resources.getString(R.string.str_childCare_team)
    }

    /**
     * Only the back arrow goes through onClick; the dropdown and the staff cards get their own
     * listeners elsewhere.
     */
    private fun registerClickEvent() {
        img_back.setOnClickListener(this)
    }

    /**
     * Uses the application-level AndroidViewModelFactory with a provider keyed to this activity,
     * then attaches the observers right away so that the request started by getChildList is
     * handled on this screen.
     */
    private fun setUpViewModel() {
        val mFactory: ViewModelProvider.AndroidViewModelFactory =
            ViewModelProvider.AndroidViewModelFactory.getInstance(
                application
            )
        mCareTeamViewModel = ViewModelProvider(
            this@ChildCareTeamActivity, mFactory
        ).get(
            CareTeamViewModel::class.java
        )
        setObserver()
    }

    /**
     * Starts the flow. With a connection, the progress dialog and the request are posted 200 ms
     * later on a Handler created on the main thread. Without one, the network popup opens with
     * code 1040, which tryAgain maps back to this method and cancel maps to finishing the
     * activity.
     */
    private fun getChildList() {
        if (AppUtil.isNetworkConnected(this@ChildCareTeamActivity)) {
            Handler().postDelayed({
                mDialog = AppUtil.showProgressDialog(this@ChildCareTeamActivity)
                // The content area stays hidden until a care-team response decides whether it or
                // the not-found text is shown.
                ll_middle_view.visibility = View.GONE

                mCareTeamViewModel.getChildListAPIOfCareTeamModule(this@ChildCareTeamActivity)
            }, 200)
        } else {
            ll_middle_view.visibility = View.GONE
            val strMessage: String = resources.getString(R.string.str_network_fail)
            networkPopDialog(strMessage, 1040, true)
        }
    }

    //Set Observer on Child Care Team ViewModel
    private fun setObserver() {
        /*
         * Observing on success response of Child List API CALL*/
        mCareTeamViewModel.childListSuccessResponse.observe(
            this,
            Observer<List<ChildListDao>> {
                // Outcome by child data. No children, or none with a room name, both end in the
                // 1048 dialog, which finishes the activity. Exactly one child is selected and its
                // care team requested at once, with the progress dialog left open. Several
                // children only fill the dropdown and close the dialog until the user picks one.
                if (!AppUtil.isCollectionEmpty(it)) {
                    //Checking room name
                    val mappingData = it.filter { !AppUtil.isStringEmpty(it.roomName) }
                    if (!AppUtil.isCollectionEmpty(mappingData)) {
                        // With a single child no dropdown tap ever happens, so careTeamAPIRequest
                        // is called directly. It skips the network check and the new dialog of
                        // careTeamAPICall, because the dialog opened in getChildList is still
                        // showing and the care-team observers close it.
                        if (mappingData.size == 1) {
                            setChildListSpinner(mappingData)
                            selectedChildInfo = mappingData[0]
                            setData(selectedChildInfo)
                            careTeamAPIRequest(selectedChildInfo)
                        } else {
                            setChildListSpinner(mappingData)
                            if (null != mDialog) mDialog!!.dismiss()
                        }
                    } else {
                        if (null != mDialog) mDialog!!.dismiss()
                        errorMessageHandling("1048")
                    }
                } else {
                    if (null != mDialog) mDialog!!.dismiss()
                    errorMessageHandling("1048")
                }
            })

        /*
         * Observing on error response of to Child List API CALL*/
        mCareTeamViewModel.childListFailResponse.observe(this,
            Observer<String?> {
                // A 401 here is treated as an empty child list and shows the same child-list
                // dialog as code 1048. Every other code, including null, goes through
                // errorMessageHandling.
                if (null != mDialog) mDialog!!.dismiss()
                if (!it.equals("401")) errorMessageHandling(it)
                else {
                    val strMessage: String = getString(R.string.str_no_child_list_found)
                    val strTitle: String = getString(R.string.str_no_child_list_found_title)
                    showChildListErrorPopDialog(strMessage, strTitle, "1048")
                }
            })

        /*
         * Observing on success response of Care Team List API CALL
         * */
        mCareTeamViewModel.careTeamListSuccessResponse.observe(this,
            Observer<CareTeamResponse> {
                // The dialog is dismissed first, so it closes even when the response has no data
                // or a non-zero message code. In those cases the rest of the screen is left
                // unchanged.
                if (null != mDialog) mDialog!!.dismiss()
                if (it.response != null) {
                    // Only the first message code is read. A null or empty messages list throws
                    // here, outside the inner try below.
                    val code: Int? = it.messages!!.get(0).code
                    if (code == 0) {
                        val responseList: List<CareTeamData> = it.response?.data!!
                        if (!AppUtil.isCollectionEmpty(responseList)) {
                            // Holds up to four groups, in this order: educators, support staff,
                            // office management and placement students. A group is appended only
                            // when its filter matched at least one record.
                            var data: ArrayList<CareTeamDataObject> =
                                ArrayList<CareTeamDataObject>()
                            // Everything from filtering to showing the list sits in one try. Any
                            // exception, for example a record whose fieldData or jobTitle is null
                            // reaching a !! inside a filter, hides the content and shows the
                            // not-found text instead of a partial list.
                            try{

                                // Matching is by substring on jobTitle, so longer titles that
                                // contain either phrase also match. Each group filters
                                // responseList on its own, so one record can appear in more than
                                // one group if its title or indicator matches several filters.
                                var educatorData: List<CareTeamData>? = responseList?.filter { it.fieldData!!.jobTitle!!.contains("Early Childhood Educator") || it.fieldData!!.jobTitle!!.contains("Early Childhood Assistant") }

                                if (!AppUtil.isCollectionEmpty(educatorData)) {
                                    // Each group builds one ChildTeamItem per matching record and
                                    // wraps them in a CareTeamDataObject with a fixed header
                                    // string.
                                    var child: ArrayList<ChildTeamItem> = ArrayList<ChildTeamItem>()
                                    educatorData?.forEach {
                                        // isCheckEmpty ends true only when staffContainerPic is
                                        // non-null and AppUtil.getBitmapImages returns without
                                        // throwing. The decoded result is not kept; the call
                                        // serves only as a check. Otherwise the card gets an empty
                                        // image string and a false flag.
                                        var isCheckEmpty: Boolean = false
                                        var educatorImage: String = ""
                                        try {
                                            val staffImage: String? =
                                                it.fieldData?.staffContainerPic
                                            AppUtil.getBitmapImages(staffImage)
                                            educatorImage = staffImage!!
                                            isCheckEmpty = true
                                        } catch (e: Exception) {
                                            educatorImage = ""
                                            isCheckEmpty = false
                                        }
                                        var strPhoneNo: String = ""
                                        // Extension lookup for educators. Take the staff member's
                                        // shift assignments, keep those whose roomID contains the
                                        // selected child's roomId, and use the first one's
                                        // phoneExtension. If there are no assignments, no room
                                        // match, an empty extension or any exception, the child's
                                        // own phoneExtension is used, else an empty string.
                                        // Example: roomId R1 with assignments [R2 ext 12, R1 ext
                                        // empty] leaves only R1; its extension is empty, so the
                                        // child's extension, say 34, is shown.
                                        try {
                                            val strShiftData: List<StaffShiftAssignment>? =
                                                it.portalData?.staffShiftAssignment

                                            if (!AppUtil.isCollectionEmpty(
                                                    strShiftData
                                                )
                                            ) {
                                                var shiftData: List<StaffShiftAssignment>? =
                                                    strShiftData?.filter { it.roomID!!.contains(selectedChildInfo!!.roomId!!) }
                                                if (!AppUtil.isCollectionEmpty(
                                                        shiftData
                                                    )
                                                ) {
                                                    val strPhoneNumber: String? =
                                                        shiftData!!.get(
                                                            0
                                                        ).phoneExtension
                                                    if (!AppUtil.isStringEmpty(strPhoneNumber)) {
                                                        strPhoneNo = strPhoneNumber!!
                                                    } else strPhoneNo =
                                                        if (!AppUtil.isStringEmpty(selectedChildInfo?.phoneExtension)) selectedChildInfo?.phoneExtension!! else
                                                            ""
                                                } else strPhoneNo =
                                                    if (!AppUtil.isStringEmpty(selectedChildInfo?.phoneExtension)) selectedChildInfo?.phoneExtension!! else
                                                        ""
                                            } else strPhoneNo =
                                                if (!AppUtil.isStringEmpty(selectedChildInfo?.phoneExtension)) selectedChildInfo?.phoneExtension!! else
                                                    ""
                                        } catch (e: Exception) {
                                            strPhoneNo =
                                                if (!AppUtil.isStringEmpty(selectedChildInfo?.phoneExtension)) selectedChildInfo?.phoneExtension!! else
                                                    ""
                                        }
                                        // staffName is required. A null value throws to the outer
                                        // catch, which replaces the whole list with the not-found
                                        // text.
                                        val staffName: String =
                                            it.fieldData!!.staffName!!
                                        val strTitle: String =
                                            AppUtil.childTeamCareJobTitleSplit(
                                                it.fieldData!!.jobTitle!!
                                            )
                                        val strBioText: String? = it.fieldData!!.bioText
                                        // ChildTeamItem arguments in order: image string,
                                        // image-valid flag, name, display title, extension, and
                                        // bio text passed through AppUtil.checkStringEmpty.
                                        val childCareTeamModal: ChildTeamItem =
                                            ChildTeamItem(
                                                educatorImage,
                                                isCheckEmpty,
                                                staffName,
                                                strTitle,
                                                strPhoneNo,
                                                AppUtil.checkStringEmpty(strBioText)
                                            )
                                        child!!.add(childCareTeamModal)
                                    }
                                    var listData: CareTeamDataObject = CareTeamDataObject()
                                    listData.data = child
                                    listData.header = "Educator Biographies"
                                    data!!.add(listData)
                                }

                                // Support group: job titles containing Janitor, Cook, Chef,
                                // Custodian or Early Childhood Specialist. The request criteria
                                // for these titles carry no room or date.
                                var supportData: List<CareTeamData>? = responseList?.filter { it.fieldData!!.jobTitle!!.contains("Janitor") || it.fieldData!!.jobTitle!!.contains("Cook")|| it.fieldData!!.jobTitle!!.contains("Chef") || it.fieldData!!.jobTitle!!.contains("Custodian") || it.fieldData!!.jobTitle!!.contains("Early Childhood Specialist")}

                                if (!AppUtil.isCollectionEmpty(supportData)) {
                                    var child: ArrayList<ChildTeamItem> = ArrayList<ChildTeamItem>()
                                    supportData?.forEach {
                                        var isCheckEmpty : Boolean = false
                                        var imageData : String = ""
                        try {
                            val staffImage : String? = it.fieldData?.staffContainerPic
                            AppUtil.getBitmapImages(staffImage)
                            imageData = staffImage!!
                            isCheckEmpty = true
                        } catch (e: Exception) {
                            imageData = ""
                            isCheckEmpty = false
                        }
                        var strPhoneNo : String = ""
                        try {
                            // Unlike the educator and student groups, this uses the first shift
                            // assignment whatever its roomID. The same fallbacks apply: the
                            // child's extension, then an empty string.
                            val strShiftData : List<StaffShiftAssignment>? = it.portalData?.staffShiftAssignment
                            if (!AppUtil.isCollectionEmpty(strShiftData)) {
                                val strPhoneNumber : String? = strShiftData?.get(0)?.phoneExtension
                                if (!AppUtil.isStringEmpty(strPhoneNumber)) {
                                    strPhoneNo = strPhoneNumber!!
                                } else {
                                    strPhoneNo = if (!AppUtil.isStringEmpty(selectedChildInfo?.phoneExtension)) selectedChildInfo?.phoneExtension!! else ""
                                }
                            } else {
                                strPhoneNo = if (!AppUtil.isStringEmpty(selectedChildInfo?.phoneExtension)) selectedChildInfo?.phoneExtension!! else ""
                            }
                        } catch (e: Exception) {
                            strPhoneNo = if (!AppUtil.isStringEmpty(selectedChildInfo?.phoneExtension)) selectedChildInfo?.phoneExtension!! else ""
                        }
                        //Setting Name
                        val staffName : String = it.fieldData!!.staffName!!
                        val strTitle : String = AppUtil.childTeamCareJobTitleSplit(it.fieldData!!.jobTitle!!)
                        Log.v("strTitle","strTitle:-"+strTitle)
                        var newStrTitle = ""
                        // Normalises support titles. An exact Janitor becomes Custodian, an exact
                        // Cook becomes Chef, any title containing Custodian becomes just
                        // Custodian, and everything else is kept. For example, a split title of
                        // Head Custodian shows as Custodian, while Head Cook is kept as it is,
                        // because Cook is only matched exactly.
                        newStrTitle = when {
                            strTitle == "Janitor" -> {
                                "Custodian"
                            }
                            strTitle == "Cook" -> {
                                "Chef"
                            }
                            strTitle.contains("Custodian") -> {
                                "Custodian"
                            }
                            strTitle == "Chef" -> {
                                "Chef"
                            }
                            else -> {
                                strTitle
                            }
                        }

                        //Setting Bio text
                        val strBioText : String? = it.fieldData!!.bioText
                        // The normalised newStrTitle is stored on the card, not the split title
                        // logged above.
                        val childCareTeamModal : ChildTeamItem = ChildTeamItem(imageData,isCheckEmpty,staffName,newStrTitle,strPhoneNo,AppUtil.checkStringEmpty(strBioText))
                        child!!.add(childCareTeamModal)
                    }
                    val listData : CareTeamDataObject = CareTeamDataObject()
                    listData.data = child
                    listData.header = "Centre’s Support Biographies"
                    data!!.add(listData)
                }

                                // Management group: records whose indicator contains District
                                // Manager, or whose jobTitle contains Program Coordinator or
                                // Supervisor. indicator is dereferenced first, so a null indicator
                                // in any record, or a null jobTitle where the indicator does not
                                // match, throws to the outer catch.
                                var managementData: List<CareTeamData>? = responseList?.filter { it.fieldData!!.indicator!!.contains("District Manager") || it.fieldData!!.jobTitle!!.contains("Program Coordinator") || it.fieldData!!.jobTitle!!.contains("Supervisor") }
                                if (!AppUtil.isCollectionEmpty(managementData)) {
                                    var child: ArrayList<ChildTeamItem> = ArrayList<ChildTeamItem>()
                                    managementData?.forEach {
                                        var isCheckEmpty: Boolean = false
                                        var educatorImage: String = "";
                                        var isBioContainer: Boolean = false

                                        // isBioContainer marks records whose job title contains
                                        // none of the coordinator or supervisor strings, that is,
                                        // records selected by the indicator alone. Those cards
                                        // take their picture from staffBioContainerPic, their
                                        // title from indicator and their name from
                                        // staffNameFirstMiddleLast. The others use
                                        // staffContainerPic, jobTitle and staffName. Example:
                                        // jobTitle Supervisor gives false; indicator District
                                        // Manager with jobTitle Office Lead gives true.
                                        if (!it.fieldData!!.jobTitle!!.contains("Program Coordinator") && !it.fieldData!!.jobTitle!!.contains(
                                                "Supervisor"
                                            ) && !it.fieldData!!.jobTitle!!.contains(
                                                "Junior Supervisor"
                                            )
                                        ){
                                            isBioContainer = true
                                        }

                                        //For bio container pic
                                        try {
                                            val staffImage: String? =
                                                if (isBioContainer) it.fieldData?.staffBioContainerPic else it.fieldData?.staffContainerPic
                                            // The same picture check as the other groups applies:
                                            // a throw or a null picture leaves the card with an
                                            // empty image and a false flag.
                                            AppUtil.getBitmapImages(staffImage)
                                            educatorImage = staffImage!!
                                            isCheckEmpty = true
                                        } catch (e: Exception) {
                                            educatorImage = ""
                                            isCheckEmpty = false
                                        }
                                        //Setting title
                                        val strTitle: String = if (isBioContainer) AppUtil.childTeamCareJobTitleSplit(it.fieldData!!.indicator!!
                                        )
                                        else AppUtil.childTeamCareJobTitleSplit(it.fieldData!!.jobTitle!!
                                        )
                                        //Setting Name
                                        val staffName: String = if (isBioContainer) it.fieldData!!.staffNameFirstMiddleLast!! else it.fieldData!!.staffName!!

                                        // Management cards never look at shift assignments. They
                                        // always show the selected child's extension or an empty
                                        // string.
                                        val strPhoneNumber: String =
                                            if (!AppUtil.isStringEmpty(selectedChildInfo?.phoneExtension)) selectedChildInfo?.phoneExtension!! else
                                                ""

                                        val strBioText: String? = it.fieldData!!.bioText
                                        val childCareTeamModal: ChildTeamItem =
                                            ChildTeamItem(
                                                educatorImage,
                                                isCheckEmpty,
                                                staffName,
                                                strTitle,
                                                strPhoneNumber,
                                                AppUtil.checkStringEmpty(strBioText)
                                            )
                                        child!!.add(childCareTeamModal)
                                    }
                                    var listData: CareTeamDataObject = CareTeamDataObject()
                                    listData.data = child
                                    listData.header = "Office Management Biographies"
                                    data!!.add(listData)
                                }

                                // Placement students are matched by jobTitle and use the same
                                // room-filtered extension lookup as educators. They always get the
                                // fixed title Student, whatever their jobTitle says.
                                var placementData: List<CareTeamData>? = responseList?.filter { it.fieldData!!.jobTitle!!.contains("Placement Student") }

                                if (!AppUtil.isCollectionEmpty(placementData)) {
                                    var child: ArrayList<ChildTeamItem> = ArrayList<ChildTeamItem>()
                                    placementData?.forEach {
                                        var isCheckEmpty: Boolean = false
                                        var educatorImage: String = ""
                                        try {
                                            val staffImage: String? =
                                                it.fieldData?.staffContainerPic
                                            AppUtil.getBitmapImages(staffImage)
                                            educatorImage = staffImage!!
                                            isCheckEmpty = true
                                        } catch (e: Exception) {
                                            educatorImage = ""
                                            isCheckEmpty = false
                                        }
                                        var strPhoneNo: String = ""
                                        try {
                                            val strShiftData: List<StaffShiftAssignment>? =
                                                it.portalData?.staffShiftAssignment

                                            if (!AppUtil.isCollectionEmpty(
                                                    strShiftData
                                                )
                                            ) {
                                                var shiftData: List<StaffShiftAssignment>? =
                                                    strShiftData?.filter { it.roomID!!.contains(selectedChildInfo!!.roomId!!) }
                                                if (!AppUtil.isCollectionEmpty(
                                                        shiftData
                                                    )
                                                ) {
                                                    val strPhoneNumber: String? =
                                                        shiftData!!.get(
                                                            0
                                                        ).phoneExtension
                                                    if (!AppUtil.isStringEmpty(strPhoneNumber)) {
                                                        strPhoneNo = strPhoneNumber!!
                                                    } else strPhoneNo =
                                                        if (!AppUtil.isStringEmpty(selectedChildInfo?.phoneExtension)) selectedChildInfo?.phoneExtension!! else
                                                            ""
                                                } else strPhoneNo =
                                                    if (!AppUtil.isStringEmpty(selectedChildInfo?.phoneExtension)) selectedChildInfo?.phoneExtension!! else
                                                        ""
                                            } else strPhoneNo =
                                                if (!AppUtil.isStringEmpty(selectedChildInfo?.phoneExtension)) selectedChildInfo?.phoneExtension!! else
                                                    ""
                                        } catch (e: Exception) {
                                            strPhoneNo =
                                                if (!AppUtil.isStringEmpty(selectedChildInfo?.phoneExtension)) selectedChildInfo?.phoneExtension!! else
                                                    ""
                                        }
                                        val staffName: String =
                                            it.fieldData!!.staffName!!
                                        val strTitle: String =
                                            "Student"
                                        val strBioText: String? = it.fieldData!!.bioText
                                        val childCareTeamModal: ChildTeamItem =
                                            ChildTeamItem(
                                                educatorImage,
                                                isCheckEmpty,
                                                staffName,
                                                strTitle,
                                                strPhoneNo,
                                                AppUtil.checkStringEmpty(strBioText)
                                            )
                                        child!!.add(childCareTeamModal)
                                    }
                                    var listData: CareTeamDataObject = CareTeamDataObject()
                                    listData.data = child
                                    listData.header = "Placement Student"
                                    data!!.add(listData)
                                }

                // A new adapter and layout manager are attached on each successful response, and
                // the groups are handed over in the order they were built above.
                setAdapter()
                adapter?.addData(data)
                // The choice between content and not-found text looks only at the educator,
                // support and management groups. When all three filters matched nothing, the
                // content is hidden.
                if (AppUtil.isCollectionEmpty(educatorData) && AppUtil.isCollectionEmpty(supportData) && AppUtil.isCollectionEmpty(managementData)) {
                    ll_middle_view.visibility = View.GONE
                    tv_not_found_child_care_team.visibility = View.VISIBLE
                } else {
                    ll_middle_view.visibility = View.VISIBLE
                    tv_not_found_child_care_team.visibility = View.GONE
                }
                            } catch (e: Exception) {
                                ll_middle_view.visibility = View.GONE
                                tv_not_found_child_care_team.visibility = View.VISIBLE
                            }

                        }
                    }
                }
            })

        /*
         * Observing on Error response of Care Team List API CALL
         * */
        mCareTeamViewModel.careTeamListFailResponse.observe(this,
            Observer<String?> {
                // Care-team failures use the shared code routing. A retry from the resulting 1016
                // popup repeats the care-team request when the selected child has a non-empty
                // childID.
                if (null != mDialog) mDialog!!.dismiss()
                errorMessageHandling(it)
            })
    }

    //Setting up adapter
    private fun setAdapter() {
        adapter = ParentCareTeamAdapter(this@ChildCareTeamActivity)
        val layoutManager: CustomGridLayoutManager = CustomGridLayoutManager(this)
        layoutManager.setScrollEnabled(true)
        rv_child_care_team.layoutManager = layoutManager
        rv_child_care_team.adapter = adapter
    }

    //Set Child List Spinner
    private fun setChildListSpinner(mappingData: List<ChildListDao>) {
        // The dropdown lists only children that passed the room-name filter in the observer.
        val adapter = ChildListSpinnerAdapter(
            this@ChildCareTeamActivity,
            android.R.layout.simple_dropdown_item_1line,
            mappingData
        )
        // TYPE_NULL stops the field from taking typed text, so the list is never narrowed by
        // typing. A tap on the field opens the full dropdown through the click listener below.
        tv_child_care_team.inputType = InputType.TYPE_NULL
        tv_child_care_team.setAdapter(adapter)

        tv_child_care_team.setOnClickListener { tv_child_care_team.showDropDown() }

        //Kids Name
        tv_child_care_team.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _view, position, _id ->
                selectedChildInfo = parent.adapter.getItem(position) as ChildListDao?
                tv_child_care_team.setText(selectedChildInfo?.firstName)
                // Choosing a child refreshes the header rows and requests that child's care team
                // through careTeamAPICall. That path adds the network check and the progress
                // dialog, which the single-child path gets from getChildList instead.
                setData(selectedChildInfo)
                careTeamAPICall()
            }
        // With one child the field is prefilled with that child's first name. The observer assigns
        // selectedChildInfo to the same element right after this call.
        if (mappingData.size == 1) {
            selectedChildInfo = mappingData[0]
            tv_child_care_team.setText(selectedChildInfo?.firstName)
        }
    }

    /**
     * Used for dropdown choices and retries. Without a connection it opens the network popup with
     * code 1052, which tryAgain and cancel both handle.
     */
    private fun careTeamAPICall() {
        if (AppUtil.isNetworkConnected(this@ChildCareTeamActivity)) {
            mDialog = AppUtil.showProgressDialog(this)
            careTeamAPIRequest(selectedChildInfo)
        } else {
            val strMessage : String = resources.getString(R.string.str_network_fail)
            networkPopDialog(strMessage, 1052, true)
        }
    }

    /**
     * Builds the body {"query": [...]} as a JSON array of criteria objects, each pairing a field
     * key with a value, and passes it to the view model. Only the educator and assistant criteria
     * carry the child's roomId and the date from DateUtils.getCurrentDateForChildCareTeam. The
     * other criteria match on job title alone, except one that is keyed on indicator.
     */
    private fun careTeamAPIRequest(data: ChildListDao?) {
        // Request Object
        val query = JSONObject()
         //indicator
         val datafeed = JSONObject()
         datafeed.put("indicator", "*")

        //jobTitle - Janitor
        val janitorJSONObject = JSONObject()
        janitorJSONObject.put("jobTitle::jobTitle", "Janitor")

        //jobTitle - Cook
        val cookJSONObject = JSONObject()
        cookJSONObject.put("jobTitle::jobTitle", "Cook")

        //jobTitle - Chef
        val chefJSONObject = JSONObject()
        chefJSONObject.put("jobTitle::jobTitle", "Chef")

        //jobTitle - Custodian
        val custodianJSONObject = JSONObject()
        custodianJSONObject.put("jobTitle::jobTitle", "Custodian")

        // jobTitle::jobTitle - Placement Student (not added to the query)
        val studentJSONObject = JSONObject()
        studentJSONObject.put("jobTitle::jobTitle", "Placement Student")

        // jobTitle - Early Childhood Educator
        val childhoodEducatorJsonObject = JSONObject()
        childhoodEducatorJsonObject.put("jobTitle::jobTitle", "Early Childhood Educator")
        // If data or its roomId is null, JSONObject.put with a null value removes the key, so this
        // criterion then carries only the job title and the date.
        childhoodEducatorJsonObject.put(
            "staffShiftAssignment::roomID",
            data?.roomId
        )
        childhoodEducatorJsonObject.put("staffShiftAssignment::shiftDate", DateUtils.getCurrentDateForChildCareTeam())

        // jobTitle - Early Childhood Assistant
        val childhoodAssistantJSONObject = JSONObject()
        childhoodAssistantJSONObject.put(
            "jobTitle::jobTitle",
            "Early Childhood Assistant"
        )
        childhoodAssistantJSONObject.put(
            "staffShiftAssignment::roomID",
            data?.roomId
        )
        childhoodAssistantJSONObject.put("staffShiftAssignment::shiftDate", DateUtils.getCurrentDateForChildCareTeam())

        // jobTitle - Supervisor
         val supervisorJsonObject = JSONObject()
         supervisorJsonObject.put("jobTitle::jobTitle", "Supervisor")

         // jobTitle - Program Coordinator
        val coordinatorJsonObject = JSONObject()
        coordinatorJsonObject.put("jobTitle::jobTitle", "Program Coordinator")

        // jobTitle - Junior Supervisor
        val supervisorJuniorJsonObject = JSONObject()
        supervisorJuniorJsonObject.put("jobTitle::jobTitle", "Junior Supervisor")

        // jobTitle - Early Childhood Specialist
        val childhoodSpecialistJsonObject = JSONObject()
        childhoodSpecialistJsonObject.put("jobTitle::jobTitle", "Early Childhood Specialist")

        // The observer regroups the response with its own filters, so the order of criteria in
        // this array does not set the order of the groups on screen.
        val jsonArray = JSONArray()
        jsonArray.put(childhoodEducatorJsonObject)
        jsonArray.put(childhoodAssistantJSONObject)
        jsonArray.put(janitorJSONObject)
        jsonArray.put(cookJSONObject)
        jsonArray.put(chefJSONObject)
        jsonArray.put(custodianJSONObject)
        jsonArray.put(datafeed)
        jsonArray.put(supervisorJsonObject)
        jsonArray.put(coordinatorJsonObject)
        jsonArray.put(supervisorJuniorJsonObject)
        jsonArray.put(childhoodSpecialistJsonObject)
        query.put("query", jsonArray)

        Log.v("", "")
        // This method neither shows nor dismisses the progress dialog. The observers registered in
        // setObserver handle both outcomes.
        mCareTeamViewModel.getCareTeamListAPI(this@ChildCareTeamActivity, query)
    }

    /**
     * Updates the header rows for a child. The classroom row shows only when there is a room name.
     * The contact row shows when there is a phone number, and a non-empty extension also makes it
     * visible, as "Ext: " plus the extension. Example: an empty phone with extension 12 still
     * shows the row with "Ext: 12".
     */
    private fun setData(selectedChildInfo: ChildListDao?) {
        if (!AppUtil.isStringEmpty(selectedChildInfo?.roomName)) {
            tv_classroom_name.text = selectedChildInfo?.roomName
            ll_class_room.visibility = View.VISIBLE
        } else {
            ll_class_room.visibility = View.GONE
        }
        if (!AppUtil.isStringEmpty(selectedChildInfo?.phone)) {
            tv_contact_number.text = selectedChildInfo?.phone
            rl_contact_number.visibility = View.VISIBLE
        } else {
            rl_contact_number.visibility = View.GONE
        }
        if(!AppUtil.isStringEmpty(selectedChildInfo?.phoneExtension)){
            val extNumber = "Ext: "+selectedChildInfo?.phoneExtension
            tv_ext_number.text = extNumber
            rl_contact_number.visibility = View.VISIBLE
        }else{
            // An empty extension clears the extension text but leaves the row as the phone check
            // set it.
            tv_ext_number.text = ""
        }
    }

    /**
     * Maps error codes to dialogs. 110 and any other or null code open the network popup with
     * 1016. 212 opens an info popup whose button opens sign-in. 952 opens an info popup whose
     * button finishes the activity. 1048 opens the child-list dialog, which also finishes the
     * activity.
     */
    private fun errorMessageHandling(it: String?) {
        when (it) {
            "110" -> {
                val strMessage = getString(R.string.str_server_timeout)
                networkPopDialog(
                    strMessage,
                    1016,
                    true
                )
            }
            "212" -> {
                val strTitle = getString(R.string.str_alert)
                val strMessage = getString(R.string.str_invalid_user_pwd)
                val strOk = getString(R.string.str_signIn)
                infoPopDialog(
                    strTitle, strMessage, strOk, "212"
                )
            }
            "952" -> {
                val strTitle = getString(R.string.str_error)
                val strMessage = getString(R.string.str_something_went_wrong)
                val strOk = getString(R.string.str_okay)
                infoPopDialog(
                    strTitle,
                    strMessage,
                    strOk,
                    "952"
                )
            }
            "1048" -> {
                val strMessage = getString(R.string.str_no_child_list_found)
                val strTitle = getString(R.string.str_no_child_list_found_title)
                showChildListErrorPopDialog(
                    strMessage,
                    strTitle,
                    "1048"
                )
            }
            else -> {
                val strMessage = getString(R.string.str_server_timeout)
                networkPopDialog(
                    strMessage,
                    1016,
                    true
                )
            }
        }
    }

    //Info pop Up Dialog
    private fun infoPopDialog(strTitle: String, strMessage: String, strOk: String, code: String) {
        // The code passed here comes back in handleOkClick when the popup's button is pressed.
        val dialog =
            InfoPopUpDialog().getInstance(
                this,
                strTitle,
                strMessage,
                code,
                strOk,
                true
            )
        dialog.show(supportFragmentManager, "dialog")
    }

    //Info Pop Up Dialog Listener Callback
    override fun handleOkClick(code: String) {
        // Codes other than 212 and 952 trigger no action here.
        when (code) {
            "212" -> openSignInPage()
            "952" -> handleFinishActivity()
        }
    }

    //Network Error Pop Up
    private fun networkPopDialog(strMessage: String, code: Int, isCancel: Boolean) {
        // The integer code comes back through tryAgain or cancel, which decide whether to retry or
        // leave the screen.
        val dialog = NetworkPopUpDialog()
            .getInstance(
                this,
                resources.getString(R.string.str_network_error),
                strMessage,
                code,
                isCancel
            )
        dialog.show(supportFragmentManager, "dialog")
    }

    //Network Failure Pop dialog Button Click Callback
    override fun tryAgain(code: Int) {
        // Retry routing. 1040 fetches the child list again. 1016 and 1052 repeat the care-team
        // request when a child with a non-empty childID is selected; otherwise they start over
        // with the child list, as when the failure came before any child was chosen.
        when (code) {
            1040 -> getChildList()
            1016 -> {
                if (!AppUtil.isStringEmpty(selectedChildInfo?.childID)) {
                    careTeamAPICall()
                } else getChildList()
            }
            1052 -> {
                if (!AppUtil.isStringEmpty(selectedChildInfo?.childID)) {
                    careTeamAPICall()
                } else getChildList()
            }
        }
    }

    /**
     * Each of the three network popup codes used in this activity finishes it on cancel.
     */
    override fun cancel(code: Int) {
        when (code) {
            1040 -> handleFinishActivity()
            1052 -> handleFinishActivity()
            1016 -> handleFinishActivity()
        }
    }

    /**
     * The code passed here comes back in handleChildListErrorPopOk.
     */
    private fun showChildListErrorPopDialog(
        strMessage: String,
        strTitle: String,
        code: String
    ) {
        val dialog =
            ChildListErrorDialog().getInstance(
                this,
                strTitle,
                strMessage,
                code
            )
        dialog.show(supportFragmentManager, "dialog")
    }

    //Child List Error handling
    override fun handleChildListErrorPopOk(code: String) {
        // Only 1048 is ever passed to this dialog in this activity. It closes the screen because
        // there is no child to show.
        when (code) {
            "1048" -> handleFinishActivity()
        }
    }

    //Handling on Staff Member Click
    override fun handleStaffMemberClick(item: ChildTeamItem) {
        // The click is handled by ChildCareTeamActivityHandleStaffMemberClickClosure on a new
        // thread, off the main thread. The catch only covers creating and starting that thread,
        // not failures inside it.
        try {
            Thread(
                ChildCareTeamActivityHandleStaffMemberClickClosure(
                    this@ChildCareTeamActivity,
                    item
                )
            ).start()
        } catch (e: Exception) {
            Log.e("", "")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The back arrow leaves through handleFinishActivity, the same path the error dialogs
            // use.
            R.id.img_back -> handleFinishActivity()
        }
    }

}
