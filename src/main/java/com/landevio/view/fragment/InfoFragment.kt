/*
 * Shows one parent's profile fields and their children's links in two tabs, and lets the parent
 * send an edit request for the profile. onActivityCreated wires the views and the two state
 * dropdowns, builds the view model and asks it to load the record; each request then reports back
 * through a LiveData observer in setUpObserver, which updates the form and dismisses the shared
 * progress dialog. Editing goes from the edit icon to a pending-update check, and submitting goes
 * from validation and a yes/no dialog through a pending check, a submit request and a report
 * request that share one generated queue id. The loaded record (myInfoData), parentId, the two
 * state views and the selected states are shared by the loading, editing, cancel and submit paths,
 * so the record must have loaded before cancel or submit can work. Every popup reports a code back
 * to one of the listener methods at the bottom, which picks the follow-up action.
 */
package com.landevio.view.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.util.Base64
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.textfield.TextInputLayout
import com.landevio.R
import com.landevio.adapter.CityListSpinnerAdapter
import com.landevio.adapter.MyChildInfoAdapter
import com.landevio.interfaces.MyInfoFragmentInterface
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.MyChildInfoData
import com.landevio.model.MyInfoFieldData
import com.landevio.model.MyInfoPortalData
import com.landevio.model.SignatureSubmitNotificationFieldData
import com.landevio.model.SignatureSubmittedNotificationRequest
import com.landevio.model.States
import com.landevio.model.SubmitMyInfoFieldData
import com.landevio.model.SubmitMyInfoRequest
import com.landevio.util.AppUtil
import com.landevio.util.AppUtil.checkStringEmpty
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.InfoPopupCustomizeDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view.dialog.YesNoPopUpDialog
import com.landevio.view_model.MyInfoViewModel
import kotlinx.android.synthetic.main.fragment_info.*

import java.util.ArrayList
import java.util.Locale
import java.util.UUID

import org.json.JSONObject

/**
 * Acts as the click listener for its own views and as the callback target for every popup it
 * opens. Each dialog is created with a code, and the matching override switches on that code, so a
 * new popup action needs a new code in both the caller and the override.
 */
class InfoFragment : Fragment(), View.OnClickListener, NetworkPopUpDialog.NetworkFailListener, InfoPopupCustomizeDialog.InfoDialogCustomizeListener, YesNoPopUpDialog.WarningDialogListener, MyChildInfoAdapter.OnPhotoClick, ErrorPopUpDialog.ErrorPopListener, InfoPopUpDialog.InfoDialogListener {

