/*
 * Drives the home dashboard: each module tile tap goes through onClick to a handler that checks
 * connectivity and then opens the matching activity with a forward slide, or shows a network error
 * dialog carrying a numeric code. The dialogs shown here call back into this fragment through the
 * listener interfaces it implements, and tryAgain maps a code back to the handler that raised it,
 * so a retry repeats the original action. Setup runs in onActivityCreated, once the view exists:
 * the view model drives the unread-message dot, the banner slider is filled for the selected
 * location, and the tile listeners are registered. onResume recomputes the health screening status
 * icon from stored preferences each time the screen returns. Most handlers share one timestamp,
 * mLastClickTime, so taps less than two seconds apart are ignored.
 */
package com.landevio.view.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.landevio.R
import com.landevio.adapter.HomeSliderAdapter
import com.landevio.model.LocationBanner
import com.landevio.model.LocationDao
import com.landevio.util.AppUtil.clearAppData
import com.landevio.util.AppUtil.getLocationBannerUrl
import com.landevio.util.AppUtil.isCollectionEmpty
import com.landevio.util.AppUtil.isNetworkConnected
import com.landevio.util.AppUtil.isStringEmpty
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.activity.AuthorizationActivity
import com.landevio.view.activity.ChildCareTeamActivity
import com.landevio.view.activity.ChildInfoActivity
import com.landevio.view.activity.ChildPlanActivity
import com.landevio.view.activity.ClassroomCalendarActivity
import com.landevio.view.activity.DailyReportSelectChildActivity
import com.landevio.view.activity.HealthScreeningActivity
import com.landevio.view.activity.HealthScreeningResultActivity
import com.landevio.view.activity.IncidentIllnessActivity
import com.landevio.view.activity.MedicationActivity
import com.landevio.view.activity.MessageHistoryActivity
import com.landevio.view.activity.ReportAbsenteeismActivity
import com.landevio.view.activity.SignInActivity
import com.landevio.view.dialog.HealthScreeningDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view.dialog.SignOutPopUpDialog
import com.landevio.view_model.MessageViewModel
import kotlinx.android.synthetic.main.fragment_home.view.*
import java.util.Date

/**
 * Each dialog shown from here gets this fragment passed to its getInstance, so its results arrive
 * through the overridden callbacks further down.
 */
