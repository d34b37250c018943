/*
 * Shows the account screen: the stored user name, the selected campus and the app version. It also
 * has rows that open the change-password, signature, settings and privacy-policy screens. Each row
 * click goes through onClick to a handler that starts an activity, mostly with a forward slide.
 * Signing out goes through a confirmation dialog whose OK clears app data, opens sign-in with a
 * back slide and finishes the rest of this task. A network error dialog reports its status code
 * back through tryAgain, which reruns the matching action.
 */
package com.landevio.view.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.landevio.R
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.activity.ChangePasswordActivity
import com.landevio.view.activity.ManageSettingsActivity
import com.landevio.view.activity.ManageSignatureActivity
import com.landevio.view.activity.SignInActivity
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view.dialog.SignOutPopUpDialog

class MyAccountFragment : Fragment(), View.OnClickListener, NetworkPopUpDialog.NetworkFailListener, SignOutPopUpDialog.SignOutListener {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_my_account, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both steps call requireView(), which is available here because onCreateView has already
        // returned the layout.
        registerEvents()
        setData()
    }

    private fun setData() {
        val accountName = requireView().findViewById<TextView>(R.id.tv_accountName)
        // The safe call leaves the name blank when no credentials are stored. The campus line
        // below, by contrast, reads name from the selected location directly.
        accountName.text = SharePreferenceUtil.getPrefLoginCredentials(activity as Context)?.userName

        val campusName = requireView().findViewById<TextView>(R.id.tv_campus)
        campusName.text = SharePreferenceUtil.getPrefSelectedLocationInfo(activity as Context).name

        val appVersionName = requireView().findViewById<TextView>(R.id.tv_appVersion)
        // The version name is appended straight onto the localized label, so the string resource
        // must supply any separator.
        appVersionName.text = getString(R.string.str_version_name) + AppUtil.getAppVersionName()
    }

    private fun registerEvents() {
        requireView().findViewById<LinearLayout>(R.id.ll_changePassword).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_manageSignature).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_privacyPolicy).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_manageSettings).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_sign_out).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_changePassword -> handleChangePassword()
            R.id.ll_manageSignature -> handleManageSignature()
            R.id.ll_privacyPolicy -> handlePrivacyPolicy()
            R.id.ll_manageSettings -> handleManageSettings()
            R.id.ll_sign_out -> signOutPopDialog()
            else -> {

            }
        }
    }

    // Handle Manage Settings
    private fun handleManageSettings() {
        val manageSetting = Intent(activity as Context, ManageSettingsActivity::class.java)
        startActivity(manageSetting)
        // Called right after startActivity so the slide animation applies to that launch.
        activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
    }

    private fun handleChangePassword() {
        val changePassword = Intent(activity as Context, ChangePasswordActivity::class.java)
        startActivity(changePassword)
        activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
    }

    private fun handleManageSignature() {
        val manageSignature = Intent(activity as Context, ManageSignatureActivity::class.java)
        startActivity(manageSignature)
        activity?.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
    }

    private fun handlePrivacyPolicy() {
        // Opens the policy page in whichever app handles ACTION_VIEW for web links, with no custom
        // transition.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://daycare-app.example/privacy-policy/"))
        startActivity(intent)
    }

    private fun signOutPopDialog() {
        val signPopUpDialog = SignOutPopUpDialog()
        // This fragment is passed as listener so the dialog's OK arrives in handlePopUpSignOutOk.
        val signInListener = this
        val fragmentManager: FragmentManager? = activity?.supportFragmentManager
        signPopUpDialog.getInstance(signInListener).show(fragmentManager!!, "dialog")
    }

    private fun networkPopDialog(errorMessage: String, statusCode: Int) {
        val networkPopUpDialog = NetworkPopUpDialog()
        val alertTitle = resources.getString(R.string.str_network_error)
        val fragmentManager: FragmentManager? = activity?.supportFragmentManager
        // Passes this fragment and the status code, so a retry comes back to tryAgain carrying the
        // same code.
        networkPopUpDialog.getInstance(this, alertTitle, errorMessage, statusCode, true).show(fragmentManager!!, "dialog")
    }

    override fun tryAgain(statusCode: Int) {
        // 1014 reopens the sign-out confirmation and 1021 reopens the privacy-policy page; any
        // other code does nothing.
        when (statusCode) {
            1014 -> signOutPopDialog()
            1021 -> handlePrivacyPolicy()
            else -> {
            }
        }
    }

    override fun handlePopUpSignOutOk() {
        // App data is cleared first, before the sign-in activity is launched.
        AppUtil.clearAppData(activity as Context)
        val signIn = Intent(activity as Context, SignInActivity::class.java)
        startActivity(signIn)
        activity?.overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back)
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so back from sign-in does not return to signed-in screens.
        activity?.finishAffinity()
    }

    /**
     * Cancelling any dialog routed here has no effect, and the user stays on this screen.
     */
    override fun cancel(code: Int) {
        // POP UP CANCEL
    }

    companion object {
        fun newInstance(): MyAccountFragment {
            return MyAccountFragment()
        }
    }

}
