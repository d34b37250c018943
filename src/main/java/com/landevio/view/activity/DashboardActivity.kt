/*
 * Runs the main dashboard screen, which has a locked navigation drawer, a header bar whose title
 * and buttons change with the shown page, and a content area filled with fragments chosen by
 * index. onCreate reads the launch flags from the intent and builds three view models and their
 * observers. It then either routes a notification tap or loads the home page, checks for an
 * immediate Play in-app update, and requests the child list. A successful child list stores sync
 * timestamps, and when the signed-in user differs from the last one stored, it wipes saved
 * messages and push notifications and fetches message history. Every success path ends in
 * callBackgroundService, which clears Global.isDashboardAPICalling. Errors open pop-up dialogs,
 * and their numeric codes come back through tryAgain, cancel and handleOkClick, which decide
 * whether to retry, sign out or finish.
 */
package com.landevio.view.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.landevio.R
import com.landevio.fragment.FragmentDrawerDashboard
import com.landevio.interfaces.HomeFragmentsCallbackInterface
import com.landevio.interfaces.MyInfoFragmentInterface
import com.landevio.manager.Global
import com.landevio.model.AccountNameData
import com.landevio.model.ChildAccessMobileData
import com.landevio.model.ChildAccessMobileRequest
import com.landevio.model.ChildListDao
import com.landevio.model.GetChildListRequest
import com.landevio.model.MessageHistoryResponse
import com.landevio.services.MessageHistoryAlarmService
import com.landevio.services.NotificationHandler
import com.landevio.services.PushNotificationAlarmService
import com.landevio.util.APP_IS_IN_FOREGROUND
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view.dialog.SignOutPopUpDialog
import com.landevio.view.fragment.AboutLandevioFragment
import com.landevio.view.fragment.HomeFragment
import com.landevio.view.fragment.InfoFragment
import com.landevio.view.fragment.LocationFragment
import com.landevio.view.fragment.MyAccountFragment
import com.landevio.view.fragment.PushNotificationFragment
import com.landevio.view.fragment.SubmitFeedbackFragment
import com.landevio.view_model.CareTeamViewModel
import com.landevio.view_model.MessageViewModel
import com.landevio.view_model.PushNotificationViewModel

import java.util.ArrayList
import java.util.Date

/**
 * Acts as the listener for the drawer menu, the home fragment, the My Info fragment and the
 * sign-out, network and info dialogs, so all of their callbacks arrive on this activity.
 */
