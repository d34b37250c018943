/*
 * Shows the about screen with the app version: the version label string followed directly by
 * AppUtil's version name, with nothing added between them.
 */
package com.landevio.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.landevio.R
import com.landevio.util.AppUtil

class AboutLandevioFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_about_landevio, container, false)
        view.findViewById<TextView>(R.id.tv_appVersion).text = getString(R.string.str_version_name) + AppUtil.getAppVersionName()
        return view
    }
}
