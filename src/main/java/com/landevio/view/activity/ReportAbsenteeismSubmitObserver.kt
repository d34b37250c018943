/*
 * Handles the result of an absenteeism report submission for ReportAbsenteeismActivity. On success
 * it toasts a confirmation naming the selected child, then dismisses the activity's dialog and
 * finishes after a delay. A non-zero resultCode shows an error info dialog with code "1065" and
 * dismisses the dialog. Any other response only dismisses the dialog.
 */
package com.landevio.view.activity

import android.os.Handler
import android.widget.Toast

import androidx.lifecycle.Observer

import com.landevio.R
import com.landevio.model.ReportAbsenteeismSubmitResultResponse
import com.landevio.util.AppUtil

internal class ReportAbsenteeismSubmitObserver(private val reportAbsenteeismActivity: ReportAbsenteeismActivity) :
    Observer<ReportAbsenteeismSubmitResultResponse> {
    override fun onChanged(response: ReportAbsenteeismSubmitResultResponse?) {
        // Success needs a response body and a first message whose code is 0; the message list
        // itself is asserted non-null.
        if (response?.response != null && response.messages!![0].code != null && response.messages!![0].code == 0) {

            val fieldData = response.response?.data!![0].fieldData
            // resultCode is compared as the string "0" and is read from the first data record
            // only.
            if (fieldData?.resultCode == "0") {

                val message =
                    reportAbsenteeismActivity.getString(R.string.str_your_absent_report) + reportAbsenteeismActivity.selectedChildInfo?.firstName +
                            reportAbsenteeismActivity.getString(R.string.str_has_been_submitted)
                Toast.makeText(reportAbsenteeismActivity, message, Toast.LENGTH_SHORT).show()

                // LiveData calls observers on the main thread, so Handler() posts to the main
                // looper. The 2000 ms delay leaves the toast visible before the dialog is
                // dismissed and the activity finishes.
                Handler().postDelayed({
                    if (reportAbsenteeismActivity.mDialog != null) {
                        reportAbsenteeismActivity.mDialog!!.dismiss()
                    }
                    reportAbsenteeismActivity.handleFinishActivity()
                }, 2000)
            } else {
                // For example, a resultDescription of "Invalid date" yields "Invalid date."
                // followed by a newline and the further-assistance text.
                val msg: String =
                    "${fieldData?.resultDescription}.\n${reportAbsenteeismActivity.getString(
                        R.string.str_report_absenteeism_further_assistance
                    )}"
                if (!AppUtil.isStringEmpty(msg)) {
                    reportAbsenteeismActivity.infoPopDialog(
                        reportAbsenteeismActivity.getString(R.string.str_error), msg,
                        reportAbsenteeismActivity.getString(R.string.str_okay),
                        "1065"
                    )
                }
                if (reportAbsenteeismActivity.mDialog != null) {
                    reportAbsenteeismActivity.mDialog!!.dismiss()
                }

            }

        } else {
            // For a missing response or a non-zero message code, only the dialog is dismissed and
            // the user sees no message.
            if (reportAbsenteeismActivity.mDialog != null) {
                reportAbsenteeismActivity.mDialog!!.dismiss()
            }
        }
    }
}
