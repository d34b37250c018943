/*
 * Feeds a ViewPager with one banner image page per LocationBanner, which Glide loads from its
 * locationBannerUrls. Each page view is itself the key object the pager tracks, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.landevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.landevio.R
import com.landevio.model.LocationBanner

class HomeSliderAdapter(private val context: Context, private val itemList: ArrayList<LocationBanner?>) : PagerAdapter() {

    override fun getCount(): Int {
        return itemList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_slider, container, false)
        // The safe call passes null to Glide for a null entry in itemList instead of failing here.
        Glide.with(context).load(itemList[position]?.locationBannerUrls).into(view.findViewById<ImageView>(R.id.iv_slider))
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