class HomeFragment : Fragment(), View.OnClickListener,
    NetworkPopUpDialog.NetworkFailListener, HealthScreeningDialog.HealthScreeningClickListener,
    SignOutPopUpDialog.SignOutListener, InfoPopUpDialog.InfoDialogListener {
    /**
     * Elapsed-realtime timestamp of the last accepted tap, shared by every debounced handler, so a
     * tap on one tile also blocks a different tile for two seconds; it starts at 0, so the first
     * tap passes once the device has been up for more than two seconds.
     */
    private var mLastClickTime: Long = 0
    var mViewPagerAdapterHome: HomeSliderAdapter? = null
    /**
     * Holds the screening dialog last shown so handleShowHeathScreeningResult can dismiss it; it
     * is assigned before that dialog is shown, and only that dialog calls those callbacks.
     */
    private lateinit var healthScreeningPopUp: HealthScreeningDialog
    private lateinit var mMessageHistoryViewModel: MessageViewModel

    var images: IntArray = intArrayOf(
        R.drawable.img_slider,
        R.drawable.img_slider
    )


    companion object {
        fun newInstance(): LocationFragment {
            return LocationFragment()
        }
    }

    /**
     * Recomputing here, not only at creation, makes the status icon pick up a screening submitted
     * in another activity or one that expired while this screen was in the background.
     */
    override fun onResume() {
        super.onResume()
        healthScreeningACL()
    }


    /**
     * Order matters: the view from onCreateView already exists here, so requireView and
     * viewLifecycleOwner used by the three setup steps are valid.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpViewModel()
        registerClickEvent()
        sliderView()
    }

    private fun setUpViewModel() {
        mMessageHistoryViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(activity?.application!!)
        ).get(MessageViewModel::class.java)
        // Called only after the view model is assigned, because the observer reads the lateinit
        // field.
        setUpObserver()
    }

    private fun setUpObserver() {
        // Observing with viewLifecycleOwner ties the subscription to the view, so updates stop
        // when the view is destroyed and requireView in onChanged has a view to work on.
        mMessageHistoryViewModel.getMessageCount()
            .observe(viewLifecycleOwner, object : Observer<Int?> {
                override fun onChanged(integer: Int?) {
                    if (!isStringEmpty(integer)) {
                        // A positive count shows the message dot; 0 or a negative count hides it,
                        // as does any value isStringEmpty reports as empty.
                        if (integer!! > 0) {
                            requireView().iv_messageStatus.visibility =
                                View.VISIBLE
                        } else {
                            requireView().iv_messageStatus.visibility =
                                View.GONE
                        }
                    } else {
                        requireView().iv_messageStatus.visibility =
                            View.GONE
                    }
                }
            })
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? { // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onDetach() {
        super.onDetach()

    }

    /**
     * Resolves the icon in layers: no stored submission hides it, a submission older than 24 hours
     * hides it, a stored result with no entries hides it, otherwise the icon is green or red
     * depending on the entries.
     */
    private fun healthScreeningACL() {
        if (SharePreferenceUtil.getPrefHealthScreeningSubmissionStatus(activity as Context)) {
            if (isHealthScreeningResultExpired()) {
                requireView().iv_healthScreeningStatus.visibility =
                    View.GONE
            } else {
                val prefHealthScreeningResult =
                    SharePreferenceUtil.getPrefHealthScreeningResult(activity as Context)
                if (!isCollectionEmpty(prefHealthScreeningResult.resultData)) {
                    // Comparing with == true makes a null result count as failing; for example
                    // entries [true, true] give green, while [true, false] or [true, null] give
                    // red.
                    if (prefHealthScreeningResult.resultData!!.all { it.result == true }) {
                        requireView().iv_healthScreeningStatus.visibility =
                            View.VISIBLE
                        requireView().iv_healthScreeningStatus.setImageResource(R.drawable.ic_green_status)
                    } else {
                        requireView().iv_healthScreeningStatus.visibility =
                            View.VISIBLE
                        requireView().iv_healthScreeningStatus.setImageResource(R.drawable.ic_red_status)
                    }
                } else {
                    requireView().iv_healthScreeningStatus.visibility = View.GONE
                }
            }
        } else {
            requireView().iv_healthScreeningStatus.visibility = View.GONE
        }
    }

    private fun handleDailyReport() {
        // Debounce: with a last tap at elapsed 10,000 ms, a tap at 11,500 ms gives 1,500 < 2,000
        // and returns with no effect, while a tap at 12,000 ms is accepted and becomes the new
        // reference time.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "DailyReport")
        if (isNetworkConnected(activity as Context)) {
            startActivity(
                Intent(
                    activity as Context,
                    DailyReportSelectChildActivity::class.java
                )
            )
            activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
        } else {
            val strErrorMessage = resources.getString(R.string.str_network_fail)
            // The code travels with the dialog and comes back through tryAgain, where 1009 re-runs
            // this handler.
            networkPopDialog(strErrorMessage, 1009)
        }
    }

    private fun handleIllnessIncident() {
        if (isNetworkConnected(activity as Context)) {
            startActivity(
                Intent(
                    activity as Context,
                    IncidentIllnessActivity::class.java
                )
            )
            activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
        } else {
            val strErrorMessage = resources.getString(R.string.str_network_fail)
            networkPopDialog(strErrorMessage, 1063)
        }
    }


    private fun handleHeathScreening() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "Health Screening")
        if (isNetworkConnected(activity as Context)) {
            // With a submission already stored, the dialog lets the user choose between adding
            // another screening and viewing the result; otherwise the add screen opens directly.
            if (SharePreferenceUtil.getPrefHealthScreeningSubmissionStatus(
                    activity as Context
                )) {
                healthScreeningPopUpDialog()
            } else {
                handleAddHealthScreeningActivity()
            }
        } else {
            val strErrorMessage = resources.getString(R.string.str_network_fail)
            networkPopDialog(strErrorMessage, 1010)
        }
    }

    private fun sliderView() {
        val itemList = ArrayList<LocationBanner?>()

        // Keeps only the first banner whose locationName matches the stored selected location's
        // name; the break stops at that match, so the list holds at most one banner.
        for (banner in getLocationBannerUrl(activity as Context)) {
            if (banner?.locationName == SharePreferenceUtil.getPrefSelectedLocationInfo(activity as Context).name) {
                itemList.add(banner)
                break
            }
        }
        // With no matching banner the adapter gets an empty list.
        mViewPagerAdapterHome = HomeSliderAdapter(activity as Context, itemList)
        requireView().viewPagerSlider.adapter = mViewPagerAdapterHome
    }

    private fun registerClickEvent() {
        requireView().ll_sign_out.setOnClickListener(this)
        requireView().ll_healthScreening.setOnClickListener(this)
        requireView().ll_dailyReport.setOnClickListener(this)
        requireView().ll_illnessIncident.setOnClickListener(this)
        requireView().ll_medication.setOnClickListener(this)
        requireView().ll_authorization.setOnClickListener(this)
        requireView().ll_child_plan.setOnClickListener(this)
        requireView().ll_child_info.setOnClickListener(this)
        requireView().ll_child_team_care.setOnClickListener(this)
        requireView().ll_messaging.setOnClickListener(this)
        requireView().ll_report_absenteeism.setOnClickListener(this)
        requireView().ll_classroom_calendar.setOnClickListener(this)

    }

    private fun clearFlags() {
        SharePreferenceUtil.setPrefLoginStatus(activity as Context, false)
        SharePreferenceUtil.setPrefAccessToken(activity as Context, "")
        SharePreferenceUtil.setPrefHealthScreeningSubmissionStatus(activity as Context, false)
        if (!SharePreferenceUtil.getPrefRememberMe(activity as Context)) {
            SharePreferenceUtil.setPrefSelectedLocationInfo(activity as Context, LocationDao(
                campusID = "",
                name = "",
                mobileAppAPIURL = ""
            )
            ) // Clear selected location
        }
    }


    override fun onClick(v: View?) {

        // The dashboard-call time is stored on every tap, before dispatch, including taps that a
        // handler later drops inside its two-second window and taps on ids the when does not list.
        SharePreferenceUtil.setPrefCurrentTimeOfDashboardActivityCall(
            activity as Context,
            Date().time
        )
        // An id not listed here falls through with no action.
        when (v?.id) {
            R.id.ll_sign_out -> signOutPopDialog()

            R.id.ll_healthScreening -> handleHeathScreening()

            R.id.ll_dailyReport -> handleDailyReport()
            R.id.ll_illnessIncident -> handleIllnessIncident()
            R.id.ll_medication -> handleMedication()

            R.id.ll_authorization -> handleAuthorization()
            R.id.ll_child_plan -> handleChildPlan()
            R.id.ll_child_info -> handleChildInfo()
            R.id.ll_child_team_care -> handleChildCareTeam()


            R.id.ll_messaging -> handleMessaging()


            R.id.ll_report_absenteeism -> handleReportAbsenteeism()
            R.id.ll_classroom_calendar -> handleClassroomCalendar()

        }
    }

    private fun handleClassroomCalendar() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "ClassroomCalendar")
        if (isNetworkConnected(activity as Context)) {
            startActivity(
                Intent(
                    activity as Context,
                    ClassroomCalendarActivity::class.java
                )
            )
            activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
        } else {
            val strErrorMessage = resources.getString(R.string.str_network_fail)
            networkPopDialog(strErrorMessage, 1068)
        }
    }

    private fun handleReportAbsenteeism() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "ReportAbsenteeism")
        if (isNetworkConnected(activity as Context)) {
            startActivity(
                Intent(
                    activity as Context,
                    ReportAbsenteeismActivity::class.java
                )
            )
            activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
        } else {
            val strErrorMessage = resources.getString(R.string.str_network_fail)
            networkPopDialog(strErrorMessage, 1062)
        }
    }




    private fun handleChildInfo() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "ChildInfo")
        if (isNetworkConnected(activity as Context)) {
            startActivity(Intent(activity as Context, ChildInfoActivity::class.java))
            activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
        } else {
            val strErrorMessage = resources.getString(R.string.str_network_fail)
            networkPopDialog(strErrorMessage, 1061)
        }
    }

    private fun handleChildCareTeam() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "ChildCareTeam")
        if (isNetworkConnected(activity as Context)) {
            startActivity(Intent(activity as Context, ChildCareTeamActivity::class.java))
            activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
        } else {
            val strErrorMessage = resources.getString(R.string.str_network_fail)
            networkPopDialog(strErrorMessage, 1060)
        }
    }


    private fun handleMessaging() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "Messaging")
        if (isNetworkConnected(activity as Context)) {
            startActivity(Intent(activity as Context, MessageHistoryActivity::class.java))
            activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
        } else {
            val strErrorMessage = resources.getString(R.string.str_network_fail)
            networkPopDialog(strErrorMessage, 1047)
        }
    }

    private fun handleAuthorization() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "Authorization")
        if (isNetworkConnected(activity as Context)) {
            startActivity(Intent(activity as Context, AuthorizationActivity::class.java))
            activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
        } else {
            val strErrorMessage = resources.getString(R.string.str_network_fail)
            networkPopDialog(strErrorMessage, 1041)
        }
    }

    private fun handleChildPlan() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "Child Plan")
        if (isNetworkConnected(activity as Context)) {
            startActivity(Intent(activity as Context, ChildPlanActivity::class.java))
            activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
        } else {
            val strErrorMessage = resources.getString(R.string.str_network_fail)
            networkPopDialog(strErrorMessage, 1042)
        }
    }

    private fun handleMedication() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "Medications")
        if (isNetworkConnected(activity as Context)) {
            startActivity(Intent(activity as Context, MedicationActivity::class.java))
            activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
        } else {
            val strErrorMessage = resources.getString(R.string.str_network_fail)
            networkPopDialog(strErrorMessage, 1023)
        }
    }

    private fun handleSignOut() {
        // App data is cleared before SignInActivity starts, so the sign-in screen opens without
        // the previous session's stored state.
        clearAppData(activity as Context) // Clear all flags and cached data
        startActivity(Intent(activity as Context, SignInActivity::class.java))
        activity?.overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back)
        // finishAffinity closes this task's activities, so Back from the sign-in screen cannot
        // return to the dashboard; the reverse slide marks this as backward navigation.
        activity?.finishAffinity()
    }


    private fun healthScreeningPopUpDialog() {
        // Stored in the field because the result callback dismisses this same instance before
        // opening the result screen.
        healthScreeningPopUp = HealthScreeningDialog().getInstance(this)
        healthScreeningPopUp.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle)
        healthScreeningPopUp.show(activity?.supportFragmentManager!!, "dialog")

    }

    private fun handleAddHealthScreeningActivity() {
        startActivity(Intent(activity as Context, HealthScreeningActivity::class.java))
        activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
    }

    private fun handleShowHealthScreeningResultActivity() {
        startActivity(Intent(activity as Context, HealthScreeningResultActivity::class.java))
        activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
    }

    override fun handleAddHeathScreening() {
        handleAddHealthScreeningActivity()
    }

    override fun handleShowHeathScreeningResult() {
        // Once the result is older than 24 hours it is not shown; the info dialog prompts for a
        // new screening instead, and the screening dialog stays open behind it.
        if (isHealthScreeningResultExpired()) {
            infoPopDialog()
        } else {
            // Dismissed first so the screening dialog does not reappear over this screen when the
            // user comes back from the result activity.
            healthScreeningPopUp.handleDismiss()
            handleShowHealthScreeningResultActivity()
        }
    }

    private fun isHealthScreeningResultExpired(): Boolean {
        val currentTime = System.currentTimeMillis()
        // 86,400,000 ms is 24 hours; a submission stored at 1,000,000 ms gives a limit of
        // 87,400,000 ms.
        val submitTime =
            SharePreferenceUtil.getPrefHealthScreeningSubmitTime(activity as Context) + 86400000 // add 24 hours in ms
        // Using >= treats the exact 24-hour mark as expired: at 87,400,000 ms in the example above
        // the result counts as expired.
        return currentTime >= submitTime
    }

    /**
     * Each module passes its own code so that tryAgain can send a retry back to the same handler.
     */
    private fun networkPopDialog(message: String, code: Int) {
        val networkPopUpDialog =
            NetworkPopUpDialog().getInstance(
                this,
                resources.getString(R.string.str_network_error),
                message,
                code,
                true
            )
        networkPopUpDialog.show(activity?.supportFragmentManager!!, "dialog")

    }

    /**
     * A retry runs the handler again with its debounce check, so a retry within two seconds of the
     * original tap returns without effect; a code not listed here does nothing.
     */
    override fun tryAgain(code: Int) {
        when (code) {
            1010 -> handleHeathScreening()
            1009 -> handleDailyReport()
            1063 -> handleIllnessIncident()
            1014 -> signOutPopDialog()
            1047 -> handleMessaging()
            1023 -> handleMedication()
            1041 -> handleAuthorization()
            1042 -> handleChildPlan()
            1061 -> handleChildInfo()
            1062 -> handleReportAbsenteeism()
            1068 -> handleClassroomCalendar()
            1060 -> handleChildCareTeam()
        }

    }

    /**
     * Closing the network dialog without retrying takes no action here; the user returns to the
     * dashboard as it was.
     */
    override fun cancel(code: Int) {

    }

    /**
     * Sign-out goes through a confirmation dialog; the actual sign-out runs only from
     * handlePopUpSignOutOk.
     */
    private fun signOutPopDialog() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        Log.v("Module Click", "SignOut")
        val signOutPopUpDialog =
            SignOutPopUpDialog().getInstance(this)
        signOutPopUpDialog.show(activity?.supportFragmentManager!!, "dialog")
    }


    override fun handlePopUpSignOutOk() {
        handleSignOut()
    }

    private fun infoPopDialog() {
        // The string code "1015" is given to the dialog and returned through handleOkClick, where
        // it opens the add screening activity.
        val infoPopUpDialog = InfoPopUpDialog().getInstance(
            this,
            getString(R.string.str_alert),
            getString(R.string.str_add_health_screening),
            "1015",
            getString(R.string.str_add_heath_screening),
            false
        )
        infoPopUpDialog.show(activity?.supportFragmentManager!!, "dialog")
    }

    /**
     * Codes compare as strings; any code other than "1015" is ignored.
     */
    override fun handleOkClick(code: String) {
        when (code) {
            "1015" -> handleAddHealthScreeningActivity()
        }
    }

}
