package com.landevio.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.landevio.R
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view_model.PushNotificationViewModel

/**
 * Drawer menu. The host activity must implement FragmentDrawerListener, and setUp must run before
 * Open, closeDrawer or lockSlidingDrawer, which all use !!.
 */
class FragmentDrawerDashboard : Fragment(), View.OnClickListener {
    private var mCallback: FragmentDrawerListener? = null
    private var containerView: View? = null
    private var mDrawerLayout: DrawerLayout? = null
    private var mLastClickTime: Long = 0
    private lateinit var mPushNotificationViewModel: PushNotificationViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the activity does not implement the listener, mCallback stays null. The menu
            // handlers then dereference it with !!.
            mCallback = activity as FragmentDrawerListener
        } catch (e: ClassCastException) {
        }
    }

    override fun onDetach() {
        mCallback = null
        super.onDetach()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so requireView() already returns the inflated layout here.
        registerEvent()
        setUpViewModel()
    }

    private fun setUpViewModel() {
        // The ViewModel is scoped to this fragment, so a new fragment instance gets a new one.
        val viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(activity?.application!!)
        mPushNotificationViewModel = ViewModelProvider(this, viewModelFactory).get(PushNotificationViewModel::class.java)
        setUpObserver()
    }

    private fun setUpObserver() {
        // Tied to the view lifecycle, so no updates arrive after the view is destroyed.
        mPushNotificationViewModel.getPushNotificationCount().observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(integer: Int?) {
                // If AppUtil.isStringEmpty reports the value as empty, the badge is hidden and
                // cleared.
                if (!AppUtil.isStringEmpty(integer)) {
                    if (integer!! > 0) {
                        requireView().findViewById<LinearLayout>(R.id.ll_unread_count).visibility = View.VISIBLE
                        // The badge is capped at two digits: 150 shows "99+" and 42 shows "42".
                        // Zero or less hides it.
                        if (integer > 99) {
                            requireView().findViewById<TextView>(R.id.tv_unread_count).text = "99+"
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_unread_count).text = integer.toString()
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_unread_count).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_unread_count).text = ""
                    }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_unread_count).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_unread_count).text = ""
                }
            }

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_drawer, container, false)
    }

    private fun registerEvent() {
        requireView().findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_my_account).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_notifications).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_my_info).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_feedback).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_location).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_parent_perks).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_about_us).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_signOut).setOnClickListener(this)
    }

    fun Open() {
        // Toggles the drawer: opens it when closed and closes it when open.
        if (!mDrawerLayout!!.isDrawerOpen(containerView!!)) {
            mDrawerLayout!!.openDrawer(containerView!!)
        } else
            mDrawerLayout!!.closeDrawer(containerView!!)

    }

    fun closeDrawer() {
        mDrawerLayout!!.closeDrawer(containerView!!)
    }

    fun lockSlidingDrawer() {
        // Locked closed means a swipe cannot open it. It only opens through openDrawer.
        mDrawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Only stores references. Nothing is checked until the drawer methods use them.
     */
    fun setUp(fragmentId: View?, drawerLayout: DrawerLayout?) {
        try {
            containerView = fragmentId
            mDrawerLayout = drawerLayout
        } catch (e: Exception) {
        }

    }

    interface FragmentDrawerListener {
        fun onDrawerMyAccountClickMenuClick(id: Int)
        fun onDrawerNotificationsClickMenuClick(id: Int)
        fun onDrawerMyInfoClickMenuClick(id: Int)
        fun onDrawerSubmitFeedbackMenuClick(id: Int)
        fun onDrawerLocationMenuClick(id: Int)
        fun onDrawerAboutUsClickMenuClick(id: Int)
        fun onDrawerSignOutMenuClick()
    }

    companion object {
        fun newInstance(): FragmentDrawerDashboard {
            return FragmentDrawerDashboard()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Every item except parent perks shares one 2000 ms debounce through mLastClickTime.
            R.id.ll_back -> closeSlidingDrawer()
            R.id.ll_about_us -> handleAboutUs()
            R.id.ll_feedback -> handleFeedback()
            R.id.ll_location -> handleLocation()
            R.id.ll_my_account -> handleMyAccount()
            R.id.ll_my_info -> handleMyInfo()
            R.id.ll_notifications -> handleNotifications()
            R.id.ll_parent_perks -> handleParentPerks()
            R.id.ll_signOut -> handleSignOut()
        }
    }

    private fun handleParentPerks() {
        // Opens the link in an external app with no debounce. The drawer is closed after the
        // launch.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://nursery.example/perks/")))
        closeDrawer()
    }

    private fun closeSlidingDrawer() {
        // elapsedRealtime is monotonic, so changing the wall clock does not affect this. Example:
        // a tap at 1000 ms blocks any item until 3000 ms, so a tap at 2500 ms is ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "CloseDrawer")
        closeDrawer()
    }

    private fun handleMyAccount() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "MyAccount")
        // Each item passes a fixed id, 1 to 6, in menu order.
        mCallback!!.onDrawerMyAccountClickMenuClick(1)
    }

    private fun handleNotifications() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "Notifications")
        mCallback!!.onDrawerNotificationsClickMenuClick(2)
    }

    private fun handleMyInfo() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "MyInfo")
        mCallback!!.onDrawerMyInfoClickMenuClick(3)
    }

    private fun handleFeedback() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "Feedback")
        mCallback!!.onDrawerSubmitFeedbackMenuClick(4)
    }

    private fun handleLocation() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "Location")
        mCallback!!.onDrawerLocationMenuClick(5)
    }

    private fun handleAboutUs() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "AboutUs")
        mCallback!!.onDrawerAboutUsClickMenuClick(6)
    }

    private fun handleSignOut() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "SignOut")
        // The drawer is closed before the host is told to sign out.
        closeDrawer()
        mCallback!!.onDrawerSignOutMenuClick()

    }

    fun setParentName() {
        val parentName = SharePreferenceUtil.getPrefParentName(activity)
        if (!AppUtil.isStringEmpty(parentName)) {
            requireView().findViewById<TextView>(R.id.tv_accountName).text = parentName
        } else {
            // Falls back to the stored login user name. If no credentials are stored, the text is
            // set to null.
            requireView().findViewById<TextView>(R.id.tv_accountName).text = SharePreferenceUtil.getPrefLoginCredentials(context)?.userName
        }
    }
}
