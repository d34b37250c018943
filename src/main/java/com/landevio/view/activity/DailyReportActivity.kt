/*
 * Shows one child's daily report for a chosen date as seven collapsible sections: pictures, meals,
 * programming, diaper changes, nap times, requested items and special interest. Loading is a
 * strict chain. getChildDailyReport resets the screen and asks for an access token. Each observer
 * then fills its section and starts the next request whether its own call succeeded or failed, so
 * the calls run one at a time in a fixed order and end by closing the session. isExpand is shared
 * by all section setters, so only the first filled section of each load opens expanded. A new
 * calendar date or a network retry reruns the whole chain. Picture download goes through a storage
 * permission check and a yes/no confirmation.
 */
package com.landevio.view.activity

import android.Manifest
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.kotlinpermissions.KotlinPermissions
import com.landevio.R
import com.landevio.adapter.DailyReportBringMeMoreAdapter
import com.landevio.adapter.DailyReportMyDiaperChangeAdapter
import com.landevio.adapter.DailyReportMyMealAdapter
import com.landevio.adapter.DailyReportMyNapTimeAdapter
import com.landevio.adapter.DailyReportMyPictureAdapter
import com.landevio.adapter.DailyReportMyProgrammingAdapter
import com.landevio.adapter.DailyReportMySpecialInterestAdapter
import com.landevio.injections.DailyReportInjection
import com.landevio.injections.LoginInjection
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.AccessTokenResponse
import com.landevio.model.BringMeMoreData
import com.landevio.model.BringMeMoreRequestData
import com.landevio.model.ChildListDao
import com.landevio.model.DailyReportBringMeMoreRequest
import com.landevio.model.DailyReportBringMeMoreResponse
import com.landevio.model.DailyReportMyDiaperChangeRequest
import com.landevio.model.DailyReportMyDiaperChangeResponse
import com.landevio.model.DailyReportMyMealRequest
import com.landevio.model.DailyReportMyMealResponse
import com.landevio.model.DailyReportMyNapTimeRequest
import com.landevio.model.DailyReportMyNapTimeResponse
import com.landevio.model.DailyReportMyPictureRequest
import com.landevio.model.DailyReportMyPictureResponse
import com.landevio.model.DailyReportMyProgrammingRequest
import com.landevio.model.DailyReportMyProgrammingResponse
import com.landevio.model.DailyReportMySpecialInterestRequest
import com.landevio.model.DailyReportMySpecialInterestResponse
import com.landevio.model.MyDiaperChangeData
import com.landevio.model.MyDiaperChangeRequestData
import com.landevio.model.MyMealData
import com.landevio.model.MyMealRequestData
import com.landevio.model.MyNapTimeData
import com.landevio.model.MyNapTimeRequestData
import com.landevio.model.MyPictureData
import com.landevio.model.MyPictureRequestData
import com.landevio.model.MyProgrammingData
import com.landevio.model.MyProgrammingRequestData
import com.landevio.model.MySpecialInterestData
import com.landevio.model.MySpecialReportRequestData
import com.landevio.util.API_TIMEOUT_TIME
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.util.SharePreferenceUtil
import com.landevio.util.SingleMediaScanner
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.CalenderPopUpDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view.dialog.YesNoPopUpDialog
import com.landevio.view_model.DailyReportViewModel
import com.landevio.view_model.LoginViewModel
import kotlinx.android.synthetic.main.activity_daily_report.*

