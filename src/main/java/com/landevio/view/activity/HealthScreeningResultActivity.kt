/*
 * Displays the health screening result stored in shared preferences: its submit date and a list of
 * per-item results in a grid whose layout manager has scrolling turned off. The about-us icon is
 * made visible and opens the information screen. The home and back buttons both go to
 * handleFinishActivity, while the hardware back key is swallowed.
 */
package com.landevio.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.landevio.R
import com.landevio.adapter.HealthScreeningResultAdapter
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.HealthScreeningResultData
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import kotlinx.android.synthetic.main.activity_healthscreening_result.*

class HealthScreeningResultActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_healthscreening_result)
        img_aboutus.visibility = View.VISIBLE
        registerClickEvents()
        getBundleData()
    }


    // If nothing is stored, the date and list keep their layout defaults; a list that AppUtil
    // reports as empty leaves the RecyclerView without an adapter.
    private fun getBundleData() {

        val bundlePref = SharePreferenceUtil.getPrefHealthScreeningResult(this)
        bundlePref?.let {
            tv_date.text = it.submitDate
            if (!AppUtil.isCollectionEmpty(it.resultData)) {
                setAdapter(it.resultData)
            }
        }
    }

    private fun setAdapter(dataList: ArrayList<HealthScreeningResultData>?) {

        // dataList!! relies on getBundleData having passed the list through the emptiness check
        // first.
        val dataAdapter = HealthScreeningResultAdapter(dataList!!)
        val gridLayoutManager = CustomGridLayoutManager(this)
        gridLayoutManager.setScrollEnabled(false)
        rv_result.layoutManager = gridLayoutManager
        rv_result.adapter = dataAdapter
    }

    private fun registerClickEvents() {
        btn_home.setOnClickListener(this)
        img_back.setOnClickListener(this)
        img_aboutus.setOnClickListener(this)
        tv_header_title.text = resources.getString(R.string.str_health_screening_result_title)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_home -> handleFinishActivity()
            R.id.img_back -> handleFinishActivity()
            R.id.img_aboutus -> {
                intent = Intent(this, HealthScreeningResultAboutUs::class.java)
                startActivity(intent)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //Disable back press button functionality
            // Consuming the back key here leaves btn_home and img_back as the only ways out; other
            // keys get the default handling.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
