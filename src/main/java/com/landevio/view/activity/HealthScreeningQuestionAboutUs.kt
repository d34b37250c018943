/*
 * Shows an information screen whose header and three paragraphs are set in code, with a back
 * control and a link that asks another app to open a PDF from external storage. Both clicks go
 * through onClick, which either finishes the screen or sends the PDF view intent.
 */
package com.landevio.view.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast

import com.landevio.R
import kotlinx.android.synthetic.main.activity_health_screening_question_about_us.*

import java.io.File

class HealthScreeningQuestionAboutUs : BaseActivity(), View.OnClickListener {


    /**
     * Added to the storage path in downloadPdfOpen; changing it changes which file is requested.
     */
    var fileName: String = "child-care-guide-child-care.pdf"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_screening_question_about_us)
        registerClickEvent()
        // These texts are set after setContentView, so they replace whatever the layout declares.
        tv_header_title.text="Information"
        tv_one_aboutus.text = "According to Ontario Ministry of Education, Canada “Operational Guidance During COVID-19 Outbreak - Childcare Reopening” document, section- Screening for Symptoms on page 15,"
        tv_two_aboutus.text = "All individuals must self-screen every day before arrival at the childcare setting.” and “Licensees may continue to provide a checklist to parents to perform daily screening ( such as online form)."
        tv_three_aboutus.text = "Reference: Ontario Ministry of Education. (2020). Operational Guidance During COVID-19 Outbreak - Childcare Reopening."
    }

    private fun registerClickEvent() {
        img_back.setOnClickListener(this)
        tv_link_Two.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> handleFinishActivity()
            R.id.tv_link_Two -> downloadPdfOpen()
        }
    }

    private fun downloadPdfOpen(){
        // The path is the external storage root, then "/testthreepdf/", then fileName; nothing
        // here downloads the file or checks that it exists.
        val file = File(Environment.getExternalStorageDirectory().toString() + "/testthreepdf/" + fileName)
        val path = Uri.fromFile(file)

        val pdfIntent = Intent(Intent.ACTION_VIEW)
        pdfIntent.setDataAndType(path, "application/pdf")
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of the target activity instead
        // of stacking a new one.
        pdfIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        // If no installed app handles application/pdf, startActivity throws
        // ActivityNotFoundException; it is caught and a short toast is shown instead.
        try {
            startActivity(pdfIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show()
        }
    }

}