class DashboardActivity : BaseActivity(), View.OnClickListener,
    FragmentDrawerDashboard.FragmentDrawerListener,
    HomeFragmentsCallbackInterface,
    SignOutPopUpDialog.SignOutListener,
    NetworkPopUpDialog.NetworkFailListener,
    MyInfoFragmentInterface,
    InfoPopUpDialog.InfoDialogListener {

    private lateinit var mDrawerLayout: DrawerLayout
    /**
     * Found by id in the layout during setSlidingDrawerAndLoadDefaultFragment; it stays null until
     * then, so the !! calls on it assume that setup has already run.
     */
    internal var drawerFragment: FragmentDrawerDashboard? = null
    internal lateinit var mMessageHistoryViewModel: MessageViewModel
    private lateinit var mCareTeamViewModel: CareTeamViewModel
    internal lateinit var mPushNotificationViewModel: PushNotificationViewModel
    /**
     * One shared timestamp for debouncing the three header buttons, measured with
     * SystemClock.elapsedRealtime.
     */
    private var mLastClickTime: Long = 0
    /**
     * Comes from the launch intent. When true, the child list request is skipped and only the
     * unread badge is observed.
     */
    private var isMessageNotification = false
    /**
     * Holds the progress dialog shown before the child list call; the child list and message
     * history observers dismiss it.
     */
    internal var mDialog: Dialog? = null
    /**
     * Comes from the launch intent, and is the only condition under which callBackgroundService
     * starts the alarm services.
     */
    private var isSignInBtnClicked = false
    /**
     * Created on first access, which is the update check in getInAppUpdate.
     */
    private val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(this)
    }

    /**
     * Order matters here: the intent flags must be read before the drawer setup and the child list
     * call use them. The view models must be built before callChildAccessAPI, because reading an
     * uninitialized lateinit property throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard_one)
        getNotificationIntentData()
        initializeView()
        setUpViewModel()
        registerClickEvent()
        setSlidingDrawerAndLoadDefaultFragment()
        getInAppUpdate()
        callChildAccessAPI()
    }

    /**
     * Both extras default to false when the intent does not carry them.
     */
    private fun getNotificationIntentData() {
        isMessageNotification = intent.getBooleanExtra("selected_message_notifications", false)
        isSignInBtnClicked = intent.getBooleanExtra("is_sign_button_click", false)
    }

    /**
     * The drawer is wired to its layout and then locked. A notification launch is handled at once
     * while the app is in the foreground; otherwise it is handled only when the remember-me
     * preference is set, and if not, the sign-in page opens. The parent name is refreshed on every
     * notification branch.
     */
    private fun setSlidingDrawerAndLoadDefaultFragment() {
        drawerFragment = supportFragmentManager.findFragmentById(R.id.fragment_navigation_drawer) as FragmentDrawerDashboard?
        drawerFragment?.setUp(findViewById(R.id.fragment_navigation_drawer), findViewById(R.id.drawer_layout))
        drawerFragment?.lockSlidingDrawer()
        if (isMessageNotification) {
            if (APP_IS_IN_FOREGROUND) {
                handleNotificationNavigation()
            } else {
                if (SharePreferenceUtil.getPrefRememberMe(this)) {
                    handleNotificationNavigation()
                } else {
                    openSignInPage()
                }
            }
            drawerFragment?.setParentName()
        } else {
            loadHomeFragment()
        }
    }

    /**
     * The callback id picks the target: 1 opens message history over the home page, while 2 and 3
     * open the notifications page for an item or a module. Any other id, including the default 0,
     * matches no branch and loads nothing here.
     */
    private fun handleNotificationNavigation() {
        val notificationCallbackId = intent.getIntExtra("notification_callback_id", 0)
        when (notificationCallbackId) {
            1 -> {
                loadHomeFragment()
                NotificationHandler.clearAppNotifications(this)
                // The local intent shadows the activity's intent from here to the end of this
                // branch.
                val intent = Intent(this, MessageHistoryActivity::class.java)
                intent.putExtra("is_notification", true)
                startActivity(intent)
            }
            2 -> {
                try {
                    val notificationStr = intent.getStringExtra("selected_item_push_notifications_data")
                    if (!AppUtil.isStringEmpty(notificationStr)) {
                        // The open is posted 100 ms later on the looper of the calling thread,
                        // which is the main thread when this runs from onCreate. An empty payload
                        // string skips it entirely.
                        Handler().postDelayed({
                            openNotificationFragment(notificationStr, "item")
                        }, 100)
                    }
                } catch (ex: Exception) {
                }
            }
            3 -> {
                try {
                    val notificationStr = intent.getStringExtra("selected_module_push_notifications_data")
                    if (!AppUtil.isStringEmpty(notificationStr)) {
                        Handler().postDelayed({
                            openNotificationFragment(notificationStr, "module")
                        }, 100)
                    }
                } catch (ex: Exception) {
                }
            }
        }
    }

    /**
     * The fragment work is handed to a closure that runs on a new thread. The header switches to
     * the notifications title, a visible back button and a hidden notifications icon right away,
     * without waiting for that thread.
     */
    private fun openNotificationFragment(notificationStr: String?, type: String) {
        val mNotificationThread = Thread(
            DashboardActivityOpenNotificationFragmentClosure(
                this,
                type,
                notificationStr
            )
        )
        mNotificationThread.start()
        (findViewById(R.id.tv_header_title) as TextView).text =
            getString(R.string.str_notifications)
        (findViewById(R.id.ll_header_back_home) as LinearLayout).visibility = View.VISIBLE
        (findViewById(R.id.ll_header_notifications) as LinearLayout).visibility = View.GONE
    }

    /**
     * When online, this raises the global busy flag, shows the progress dialog and asks the care
     * team view model for the child list; the answer comes back through the observers in
     * setUpObserver. When offline, it shows a network dialog with code 1040, so that tryAgain
     * retries this method and cancel finishes the activity.
     */
    private fun callChildAccessAPI() {
        if (!isMessageNotification) {
            if (AppUtil.isNetworkConnected(this)) {
                Global.isDashboardAPICalling = true
                mDialog = AppUtil.showProgressDialog(this)
                mCareTeamViewModel.getChildListAPIDashboard(this)
            } else {
                val strMsg = resources.getString(R.string.str_network_fail)
                networkPopDialog(strMsg, 1040, true)
            }
        } else {
            getPushNotificationCount()
        }
    }

    /**
     * Each view model comes from an application-backed AndroidViewModelFactory through a
     * ViewModelProvider scoped to this activity, so the same instances survive configuration
     * changes. The observers are attached last.
     */
    private fun setUpViewModel() {
        mMessageHistoryViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        ).get(
            MessageViewModel::class.java
        )
        mPushNotificationViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        ).get(PushNotificationViewModel::class.java)
        mCareTeamViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        ).get(CareTeamViewModel::class.java)
        setUpObserver()
    }

    private fun setUpObserver() {
        // On success the delivered list is not read here; handleChildListResponse works only from
        // stored preferences.
        mCareTeamViewModel.childListSuccessResponse.observe(this, object : Observer<List<ChildListDao>?> {
            override fun onChanged(childListSuccessResponse: List<ChildListDao>?) {
                handleChildListResponse()
                drawerFragment?.setParentName()
            }
        })

        // Failure code "1048" stores an empty full-access child list. Code "401" does the same and
        // also deletes all stored messages and push notifications. Every other code, including
        // null, goes to errorMessageHandling. In all cases the progress dialog is dismissed and
        // the parent name is refreshed.
        mCareTeamViewModel.childListFailResponse.observe(this, object : Observer<String?> {
            override fun onChanged(it: String?) {
                when(it){
                    "1048"->{
                        val arrayList = ArrayList<ChildListDao>()
                        SharePreferenceUtil.setPrefChildListWithFullAccess(this@DashboardActivity, arrayList)
                    }
                    "401"->{
                        mMessageHistoryViewModel.deleteAllMessageRecord()
                        mPushNotificationViewModel.clearAllPushNotification()
                        val arrayList = ArrayList<ChildListDao>()
                        SharePreferenceUtil.setPrefChildListWithFullAccess(this@DashboardActivity, arrayList)
                    }
                    else->{
                        errorMessageHandling(it)
                    }
                }

                if (mDialog != null) {
                    mDialog!!.dismiss()
                }
                drawerFragment?.setParentName()
            }
        })

        // The message history success and failure observers both dismiss the dialog and call
        // callBackgroundService, so the dashboard flow ends the same way whether or not the
        // history fetch works.
        mMessageHistoryViewModel.messageHistorySuccessResponse
            .observe(this, object : Observer<MessageHistoryResponse?> {
                override fun onChanged(messageHistorySuccessResponse: MessageHistoryResponse?) {
                    if (mDialog != null) {
                        mDialog!!.dismiss()
                    }
                    callBackgroundService()
                }
            })

        mMessageHistoryViewModel.messageHistoryFailResponse.observe(this, object : Observer<String?> {
            override fun onChanged(it: String?) {
                if (mDialog != null) {
                    mDialog!!.dismiss()
                }
                callBackgroundService()
            }
        })
    }

    /**
     * Clears the busy flag first, so that it drops on both the signed-in path and the log-only
     * path.
     */
    private fun callBackgroundService() {
        Global.isDashboardAPICalling = false
        if (isSignInBtnClicked) {
            Log.v("SIGN_CLICK", "IS_SIGN_IN_CLICK")
            MessageHistoryAlarmService.handleStartForegroundStopBackgroundAlarmService(
                this
            )
            PushNotificationAlarmService.handleStartForegroundStopBackgroundPushNotificationAlarmService(
                this
            )
        } else {
            Log.v("SIGN_CLICK", "IS_SIGN_IN_NOT_CLICK")
        }
    }

    /**
     * Each call registers another observer on the LiveData the view model returns for the count,
     * tied to this activity's lifecycle.
     */
    private fun getPushNotificationCount() {
        mPushNotificationViewModel.getPushNotificationCount().observe(this, object : Observer<Int?> {
            override fun onChanged(totalCount: Int?) {
                if (AppUtil.isStringEmpty(totalCount)) {
                    (findViewById(R.id.ll_unread_count) as LinearLayout).visibility = View.GONE
                    (findViewById(R.id.tv_unread_count) as TextView).text = ""
                } else {
                    // A positive count shows the badge only while the fragment tagged "0" is a
                    // HomeFragment; on other pages only the text is updated. The text is capped,
                    // so 150 shows "99+" while 42 shows "42". A count of zero or less hides and
                    // clears the badge.
                    if (totalCount!! > 0) {
                        if (checkCurrentFragment() is HomeFragment) {
                            (findViewById(R.id.ll_unread_count) as LinearLayout).visibility = View.VISIBLE
                        }
                        if (totalCount > 99) {
                            (findViewById(R.id.tv_unread_count) as TextView).text = "99+"
                        } else {
                            (findViewById(R.id.tv_unread_count) as TextView).text =
                                totalCount.toString()
                        }
                    } else {
                        (findViewById(R.id.ll_unread_count) as LinearLayout).visibility = View.GONE
                        (findViewById(R.id.tv_unread_count) as TextView).text = ""
                    }
                }
            }
        })
    }

    /**
     * Saves the current time as the child access call time and sets both sync timestamps to the
     * value DateUtils.getPreviousDate(-14) returns; a null from it would throw at the !!.
     */
    private fun handleChildListResponse() {
        SharePreferenceUtil.setPrefChildAccessAPICallTimeInterval(this, Date().time)
        SharePreferenceUtil.setPrefMessageSyncTimestamp(this, DateUtils.getPreviousDate(-14)!!)
        SharePreferenceUtil.setPrefPushNotificationSyncTimestamp(this, DateUtils.getPreviousDate(-14)!!)
        val prefAccountName = SharePreferenceUtil.getPrefLastLoginAccountName(this)?.toLowerCase()
        val loginAccountName = SharePreferenceUtil.getPrefLoginCredentials(this)?.userName
        // The stored last-login name is lowercased and then compared, ignoring case, with the
        // credential user name. Two nulls count as equal, while null against a name counts as
        // different.
        if (!prefAccountName.equals(loginAccountName, ignoreCase = true)) {
            // A different user gets a fresh start: stored messages and push notifications are
            // wiped, the new name is saved, both foreground intervals are set to "10" and push
            // notifications are turned "on".
            mMessageHistoryViewModel.deleteAllMessageRecord()
            mPushNotificationViewModel.clearAllPushNotification()
            SharePreferenceUtil.setPrefLastLoginAccountName(this, SharePreferenceUtil.getPrefLoginCredentials(this)?.userName)
            SharePreferenceUtil.setPrefForegroundServiceTimeInterval(this, "10")
            SharePreferenceUtil.setPrefForegroundPushNotificationServiceTimeInterval(this, "10")
            SharePreferenceUtil.setPrefPushNotificationOnOffSetting(this, "on")
            // History is requested one second later on the main looper without its own progress
            // bar; the dashboard dialog stays up until a message history observer dismisses it.
            Handler(Looper.getMainLooper()).postDelayed({
                val isShowProgressbar = false
                mMessageHistoryViewModel.getMessageHistoryAPIDashBoard(
                    AppUtil.messageHistoryAPIRequest(this, isShowProgressbar), 1
                )
            }, 1000)
        } else {
            // The same user skips the history fetch, so the dialog is closed and the background
            // step runs at once.
            if (mDialog != null) {
                mDialog!!.dismiss()
            }
            callBackgroundService()
        }
        getPushNotificationCount()
    }

    /**
     * Returns true only for "Full Access" in any letter case; a null level returns false.
     */
    private fun childListAccessCriteria(strAccessLevel: String?): Boolean {
        return strAccessLevel.equals("Full Access", ignoreCase = true)
    }

    /**
     * Builds a one-entry query whose name is the user name wrapped in double quotes. With no
     * stored credentials, the null user name prints as "null", giving "\"null\"".
     */
    private fun childListRequest(): GetChildListRequest {
        val getChildListRequest = GetChildListRequest()
        val arrayList = arrayListOf<AccountNameData>()
        val accountNameData = AccountNameData()
        accountNameData.dataName = "\"" + SharePreferenceUtil.getPrefLoginCredentials(this)?.userName.toString() + "\""
        arrayList.add(accountNameData)
        getChildListRequest.queryArray = arrayList
        return getChildListRequest
    }

    /**
     * Uses the same quoting as childListRequest, but fills the accountName field of a
     * ChildAccessMobileData entry.
     */
    private fun childAccessRequest(): ChildAccessMobileRequest {
        val getChildAccessRequest = ChildAccessMobileRequest()
        val arrayList = arrayListOf<ChildAccessMobileData>()
        val childAccessData = ChildAccessMobileData()
        childAccessData.accountName = "\"" + SharePreferenceUtil.getPrefLoginCredentials(this)?.userName.toString() + "\""
        arrayList.add(childAccessData)
        getChildAccessRequest.queryArray = arrayList
        return getChildAccessRequest
    }

    /**
     * An immediate update starts only when Play reports one available and allows the IMMEDIATE
     * type. It uses request code 1020, and onActivityResult finishes the activity if the user
     * cancels that flow.
     */
    private fun getInAppUpdate() {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                    AppUpdateType.IMMEDIATE
                )
            ) {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE, this, 1020
                )
            }
        }.addOnFailureListener(InAppUpdateFailureListener)
    }

    /**
     * Loads index 0 through loadFragment and sets the header to the selected location name
     * followed by the campus string, with back hidden and notifications shown.
     */
    private fun loadHomeFragment() {
        this.loadFragment(0)
        (findViewById(R.id.tv_header_title) as TextView).text = SharePreferenceUtil.getPrefSelectedLocationInfo(this).name + " " + resources.getString(R.string.str_campus)
        (findViewById(R.id.ll_header_back_home) as LinearLayout).visibility = View.GONE
        (findViewById(R.id.ll_header_notifications) as LinearLayout).visibility = View.VISIBLE
    }

    /**
     * Gives the same header result as loadHomeFragment, but routes index 0 through
     * loadBackFragment.
     */
    private fun loadBackHomeFragment() {
        this.loadBackFragment(0)
        (findViewById(R.id.tv_header_title) as TextView).text = SharePreferenceUtil.getPrefSelectedLocationInfo(this).name + " " + resources.getString(R.string.str_campus)
        (findViewById(R.id.ll_header_back_home) as LinearLayout).visibility = View.GONE
        (findViewById(R.id.ll_header_notifications) as LinearLayout).visibility = View.VISIBLE
    }

    private fun initializeView() {
        mDrawerLayout = findViewById(R.id.drawer_layout)
    }

    /**
     * All three header views share this activity's onClick.
     */
    private fun registerClickEvent() {
        (findViewById(R.id.img_menu) as ImageView).setOnClickListener(this)
        (findViewById(R.id.ll_header_back_home) as LinearLayout).setOnClickListener(this)
        (findViewById(R.id.ll_header_notifications) as LinearLayout).setOnClickListener(this)
    }

    /**
     * The first when debounces, and the second dispatches. All three buttons share mLastClickTime,
     * so a tap on any of them within 2000 ms of the last accepted tap is dropped. For example,
     * after an accepted tap at 10,000 ms, a tap at 11,500 ms is ignored (1,500 < 2000), while one
     * at 12,100 ms goes through.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_menu,R.id.ll_header_notifications-> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) return
                mLastClickTime = SystemClock.elapsedRealtime()
            }
             R.id.ll_header_back_home-> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) return
                mLastClickTime = SystemClock.elapsedRealtime()
            }
        }
        when (v?.id) {
            R.id.img_menu -> {
                Log.v("Module Click", "MenuDrawer")
                drawerFragment!!.Open()
            }
            R.id.ll_header_back_home -> {
                Log.v("Module Click", "Header BackButton")
                loadBackHomeFragment()
                // The badge is recounted 100 ms after returning home, once the home page has had
                // time to load.
                Handler().postDelayed({ getPushNotificationCount() }, 100)
            }
            R.id.ll_header_notifications -> {
                Log.v("Module Click", "NotificationsIcon")
                // Index 2 maps to PushNotificationFragment in getFragment.
                onDrawerNotificationsClickMenuClick(2)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the in-app update request code 1020 is handled; canceling that flow closes the
        // dashboard.
        when (requestCode) {
            1020 -> if (resultCode == Activity.RESULT_CANCELED) {
                finish()
            }
        }
    }

    /**
     * Each drawer menu callback loads the page for the given index and then sets its own title,
     * showing back and hiding the notifications icon.
     */
    override fun onDrawerLocationMenuClick(id: Int) {
        loadFragment(id)
        (findViewById(R.id.tv_header_title) as TextView).text = getString(R.string.str_locations)
        (findViewById(R.id.ll_header_back_home) as LinearLayout).visibility = View.VISIBLE
        (findViewById(R.id.ll_header_notifications) as LinearLayout).visibility = View.GONE
    }

    override fun onDrawerSignOutMenuClick() {
        signOutPopDialog()
    }

    override fun onDrawerSubmitFeedbackMenuClick(id: Int) {
        loadFragment(id)
        (findViewById(R.id.tv_header_title) as TextView).text = getString(R.string.str_submit_feedback)
        (findViewById(R.id.ll_header_back_home) as LinearLayout).visibility = View.VISIBLE
        (findViewById(R.id.ll_header_notifications) as LinearLayout).visibility = View.GONE
    }

    override fun onDrawerAboutUsClickMenuClick(id: Int) {
        loadFragment(id)
        (findViewById(R.id.tv_header_title) as TextView).text = getString(R.string.str_about_landevio)
        (findViewById(R.id.ll_header_back_home) as LinearLayout).visibility = View.VISIBLE
        (findViewById(R.id.ll_header_notifications) as LinearLayout).visibility = View.GONE
    }

    override fun onDrawerMyAccountClickMenuClick(id: Int) {
        loadFragment(id)
        (findViewById(R.id.tv_header_title) as TextView).text = getString(R.string.str_my_account)
        (findViewById(R.id.ll_header_back_home) as LinearLayout).visibility = View.VISIBLE
        (findViewById(R.id.ll_header_notifications) as LinearLayout).visibility = View.GONE
    }

    override fun onDrawerNotificationsClickMenuClick(id: Int) {
        loadFragment(id)
        (findViewById(R.id.tv_header_title) as TextView).text = getString(R.string.str_notifications)
        (findViewById(R.id.ll_header_back_home) as LinearLayout).visibility = View.VISIBLE
        (findViewById(R.id.ll_header_notifications) as LinearLayout).visibility = View.GONE
    }

    /**
     * The My Info page gets an empty title; that fragment can hide the whole header through
     * onMyInfoHideHeaderSection.
     */
    override fun onDrawerMyInfoClickMenuClick(id: Int) {
        loadFragment(id)
        (findViewById(R.id.tv_header_title) as TextView).text = ""
        (findViewById(R.id.ll_header_back_home) as LinearLayout).visibility = View.VISIBLE
        (findViewById(R.id.ll_header_notifications) as LinearLayout).visibility = View.GONE
    }

    override fun homeFragmentCallback() {
        loadBackHomeFragment()
    }

    /**
     * Looks up only the fragment tagged "0". Callers treat a HomeFragment result as meaning the
     * home page is showing.
     */
    private fun checkCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentByTag(
            "0"
        )
    }

    /**
     * Each call starts a new thread running the load closure with this activity and the index, and
     * returns without waiting for it.
     */
    private fun loadFragment(navItemIndex: Int) {
        val mPendingRunnable = Thread(
            DashboardActivityLoadFragmentClosure(
                this,
                navItemIndex
            )
        )
        mPendingRunnable.start()
    }

    private fun loadBackFragment(navItemIndex: Int) {
        val mPendingRunnable = Thread(
            DashboardActivityLoadBackFragmentClosure(
                this,
                navItemIndex
            )
        )
        mPendingRunnable.start()
    }

    /**
     * Records the current time in preferences on every call and returns a new fragment each time.
     * Indexes 0 to 6 map to the pages below, and any other index, such as 7 or -1, falls back to
     * HomeFragment.
     */
    fun getFragment(navItemIndex: Int): Fragment {
        SharePreferenceUtil.setPrefCurrentTimeOfDashboardActivityCall(this, Date().time)
        when (navItemIndex) {
            0 -> return HomeFragment()
            1 -> return MyAccountFragment()
            2 -> return PushNotificationFragment()
            3 -> return InfoFragment()
            4 -> return SubmitFeedbackFragment()
            5 -> return LocationFragment()
            6 -> return AboutLandevioFragment()
        }
        return HomeFragment()
    }

    /**
     * The dialog calls back handlePopUpSignOutOk when the user confirms.
     */
    private fun signOutPopDialog() {
        val signOutPopUpDialog: SignOutPopUpDialog = SignOutPopUpDialog().getInstance(
            this
        )
        signOutPopUpDialog.show(supportFragmentManager, "dialog")
    }

    override fun handlePopUpSignOutOk() {
        handleSignOut()
    }

    /**
     * The code is handed to the dialog so that its tryAgain and cancel callbacks can tell which
     * failure they answer.
     */
    private fun networkPopDialog(strMsg: String, iCode: Int, isCancelVisible: Boolean) {
        val pop: NetworkPopUpDialog = NetworkPopUpDialog().getInstance(
            this,
            resources.getString(R.string.str_network_error),
            strMsg,
            iCode,
            true
        )
        pop.show(supportFragmentManager, "dialog")
    }

    /**
     * Codes 1016 and 1040 retry the child list request, and 1014 reopens the sign-out prompt. Any
     * other code is ignored.
     */
    override fun tryAgain(iCode: Int) {
        when (iCode) {
            1016 -> callChildAccessAPI()
            1014 -> signOutPopDialog()
            1040 -> callChildAccessAPI()
        }
    }

    /**
     * Canceling a 1016 or 1040 dialog calls handleFinishActivity; other codes do nothing.
     */
    override fun cancel(iCode: Int) {
        when (iCode) {
            1016 -> handleFinishActivity()
            1040 -> handleFinishActivity()
        }
    }

    /**
     * Finishing after starting SignInActivity keeps Back from returning to a dashboard whose data
     * has been cleared.
     */
    private fun handleSignOut() {
        AppUtil.clearAppData(this)
        startActivity(Intent(this, SignInActivity::class.java))
        finish()
    }

    /**
     * Back closes the activity only from the home page. On any other page it returns home and
     * recounts the badge 100 ms later.
     */
    override fun onBackPressed() {
        if (checkCurrentFragment() is HomeFragment) {
            finish()
        } else {
            loadBackHomeFragment()
            Handler().postDelayed({ getPushNotificationCount() }, 100)
        }
    }

    /**
     * Codes "110" and any unknown or null code show the timeout dialog with code 1016. Code "212"
     * shows a sign-in prompt whose OK leads to openSignInPage through handleOkClick. Code "952"
     * only logs.
     */
    private fun errorMessageHandling(it: String?) {
        when (it) {
            "110" -> {
                val strMsg = getString(R.string.str_server_timeout)
                networkPopDialog(strMsg, 1016, true)
            }
            "212" -> {
                val strTitle = getString(R.string.str_alert)
                val strMessage = getString(R.string.str_invalid_user_pwd)
                val strOk = getString(R.string.str_signIn)
                infoPopDialog(strTitle, strMessage, strOk, "212")
            }
            "952" -> Log.v("", "")
            else -> {
                val strMsg = getString(R.string.str_server_timeout)
                networkPopDialog(strMsg, 1016, true)
            }
        }
    }

    private fun infoPopDialog(strTitle: String, strMessage: String, strOk: String, code: String) {
        val pop: InfoPopUpDialog = InfoPopUpDialog().getInstance(this, strTitle, strMessage, code, strOk, true)
        pop.show(supportFragmentManager, "dialog")
    }

    /**
     * "212" opens the sign-in page, "952" finishes the activity, and any other code does nothing.
     */
    override fun handleOkClick(code: String) {
        when (code) {
            "212" -> openSignInPage()
            "952" -> handleFinishActivity()
        }
    }

    /**
     * The My Info callbacks close back to home, open the sign-in page, hide the header frame, or
     * open the drawer.
     */
    override fun onMyInfoFragmentClose() {
        loadBackHomeFragment()
    }

    override fun onMyInfoFragmentSignOut() {
        openSignInPage()
    }

    override fun onMyInfoHideHeaderSection() {
        (findViewById(R.id.fl_header) as FrameLayout).visibility = View.GONE
    }

    override fun onMyInfoOpenSlidingDrawer() {
        drawerFragment!!.Open()
    }

}
