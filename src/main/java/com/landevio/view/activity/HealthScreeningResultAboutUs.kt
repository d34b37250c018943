/*
 * Shows an information screen with a header, four fixed paragraphs of screening guidance and a
 * link that hands a local PDF to a viewer app. onCreate fills the texts and registers this
 * activity as click listener for the back image and the link text. onClick routes by view id
 * either to closing with the back-slide animation or to opening the PDF.
 */
package com.landevio.view.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.landevio.R
import kotlinx.android.synthetic.main.activity_health_screening_result_about_us.*
import java.io.File

class HealthScreeningResultAboutUs : AppCompatActivity(), View.OnClickListener {

    /**
     * Only the file name; downloadPdfOpen joins it to a folder on external storage, and no code
     * here fetches or writes the file.
     */
    var fileName: String = "child-care-guide-child-care.pdf"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_screening_result_about_us)

        tv_header_title.text = "Information"
        registerClickEvent()

        tv_one_aboutus.text="According to Ontario Ministry of Education, Canada “Operational Guidance During COVID-19 Outbreak - Childcare Reopening” document, section- Screening for Symptoms on page 15,"

        tv_two_aboutus.text="All individuals must self-screen every day before arrival at the childcare setting.” and “Licensees may continue to provide a checklist to parents to perform daily screening ( such as online form)."
        tv_three_aboutus.text="Reference: Ontario Ministry of Education. (2020). Operational Guidance During COVID-19 Outbreak - Childcare Reopening."
        tv_fifth_sentance.text="Due to the above guidelines, we are providing facility of Health screening in our app and parents can take this test for their child. The results are displayed in binary I.e pass or fail on \"Health Screening results\" screen .If a child passes the screening test, parents can send their child to childcare centre else not."

    }

    private fun registerClickEvent() {
        img_back.setOnClickListener(this)
        tv_result_link_Two.setOnClickListener(this)

    }


    /**
     * A null view or any other id falls through the when and is ignored.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_back -> handleFinishActivity()
            R.id.tv_result_link_Two -> downloadPdfOpen()
        }
    }

    private fun handleFinishActivity() {
        finish()
        // Called right after finish() so the closing transition uses the back-slide animations
        // instead of the default one.
        overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back)
    }


    private fun downloadPdfOpen() {
        // Example: if external storage is /storage/emulated/0 the path becomes
        // /storage/emulated/0/testthreepdf/child-care-guide-child-care.pdf.
        val path = Environment.getExternalStorageDirectory()
            .toString() + "/testthreepdf/" + fileName
        val pdfFile = File(path)

        val pdfIntent = Intent(Intent.ACTION_VIEW)
        pdfIntent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf")
        pdfIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        try {
            // Only ActivityNotFoundException is caught and turned into a short toast; any other
            // exception from startActivity propagates.
            startActivity(pdfIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this@HealthScreeningResultAboutUs, "No Application available to view PDF", Toast.LENGTH_SHORT).show()
        }
    }

}
