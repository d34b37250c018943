/*
 * Shows one child's profile as two tabs: an overview and a list of parents or guardians. onCreate
 * wires the click handlers, builds the view model, attaches observers and then asks for the child
 * list after a two-second delay behind a progress dialog. The child-list observer fills a
 * dropdown. With exactly one child it fetches that child's info at once; with several it waits for
 * the user to pick one. The info observer fills both tabs. Failures are mapped from string codes
 * to three popup kinds, whose callbacks retry or finish the screen based on the code they were
 * given. The shared progress dialog is dismissed by whichever observer answers last.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.util.Base64
import android.view.View
import android.widget.AdapterView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.landevio.R
import com.landevio.adapter.ChildListSpinnerAdapter
import com.landevio.adapter.ParentGuardiansAdapter
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.ChildInfoFieldData
import com.landevio.model.ChildInfoPortalData
import com.landevio.model.ChildInfoRequest
import com.landevio.model.ChildInfoRequestData
import com.landevio.model.ChildInfoResponse
import com.landevio.model.ChildListDao
import com.landevio.model.ChildParent
import com.landevio.util.AppUtil
import com.landevio.util.AppUtil.checkStringEmpty
import com.landevio.util.AppUtil.isCollectionEmpty
import com.landevio.util.AppUtil.isNetworkConnected
import com.landevio.util.AppUtil.isStringEmpty
import com.landevio.util.DateUtils
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.ChildListErrorDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.ChildInfoViewModel
import kotlinx.android.synthetic.main.activity_child_info.*

class ChildInfoActivity : BaseActivity(), NetworkPopUpDialog.NetworkFailListener,
    InfoPopUpDialog.InfoDialogListener, View.OnClickListener, ParentGuardiansAdapter.OnPhotoClick,
    ChildListErrorDialog.ChildListErrorPopListener {
    // Assigned in setUpViewModel. onCreate must run that before getChildListAPI, because the
    // delayed runnable calls into this field.
    private lateinit var mChildInfoViewModel: ChildInfoViewModel
    // Progress dialog created by getChildListAPI or getChildInfo and dismissed by every observer.
    // A single-child list keeps the same dialog open until the info response arrives.
    private var mDialog: Dialog? = null
    // Child whose info is shown. It is set by the single-child path or a dropdown pick, and
    // tryAgain(1061) reads it to retry the same child.
    private var selectedChildInfo: ChildListDao? = null

    // Observers are attached in setUpViewModel before getChildListAPI starts the request, so the
    // first response cannot be missed.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_info)
        registerEvents()
        setUpViewModel()
        getChildListAPI()
    }

    // Routes the back button, both tab headers and the send-picture row to onClick.
    private fun registerEvents() {
        tv_header_title.text = resources.getString(R.string.str_child_info)
        img_back.setOnClickListener(this)
        ll_overview.setOnClickListener(this)
        ll_parents_guardians.setOnClickListener(this)
        ll_child_info_send_picture.setOnClickListener(this)
    }

    // ViewModelProvider scoped to this activity returns the same ChildInfoViewModel across
    // configuration changes. That means the LiveData observed below outlives a rotation.
    private fun setUpViewModel() {
        mChildInfoViewModel =
            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(
                application!!
            )).get(ChildInfoViewModel::class.java)
        setObserver()
    }

    private fun setObserver() {
        // A non-empty list fills the dropdown. With one entry, the info call is made directly and
        // the dialog stays up for the info observer to dismiss. With several entries, the dialog
        // is closed and the user must choose. A null or empty list closes the dialog and goes
        // through code "1048", whose popup OK finishes the activity.
        mChildInfoViewModel.childListSuccessResponse.observe(this, object : Observer<List<ChildListDao>?> {
            override fun onChanged(mappingData: List<ChildListDao>?) {
                if (!isCollectionEmpty(mappingData)) {
                    setChildListSpinner(mappingData!!)
                    // This path skips the network check and the new dialog in getChildInfo,
                    // because the list request just succeeded under the dialog that is still
                    // showing.
                    if (mappingData.size == 1) {
                        this@ChildInfoActivity.selectedChildInfo = mappingData[0]
                        getChildInfoAPICall(selectedChildInfo)
                    } else {
                        if (mDialog != null) {
                            mDialog!!.dismiss()
                        }
                    }
                } else {
                    if (mDialog != null) {
                        mDialog!!.dismiss()
                    }
                    errorMessageHandling("1048")
                }
            }
        })

        // A "401" failure gets the same child-list popup as code "1048". Every other value, null
        // included, goes to errorMessageHandling.
        mChildInfoViewModel.childListFailResponse.observe(this, Observer { s ->
            if (mDialog != null) {
                mDialog!!.dismiss()
            }
            when(s) {
                "401" -> {
                    val errorMessage = getString(R.string.str_no_child_list_found)
                    val errorTitle = getString(R.string.str_no_child_list_found_title)
                    showChildListErrorPopDialog(errorMessage, errorTitle, "1048")
                }
                else -> {
                    errorMessageHandling(s)
                }
            }
        })

        // The screen is filled only when the body is present and the first message code is 0, and
        // only the first data record is used. For any other code nothing is shown, but the dialog
        // is still dismissed below.
        mChildInfoViewModel.childInfoSuccessResponse.observe(this, object : Observer<ChildInfoResponse> {
            override fun onChanged(response: ChildInfoResponse?) {
                if(response?.response != null) {
                    val messages = response.messages
                    val statusCode = messages!![0].code
                    if (statusCode != null && statusCode == 0) {
                        val overviewData = response.response?.data?.get(0)?.fieldData
                        val parentData = response.response?.data?.get(0)?.portalData

                        setOverviewField(overviewData)
                        setParentGuardians(parentData, overviewData?.primaryParentID)
                    }
                }

                if (mDialog != null) {
                    mDialog!!.dismiss()
                }
            }
        })

        // Unlike the list failure, there is no "401" special case here. Every value goes through
        // errorMessageHandling.
        mChildInfoViewModel.childInfoFailResponse.observe(this, Observer { s ->
            errorMessageHandling(s)
            if (mDialog != null) {
                mDialog!!.dismiss()
            }
        })
    }

    // Marks only the first parent as expanded and flags the primary one by ID equality. Example:
    // three parents where the second has the primary ID give isExpand [1,0,0] and
    // isPrimaryParentID [false,true,false]. A null or empty list, or any exception, hides the
    // header and shows the not-found text.
    private fun setParentGuardians(parentData: ChildInfoPortalData?, primaryParentID: String?) {
        try {
            val parents = parentData?.childParent
            if(!isCollectionEmpty(parents)) {
                ll_parents_guardians_header.visibility = View.VISIBLE
                tv_child_info_parent_not_found.visibility = View.GONE
                parents?.forEachIndexed { parentIndex, parent ->
                    if(parentIndex == 0) {
                        parent.isExpand = 1
                    } else {
                        parent.isExpand = 0
                    }
                    // Kotlin == on strings, so a null primaryParentID matches only a parent whose
                    // parentID is also null.
                    parent.isPrimaryParentID = primaryParentID == parent.parentID
                }

                // The activity is passed as the OnPhotoClick listener; its handleItemClick does
                // nothing.
                val mAdapter = ParentGuardiansAdapter(parents!!, this@ChildInfoActivity, this)
                val mLayoutMannager = CustomGridLayoutManager(this)
                mLayoutMannager.isScrollEnabled = true
                rv_parents_guardians.layoutManager =  mLayoutMannager
                rv_parents_guardians.adapter = mAdapter
            } else {
                ll_parents_guardians_header.visibility = View.GONE
                tv_child_info_parent_not_found.visibility = View.VISIBLE
            }
        } catch (exception: Exception) {
            ll_parents_guardians_header.visibility = View.GONE
            tv_child_info_parent_not_found.visibility = View.VISIBLE
        }
    }

    // Each response resets the scroll and switches back to the overview tab before the photo and
    // text fields are refilled.
    private fun setOverviewField(childInfoData: ChildInfoFieldData?) {
        sv_child_info.scrollTo(5,10)
        handleOverviewTabClick()

        try {
            // The three Glide branches differ only in their placeholder. Each listener returns
            // false, so Glide still applies the result or error itself. A failed load shows the
            // send-picture row, and a successful one hides it.
            val byteDecodeString = Base64.decode(childInfoData?.photoBase64, Base64.DEFAULT)
            // Gender is compared ignoring case, so "female" or "FEMALE" both match. A null gender
            // throws at the !! and falls into the catch.
            if(childInfoData?.gender!!.equals("Female", true)) {
                Glide.with(this)
                    .load(byteDecodeString)
                    .placeholder(R.drawable.ic_female_gender)
                    .listener(object: RequestListener<Drawable?> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                            ll_child_info_send_picture.visibility = View.VISIBLE
                            return false
                        }
                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            ll_child_info_send_picture.visibility = View.GONE
                            return false
                        }
                    })
                    .into(iv_child_info_profile_pic)
            } else if(childInfoData!!.gender!!.equals("Male", true)) {
                Glide.with(this)
                    .load(byteDecodeString)
                    .placeholder(R.drawable.ic_male_gender)
                    .listener(object: RequestListener<Drawable?> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                            ll_child_info_send_picture.visibility = View.VISIBLE
                            return false
                        }
                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            ll_child_info_send_picture.visibility = View.GONE
                            return false
                        }
                    })
                    .into(iv_child_info_profile_pic)
            } else {
                Glide.with(this)
                    .load(byteDecodeString)
                    .placeholder(R.drawable.ic_deflaut_gender)
                    .listener(object: RequestListener<Drawable?> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                            ll_child_info_send_picture.visibility = View.VISIBLE
                            return false
                        }
                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            ll_child_info_send_picture.visibility = View.GONE
                            return false
                        }
                    })
                    .into(iv_child_info_profile_pic)
            }
        } catch (exception: Exception) {
            // Any exception from decoding or the gender check ends up here. The send-picture row
            // is shown and the gender icon is set as the view background instead of through Glide.
            ll_child_info_send_picture.visibility = View.VISIBLE
            if(childInfoData?.gender.equals("Female", true)) {
                iv_child_info_profile_pic.setBackgroundResource(R.drawable.ic_female_gender)
            } else if(childInfoData?.gender.equals("Male", true)) {
                iv_child_info_profile_pic.setBackgroundResource(R.drawable.ic_male_gender)
            } else {
                iv_child_info_profile_pic.setBackgroundResource(R.drawable.ic_deflaut_gender)
            }
        }

        tv_first_name.text = checkStringEmpty(childInfoData?.firstName)
        tv_middle_name.text = checkStringEmpty(childInfoData?.middleName)
        tv_last_name.text = checkStringEmpty(childInfoData?.lastName)
        // Both date fields are passed to DateUtils.parseDate with the same pair of formats, so
        // they display in one style.
        tv_date_of_birth.text =
            DateUtils.parseDate(
                childInfoData?.dob,
                DateUtils.dateFormatMMbddbyyyy,
                DateUtils.dateFormatyyyyDMMDdd
            )
        tv_gender.text = checkStringEmpty(childInfoData?.gender)
        tv_campus.text = checkStringEmpty(childInfoData?.campusName)
        tv_member_since.text =
            DateUtils.parseDate(
                childInfoData?.registrationDate,
                DateUtils.dateFormatMMbddbyyyy,
                DateUtils.dateFormatyyyyDMMDdd
            )
        tv_special_instructions.text = checkStringEmpty(childInfoData?.specialNeeds)

        // The mail preference is derived only from campusName. An empty campus checks the "no"
        // radio in red styling; otherwise "yes" is checked in black.
        if(isStringEmpty(checkStringEmpty(childInfoData?.campusName))) {
            tv_receive_mail.setTextAppearance(this, R.style.MyChildInfoTextViewStyleDarkRed)
            tv_receive_mail_no.setTextAppearance(this, R.style.MyChildInfoTextViewStyleDarkRed)
            tv_receive_mail_yes.setTextAppearance(this, R.style.MyChildInfoTextViewStyleDarkBlack)
            iv_receive_mail_no.setImageResource(R.drawable.ic_radio_check_red)
            iv_receive_mail_yes.setImageResource(R.drawable.ic_radio_uncheck_dark)
        } else {
            tv_receive_mail.setTextAppearance(this, R.style.MyChildInfoTextViewStyleDarkBlack)
            tv_receive_mail_no.setTextAppearance(this, R.style.MyChildInfoTextViewStyleLight)
            tv_receive_mail_yes.setTextAppearance(this, R.style.MyChildInfoTextViewStyleDarkBlack)
            iv_receive_mail_no.setImageResource(R.drawable.ic_radio_uncheck_light)
            iv_receive_mail_yes.setImageResource(R.drawable.ic_radio_check_black)
        }
    }

    // Performs no network check and shows no dialog; getChildInfo and the single-child observer
    // path handle those.
    private fun getChildInfoAPICall(selectedChildInfo: ChildListDao?) {
        mChildInfoViewModel.getChildInfoAPI(this@ChildInfoActivity, childInfoRequest(selectedChildInfo))
    }

    // Builds a one-element queryArray holding only the child ID. A null child yields a null
    // childId.
    private fun childInfoRequest(childData: ChildListDao?): ChildInfoRequest {
        val childInfoRequest = ChildInfoRequest()
        val data = ArrayList<ChildInfoRequestData>()
        val childDataChild = ChildInfoRequestData()
        childDataChild.childId = childData?.childID
        data.add(childDataChild)

        childInfoRequest.queryArray = data
        return childInfoRequest
    }

    // TYPE_NULL keeps the keyboard from opening, so the field only acts as a dropdown, opened by a
    // tap.
    private fun setChildListSpinner(mappingData: List<ChildListDao>) {
        var mAdapter = ChildListSpinnerAdapter(
            this@ChildInfoActivity,
            android.R.layout.simple_dropdown_item_1line, mappingData)
        tv_child_list_child_info.inputType = InputType.TYPE_NULL

        tv_child_list_child_info.setAdapter(mAdapter)
        tv_child_list_child_info.setOnClickListener { tv_child_list_child_info.showDropDown() }

        tv_child_list_child_info.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                adapterView: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // A pick stores the child, shows its first name and fetches its info through the
                // network-checked path.
                selectedChildInfo = adapterView.adapter.getItem(position) as ChildListDao?
                tv_child_list_child_info.setText(selectedChildInfo?.firstName)
                getChildInfo(selectedChildInfo)
            }
        }

        // With one child the name is prefilled without a tap. The observer then sets
        // selectedChildInfo again before calling the API.
        if(mappingData.size == 1) {
            this@ChildInfoActivity.selectedChildInfo = mappingData[0]
            tv_child_list_child_info.setText(selectedChildInfo?.firstName)
        }
    }

    // When offline, this shows network popup 1061. Its Try again repeats this call with
    // selectedChildInfo, and its cancel finishes the activity.
    private fun getChildInfo(selectedChildInfo: ChildListDao?) {
        if (isNetworkConnected(this@ChildInfoActivity)) {
            mDialog = AppUtil.showProgressDialog(this@ChildInfoActivity)
            getChildInfoAPICall(selectedChildInfo)
        } else {
            if (mDialog != null) {
                mDialog!!.dismiss()
            }
            val mNetworkFailMsg = resources.getString(R.string.str_network_fail)
            networkPopDialog(mNetworkFailMsg, 1061, true)
        }
    }

    // The progress dialog appears immediately, while the view-model call is posted to the main
    // looper 2000 ms later. When offline, this shows popup 1040, whose Try again calls this method
    // again.
    private fun getChildListAPI() {
        if (isNetworkConnected(this@ChildInfoActivity)) {
            mDialog = AppUtil.showProgressDialog(this)

            val handlerChildList = Handler(Looper.getMainLooper())
            handlerChildList.postDelayed(object : Runnable {
                override fun run() {
                    mChildInfoViewModel.getChildList(this@ChildInfoActivity)
                }
            }, 2000)
        } else {
            val mNetworkFailMsg = resources.getString(R.string.str_network_fail)
            networkPopDialog(mNetworkFailMsg, 1040, true)
        }
    }

    // "110" and any unmatched code, null included, both show network popup 1016. Its Try again
    // reloads the child list rather than the child's info. "212" leads to sign-in, "952" finishes
    // the screen on OK, and "1048" shows the child-list popup.
    private fun errorMessageHandling(statusCode: String?) {
        when(statusCode) {
            "110" -> {
                val mServerError = getString(R.string.str_server_timeout)
                networkPopDialog(mServerError, 1016, true)
            }
            "212" -> {
                val title = getString(R.string.str_alert)
                val message = getString(R.string.str_invalid_user_pwd)
                val strOk = getString(R.string.str_signIn)
                infoPopDialog(title, message, strOk, "212")
            }
            "952" -> {
                val title = getString(R.string.str_error)
                val message = getString(R.string.str_something_went_wrong)
                val strOk = getString(R.string.str_okay)
                infoPopDialog(title, message, strOk, "952")
            }
            "1048" -> {
                val errorMessage = getString(R.string.str_no_child_list_found)
                val errorTitle = getString(R.string.str_no_child_list_found_title)
                showChildListErrorPopDialog(errorMessage, errorTitle, "1048")
            }
            else -> {
                val mServerError = getString(R.string.str_server_timeout)
                networkPopDialog(mServerError, 1016, true)
            }
        }
    }

    // The code is handed back unchanged through handleChildListErrorPopOk.
    private fun showChildListErrorPopDialog(message: String, title: String, code: String) {
        val mErrorPopUpDialog = ChildListErrorDialog().getInstance(
            this,
            title,
            message,
            code
        )
        mErrorPopUpDialog.show(supportFragmentManager, "dialog")
    }

    // Only "1048" is acted on; other codes leave the screen as it is.
    override fun handleChildListErrorPopOk(code: String) {
        when (code) {
            "1048" -> {
                handleFinishActivity()
            }
        }
    }

    // The code passed here comes back through handleOkClick, which decides the follow-up.
    private fun infoPopDialog(title: String, message: String, strOk: String, code: String) {
        val mInfoPopUpDialog = InfoPopUpDialog().getInstance(
            this,
            title,
            message,
            code,
            strOk,
            true
        )
        mInfoPopUpDialog.show(supportFragmentManager, "dialog")
    }

    // "212" opens the sign-in page and "952" finishes. Any other code is ignored.
    override fun handleOkClick(code: String) {
        when (code) {
            "212" -> {
                openSignInPage()
            }
            "952" -> {
                handleFinishActivity()
            }
        }
    }

    // The title is always the network-error string. The integer code decides what tryAgain and
    // cancel do.
    private fun networkPopDialog(message: String, code: Int, flag: Boolean) {
        val dialog = NetworkPopUpDialog().getInstance(
            this@ChildInfoActivity as NetworkPopUpDialog.NetworkFailListener,
            resources.getString(R.string.str_network_error), message, code, flag
        )
        dialog.show(supportFragmentManager, "dialog")
    }

    // Codes 1016 and 1040 both restart from the child list. So an info failure retried through
    // 1016 refetches the list, and for a single child that fetches the info again automatically.
    override fun tryAgain(code: Int) {
        when (code) {
            1016 -> {
                getChildListAPI()
            }
            1040 -> {
                getChildListAPI()
            }
            1061 -> {
                getChildInfo(selectedChildInfo)
            }
        }
    }

    // Cancelling any of the three network popups closes the screen.
    override fun cancel(code: Int) {
        when (code) {
            1016 -> {
                handleFinishActivity()
            }
            1040 -> {
                handleFinishActivity()
            }
            1061 -> {
                handleFinishActivity()
            }
        }
    }

    // Views are matched by id; a null view matches no branch and is ignored.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_back -> {
                handleFinishActivity()
            }
            R.id.ll_overview -> {
                handleOverviewTabClick()
            }
            R.id.ll_parents_guardians -> {
                handleParentGuardiansTabClick()
            }
            R.id.ll_child_info_send_picture -> {
                sendParentChildPicture()
            }
        }
    }

    // Finds the campus mail address for the saved location. Each array entry splits on "|" and the
    // first entry whose name part contains the saved name wins. Example: saved name "Oak" matches
    // an entry "Oak Hill|…" because contains is used, not equality. With no match nothing opens.
    // An entry without "|" makes campusData[1] throw, and the empty catch swallows it.
    private fun sendParentChildPicture() {
        try {
            val campusName = SharePreferenceUtil.getPrefSelectedLocationInfo(this).name
            val campusArray = resources?.getStringArray(R.array.array_locations)
            var sendMail = ""

            // Each entry is "campus name|mail address"
            for (n in campusArray!!.indices) {
                val campus = campusArray[n]
                val campusData = campus.split("|")
                if(campusData[0].contains(campusName)) {
                    sendMail = campusData[1]
                    break
                }
            }

            if(!isStringEmpty(sendMail)) {
                val selectorIntent = Intent(Intent.ACTION_SENDTO)
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
                selectorIntent.data = Uri.parse("mailto:$sendMail")
                val emailIntent = Intent.createChooser(selectorIntent,"")
                startActivity(emailIntent)
            }
        } catch (e: Exception) {
        }
    }

    // The overview tab shows the child selector and overview, hides the parent section, and
    // highlights its header by colour, font and background. Fonts are loaded from assets on every
    // call.
    private fun handleOverviewTabClick() {
        view_one.visibility = View.GONE
        ll_select_child.visibility = View.VISIBLE
        ll_child_info_parent.visibility = View.VISIBLE
        ll_child_info_tab_view.visibility = View.VISIBLE
        ll_overview_main.visibility = View.VISIBLE
        ll_parent_guardians_main.visibility = View.GONE

        tv_overview.setTextColor(Color.parseColor("#FFFFFFFF"))
        tv_parents_guardians.setTextColor(Color.parseColor("#B6B6B6"))

        tv_overview.typeface = Typeface.createFromAsset(assets, "poppins_medium.ttf")
        tv_parents_guardians.typeface = Typeface.createFromAsset(assets, "poppins_regular.ttf")

        ll_overview?.background = ContextCompat.getDrawable(this, R.drawable.my_info_tab_selected_left)
        ll_parents_guardians?.background = ContextCompat.getDrawable(this, R.drawable.my_info_tab_unselected_right)
    }

    // The child selector is hidden on this tab as well, so the child can only be changed from the
    // overview tab.
    private fun handleParentGuardiansTabClick() {
        view_one.visibility = View.GONE
        ll_select_child.visibility = View.GONE
        ll_child_info_parent.visibility = View.VISIBLE
        ll_child_info_tab_view.visibility = View.VISIBLE
        ll_overview_main.visibility = View.GONE
        ll_parent_guardians_main.visibility = View.VISIBLE

        tv_overview.setTextColor(Color.parseColor("#B6B6B6"))
        tv_parents_guardians.setTextColor(Color.parseColor("#FFFFFFFF"))

        tv_overview.typeface = Typeface.createFromAsset(assets, "poppins_regular.ttf")
        tv_parents_guardians.typeface = Typeface.createFromAsset(assets, "poppins_medium.ttf")

        ll_overview?.background = ContextCompat.getDrawable(this, R.drawable.my_info_tab_unselected_left)
        ll_parents_guardians?.background = ContextCompat.getDrawable(this, R.drawable.my_info_tab_selected_right)
    }

    // Photo clicks from ParentGuardiansAdapter are accepted and ignored.
    override fun handleItemClick(item: ChildParent) {}
}