    /**
     * Set in onAttach from the host activity; used to hide the header, open the drawer, close the
     * screen and sign out.
     */
    private var _mClickListener: MyInfoFragmentInterface? = null
    /**
     * Set true when the pending-update check turns the form editable, and false when a pending
     * note or a submit result locks it again.
     */
    private var isEditable=false
    /**
     * The most recent progress dialog from AppUtil.showProgressDialog; every observer in
     * setUpObserver dismisses it when its response arrives, whether the result is success or
     * failure.
     */
    var mDialog: Dialog? = null
    /**
     * Created in setUpViewModel; any click handler or load that calls it before onActivityCreated
     * finishes would hit an uninitialized lateinit.
     */
    lateinit var mMyInfoViewModel: MyInfoViewModel
    /**
     * The last home state picked from the dropdown or matched from the loaded record; fieldJson
     * sends the dropdown's text, not this object.
     */
    private var selectedHomeState: States? = null
    private var selectedWorkState: States? = null
    /**
     * Looked up in setHomeStateSpinner; setFieldData, setStateFieldValue, fieldJson and the cancel
     * check all read it, so the spinner setup must run before the first load returns.
     */
    private lateinit var spn_tv_home_states: AutoCompleteTextView
    private lateinit var spn_tv_work_states: AutoCompleteTextView
    /**
     * The first fieldData entry of the last successful load; it is the baseline for isDataEdited
     * on cancel and the source used to restore the form after a discard or a submit result.
     */
    private lateinit var myInfoData: MyInfoFieldData
    /**
     * Generated just before submitMyInfoAPI and read again by checkSubmitMyInfoRequest, so the
     * submit and the report that follows carry the same dataQueueID.
     */
    var uuiD: String = ""
    /**
     * Taken from the loaded record's parentID; it keys the JSON payload, is the target id of the
     * report, is passed to both pending checks, and marks which children list this parent as
     * primary.
     */
    private var parentId: String? = ""
    /**
     * Only inflates the layout; all listeners, dropdowns and the first load are set up in
     * onActivityCreated, once the view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_info, container, false)
    }

    companion object {

        /**
         * Takes no arguments: the parent to show comes from shared preferences when the record is
         * loaded.
         */
        fun newInstance(): InfoFragment {
            return InfoFragment()
        }
    }

    /**
     * The host must implement MyInfoFragmentInterface; otherwise the cast fails and a new
     * ClassCastException naming the context is thrown, stopping the attach. The header is hidden
     * as soon as the cast succeeds.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            _mClickListener = context as MyInfoFragmentInterface
            _mClickListener?.onMyInfoHideHeaderSection()
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement onViewSelected")
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * The order matters: registerEvents needs the view, the two spinner setups assign the lateinit
     * state views that the load's observer writes into, setUpViewModel must create the view model
     * before getParentInfo uses it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerEvents()
        setHomeStateSpinner()
        setOfficeStateSpinner()
        setUpViewModel()
        getParentInfo()
    }

    /**
     * Loads the record with the parent id stored in preferences, because the parentId field stays
     * empty until this load succeeds. Offline, it shows a network popup with code 1013, whose
     * retry calls this method again and whose cancel closes the screen.
     */
    private fun getParentInfo() {
        if (AppUtil.isNetworkConnected(activity as Context)) {
            mDialog = AppUtil.showProgressDialog(context)
            val prefParentId = SharePreferenceUtil.getPrefParentId(context)
            mMyInfoViewModel.getInfoAPI(prefParentId)
        } else {
            networkPopDialog(
                resources.getString(R.string.str_network_fail),
                1013,
                true
            )
        }
    }

    /**
     * Uses the application-level factory with this fragment as the store owner, so the view model
     * is scoped to this fragment; the !! means an unattached fragment throws here.
     */
    private fun setUpViewModel() {
        mMyInfoViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(activity?.application!!)
        )
            .get(MyInfoViewModel::class.java)
        // Observers are registered right after creation so they are in place before getParentInfo
        // fires the first request.
        setUpObserver()
    }

    private fun setUpObserver() {
        // Only the first message's code is checked; code 0 takes the first data entry's fieldData
        // as the new baseline, and any other code just closes the progress dialog, leaving the
        // form as it was.
        mMyInfoViewModel.myInfoSuccessResponse.observe(viewLifecycleOwner, Observer {
            if (it.messages!![0].code == 0) {
                myInfoData = it.response?.data?.get(0)?.fieldData!!
                // setMyInfoData runs first because it sets parentId, which setChildInfoData
                // compares against each child's primaryParentID.
                setMyInfoData(myInfoData)
                setChildInfoData(it.response?.data?.get(0)?.portalData)
            }
            mDialog?.dismiss()
        })
        // A failure value of "401" shows error popup 1048, whose OK closes the screen through
        // handleErrorPopOk; every other value goes to errorMessageHandling.
        mMyInfoViewModel.myInfoFailResponse.observe(viewLifecycleOwner, Observer {
            if (it != "401")
                errorMessageHandling(it)
            else {
                showErrorPopDialog(
                    getString(R.string.str_no_child_list_found_my_info),
                    getString(R.string.str_alert),
                    "1048"

                )
            }
            mDialog?.dismiss()
        })
        // Code 0 here shows the pending-update note and keeps the form read-only, with submit
        // disabled.
        mMyInfoViewModel.checkPendingUpdateSuccessResponse.observe(
            viewLifecycleOwner,
            Observer {
                if (it.messages!![0].code == 0) {
                    showNote(true)
                    isEditable=false
                }
                mDialog?.dismiss()
            })
        // A "401" failure here is the path that opens the form for editing: the note hides and the
        // buttons show, fields are enabled, input hints come back, the editable style is applied
        // and empty states get a default.
        mMyInfoViewModel.checkPendingUpdateFailResponse.observe(
            viewLifecycleOwner,
            Observer {
                if (it != "401")
                    errorMessageHandling(it)
                else {
                    showNote(false)
                    setFieldIsEnable(true)
                    setFieldsHintEmpty(false)
                    setFieldEditableStyle(true)
                    setStateFieldValue()
                    isEditable=true

                }
                mDialog?.dismiss()
            })
        // Code 0 here shows popup 1056; its positive button locks the form again in
        // handlePositiveClick.
        mMyInfoViewModel.checkPendingFindSuccessResponse.observe(
            viewLifecycleOwner,
            Observer {
                if (it.messages!![0].code == 0) {
                    infoCustomizePopDialog(
                        "", true, getString(R.string.str_my_info_update_pending_dialog),
                        getString(R.string.str_okay), "1056"
                    )
                }
                mDialog?.dismiss()
            })
        // The progress dialog is dismissed before the branch, and a "401" failure goes straight on
        // to the submit request.
        mMyInfoViewModel.checkPendingFindFailResponse.observe(
            viewLifecycleOwner,
            Observer {
                mDialog?.dismiss()
                if (it != "401")
                    errorMessageHandling(it)
                else {
                    // A fresh random id per submit, upper-cased with the root locale so the result
                    // does not depend on the device language; for example "3f2a…" becomes "3F2A…".
                    uuiD = UUID.randomUUID().toString().uppercase(Locale.ROOT)
                    mMyInfoViewModel.submitMyInfoAPI(submitMyInfoRequest(uuiD))
                }
            })

        // On code 0 the report request is built from the same uuiD and a fresh fieldJson, so it
        // describes the field values as they stand when the submit succeeds.
        mMyInfoViewModel.submitMyInfoSuccessResponse.observe(
            viewLifecycleOwner,
            Observer {
                if (it.messages!![0].code == 0) {
                    val signatureSubmittedNotificationRequest =
                        checkSubmitMyInfoRequest(uuiD)
                    mMyInfoViewModel.checkSubmitPendingReportAPI(
                        signatureSubmittedNotificationRequest
                    )

                }
                mDialog?.dismiss()

            })
        // Unlike the load and pending-check failures, there is no "401" case here; every failure
        // value goes to errorMessageHandling.
        mMyInfoViewModel.submitMyInfoFailResponse.observe(
            viewLifecycleOwner,
            Observer {
                mDialog?.dismiss()
                errorMessageHandling(it)
            })

        // Code 0 shows popup 1057, and its positive button locks the form in handlePositiveClick.
        mMyInfoViewModel.checkSubmitPendingReportSuccessResponse.observe(
            viewLifecycleOwner,
            Observer {
                if (it.messages!![0].code == 0) {
                    infoCustomizePopDialog(
                        "", true, getString(R.string.str_my_info_update_pending_report_dialog),
                        getString(R.string.str_done), "1057"
                    )
                }
                mDialog?.dismiss()
            })
        mMyInfoViewModel.checkSubmitPendingReportFailResponse.observe(
            viewLifecycleOwner,
            Observer {
                mDialog?.dismiss()
                errorMessageHandling(it)
            })
    }

    /**
     * Fills only a state field whose text is empty, using the entry at index 8 of a freshly built
     * state list; the state array resource therefore needs at least nine entries or this throws
     * IndexOutOfBoundsException.
     */
    private fun setStateFieldValue() {
        if (AppUtil.isStringEmpty(spn_tv_home_states.text.toString())) {
            selectedHomeState = getStateList()[8]
            spn_tv_home_states.setText(selectedHomeState?.stateName)
        }
        if (AppUtil.isStringEmpty(spn_tv_work_states.text.toString())) {
            selectedWorkState = getStateList()[8]
            spn_tv_work_states.setText(selectedWorkState?.stateName)
        }

    }

    /**
     * Joins the portal's childParent rows with its child rows on childID. For each childParent
     * row, in order, every child row with that id is added with that row's relationship and
     * permissions. Example: childParent [A, B] and child [B1, A1, A2] give A1, A2, B1, with A1 and
     * A2 expanded because A is the first row. A null portal or null lists give an empty list, and
     * an exception inside the loop keeps whatever was added before it.
     */
    private fun setChildInfoData(myInfoData: MyInfoPortalData?) {

        val myChildInfoList = arrayListOf<MyChildInfoData>()

        try {
            val childParentList = myInfoData?.childParent
            val childList = myInfoData?.child

            if (childParentList != null) {
                for ((posCount, childParentData) in childParentList.withIndex()) {
                    // Expansion depends on the position of the childParent row, not on the
                    // primary-parent flag, so only the first row's children start expanded.
                    val isChildPrimary = posCount == 0

                    val perChildInfoList =
                        childList?.filter { childInfoData -> childInfoData?.childID == childParentData?.childID }
                    if (perChildInfoList != null) {
                        for (childInfoData in perChildInfoList) {
                            myChildInfoList.add(
                                MyChildInfoData(
                                    checkStringEmpty(childInfoData?.childID),
                                    checkStringEmpty(childInfoData?.childNameFirstLast),
                                    checkStringEmpty(childParentData?.relationship),
                                    checkStringEmpty(childParentData?.canPickup),
                                    checkStringEmpty(childParentData?.receiveEmail),
                                    checkStringEmpty(childParentData?.mobileAppPermissions),
                                    isPrimaryParentID = childInfoData?.primaryParentID == parentId,
                                    isExpand = if (isChildPrimary) 1 else 0
                                )
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        // A new adapter and layout manager are set on every load, so the list always reflects the
        // latest response; this is passed as the photo-click callback.
        val inflater = MyChildInfoAdapter(myChildInfoList, this, context)
        val layoutManager = CustomGridLayoutManager(context)
        layoutManager.setScrollEnabled(true)
        requireView().findViewById<RecyclerView>(R.id.rv_my_child_info).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_my_child_info).adapter = inflater
    }

    /**
     * Maps a failure value to a popup: "952" and "1" show the same error popup with OK code 952,
     * which closes the screen; "212" offers sign-in and signs out on OK; "110", null and any other
     * value show a server-timeout popup with code 1016. Since tryAgain maps 1016 to getParentInfo,
     * a retry from that popup reloads the record whichever request failed.
     */
    fun errorMessageHandling(it: String?) {
        when (it) {
            "952" -> {
                infoPopDialog(
                    getString(R.string.str_error),
                    getString(R.string.str_something_went_wrong),
                    getString(R.string.str_okay), "952"
                )
            }
            "212" -> {
                infoPopDialog(
                    getString(R.string.str_alert),
                    getString(R.string.str_invalid_user_pwd),
                    getString(R.string.str_signIn),
                    "212"
                )
            }

            "110" -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout), 1016, true
                )
            }

            "1" -> {
                infoPopDialog(
                    getString(R.string.str_error),
                    getString(R.string.str_something_went_wrong),
                    getString(R.string.str_okay), "952"
                )
            }
            else -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout), 1016, true
                )
            }
        }

    }

    /**
     * Wraps the queue id and the current form as JSON into the submit request; the caller has to
     * pass the same id later to checkSubmitMyInfoRequest.
     */
    fun submitMyInfoRequest(uuiD: String): SubmitMyInfoRequest {
        val submitMyInfoRequest = SubmitMyInfoRequest()
        val innerData = SubmitMyInfoFieldData()
        innerData.dataQueueID = uuiD
        innerData.jsonData = fieldJson()
        submitMyInfoRequest.fieldData = innerData

        return submitMyInfoRequest
    }

    /**
     * true shows the pending note inside the bottom container, hides the Cancel/Submit row and
     * disables Submit; false does the reverse. ll_edit_permission is left as it is in both cases.
     */
    private fun showNote(isShowNote: Boolean) {
        if (isShowNote) {
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_view_my_info).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_note).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_button).visibility =
                View.GONE
            requireView().findViewById<AppCompatButton>(R.id.btn_submit).isEnabled=false

        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_view_my_info).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_note).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_button).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatButton>(R.id.btn_submit).isEnabled=true

        }
    }
    /**
     * Returns the bottom area to its read-only look: edit icon shown, and the bottom container,
     * note, permission note and buttons all hidden.
     */
    private fun resetBottomView() {

        requireView().findViewById<ImageView>(R.id.iv_edit_my_info).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_bottom_view_my_info).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_note).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_edit_permission).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_button).visibility =
            View.GONE
        //scroll back near the top of the page
        requireView().findViewById<NestedScrollView>(R.id.sv_my_info).scrollTo(5, 10)

    }
    //region setData
    private fun setMyInfoData(it: MyInfoFieldData) {
        // Set before anything else so later requests and the child list built after this method
        // use the id of the record just loaded.
        parentId=it.parentID
        // Forces the my-info tab, so a reload or a discard always comes back to the profile tab
        // even if the child tab was open.
        myInfoTabSelected()
        //---for profile pic
        try {
            // The picture arrives as Base64 text; a malformed string makes Base64.decode throw
            // IllegalArgumentException, which the catch below turns into the placeholder plus the
            // send-picture link.
            val decodedString: ByteArray = Base64.decode(it.profilePic, Base64.DEFAULT)
            Glide.with(this).load(decodedString)
                .placeholder(R.drawable.ic_placeholder_my_info).listener(object :
                RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // When the image cannot be loaded, the link for sending a picture by email is
                    // shown; returning false lets Glide carry on with its normal failure handling.
                    requireView().findViewById<LinearLayout>(R.id.ll_send_picture).visibility =
                        View.VISIBLE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // A decoded picture hides the send-picture link; returning false lets Glide
                    // set the image on the view itself.
                    requireView().findViewById<LinearLayout>(R.id.ll_send_picture).visibility =
                        View.GONE
                    return false
                }

            }).into(requireView().findViewById<ImageView>(R.id.iv_profile_pic))
        } catch (e: Exception) {
            // Reached when decoding or setting up the request throws; the placeholder is set as
            // the view's background rather than its image.
            requireView().findViewById<LinearLayout>(R.id.ll_send_picture).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_profile_pic)
                .setBackgroundResource(R.drawable.ic_placeholder_my_info)
        }
        //---for disable field
        setFieldIsEnable(false)
        //--checking the pending update code

        if (myInfoData.pendingUpdateCode=="401"){
            // Runs when the baseline record's pendingUpdateCode is "401". showNote(false) makes
            // the button row visible, so it is hidden again right away; the form stays read-only
            // until the edit icon is tapped.
            showNote(false)
            requireView().findViewById<LinearLayout>(R.id.ll_button).visibility =
                View.GONE

            // Only "1" allows editing from the app and shows the edit icon; any other value hides
            // the icon and shows the note that editing is not permitted.
            if (it.allowMobileParentUpdate=="1"){
                requireView().findViewById<ImageView>(R.id.iv_edit_my_info).visibility =
                    View.VISIBLE
                handleVisibleEditMyInfoNoteView(false)
            }
            else{
                requireView().findViewById<ImageView>(R.id.iv_edit_my_info).visibility =
                    View.GONE
                handleVisibleEditMyInfoNoteView(true)
            }
        }
        else{

            // Any pendingUpdateCode other than "401" counts as an update already pending: the note
            // is shown and the edit icon hidden.
            showNote(true)
            requireView().findViewById<ImageView>(R.id.iv_edit_my_info).visibility =
                View.GONE
        }


        //setting the field data
        setFieldData(it)

        // Builds the header from first and last names joined by one space; for example "Ann" and
        // "Lee" give "Ann Lee".
        val name =
            checkStringEmpty(it.firstName) + " " + checkStringEmpty(it.lastName)
        requireView().findViewById<TextView>(R.id.tv_header_title).text =
            checkStringEmpty(name)
    }
    /**
     * Copies the record into the inputs. A non-empty value is written, with phones passed through
     * AppUtil.phoneNumberFormatting and zips upper-cased; an empty value clears both the text and
     * the hint, so read-only fields show blank rather than prompts. setFieldsHintEmpty(false) puts
     * the prompts back when editing starts.
     */
    private fun setFieldData(it: MyInfoFieldData) {
        if (!AppUtil.isStringEmpty(it.firstName)) {
            requireView().findViewById<AppCompatEditText>(R.id.ed_first_name)
                .setText(checkStringEmpty(it.firstName))

        }
        else {
            requireView().findViewById<AppCompatEditText>(R.id.ed_first_name).hint=null
            requireView().findViewById<AppCompatEditText>(R.id.ed_first_name).setText("")
        }


        if (!AppUtil.isStringEmpty(it.lastName)) {
            requireView().findViewById<AppCompatEditText>(R.id.ed_last_name)
                .setText(checkStringEmpty(it.lastName))

        }else {
            requireView().findViewById<AppCompatEditText>(R.id.ed_last_name).hint=null
            requireView().findViewById<AppCompatEditText>(R.id.ed_last_name).setText("")
        }

        if (!AppUtil.isStringEmpty(it.email)) {
            requireView().findViewById<AppCompatEditText>(R.id.ed_email_id)
                .setText(checkStringEmpty(it.email))

        }else {
            requireView().findViewById<AppCompatEditText>(R.id.ed_email_id).hint=null
            requireView().findViewById<AppCompatEditText>(R.id.ed_email_id).setText("")
        }

        if (!AppUtil.isStringEmpty(it.cellPhone)) {
            // The formatted phone text is what fieldJson later sends back, not the raw value from
            // the record.
            requireView().findViewById<AppCompatEditText>(R.id.ed_cell_phone)
                .setText(checkStringEmpty(AppUtil.phoneNumberFormatting(it.cellPhone)))

        }else {
            requireView().findViewById<AppCompatEditText>(R.id.ed_cell_phone).hint=null
            requireView().findViewById<AppCompatEditText>(R.id.ed_cell_phone).setText("")
        }
        if (!AppUtil.isStringEmpty(it.homePhone)) {
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_phone)
                .setText(checkStringEmpty(AppUtil.phoneNumberFormatting(it.homePhone)))

        }else {
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_phone).hint=null
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_phone).setText("")
        }
        if (!AppUtil.isStringEmpty(it.homeAddress)) {
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address)
                .setText(checkStringEmpty(it.homeAddress))

        }else {
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address).hint=null
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address).setText("")
        }

        if (!AppUtil.isStringEmpty(it.homeCity)) {
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_city)
                .setText(checkStringEmpty(it.homeCity))

        }else {
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_city).hint=null
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_city).setText("")
        }

        // The home province is matched by exact name against the state array. A match becomes
        // selectedHomeState and is shown; with no match the raw province text is shown and
        // selectedHomeState keeps its previous value. spn_tv_home_states was found by the same id
        // as tv_home_address_state, so clearing and then writing the raw text leaves the raw text.
        try {
            if (!AppUtil.isStringEmpty(it.homeProvince)) {
                val filterList = getStateList().filter { state -> state.stateName == it.homeProvince }
                if (!AppUtil.isCollectionEmpty(filterList)) {
                    selectedHomeState = filterList[0]
                    spn_tv_home_states.setText(selectedHomeState?.stateName)
                } else {
                    requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_home_address_state)
                        .hint = null
                    requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_home_address_state)
                        .setText("")
                    spn_tv_home_states.setText(checkStringEmpty(it.homeProvince))
                }
            } else {
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_home_address_state).hint =
                    null
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_home_address_state)
                    .setText("")
                // An empty province leaves the dropdown blank; setStateFieldValue fills in a
                // default only when the form is opened for editing.
                spn_tv_home_states.setText("")
            }
        } catch (e: Exception) {
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_home_address_state).hint =
                null
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_home_address_state)
                .setText("")
            spn_tv_home_states.setText("")
        }
        if (!AppUtil.isStringEmpty(it.homeZip)) {
            // Upper-cased with the root locale, matching the AllCaps filter on the field and the
            // upper-casing in fieldJson.
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_zip_code)
                .setText(
                    checkStringEmpty(it.homeZip).toUpperCase(
                        Locale.ROOT
                    )
                )

        }else {
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_zip_code).hint=null
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_zip_code).setText("")
        }
        //---------------------------------work address--------------------
        if (!AppUtil.isStringEmpty(it.businessName)) {
            requireView().findViewById<AppCompatEditText>(R.id.ed_business)
                .setText(checkStringEmpty(it.businessName))

        }else {
            requireView().findViewById<AppCompatEditText>(R.id.ed_business).hint=null
            requireView().findViewById<AppCompatEditText>(R.id.ed_business).setText("")
        }
        if (!AppUtil.isStringEmpty(it.workPhone)) {
            requireView().findViewById<AppCompatEditText>(R.id.ed_phone)
                .setText(checkStringEmpty(AppUtil.phoneNumberFormatting(it.workPhone)))

        }
        else {
            requireView().findViewById<AppCompatEditText>(R.id.ed_phone).hint=null
            requireView().findViewById<AppCompatEditText>(R.id.ed_phone).setText("")
        }
        if (!AppUtil.isStringEmpty(it.workAddress)) {
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address)
                .setText(checkStringEmpty(it.workAddress))

        }else {
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address).hint=null
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address).setText("")
        }

        if (!AppUtil.isStringEmpty(it.workCity)) {
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_city)
                .setText(checkStringEmpty(it.workCity))

        }else {
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_city).hint=null
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_city).setText("")
        }

        // Same matching as for the home state: an exact name match sets selectedWorkState,
        // otherwise the raw province text is shown and the previous selection stays.
        try {
            if (!AppUtil.isStringEmpty(it.workProvince)) {
                val filterList = getStateList().filter { state -> state.stateName == it.workProvince }
                if (!AppUtil.isCollectionEmpty(filterList)) {
                    selectedWorkState = filterList[0]
                    spn_tv_work_states.setText(selectedWorkState?.stateName)

                } else {
                    requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_work_address_state)
                        .hint = null
                    requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_work_address_state)
                        .setText("")
                    spn_tv_work_states.setText(
                        it.workProvince
                    )
                }
            } else {
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_work_address_state).hint =
                    null
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_work_address_state)
                    .setText("")
                spn_tv_work_states.setText("")
            }
        }catch (e:Exception){
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_work_address_state).hint =
                null
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_work_address_state)
                .setText("")
            spn_tv_work_states.setText("")
        }

        if (!AppUtil.isStringEmpty(it.workZip)) {
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_zip_code)
                .setText(
                    checkStringEmpty(it.workZip).toUpperCase(
                        Locale.ROOT
                    )
                )
        }
        else {
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_zip_code).hint=null
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_zip_code).setText("")
        }
    }
    /**
     * Shows or hides the note that editing is not permitted, together with the bottom container
     * that holds it.
     */
    private fun handleVisibleEditMyInfoNoteView(isVisible: Boolean) {
        if (isVisible) {
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_view_my_info).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_edit_permission).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_view_my_info).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_edit_permission).visibility =
                View.GONE
        }
    }
    /**
     * true enables the twelve text inputs and both state dropdowns with a dropdown icon; false
     * disables them and removes the icon. Multi-line fields get 3 lines while editing and 6 while
     * read-only; phones and zips stay at one line. ed_email_id is not changed here, and it is not
     * sent by fieldJson or checked by the submit validations.
     */
    private fun setFieldIsEnable(isEnable: Boolean) {
        if (isEnable) {
            requireView().findViewById<AppCompatEditText>(R.id.ed_first_name).isEnabled = true
            requireView().findViewById<AppCompatEditText>(R.id.ed_first_name).maxLines = 3
            requireView().findViewById<AppCompatEditText>(R.id.ed_last_name).isEnabled = true
            requireView().findViewById<AppCompatEditText>(R.id.ed_last_name).maxLines = 3
            requireView().findViewById<AppCompatEditText>(R.id.ed_cell_phone).isEnabled = true
            requireView().findViewById<AppCompatEditText>(R.id.ed_cell_phone).maxLines = 1
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_phone).isEnabled = true
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_phone).maxLines = 1
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address).isEnabled = true
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address).maxLines = 3
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_city).isEnabled =
                true
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_city).maxLines = 3
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_zip_code).isEnabled =
                true
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_zip_code).maxLines =
                1
            requireView().findViewById<AppCompatEditText>(R.id.ed_business).isEnabled =
                true
            requireView().findViewById<AppCompatEditText>(R.id.ed_business).maxLines =
                3
            requireView().findViewById<AppCompatEditText>(R.id.ed_phone).isEnabled =
                true
            requireView().findViewById<AppCompatEditText>(R.id.ed_phone).maxLines =
                1
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address).isEnabled =
                true
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address).maxLines =
                3
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_city).isEnabled =
                true
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_city).maxLines =
                3
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_zip_code).isEnabled =
                true
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_zip_code).maxLines =
                1
            requireView().findViewById<TextInputLayout>(R.id.spn_home_address_state).endIconMode =
                TextInputLayout.END_ICON_DROPDOWN_MENU
            requireView().findViewById<TextInputLayout>(R.id.spn_home_address_state).isEnabled =
                true
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_home_address_state).isEnabled =
                true
            requireView().findViewById<TextInputLayout>(R.id.spn_work_address_state).endIconMode =
                TextInputLayout.END_ICON_DROPDOWN_MENU
            requireView().findViewById<TextInputLayout>(R.id.spn_work_address_state).isEnabled =
                true
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_work_address_state).isEnabled =
                true

        } else {

            requireView().findViewById<AppCompatEditText>(R.id.ed_first_name).isEnabled = false
            requireView().findViewById<AppCompatEditText>(R.id.ed_first_name).maxLines = 6
            requireView().findViewById<AppCompatEditText>(R.id.ed_last_name).isEnabled = false
            requireView().findViewById<AppCompatEditText>(R.id.ed_last_name).maxLines = 6
            requireView().findViewById<AppCompatEditText>(R.id.ed_cell_phone).isEnabled = false
            requireView().findViewById<AppCompatEditText>(R.id.ed_cell_phone).maxLines = 1
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_phone).isEnabled = false
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_phone).maxLines = 1
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address).isEnabled = false
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address).maxLines = 6
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_city).isEnabled =
                false
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_city).maxLines = 6
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_zip_code).isEnabled =
                false
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_zip_code).maxLines =
                1
            requireView().findViewById<AppCompatEditText>(R.id.ed_business).isEnabled =
                false
            requireView().findViewById<AppCompatEditText>(R.id.ed_business).maxLines =
                6
            requireView().findViewById<AppCompatEditText>(R.id.ed_phone).isEnabled =
                false
            requireView().findViewById<AppCompatEditText>(R.id.ed_phone).maxLines =
                1
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address).isEnabled =
                false
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address).maxLines =
                6
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_city).isEnabled =
                false
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_city).maxLines =
                6
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_zip_code).isEnabled =
                false
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_zip_code).maxLines =
                1
            requireView().findViewById<TextInputLayout>(R.id.spn_home_address_state).endIconMode =
                TextInputLayout.END_ICON_NONE
            requireView().findViewById<TextInputLayout>(R.id.spn_home_address_state).isEnabled =
                false
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_home_address_state).isEnabled =
                false
            requireView().findViewById<TextInputLayout>(R.id.spn_work_address_state).endIconMode =
                TextInputLayout.END_ICON_NONE
            requireView().findViewById<TextInputLayout>(R.id.spn_work_address_state).isEnabled =
                false
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_work_address_state).isEnabled =
                false
        }

    }

    /**
     * true clears every input's hint, for read-only display; false restores the prompt strings,
     * for editing. The email field is not included.
     */
    private fun setFieldsHintEmpty(isEnable: Boolean) {
        if (isEnable) {
            // An untyped null literal works for every hint assignment below, since a hint may be
            // null.
            val hint=null
            requireView().findViewById<AppCompatEditText>(R.id.ed_first_name).hint = hint
            requireView().findViewById<AppCompatEditText>(R.id.ed_last_name).hint = hint
            requireView().findViewById<AppCompatEditText>(R.id.ed_cell_phone).hint = hint
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_phone).hint = hint
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address).hint = hint
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_city).hint = hint
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_zip_code).hint =
                hint
            requireView().findViewById<AppCompatEditText>(R.id.ed_business).hint = hint
            requireView().findViewById<AppCompatEditText>(R.id.ed_phone).hint = hint
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address).hint = hint
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_city).hint = hint
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_zip_code).hint =
                hint
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_home_address_state).hint =
                hint
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_work_address_state).hint =
                hint
        } else {

            requireView().findViewById<AppCompatEditText>(R.id.ed_first_name).hint =
                getString(R.string.str_enter_first_name)
            requireView().findViewById<AppCompatEditText>(R.id.ed_last_name).hint =
                getString(R.string.str_enter_last_name)
            requireView().findViewById<AppCompatEditText>(R.id.ed_cell_phone).hint =
                getString(R.string.str_enter_cell_phone)
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_phone).hint =
                getString(R.string.str_enter_home_phone)
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address).hint =
                getString(R.string.str_enter_home_address)
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_city).hint =
                getString(R.string.str_enter_city)
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_zip_code).hint =
                getString(R.string.str_enter_zip_code)
            requireView().findViewById<AppCompatEditText>(R.id.ed_business).hint =
                getString(R.string.str_enter_business)
            requireView().findViewById<AppCompatEditText>(R.id.ed_phone).hint =
                getString(R.string.str_enter_phone)
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address).hint =
                getString(R.string.str_enter_work_address)
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_city).hint =
                getString(R.string.str_enter_city)
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_zip_code).hint =
                getString(R.string.str_enter_zip_code)
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_home_address_state).hint =
                getString(R.string.str_select_state)
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_work_address_state).hint =
                getString(R.string.str_select_state)
        }
    }

    /**
     * Applies one text style to all twelve inputs and both state fields, so read-only and editable
     * fields look different; it is called whenever the form changes between those modes.
     */
    private fun setFieldEditableStyle(isEditable: Boolean) {
        val styleId: Int = if (isEditable) R.style.MyInfoEditTextStyleEditable
        else R.style.MyInfoEditTextStyleNonEditable

        requireView().findViewById<AppCompatEditText>(R.id.ed_first_name)
            .setTextAppearance(context, styleId)
        requireView().findViewById<AppCompatEditText>(R.id.ed_last_name)
            .setTextAppearance(context, styleId)
        requireView().findViewById<AppCompatEditText>(R.id.ed_cell_phone)
            .setTextAppearance(context, styleId)
        requireView().findViewById<AppCompatEditText>(R.id.ed_home_phone)
            .setTextAppearance(context, styleId)
        requireView().findViewById<AppCompatEditText>(R.id.ed_home_address)
            .setTextAppearance(context, styleId)
        requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_city)
            .setTextAppearance(context, styleId)
        requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_zip_code)
            .setTextAppearance(context, styleId)
        requireView().findViewById<AppCompatEditText>(R.id.ed_business)
            .setTextAppearance(context, styleId)
        requireView().findViewById<AppCompatEditText>(R.id.ed_phone)
            .setTextAppearance(context, styleId)
        requireView().findViewById<AppCompatEditText>(R.id.ed_work_address)
            .setTextAppearance(context, styleId)
        requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_city)
            .setTextAppearance(context, styleId)
        requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_zip_code)
            .setTextAppearance(context, styleId)
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_home_address_state)
            .setTextAppearance(context, styleId)
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.tv_work_address_state)
            .setTextAppearance(context, styleId)


    }

    /**
     * The dropdown lists every entry of the state array. The view is found through the activity
     * rather than this fragment's view. Setting inputType to 0 stops the keyboard, so a value can
     * only come from the list, and a tap opens the list straight away.
     */
    private fun setHomeStateSpinner() {
        val adapter =
            CityListSpinnerAdapter(
                requireActivity(),
                android.R.layout.simple_list_item_1,
                getStateList()
            )
        spn_tv_home_states =
            requireActivity().findViewById<View>(R.id.tv_home_address_state) as AutoCompleteTextView
        spn_tv_home_states.inputType = 0
        spn_tv_home_states.setAdapter(adapter)
        spn_tv_home_states.setOnClickListener { spn_tv_home_states.showDropDown() }
        // The chosen row is cast back to States and both stored and written out by name; getItem
        // returns the adapter's own object, so the cast relies on CityListSpinnerAdapter holding
        // States.
        spn_tv_home_states.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                selectedHomeState = parent.adapter.getItem(position) as States
                spn_tv_home_states.setText(selectedHomeState?.stateName)
            }
    }

    /**
     * Same setup as setHomeStateSpinner, but for the work address state and selectedWorkState.
     */
    private fun setOfficeStateSpinner() {
        val adapter =
            CityListSpinnerAdapter(
                requireActivity(),
                android.R.layout.simple_list_item_1,
                getStateList()
            )
        spn_tv_work_states =
            requireActivity().findViewById<View>(R.id.tv_work_address_state) as AutoCompleteTextView
        spn_tv_work_states.inputType = 0
        spn_tv_work_states.setAdapter(adapter)
        spn_tv_work_states.setOnClickListener { spn_tv_work_states.showDropDown() }
        spn_tv_work_states.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                selectedWorkState = parent.adapter.getItem(position) as States
                spn_tv_work_states.setText(selectedWorkState?.stateName)
            }
    }

    /**
     * Builds a new list from the state array on each call, with each States taking its array index
     * as id; for example an array ["X", "Y"] gives (0, "X") and (1, "Y"). A detached fragment has
     * no context, so the !! throws.
     */
    private fun getStateList(): ArrayList<States> {
        val stateList = ArrayList<States>()
        val stateArray = context?.resources?.getStringArray(R.array.array_state)
        val arrayLength = stateArray?.indices!!

        for (index in arrayLength) {
            stateList.add(States(index, stateArray!![index]))
        }

        return stateList
    }

    //endregion
    private fun registerEvents() {

        // This screen hides the notifications header item and shows the back-home item instead.
        requireView().findViewById<LinearLayout>(R.id.ll_header_notifications).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_header_back_home).visibility =
            View.VISIBLE
        // Every listener set here is this fragment, so onClick decides the action by view id.
        requireView().findViewById<LinearLayout>(R.id.ll_my_info).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_my_child).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_edit_my_info).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_send_picture).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_menu).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_header_back_home)
            .setOnClickListener(this)

        // The zip inputs are forced to upper case and at most 7 characters as they are typed, for
        // example "abc123" becomes "ABC123"; this replaces any filters set in the layout.
        requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_zip_code).filters =
            arrayOf<InputFilter>(InputFilter.AllCaps(), InputFilter.LengthFilter(7))

        requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_zip_code).filters =
            arrayOf<InputFilter>(InputFilter.AllCaps(), InputFilter.LengthFilter(7))

        // lets a multi-line field scroll its own text inside the page scroll view
        val fieldTouchListener = View.OnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // ACTION_MASK strips the pointer index bits so the check also works for multi-touch
            // events; on finger-up the parent may intercept again, so the page scrolls normally
            // after the gesture.
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the touch to the EditText itself, so cursor placement and its
            // own scrolling still work.
            false
        }

        // Only the fields that can hold several lines get this listener; the one-line phone and
        // zip fields do not.
        requireView().findViewById<AppCompatEditText>(R.id.ed_first_name)
            .setOnTouchListener(fieldTouchListener)
        requireView().findViewById<AppCompatEditText>(R.id.ed_last_name)
            .setOnTouchListener(fieldTouchListener)
        requireView().findViewById<AppCompatEditText>(R.id.ed_home_address)
            .setOnTouchListener(fieldTouchListener)
        requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_city)
            .setOnTouchListener(fieldTouchListener)
        requireView().findViewById<AppCompatEditText>(R.id.ed_business)
            .setOnTouchListener(fieldTouchListener)
        requireView().findViewById<AppCompatEditText>(R.id.ed_work_address)
            .setOnTouchListener(fieldTouchListener)
        requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_city)
            .setOnTouchListener(fieldTouchListener)


        // The pending-update note is built once, with a "Note: " prefix styled by AppUtil, and
        // shown whenever showNote(true) reveals it.
        val spannable = AppUtil.getPushNotificationInfoFragment(
            requireContext(),
            "Note: ",
            getString(R.string.str_my_info_update_pending)
        )
        requireView().findViewById<TextView>(R.id.tv_my_info_note).text =
            spannable
    }

    /**
     * Taps on ids not listed here do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_my_info -> handleMyInfoClick()
            R.id.ll_my_child -> handleMyChildClick()
            R.id.iv_edit_my_info -> handleEditMyInfo()
            R.id.btn_cancel -> handleCancelButtonClick()
            R.id.btn_submit -> handleSubmitButtonClick()
            R.id.ll_send_picture -> openMailIntent()
            R.id.img_menu -> handleSlidingDrawer()
            R.id.ll_header_back_home -> handBackHome()
        }
    }

    /**
     * The host activity decides how the screen closes.
     */
    private fun handBackHome() {
        _mClickListener?.onMyInfoFragmentClose()

    }

    private fun handleSlidingDrawer() {
        _mClickListener?.onMyInfoOpenSlidingDrawer()

    }

    /**
     * Reads the selected location name from preferences and scans the locations array, whose
     * entries are split on "|" into a name part and an email part. The first entry whose name part
     * contains the selected name wins, so with entries "Alpha|x" and "Alpha Two|y" and the name
     * "Alpha", x is used. No match gives no intent, and any exception, such as an entry without
     * "|", is ignored.
     */
    private fun openMailIntent() {
        try {
            val selectedName=SharePreferenceUtil.getPrefSelectedLocationInfo(context).name
            var pictureRequestEmail=""
            val arrayLocation = context?.resources?.getStringArray(R.array.array_locations)
            for (location in arrayLocation!!.indices){
                val listItem = arrayLocation[location].split("|")
                if (listItem[0].contains(selectedName)){
                    pictureRequestEmail=listItem[1]
                    break
                }
            }
            if (AppUtil.isStringEmpty(pictureRequestEmail).not())
            {
                // ACTION_SENDTO with a mailto: URI offers only apps that handle email, and the
                // chooser has an empty title.
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:" + pictureRequestEmail)
                startActivity(Intent.createChooser(intent, ""))
            }



        } catch (e: Exception) {
        }
    }

    /**
     * The view model validates the twelve text inputs; the state dropdowns are not passed. A
     * non-null result shows its message in an alert; null asks for confirmation with code 1059,
     * and Yes in handleYesClick starts submitMyInfoAPICalls.
     */
    private fun handleSubmitButtonClick() {
        val validationError =
            mMyInfoViewModel.myInfoSubmitValidations(
                requireView().findViewById<AppCompatEditText>(R.id.ed_first_name),
                requireView().findViewById<AppCompatEditText>(R.id.ed_last_name),
                requireView().findViewById<AppCompatEditText>(R.id.ed_cell_phone),
                requireView().findViewById<AppCompatEditText>(R.id.ed_home_phone),
                requireView().findViewById<AppCompatEditText>(R.id.ed_home_address),
                requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_city),
                requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_zip_code),
                requireView().findViewById<AppCompatEditText>(R.id.ed_business),
                requireView().findViewById<AppCompatEditText>(R.id.ed_phone),
                requireView().findViewById<AppCompatEditText>(R.id.ed_work_address),
                requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_city),
                requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_zip_code)
            )

        if (validationError != null) {
            //--show the warning dialog
            showAlertPopDialog(validationError.msg)
        } else {
            yesNoPopDialog(
                getString(R.string.str_my_info_submit_click_dialog),
                "1059"
            )

        }
    }

    /**
     * Starts the submit chain with a pending-update check for parentId. Offline, a network popup
     * with code 1055 is shown, and its retry runs this method again; its cancel does nothing.
     */
    private fun submitMyInfoAPICalls() {
        if (AppUtil.isNetworkConnected(activity as Context)) {
            mDialog = AppUtil.showProgressDialog(context)
            mMyInfoViewModel.getCheckPendingFindOnSubmitButtonAPI(parentId)
        } else {
            networkPopDialog(
                resources.getString(R.string.str_network_fail),
                1055,
                true
            )

        }
    }

    /**
     * Builds the report for a submit that just succeeded: the same queue id as the submit, the
     * current form as JSON, and the parent record as target under the table name
     * "parentConnector".
     */
    fun checkSubmitMyInfoRequest(uuiD: String): SignatureSubmittedNotificationRequest {
        val signatureSubmittedNotificationRequest = SignatureSubmittedNotificationRequest()
        val innerData = SignatureSubmitNotificationFieldData()
        innerData.jsonData=fieldJson()
        innerData.dataQueueID=uuiD
        innerData.targetTableID=parentId
        innerData.targetTableName= "parentConnector"
        signatureSubmittedNotificationRequest.fieldData=innerData

        return signatureSubmittedNotificationRequest
    }

    /**
     * Reads the form into JSON shaped as {"parentConnector": {parentId: {fields}}}, for example
     * {"parentConnector":{"P1":{"firstName":"Ann",…}}}. Each value is trimmed, the zips are
     * upper-cased, phones are sent as displayed, and the two provinces come from the dropdown text
     * rather than the selected States objects.
     */
    private fun fieldJson(): String {
        return JSONObject(
            mapOf(
                "parentConnector" to mapOf(
                    parentId to mapOf(
                        "firstName" to checkStringEmpty(
                            requireView().findViewById<AppCompatEditText>(R.id.ed_first_name)
                                .text.toString().trim()
                        ),
                        "lastName" to checkStringEmpty(
                            requireView().findViewById<AppCompatEditText>(R.id.ed_last_name)
                                .text.toString().trim()
                        ),
                        "cellPhone" to checkStringEmpty(
                            requireView().findViewById<AppCompatEditText>(R.id.ed_cell_phone)
                                .text.toString().trim()
                        ),
                        "homePhone" to checkStringEmpty(
                            requireView().findViewById<AppCompatEditText>(R.id.ed_home_phone)
                                .text.toString().trim()
                        ),
                        "homeAddress" to checkStringEmpty(
                            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address)
                                .text.toString().trim()
                        ),
                        "homeCity" to checkStringEmpty(
                            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_city)
                                .text.toString().trim()
                        ),

                        "homeProvince" to checkStringEmpty(
                            spn_tv_home_states.text.toString().trim()
                        ),
                        "homeZip" to checkStringEmpty(
                            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_zip_code)
                                .text.toString().trim().uppercase(Locale.ROOT)
                        ),
                        //---------------------------work---------------------

                        "businessName" to checkStringEmpty(
                            requireView().findViewById<AppCompatEditText>(R.id.ed_business)
                                .text.toString().trim()
                        ),
                        "workPhone" to checkStringEmpty(
                            requireView().findViewById<AppCompatEditText>(R.id.ed_phone)
                                .text.toString().trim()
                        ),
                        "workAddress" to checkStringEmpty(
                            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address)
                                .text.toString().trim()
                        ),
                        "workCity" to checkStringEmpty(
                            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_city)
                                .text.toString().trim()
                        ),

                        "workProvince" to checkStringEmpty(
                            spn_tv_work_states.text.toString().trim()
                        ),
                        "workZip" to checkStringEmpty(
                            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_zip_code)
                                .text.toString().trim().uppercase(Locale.ROOT)
                        ),
                    )
                )
            )
        ).toString()
    }



    /**
     * Asks the view model whether any of the fourteen inputs differ from myInfoData, so a record
     * must have loaded first. A non-null result shows its message in a yes/no popup with code
     * 1058, and Yes discards the edits; null means nothing changed, so the form leaves edit mode
     * at once without rewriting the fields.
     */
    private fun handleCancelButtonClick() {

        val fNameEd = requireView().findViewById<AppCompatEditText>(R.id.ed_first_name)
        val lNameEd = requireView().findViewById<AppCompatEditText>(R.id.ed_last_name)
        val cellPEd = requireView().findViewById<AppCompatEditText>(R.id.ed_cell_phone)
        val homePEd = requireView().findViewById<AppCompatEditText>(R.id.ed_home_phone)
        val homeAddressEd = requireView().findViewById<AppCompatEditText>(R.id.ed_home_address)
        val homeAddressCityEd =
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_city)
        val stateEd =
            spn_tv_home_states
        val homeAddressZipCityEd =
            requireView().findViewById<AppCompatEditText>(R.id.ed_home_address_zip_code)
        val businessEd =
            requireView().findViewById<AppCompatEditText>(R.id.ed_business)
        val phoneEd = requireView().findViewById<AppCompatEditText>(R.id.ed_phone)
        val workAddressEd =
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address)
        val workAddressCityEd =
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_city)
        val wStateEd =
            spn_tv_work_states
        val workAddressZipCityEd =
            requireView().findViewById<AppCompatEditText>(R.id.ed_work_address_zip_code)

        val isDataChanged =
            mMyInfoViewModel.isDataEdited(
                fNameEd,
                lNameEd,
                cellPEd,
                homePEd,
                homeAddressEd,
                homeAddressCityEd,
                stateEd,
                homeAddressZipCityEd,
                businessEd,
                phoneEd,
                workAddressEd,
                workAddressCityEd,
                wStateEd,
                workAddressZipCityEd,
                myInfoData
            )
        if (isDataChanged!=null) {

                yesNoPopDialog(
                isDataChanged.msg,
                "1058"
            )
        } else
        {
            resetBottomView()
            setFieldIsEnable(false)
            setFieldsHintEmpty(true)
            setFieldEditableStyle(false)

        }

    }




    /**
     * The edit icon is hidden before the request so it cannot be tapped again while the check
     * runs; the result comes back through the observers in setUpObserver. Offline, a network popup
     * with code 1054 is shown, and its retry calls this method again.
     */
    private fun handleEditMyInfo() {
        if (AppUtil.isNetworkConnected(activity as Context)) {
            mDialog = AppUtil.showProgressDialog(context)
            requireView().findViewById<ImageView>(R.id.iv_edit_my_info).visibility =
                View.GONE
            mMyInfoViewModel.getCheckPendingFindOnEditButtonAPI(parentId)
        } else {
            networkPopDialog(
                resources.getString(R.string.str_network_fail),
                1054,
                true
            )

        }

    }

    private fun handleMyInfoClick() {
        myInfoTabSelected()
    }

    private fun handleMyChildClick() {
        myChildTabSelected()
    }

    /**
     * Shows the profile panel and its bottom area, hides the child panel, and marks the profile
     * tab as selected with a white label, a medium font and the selected left background.
     */
    private fun myInfoTabSelected() {
        requireView().findViewById<LinearLayout>(R.id.ll_bottom_view_my_info_main).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_my_child_edit_permission).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_my_info_tab_view).visibility =
            View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.ll_my_info_main).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_my_child_main).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_my_info)
            .setTextColor(Color.parseColor("#FFFFFFFF"))
        requireView().findViewById<TextView>(R.id.tv_my_child)
            .setTextColor(Color.parseColor("#B6B6B6"))
        requireView().findViewById<TextView>(R.id.tv_my_info).typeface =
            Typeface.createFromAsset(context?.assets, "poppins_medium.ttf")
        requireView().findViewById<TextView>(R.id.tv_my_child).typeface =
            Typeface.createFromAsset(context?.assets, "poppins_regular.ttf")
        requireView().findViewById<LinearLayout>(R.id.ll_my_info)?.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.my_info_tab_selected_left)
        requireView().findViewById<LinearLayout>(R.id.ll_my_child)?.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.my_info_tab_unselected_right)
    }

    /**
     * Mirror of myInfoTabSelected: shows the child panel and its permission note, hides the
     * profile panel and its bottom area, and marks the child tab as selected.
     */
    private fun myChildTabSelected() {
        requireView().findViewById<LinearLayout>(R.id.ll_bottom_view_my_info_main).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_my_child_edit_permission).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_my_info_tab_view).visibility =
            View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.ll_my_info_main).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_my_child_main).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_my_child_edit_permission).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_my_info)
            .setTextColor(Color.parseColor("#B6B6B6"))
        requireView().findViewById<TextView>(R.id.tv_my_child)
            .setTextColor(Color.parseColor("#FFFFFFFF"))
        requireView().findViewById<TextView>(R.id.tv_my_info).typeface =
            Typeface.createFromAsset(context?.assets, "poppins_regular.ttf")
        requireView().findViewById<TextView>(R.id.tv_my_child).typeface =
            Typeface.createFromAsset(context?.assets, "poppins_medium.ttf")
        requireView().findViewById<LinearLayout>(R.id.ll_my_info)?.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.my_info_tab_unselected_left)
        requireView().findViewById<LinearLayout>(R.id.ll_my_child)?.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.my_info_tab_selected_right)
    }

    /**
     * The code is handed back to tryAgain or cancel when the user responds. The dialog uses the
     * activity's fragment manager, so a detached fragment makes the !! throw.
     */
    private fun networkPopDialog(message: String, code: Int, isNetworkPopUp: Boolean) {
        val networkPopUpDialog = NetworkPopUpDialog()
        val dialog = networkPopUpDialog.getInstance(
            this,
            resources.getString(R.string.str_network_error),
            message, code, isNetworkPopUp
        )
        val fm = activity?.supportFragmentManager
        dialog.show(fm!!, "dialog")
    }

    /**
     * Each retry code reruns the step that failed: 1013 and 1016 reload the record, 1055 restarts
     * the submit chain and 1054 repeats the edit check.
     */
    override fun tryAgain(code: Int) {
        when (code) {
            1016 ->
                getParentInfo()
            1055 ->
                submitMyInfoAPICalls()
            1013 ->
                getParentInfo()
            1054 ->
                handleEditMyInfo()

        }
    }

    /**
     * Cancelling after a failed load (1013) or a server timeout (1016) closes the screen;
     * cancelling codes 1054 and 1055 only closes the popup and leaves the form as it is.
     */
    override fun cancel(code: Int) {
        when (code) {
            1016 ->
                _mClickListener?.onMyInfoFragmentClose()
            1013 ->
                _mClickListener?.onMyInfoFragmentClose()


        }
    }

    /**
     * Shows a message with no listener, so closing it leads to no further action; used for
     * validation errors.
     */
    private fun showAlertPopDialog(message: String) {
        val alertPopUpDialog = AlertPopUpDialog()
        val dialog = alertPopUpDialog.getInstance(
            resources.getString(R.string.str_alert),
            message,
        )
        val fm = activity?.supportFragmentManager
        dialog.show(fm!!, "dialog")
    }

    /**
     * The title is passed empty with isTitleHide set, and the okCode comes back through
     * handlePositiveClick.
     */
    private fun infoCustomizePopDialog(
        title: String,
        isTitleHide: Boolean,
        message: String,
        okText: String,
        okCode: String
    ) {
        val infoPopupCustomizeDialog = InfoPopupCustomizeDialog()
        val dialog = infoPopupCustomizeDialog.getInstance(
            this,
            title,
            message,
            okCode,
            okText,
            true,
            isTitleHide
        )
        val fm = activity?.supportFragmentManager
        dialog.show(fm!!, "dialog")
    }

    /**
     * Both codes lock the form in the pending state: the note shows, the buttons, edit icon and
     * permission note hide, and the fields go back to read-only.
     */
    override fun handlePositiveClick(code: String?) {
        when (code) {
            //An update is already pending
            "1056",
            //The update has been submitted
            "1057" -> {
                isEditable=false
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_view_my_info).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_note).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_button).visibility =
                    View.GONE
                requireView().findViewById<AppCompatButton>(R.id.btn_submit).isEnabled=false
                requireView().findViewById<ImageView>(R.id.iv_edit_my_info).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_edit_permission).visibility =
                    View.GONE
                //scroll back near the top of the page
                requireView().findViewById<NestedScrollView>(R.id.sv_my_info).scrollTo(5, 10)

                setFieldIsEnable(false)
                setFieldsHintEmpty(true)
                setFieldEditableStyle(false)
                // Rewrites the fields from the loaded baseline, so after a submit the form shows
                // the values from before the submit, not the ones just sent.
                setFieldData(myInfoData)
            }

        }
    }


    /**
     * The okCode is returned through handleOkClick.
     */
    private fun infoPopDialog(title: String, message: String, okText: String, okCode: String) {
        val infoPopUpDialog = InfoPopUpDialog()
        val dialog = infoPopUpDialog.getInstance(
            this,
            title,
            message,
            okCode,
            okText,
            true,

            )
        val fm = activity?.supportFragmentManager
        dialog.show(fm!!, "dialog")
    }

    /**
     * 952 closes the screen and 212 signs the user out; any other code just closes the popup.
     */
    override fun handleOkClick(code: String) {
        when (code) {
            "952" -> {
                _mClickListener?.onMyInfoFragmentClose()
            }

            "212" -> {
                _mClickListener?.onMyInfoFragmentSignOut()

            }
        }
    }

    /**
     * The code given here comes back through handleYesClick or handleNoClick.
     */
    private fun yesNoPopDialog(message: String, code: String) {
        val yesNoPopUpDialog = YesNoPopUpDialog()
        val dialog = yesNoPopUpDialog.getInstance(
            this,
            getString(R.string.str_confirmation),
            message,
            getString(R.string.str_yes),
            getString(R.string.str_no),
            false,
            code
        )
        val fm = activity?.supportFragmentManager
        dialog.show(fm!!, "dialog")
    }

    /**
     * 1058 discards edits by leaving edit mode and running setMyInfoData again on the baseline.
     * setMyInfoData comes last because it recomputes the note, edit icon and permission note from
     * the record, which replaces what resetBottomView set. 1059 confirms the submit.
     */
    override fun handleYesClick(code: String) {
        when (code) {
            "1058" -> {
                resetBottomView()
                setFieldIsEnable(false)
                setFieldsHintEmpty(true)
                setFieldEditableStyle(false)
                setMyInfoData(myInfoData)
            }
            "1059" -> {
                submitMyInfoAPICalls()

            }
        }

    }

    /**
     * No leaves the form exactly as it was, still in edit mode for both the cancel and the submit
     * prompts.
     */
    override fun handleNoClick(code: String) {

    }

    /**
     * Taps from the child list adapter are accepted but do nothing here.
     */
    override fun handleStaffMemberClick(item: MyChildInfoData) {

    }

    /**
     * The code is returned through handleErrorPopOk.
     */
    private fun showErrorPopDialog(message: String, title: String, code: String) {
        val errorPopUpDialog = ErrorPopUpDialog()
        val dialog = errorPopUpDialog.getInstance(
            this, title,
            message,
            code
        )
        val fm = activity?.supportFragmentManager
        dialog.show(fm!!, "dialog")
    }

    /**
     * 1048 is the popup shown when loading fails with "401", so OK closes the screen.
     */
    override fun handleErrorPopOk(code: String) {
        when (code) {
            "1048" -> {
                _mClickListener?.onMyInfoFragmentClose()
            }
        }
    }
}
