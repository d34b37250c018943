/*
 * Shows one care team member's details for a child. onCreate sets the layout, then getIntentData
 * reads the member from SharePreferenceUtil and the child from the intent on a background thread.
 * It then posts setViewData to the UI thread, which fills the header, classroom, phone, name and
 * title, and shows or hides the extension, bio and photo sections. The only click handled is the
 * back image, which calls handleFinishActivity.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.os.Bundle
import android.util.Base64
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.landevio.R
import com.landevio.model.ChildListDao
import com.landevio.model.ChildTeamItem
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import kotlinx.android.synthetic.main.activity_child_care_team_details.*

class ChildCareTeamDetailsActivity : BaseActivity(), View.OnClickListener {

    private var mDialog: Dialog? = null

    // Written on the worker thread in getIntentData and read in setViewData; it stays null until
    // that thread has run.
    internal var selectedCareTeamData: ChildTeamItem? = null

    // Comes from the Selected_Child_Info extra, the same key the staff-member click closure
    // writes; the views read it through safe calls.
    internal var selectedChildInfo: ChildListDao? = null

    //################## Over Ridden Methods ############################################################//
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_care_team_details)

        getIntentData()
        registerEvents()
    }

    //################## Private Methods ############################################################//
    private fun getIntentData() {
        try {
            // Load the stored team member and the passed child off the main thread, then fill the views
            Thread {
                selectedCareTeamData =
                    SharePreferenceUtil.getPrefCareTeamFieldData(this)

                selectedChildInfo =
                    intent.getSerializableExtra("Selected_Child_Info") as ChildListDao

                // Views may only be touched on the UI thread, so the fill is posted back once both
                // fields are set.
                runOnUiThread { setViewData() }
            }.start()
        } catch (e: Exception) {
        }
    }

    private fun registerEvents() {
        img_back.setOnClickListener(this)
    }

    internal fun setViewData() {
        tv_header_title.text = getString(R.string.str_childCare_team)
        tv_header_subtitle.text = selectedChildInfo?.firstName
        tv_classroom_name_details.text = selectedChildInfo?.roomName
        tv_contact_number_details.text = selectedChildInfo?.phone

        tv_team_member_name_details.text = selectedCareTeamData?.name
        tv_team_member_job_title_details.text = selectedCareTeamData?.title

        // The extension text and its divider view_phone are shown or hidden together; for
        // extension 12 the text reads "Ext: 12".
        if (!AppUtil.isStringEmpty(selectedCareTeamData?.extension)) {
            val extString = "Ext: ${selectedCareTeamData?.extension}"
            tv_ext_number_details.text = extString
            tv_ext_number_details.visibility = View.VISIBLE
            view_phone.visibility = View.VISIBLE
        } else {
            tv_ext_number_details.visibility = View.GONE
            view_phone.visibility = View.GONE
        }

        if (!AppUtil.isStringEmpty(selectedCareTeamData?.bioText)) {
            // The bio text and the view_team divider also toggle as a pair; the !! assumes that a
            // non-empty result from AppUtil.isStringEmpty means bioText is not null.
            tv_team_member_description.text =
                AppUtil.stringSlashROnNewLine(selectedCareTeamData?.bioText!!)
            tv_team_member_description.visibility = View.VISIBLE
            view_team.visibility = View.VISIBLE
        } else {
            tv_team_member_description.visibility = View.GONE
            view_team.visibility = View.GONE
        }

        //Set Staff Profile Photo
        try {

            val staffProfilePic = selectedCareTeamData?.staffPic
            val options: RequestOptions =
                RequestOptions()
                    .override(500, 500)
            // staffPic holds the photo as Base64 text; Glide loads the decoded bytes resized to
            // 500 by 500 and shows the member placeholder while loading.
            val decodedString: ByteArray = Base64.decode(staffProfilePic, Base64.DEFAULT)

            Glide.with(this).load(decodedString).apply(options)
                .placeholder(R.drawable.ic_care_team_member_details)
                .into(iv_team_member_details)
        } catch (e: Exception) {


            // Any exception from decoding or loading, such as IllegalArgumentException for
            // malformed Base64, leaves the placeholder drawable as the photo.
            Glide.with(this)
                .load(getDrawable(R.drawable.ic_care_team_member_details))
                .into(iv_team_member_details)
        }
    }

    //################## Handle Click Events Methods ############################################################//
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_back -> handleFinishActivity()
        }
    }
}