class DailyReportActivity : BaseActivity(), View.OnClickListener, CalenderPopUpDialog.CalenderDialogListener,
    NetworkPopUpDialog.NetworkFailListener, ErrorPopUpDialog.ErrorPopListener, InfoPopUpDialog.InfoDialogListener,
    DailyReportMyPictureAdapter.ItemClickListener, YesNoPopUpDialog.WarningDialogListener {

    // Report date read from the "Selected_Date" extra and replaced by the calendar dialog. Every
    // request builder, the picture date check and the calendar use it, and several of them
    // force-unwrap it, so getIntentData must set it before any of them run.
    private var selectedDate: Long? = null
    // Progress dialog that stays up for the whole request chain. It is reassigned on each load and
    // each download, and dismissed at the end of the chain, on token failure or error, and after
    // the download delay.
    private var mDialog: Dialog? = null
    // Child passed in the "Selected_Child_Info" extra. Its childID goes into every request query
    // and its firstName becomes the header subtitle.
    private var bundleSelectedChildInfo: ChildListDao? = null
    var apiCounter = 0
    // Becomes true when a section auto-expands during the current load, and getChildDailyReport
    // resets it. The setters run in chain order (picture, meal, programming, diaper change, nap
    // time, requested items, special interest), so the first of these to call its expand step is
    // the only one opened automatically.
    var isExpand = false
    // Supplies the access-token call that starts each load and the close-session call that ends
    // it.
    private lateinit var mUserViewModel: LoginViewModel
    // Runs the seven section requests; each has its own success and failure LiveData observed in
    // setUpObserver.
    private lateinit var mDailyReportViewModel: DailyReportViewModel
    // lateinit, so it is set only in onImageDownloadClick. The yes/no dialog that leads to
    // handleYesClick is opened only after that click, so the field is set before it is read.
    private lateinit var selectedPictureForDownload: MyPictureData

    // The order of steps is needed. Intent data must be read before any request builder uses
    // selectedDate or the child. The view models are lateinit, so setUpViewModel must run before
    // getChildDailyReport calls mUserViewModel, or the access would throw.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_report)
        getIntentData()
        registerClickEvent()
        setUpViewModel()
        getChildDailyReport()
    }

    // Starts or restarts a full load. It clears the per-load flags, hides every section, shows the
    // progress dialog and requests an access token. The token observer continues the chain from
    // there.
    private fun getChildDailyReport() {
        apiCounter = 0
        isExpand = false
        handleViewVisibility()
        mDialog = AppUtil.showProgressDialog(this)
        mUserViewModel.callAccessTokenApi(this)
    }


    // Hides every section header and its content and sets each toggle icon to ic_collapse. Without
    // this, sections from a previously selected date would stay visible when the new date returns
    // fewer results. The setters reveal only the sections that get data.
    private fun handleViewVisibility() {
        tv_not_found.visibility = View.GONE

        ll_my_picture.visibility = View.GONE
        ll_my_picture_content.visibility = View.GONE
        iv_my_picture_toggle.setImageResource(R.drawable.ic_collapse)

        ll_my_meal.visibility = View.GONE
        ll_my_meal_content.visibility = View.GONE
        iv_my_meal_toggle.setImageResource(R.drawable.ic_collapse)

        ll_my_programming.visibility = View.GONE
        ll_my_programming_content.visibility = View.GONE
        iv_my_programming_toggle.setImageResource(R.drawable.ic_collapse)

        ll_my_diaper_change.visibility = View.GONE
        ll_my_diaper_change_content.visibility = View.GONE
        iv_my_diaper_change_toggle.setImageResource(R.drawable.ic_collapse)

        ll_my_nap_time.visibility = View.GONE
        ll_my_nap_time_content.visibility = View.GONE
        iv_my_nap_time_toggle.setImageResource(R.drawable.ic_collapse)

        ll_bring_me_more.visibility = View.GONE
        ll_bring_me_more_content.visibility = View.GONE
        iv_bring_me_more_toggle.setImageResource(R.drawable.ic_collapse)

        ll_my_special_interest.visibility = View.GONE
        ll_my_special_interest_content.visibility = View.GONE
        iv_my_special_interest_toggle.setImageResource(R.drawable.ic_collapse)
    }

    private fun getIntentData() {
        // Both casts are non-null casts, so the activity throws if either extra is missing or
        // null.
        selectedDate = intent.getSerializableExtra("Selected_Date") as Long
        bundleSelectedChildInfo = intent.getSerializableExtra("Selected_Child_Info") as ChildListDao

        tv_selected_date.text = AppUtil.getFormatDate(selectedDate!!)

        tv_header_title.text = resources.getString(R.string.str_daily_report)
        tv_header_subtitle.text = bundleSelectedChildInfo?.firstName
    }

    // Only the date row, the back button and the seven section headers get listeners. Tapping a
    // header toggles its content through onClick.
    private fun registerClickEvent() {
        img_back.setOnClickListener(this)
        ll_date.setOnClickListener(this)
        ll_my_meal.setOnClickListener(this)
        ll_bring_me_more.setOnClickListener(this)
        ll_my_nap_time.setOnClickListener(this)
        ll_my_diaper_change.setOnClickListener(this)
        ll_my_programming.setOnClickListener(this)
        ll_my_special_interest.setOnClickListener(this)
        ll_my_picture.setOnClickListener(this)
    }

    private fun setUpViewModel() {
        // API_TIMEOUT_TIME is a top-level var shared with the util package. It is set to 120 here
        // before the view models are built, and as a process-wide value it keeps that setting
        // after this screen closes.
        API_TIMEOUT_TIME = 120
        mUserViewModel = ViewModelProvider(this, LoginInjection.provideViewModelFactory())
            .get(LoginViewModel::class.java)

        mDailyReportViewModel = ViewModelProvider(
            this,
            DailyReportInjection.provideViewModelFactory()
        ).get(DailyReportViewModel::class.java)

        setUpObserver()
    }

    // Wires the load chain: access token → pictures → meal → programming → diaper change → nap
    // time → requested items → special interest → close session. Each success observer treats a
    // response as valid only when response is non-null and the first message code is 0.
    // messages!![0] assumes the server always sends at least one message; an empty or null list
    // throws inside the observer. Every failure observer hides its section and calls the same next
    // step, so one failed section never stops the rest.
    private fun setUpObserver() {

        mUserViewModel.accessTokenResponse.observe(this, Observer<AccessTokenResponse> { response ->
            if ((response.response != null && response.messages!![0].code != null && response.messages!![0].code == 0)) {
                // Token accepted: the first report call is pictures, and the progress dialog stays
                // open until the chain ends.
                mDailyReportViewModel.callMyPictureInterestAPI(this@DailyReportActivity, myPictureRequest())
            } else {
                // Token rejected: the chain stops here. The progress dialog is dismissed and the
                // server's first message text is shown in an error popup with an empty code, which
                // handleErrorPopOk ignores.
                mDialog?.dismiss()
                showErrorPopDialog(
                    response.messages!![0].message!!,
                    getString(R.string.str_error),
                    ""
                )
            }
        })

        // Transport-level token failure. The string is treated as an error code and mapped to a
        // popup in errorMessageHandling.
        mUserViewModel.accessTokenFailed.observe(this, Observer<String> {
            errorMessageHandling(it)
            mDialog?.dismiss()
        })

        mDailyReportViewModel.myPictureSuccessResponse()
            .observe(this, Observer<DailyReportMyPictureResponse> { response ->
                if (response.response != null && response.messages!![0].code != null && response.messages!![0].code == 0) {
                    // Pictures are filled only when DateUtils.compareEndDate accepts the selected
                    // date. Otherwise the picture section keeps the hidden state set by
                    // handleViewVisibility and the chain still moves on to meals.
                    if (DateUtils.compareEndDate(selectedDate!!)) {
                        setMyPictureReportAdapter(response?.response?.data)
                    }
                } else {
                    ll_my_picture.visibility = View.GONE
                }
                // Called after both branches so the chain continues to meals even when the picture
                // response was rejected.
                mDailyReportViewModel.callMyMealAPI(this@DailyReportActivity, myMealRequest())
            })

        mDailyReportViewModel.myPictureFailedResponse().observe(this, Observer<String> {
            ll_my_picture.visibility = View.GONE
            mDailyReportViewModel.callMyMealAPI(this@DailyReportActivity, myMealRequest())
        })

        // Meal step. On success it fills the meal section, then always moves on to programming.
        mDailyReportViewModel.getMyMealSuccessResponse_2()
            .observe(this, Observer<DailyReportMyMealResponse> { response ->
                if (response.response != null && response.messages!![0].code != null && response.messages!![0].code == 0) {
                    setMyMealAdapter(response?.response?.data)
                } else {
                    ll_my_meal.visibility = View.GONE
                }
                mDailyReportViewModel.callMyProgrammingAPI(this@DailyReportActivity, myProgrammingRequest())
            })

        mDailyReportViewModel.myMealFailedResponse().observe(this, Observer<String> {
            ll_my_meal.visibility = View.GONE
            mDailyReportViewModel.callMyProgrammingAPI(this@DailyReportActivity, myProgrammingRequest())
        })

        // Programming step. On success it fills the programming summary and list, then always
        // moves on to diaper changes.
        mDailyReportViewModel.myProgrammingSuccessResponse()
            .observe(this, Observer<DailyReportMyProgrammingResponse> { response ->
                if (response.response != null && response.messages!![0].code != null && response.messages!![0].code == 0) {
                    setMyProgrammingAdapter(response?.response?.data)
                } else {
                    ll_my_programming.visibility = View.GONE
                }
                mDailyReportViewModel.callMyDiaperChangeAPI(this@DailyReportActivity, myDiaperChangeRequest())
            })

        mDailyReportViewModel.myProgrammingFailedResponse().observe(this, Observer<String> {
            ll_my_programming.visibility = View.GONE
            mDailyReportViewModel.callMyDiaperChangeAPI(this@DailyReportActivity, myDiaperChangeRequest())
        })

        // Diaper change step. It then always moves on to nap times.
        mDailyReportViewModel.myDiaperChangeSuccessResponse()
            .observe(this, Observer<DailyReportMyDiaperChangeResponse> { response ->
                if (response.response != null && response.messages!![0].code != null && response.messages!![0].code == 0) {
                    setMyDiaperChangeAdapter(response?.response?.data)
                } else {
                    ll_my_diaper_change.visibility = View.GONE
                }
                mDailyReportViewModel.callMyNapTimeAPI(this@DailyReportActivity, myNapTimeRequest())
            })

        mDailyReportViewModel.myDiaperChangeFailedResponse().observe(this, Observer<String> {
            ll_my_diaper_change.visibility = View.GONE
            mDailyReportViewModel.callMyNapTimeAPI(this@DailyReportActivity, myNapTimeRequest())
        })

        // Nap time step. It then always moves on to requested items.
        mDailyReportViewModel.myNapTimeSuccessResponse()
            .observe(this, Observer<DailyReportMyNapTimeResponse> { response ->
                if (response.response != null && response.messages!![0].code != null && response.messages!![0].code == 0) {
                    setMyNapTimeAdapter(response?.response?.data)
                } else {
                    ll_my_nap_time.visibility = View.GONE
                }
                mDailyReportViewModel.callBringMeMoreAPI(this@DailyReportActivity, bringMeMoreRequest())
            })

        mDailyReportViewModel.myNapTimeFailedResponse().observe(this, Observer<String> {
            ll_my_nap_time.visibility = View.GONE
            mDailyReportViewModel.callBringMeMoreAPI(this@DailyReportActivity, bringMeMoreRequest())
        })

        // Requested-items step. It then always moves on to special interest, the last data call.
        mDailyReportViewModel.bringMeMoreSuccessResponse()
            .observe(this, Observer<DailyReportBringMeMoreResponse> { response ->
                if (response.response != null && response.messages!![0].code != null && response.messages!![0].code == 0) {
                    setBringMeMoreAdapter(response?.response?.data)
                } else {
                    ll_bring_me_more.visibility = View.GONE
                }
                mDailyReportViewModel.callMySpecialInterestAPI(
                    this@DailyReportActivity,
                    mySpecialInterestRequest()
                )
            })

        mDailyReportViewModel.bringMeMoreFailedResponse().observe(this, Observer<String> {
            ll_bring_me_more.visibility = View.GONE
            mDailyReportViewModel.callMySpecialInterestAPI(this@DailyReportActivity, mySpecialInterestRequest())
        })


        // Final step. The session is closed and the progress dialog dismissed. The empty check
        // runs here because only now have all seven setters decided their section's visibility.
        mDailyReportViewModel.mySpecialInterestSuccessResponse()
            .observe(this, Observer<DailyReportMySpecialInterestResponse> { response ->
                if (response.response != null && response.messages!![0].code != null && response.messages!![0].code == 0) {
                    setMySpecialReportAdapter(response?.response?.data)
                } else {
                    ll_my_special_interest.visibility = View.GONE
                }
                mUserViewModel.callCloseSessionAPI(this)
                mDialog?.dismiss()
                checkDailyReportEmptyOrNot()
            })

        // Same ending as the success path, so the close-session call and empty check also happen
        // when the last call fails.
        mDailyReportViewModel.mySpecialInterestFailedResponse().observe(this, Observer<String> {
            ll_my_special_interest.visibility = View.GONE
            mUserViewModel.callCloseSessionAPI(this)
            mDialog?.dismiss()
            checkDailyReportEmptyOrNot()
        })

        mUserViewModel.closeSessionResponse.observe(this, DailyReportCloseSessionObserver)
        mUserViewModel.closeSessionFail.observe(this, DailyReportCloseSessionFailObserver)

    }


    /*************************  Handle Error & API
     *************************/

    private fun errorMessageHandling(it: String?) {
        // Maps a failure code to a popup. "952" gets an info popup whose OK finishes the activity
        // through handleOkClick. "212" gets an invalid-credentials popup whose button opens
        // sign-in. Every other code, "110" included, gets the network popup with code 1016, whose
        // try-again reruns the load and whose cancel finishes the activity.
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
                    getString(R.string.str_signIn), "212"
                )
            }
            "110" -> networkPopDialog(getString(R.string.str_server_timeout), 1016, true)
            else -> networkPopDialog(getString(R.string.str_server_timeout), 1016, true)
        }
    }

    // Shows the not-found text only when none of the seven section headers ended up VISIBLE.
    // Example: if every call fails, each header is GONE and tv_not_found appears. If only the meal
    // section got data, the text stays hidden.
    private fun checkDailyReportEmptyOrNot() {
        if (ll_my_meal.visibility == View.VISIBLE
            || ll_my_programming.visibility == View.VISIBLE
            || ll_my_diaper_change.visibility == View.VISIBLE
            || ll_my_nap_time.visibility == View.VISIBLE
            || ll_bring_me_more.visibility == View.VISIBLE
            || ll_my_special_interest.visibility == View.VISIBLE
            || ll_my_picture.visibility == View.VISIBLE
        ) {
            tv_not_found.visibility = View.GONE
        } else {
            tv_not_found.visibility = View.VISIBLE
        }
    }

    /******************* Set my Programming adapter ****************/
    private fun setMyProgrammingAdapter(data: ArrayList<MyProgrammingData>?) {
        // Builds four summary lines from all records: distinct, non-blank values of goal,
        // wordOfTheWeek, interestTopic and parentsParticipate, in first-seen order, joined with ",
        // ". Example: goals "Count", "", "Count", "Colors" give "Count, Colors". Every record
        // needs fieldData and all four fields non-null, because each is force-unwrapped and a null
        // one throws.
        if (!(AppUtil.isCollectionEmpty(data))) {
            ll_my_programming.visibility = View.VISIBLE
            val list_goals = ArrayList<String>()
            val list_word_of_week = ArrayList<String>()
            val list_interest_topic = ArrayList<String>()
            val list_activity_bringing = ArrayList<String>()

            for (item in data!!) {
                val goal = item.fieldData?.goal!!
                if (goal.isNotBlank() && !list_goals.contains(goal)) {
                    list_goals.add(goal)
                }
                val word_of_week = item.fieldData?.wordOfTheWeek!!
                if (word_of_week.isNotBlank() && !list_word_of_week.contains(word_of_week)) {
                    list_word_of_week.add(word_of_week)
                }
                val interest_topic = item.fieldData?.interestTopic!!
                if (interest_topic.isNotBlank() && !list_interest_topic.contains(interest_topic)) {
                    list_interest_topic.add(interest_topic)
                }
                val activity_bringing = item.fieldData?.parentsParticipate!!
                if (activity_bringing.isNotBlank() && !list_activity_bringing.contains(activity_bringing)) {
                    list_activity_bringing.add(activity_bringing)
                }
            }

            tv_goals.text = list_goals.joinToString()
            tv_word_of_week.text = list_word_of_week.joinToString()
            tv_interest_topic.text = list_interest_topic.joinToString()
            tv_learning_bringing.text = list_activity_bringing.joinToString()

            // The list adapter gets every record, not the de-duplicated values used in the summary
            // lines.
            val adapter = DailyReportMyProgrammingAdapter(data)
            val linearLayoutManager = CustomGridLayoutManager(this)
            linearLayoutManager.setScrollEnabled(false)
            rv_my_programming.layoutManager = linearLayoutManager
            rv_my_programming.adapter = adapter

            // Opens this section only if no earlier section in the chain has already been
            // auto-expanded during this load.
            if (!isExpand) {
                isExpand = true
                ll_my_programming_content.visibility = View.VISIBLE
                iv_my_programming_toggle.setImageResource(R.drawable.ic_expand)
            }

        } else {
            ll_my_programming.visibility = View.GONE
        }

    }

    /******************* Set my Picture Report adapter ****************/
    private fun setMyPictureReportAdapter(data: ArrayList<MyPictureData>?) {
        // Each record with a non-empty imageBaseUrl is passed to
        // AppUtil.saveDailyReportMyPictureImage, and the returned file is passed to
        // SingleMediaScanner. A record is kept only if both calls finish without throwing. Any
        // exception, including a null fieldData, silently drops that one record. Example: of three
        // records, one with an empty URL and one whose save throws, only one is shown.
        if (!AppUtil.isCollectionEmpty(data)) {
            val listData = ArrayList<MyPictureData>()
            for (item in data!!) {
                try {
                    if (!AppUtil.isStringEmpty(item.fieldData!!.imageBaseUrl)) {
                        val imgFile = AppUtil.saveDailyReportMyPictureImage(item.fieldData!!)
                        SingleMediaScanner(this, imgFile)
                        listData.add(item)
                    }
                } catch (e: Exception) {
                }
            }

            // The header is shown only if at least one picture survived. Otherwise it stays hidden
            // even though the server returned records.
            if (!AppUtil.isCollectionEmpty(listData)) {
                ll_my_picture.visibility = View.VISIBLE
                // this is passed as the item click listener, so download taps reach
                // onImageDownloadClick.
                val adapter = DailyReportMyPictureAdapter(listData, this)
                val linearLayoutManager = CustomGridLayoutManager(this)
                linearLayoutManager.setScrollEnabled(false)
                rv_my_picture.layoutManager = linearLayoutManager
                rv_my_picture.adapter = adapter

                if (!isExpand) {
                    isExpand = true
                    ll_my_picture_content.visibility = View.VISIBLE
                    iv_my_picture_toggle.setImageResource(R.drawable.ic_expand)
                }

            } else {
                ll_my_picture.visibility = View.GONE
            }
        } else {
            ll_my_picture.visibility = View.GONE
        }

    }

    /******************* Set My Diaper Change adapter ****************/
    private fun setMyDiaperChangeAdapter(data: ArrayList<MyDiaperChangeData>?) {
        // Non-empty data is shown as it is, without filtering. An empty or null list hides the
        // section.
        if (!(AppUtil.isCollectionEmpty(data))) {
            ll_my_diaper_change.visibility = View.VISIBLE
            val adapter = DailyReportMyDiaperChangeAdapter(data!!)
            val linearLayoutManager = CustomGridLayoutManager(this)
            linearLayoutManager.setScrollEnabled(false)
            rv_my_diaper_change.layoutManager = linearLayoutManager
            rv_my_diaper_change.adapter = adapter

            if (!isExpand) {
                isExpand = true
                ll_my_diaper_change_content.visibility = View.VISIBLE
                iv_my_diaper_change_toggle.setImageResource(R.drawable.ic_expand)
            }
        } else {
            ll_my_diaper_change.visibility = View.GONE
        }

    }

    /******************* Set My Nap Time adapter ****************/
    private fun setMyNapTimeAdapter(data: ArrayList<MyNapTimeData>?) {
        if (!(AppUtil.isCollectionEmpty(data))) {
            // The header is visible only when at least one record has a non-empty sleepTimestamp.
            // Example: two records whose timestamps are both empty leave the header GONE.
            var listItem = data?.filter { item -> !AppUtil.isStringEmpty(item.fieldData?.sleepTimestamp) }
            if (AppUtil.isCollectionEmpty(listItem)) {
                ll_my_nap_time.visibility = View.GONE
            } else {
                ll_my_nap_time.visibility = View.VISIBLE
            }

            // The adapter gets the full data list, including records without a sleepTimestamp.
            val adapter = DailyReportMyNapTimeAdapter(data!!)
            val linearLayoutManager = CustomGridLayoutManager(this)
            linearLayoutManager.setScrollEnabled(false)
            rv_my_nap_time.layoutManager = linearLayoutManager
            rv_my_nap_time.adapter = adapter

            if (!isExpand) {
                isExpand = true
                ll_my_nap_time_content.visibility = View.VISIBLE
                iv_my_nap_time_toggle.setImageResource(R.drawable.ic_expand)
            }
        } else {
            ll_my_nap_time.visibility = View.GONE
        }

    }

    /******************* Set Bring me more adapter ****************/
    private fun setBringMeMoreAdapter(data: ArrayList<BringMeMoreData>?) {
        // Only records with a non-empty itemRequested are kept. If none remain, the section is
        // hidden even though the server returned records.
        if (!(AppUtil.isCollectionEmpty(data))) {
            var listItem = ArrayList<BringMeMoreData>()
            for (item in data!!) {
                if (!AppUtil.isStringEmpty(item.fieldData?.itemRequested)) {
                    listItem.add(item)
                }
            }
            if (!AppUtil.isCollectionEmpty(listItem)) {
                ll_bring_me_more.visibility = View.VISIBLE
                val adapter = DailyReportBringMeMoreAdapter(listItem)
                val linearLayoutManager = CustomGridLayoutManager(this)
                linearLayoutManager.setScrollEnabled(false)
                rv_bring_me_more.layoutManager = linearLayoutManager
                rv_bring_me_more.adapter = adapter

                if (!isExpand) {
                    isExpand = true
                    ll_bring_me_more_content.visibility = View.VISIBLE
                    iv_bring_me_more_toggle.setImageResource(R.drawable.ic_expand)
                }

            } else {
                ll_bring_me_more.visibility = View.GONE
            }
        } else {
            ll_bring_me_more.visibility = View.GONE
        }
    }

    /******************* Set My Special Report adapter ****************/
    private fun setMySpecialReportAdapter(data: ArrayList<MySpecialInterestData>?) {
        // Only records with a non-empty comments field are kept. If none remain, the section is
        // hidden.
        if (!(AppUtil.isCollectionEmpty(data))) {
            var listItem = ArrayList<MySpecialInterestData>()
            for (item in data!!) {
                if (!AppUtil.isStringEmpty(item.fieldData?.comments)) {
                    listItem.add(item)
                }
            }

            if (!AppUtil.isCollectionEmpty(listItem)) {
                ll_my_special_interest.visibility = View.VISIBLE
                val adapter = DailyReportMySpecialInterestAdapter(listItem)
                val linearLayoutManager = CustomGridLayoutManager(this)
                linearLayoutManager.setScrollEnabled(false)
                rv_my_special_interest.layoutManager = linearLayoutManager
                rv_my_special_interest.adapter = adapter

                if (!isExpand) {
                    isExpand = true
                    ll_my_special_interest_content.visibility = View.VISIBLE
                    iv_my_special_interest_toggle.setImageResource(R.drawable.ic_expand)
                }
            } else {
                ll_my_special_interest.visibility = View.GONE
            }

        } else {
            ll_my_special_interest.visibility = View.GONE
        }
    }


    /******************* Set My Meal adapter ****************/
    private fun setMyMealAdapter(data: ArrayList<MyMealData>?) {
        if (!(AppUtil.isCollectionEmpty(data))) {
            ll_my_meal.visibility = View.VISIBLE

            // sortedWith returns a new list ordered by the
            // DailyReportActivitySetMyMealAdapterInlinedSortedByClosure comparator and leaves data
            // unchanged.
            val sortedList = data!!.sortedWith(DailyReportActivitySetMyMealAdapterInlinedSortedByClosure<MyMealData>())

            val adapter = DailyReportMyMealAdapter(sortedList)
            val linearLayoutManager = CustomGridLayoutManager(this)
            linearLayoutManager.setScrollEnabled(false)
            rv_my_meal.layoutManager = linearLayoutManager
            rv_my_meal.adapter = adapter
            adapter.notifyDataSetChanged()

            if (!isExpand) {
                isExpand = true
                ll_my_meal_content.visibility = View.VISIBLE
                iv_my_meal_toggle.setImageResource(R.drawable.ic_expand)
            }
        } else {
            ll_my_meal.visibility = View.GONE
        }

    }

    /********************* my picture request ********************/
    private fun myPictureRequest(): DailyReportMyPictureRequest {
        // Each request builder sends one query entry keyed by the child's id. A null child gives a
        // null childId. The picture query carries no date, unlike the other six.
        var request = DailyReportMyPictureRequest()
        var listQueryArray = ArrayList<MyPictureRequestData>()
        var queryData = MyPictureRequestData()
        queryData.childId = bundleSelectedChildInfo?.childID
        listQueryArray.add(queryData)
        request.queryArray = listQueryArray
        return request
    }

    /********************* my special interest request ********************/
    private fun mySpecialInterestRequest(): DailyReportMySpecialInterestRequest {
        var request = DailyReportMySpecialInterestRequest()
        var listQueryArray = ArrayList<MySpecialReportRequestData>()
        var queryData = MySpecialReportRequestData()
        queryData.childId = bundleSelectedChildInfo?.childID
        // Special interest and programming use getFormatDateWithoutEqual. Meal, requested items,
        // diaper change and nap time use getFormatDateWithEqual.
        queryData.effectiveDate = AppUtil.getFormatDateWithoutEqual(selectedDate)
        listQueryArray.add(queryData)
        request.queryArray = listQueryArray
        return request
    }

    /********************* bring me more request ********************/
    private fun bringMeMoreRequest(): DailyReportBringMeMoreRequest {
        var request = DailyReportBringMeMoreRequest()
        var listQueryArray = ArrayList<BringMeMoreRequestData>()
        var queryData = BringMeMoreRequestData()
        queryData.childId = bundleSelectedChildInfo?.childID
        queryData.requestDate = AppUtil.getFormatDateWithEqual(selectedDate)
        listQueryArray.add(queryData)
        request.queryArray = listQueryArray
        return request
    }

    /********************* my meal request ********************/
    private fun myMealRequest(): DailyReportMyMealRequest {
        var request = DailyReportMyMealRequest()
        var listQueryArray = ArrayList<MyMealRequestData>()
        var queryData = MyMealRequestData()
        queryData.childId = bundleSelectedChildInfo?.childID
        queryData.effectiveDate = AppUtil.getFormatDateWithEqual(selectedDate)
        listQueryArray.add(queryData)
        request.queryArray = listQueryArray
        return request
    }

    /********************* my programming request ********************/
    private fun myProgrammingRequest(): DailyReportMyProgrammingRequest {
        var request = DailyReportMyProgrammingRequest()
        var listQueryArray = ArrayList<MyProgrammingRequestData>()
        var queryData = MyProgrammingRequestData()
        queryData.childId = bundleSelectedChildInfo?.childID
        queryData.effectiveDate = AppUtil.getFormatDateWithoutEqual(selectedDate)
        // The same child id is written to both childId and childRoomAtdChildId.
        queryData.childRoomAtdChildId = bundleSelectedChildInfo?.childID
        listQueryArray.add(queryData)
        request.queryArray = listQueryArray
        return request
    }

    /********************* my diaper change request ********************/
    private fun myDiaperChangeRequest(): DailyReportMyDiaperChangeRequest {
        var request = DailyReportMyDiaperChangeRequest()
        var listQueryArray = ArrayList<MyDiaperChangeRequestData>()
        var queryData = MyDiaperChangeRequestData()
        queryData.childId = bundleSelectedChildInfo?.childID
        queryData.dateChanged = AppUtil.getFormatDateWithEqual(selectedDate)
        listQueryArray.add(queryData)
        request.queryArray = listQueryArray
        return request
    }

    /********************* my nap time request ********************/
    private fun myNapTimeRequest(): DailyReportMyNapTimeRequest {
        var request = DailyReportMyNapTimeRequest()
        var listQueryArray = ArrayList<MyNapTimeRequestData>()
        var queryData = MyNapTimeRequestData()
        queryData.childId = bundleSelectedChildInfo?.childID
        queryData.sleepDate = AppUtil.getFormatDateWithEqual(selectedDate)
        listQueryArray.add(queryData)
        request.queryArray = listQueryArray
        return request
    }

    /***************** handle click event ******************/
    override fun onClick(v: View?) {
        // Dispatches by view id. A null view or an id not listed does nothing.
        when (v?.id) {

            R.id.img_back -> {
                handleFinishActivity()
            }
            R.id.ll_date -> {
                handleOpenCalenderDialog()
            }
            R.id.ll_my_picture -> {
                handleMyPictureToggle()
            }
            R.id.ll_my_meal -> {
                handleMyMealToggle()
            }
            R.id.ll_my_programming -> {
                handleMyProgrammingToggle()
            }
            R.id.ll_my_diaper_change -> {
                handleMyDiaperChangeToggle()
            }
            R.id.ll_my_nap_time -> {
                handleMyNapTimeToggle()
            }
            R.id.ll_bring_me_more -> {
                handleBringMeMoreToggle()
            }
            R.id.ll_my_special_interest -> {
                handleMySpecialInterestToggle()
            }

        }
    }

    /*************************** handle ll my Picture ********************/
    private fun handleMyPictureToggle() {
        // All seven toggle handlers follow the same rule. Content that is VISIBLE is hidden and
        // given ic_collapse; anything else is shown and given ic_expand. This matches the icons
        // set by handleViewVisibility and the auto-expand steps. Tapping a header changes only its
        // own section and leaves isExpand untouched.
        if (ll_my_picture_content.visibility == View.VISIBLE) {
            ll_my_picture_content.visibility = View.GONE
            iv_my_picture_toggle.setImageResource(R.drawable.ic_collapse)
        } else {
            ll_my_picture_content.visibility = View.VISIBLE
            iv_my_picture_toggle.setImageResource(R.drawable.ic_expand)
        }
    }

    /*************************** handle ll my Special interest ********************/
    private fun handleMySpecialInterestToggle() {
        // Same flip as the picture toggle, for the special interest content.
        if (ll_my_special_interest_content.visibility == View.VISIBLE) {
            ll_my_special_interest_content.visibility = View.GONE
            iv_my_special_interest_toggle.setImageResource(R.drawable.ic_collapse)
        } else {
            ll_my_special_interest_content.visibility = View.VISIBLE
            iv_my_special_interest_toggle.setImageResource(R.drawable.ic_expand)
        }
    }

    /*************************** handle ll my Programming ********************/
    private fun handleMyProgrammingToggle() {
        // Same flip for the programming content, which also holds the four summary lines.
        if (ll_my_programming_content.visibility == View.VISIBLE) {
            ll_my_programming_content.visibility = View.GONE
            iv_my_programming_toggle.setImageResource(R.drawable.ic_collapse)
        } else {
            ll_my_programming_content.visibility = View.VISIBLE
            iv_my_programming_toggle.setImageResource(R.drawable.ic_expand)
        }
    }

    /*************************** handle ll my Diaper change ********************/
    private fun handleMyDiaperChangeToggle() {
        if (ll_my_diaper_change_content.visibility == View.VISIBLE) {
            ll_my_diaper_change_content.visibility = View.GONE
            iv_my_diaper_change_toggle.setImageResource(R.drawable.ic_collapse)
        } else {
            ll_my_diaper_change_content.visibility = View.VISIBLE
            iv_my_diaper_change_toggle.setImageResource(R.drawable.ic_expand)
        }
    }

    /*************************** handle ll my meal ********************/
    private fun handleMyMealToggle() {
        if (ll_my_meal_content.visibility == View.VISIBLE) {
            ll_my_meal_content.visibility = View.GONE
            iv_my_meal_toggle.setImageResource(R.drawable.ic_collapse)
        } else {
            ll_my_meal_content.visibility = View.VISIBLE
            iv_my_meal_toggle.setImageResource(R.drawable.ic_expand)
        }
    }

    /*************************** handle ll Bring me more ********************/
    private fun handleBringMeMoreToggle() {
        if (ll_bring_me_more_content.visibility == View.VISIBLE) {
            ll_bring_me_more_content.visibility = View.GONE
            iv_bring_me_more_toggle.setImageResource(R.drawable.ic_collapse)
        } else {
            ll_bring_me_more_content.visibility = View.VISIBLE
            iv_bring_me_more_toggle.setImageResource(R.drawable.ic_expand)
        }
    }

    /*************************** handle ll my Nap time ********************/
    private fun handleMyNapTimeToggle() {
        if (ll_my_nap_time_content.visibility == View.VISIBLE) {
            ll_my_nap_time_content.visibility = View.GONE
            iv_my_nap_time_toggle.setImageResource(R.drawable.ic_collapse)
        } else {
            ll_my_nap_time_content.visibility = View.VISIBLE
            iv_my_nap_time_toggle.setImageResource(R.drawable.ic_expand)
        }
    }

    /*********************  open calender pop up dialog ******************/
    private fun handleOpenCalenderDialog() {
        // The calendar opens on the current selectedDate. The chosen date comes back through
        // handleCalenderDialogContinue.
        val alertPopUpDialog = CalenderPopUpDialog().getInstance(this, selectedDate!!)
        alertPopUpDialog.show(this.supportFragmentManager, "dialog")
    }

    /**************** calender pop dialog continue button click handle ******************/
    override fun handleCalenderDialogContinue(lastSelectedDate: Long) {
        // The new date replaces the old one before getChildDailyReport runs, so every request
        // builder in the new chain uses it.
        this.selectedDate = lastSelectedDate
        tv_selected_date.text = AppUtil.getFormatDate(lastSelectedDate)
        getChildDailyReport()
    }

    /*************************  alert pop up dialog ********************/
    private fun showAlertPopDialog(message: String) {
        val alertPopUpDialog = AlertPopUpDialog()

        val code = alertPopUpDialog.getInstance(resources.getString(R.string.str_alert), message)
        code.show(this.supportFragmentManager, "dialog")
    }

    /**************** error pop up dialog*********************/
    private fun showErrorPopDialog(message: String, title: String, code: String) {
        // The dialog gets this as its listener, so its OK button lands in handleErrorPopOk with
        // the given code.
        val errorPopUpDialog = ErrorPopUpDialog()
        val code = errorPopUpDialog.getInstance(this, title, message, code)
        code.show(this.supportFragmentManager, "dialog")
    }

    /**************** error pop up dialog ok button handle click event *********************/
    override fun handleErrorPopOk(code: String) {
        // Every code is handled the same way, by dismissing the progress dialog, so "103" from the
        // permission flow and the empty code from the token error both end here.
        mDialog?.dismiss()
    }

    /****************   no internet happen pop up handle *******************/
    private fun networkPopDialog(message: String, code: Int, flag: Boolean) {
        // The code is handed back to tryAgain or cancel. errorMessageHandling always passes 1016.
        val networkPopDialog = NetworkPopUpDialog()
        val networkVisible = networkPopDialog.getInstance(
            this,
            resources.getString(R.string.str_network_error), message, code, flag
        )
        networkVisible.show(this.supportFragmentManager, "dialog")
    }

    /********************** try again button for network fail dialog box ***********************/
    override fun tryAgain(code: Int) {
        // Only code 1016 restarts the full load, including a new access token. Other codes are
        // ignored.
        if (code == 1016)
            getChildDailyReport()
    }

    /************* cancel button for network fail dialog box ****************/
    override fun cancel(code: Int) {
        // Only code 1016 closes the screen.
        if (code == 1016)
            handleFinishActivity()
    }

    /*************************  info pop up dialog ********************/
    private fun infoPopDialog(title: String, message: String, strOk: String, code: String) {
        // The code is returned in handleOkClick to choose the follow-up action.
        val infoPopUpDialog = InfoPopUpDialog().getInstance(this, title, message, code, strOk, true)
        infoPopUpDialog.show(this.supportFragmentManager, "dialog")
    }

    override fun handleOkClick(code: String) {
        // "952" closes the screen and "212" opens sign-in. Any other code just closes the popup
        // with no further action.
        when (code) {
            "952" -> {
                handleFinishActivity()
            }
            "212" -> {
                openSignInPage()
            }
        }
    }

    /*************************  yes and no pop up dialog ********************/
    private fun yesNoPopDialog(message: String) {
        // The dialog is built with an empty code, and handleYesClick and handleNoClick both ignore
        // the code.
        val warningPopUpDialog = YesNoPopUpDialog()
        val mWarningPopUpDialog = warningPopUpDialog.getInstance(
            this, getString(R.string.str_alert),
            message, getString(R.string.str_yes), getString(R.string.str_no), false, ""
        )
        mWarningPopUpDialog.show(this.supportFragmentManager, "dialog")
    }


    /******************* download my picture handle click event **************/
    override fun onImageDownloadClick(selectedItem: MyPictureData) {
        // The picture is stored first because the yes/no confirmation reached after the permission
        // check reads it in handleYesClick.
        selectedPictureForDownload = selectedItem
        checkStoragePermission()
    }

    // Shows progress, passes the chosen picture's fieldData to AppUtil.saveSingleMyPictureImage
    // and the returned file to SingleMediaScanner. The progress dialog is then dismissed and the
    // toast shown after a fixed 2000 ms on the main looper, whether or not the media scan has
    // finished. A null fieldData throws before the delay is posted.
    override fun handleYesClick(code: String) {
        mDialog = AppUtil.showProgressDialog(this)
        val imgFile = AppUtil.saveSingleMyPictureImage(selectedPictureForDownload.fieldData!!)
        SingleMediaScanner(this, imgFile)
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                mDialog?.dismiss()
                Toast.makeText(
                    this@DailyReportActivity,
                    getString(R.string.str_downloaded),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }, 2000)
    }

    // Declining the confirmation does nothing and leaves no dialog open.
    override fun handleNoClick(code: String) {
    }


    /*************************  Check Storage Permission  **********************/

    private fun checkStoragePermission() {
        // Asks for WRITE_EXTERNAL_STORAGE. If granted, the user is asked to confirm the download.
        // Plain denial is passed to StoragePermissionDeniedCallback. Permanent denial is saved in
        // preferences and reported in an error popup with code "103".
        KotlinPermissions.with(this)
            .permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .onAccepted {
                yesNoPopDialog(getString(R.string.str_selected_picture_alert))
            }.onDenied(StoragePermissionDeniedCallback)
            .onForeverDenied {
                // The preference is set only in the permanently-denied branch; accepting or a
                // plain denial leaves it untouched.
                SharePreferenceUtil.setPrefStoragePermissionDenyForever(this, true)
                showErrorPopDialog(
                    getString(R.string.str_permission_storage_forever_denied),
                    getString(R.string.str_error),
                    "103"
                )
            }
            .ask()
    }


}
