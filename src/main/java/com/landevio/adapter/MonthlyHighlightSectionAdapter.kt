/*
 * Shows monthly highlight sections, each with a title, a description and a row of thumbnails built
 * in code from Base64 image strings. Every bind empties the image row and refills it from the
 * section's imageList. Tapping a thumbnail reports the section and the image's 1-based position to
 * mCallback. The owner appends sections with addAllData, which treats null as empty, and removes
 * them with clearAllData.
 */
package com.landevio.adapter

import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.landevio.R
import com.landevio.model.CalendarMonthCalendarHighlightPosition
import com.landevio.util.AppUtil

class MonthlyHighlightSectionAdapter(val mCallback: OnSectionImagesClick) :
    RecyclerView.Adapter<MonthlyHighlightSectionAdapter.ViewHolder>() {

    private var dataList = ArrayList<CalendarMonthCalendarHighlightPosition>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_monthly_highlight_section, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.tv_section_title.text = item.title
        holder.tv_section_description.text = item.description
        // A recycled row still holds the previous section's images, so they are removed before new
        // ones are added; without this step, images would pile up across binds.
        holder.ll_section_images.removeAllViews()
        // Computed once per bind and used for both width and height, so every thumbnail is a
        // square of the same size.
        val size = AppUtil.convertDpToPixelSize(100f, holder.itemView.context)
        item.imageList?.forEachIndexed { i, image ->
            val imageView = ImageView(holder.itemView.context)
            imageView.layoutParams = LinearLayout.LayoutParams(size, size)
            Glide.with(holder.itemView.context)
                .load(Base64.decode(image.imageBase64, Base64.DEFAULT))
                .apply(RequestOptions().override(300, 300))
                .into(imageView)
            // i starts at 0, so the first image reports 1 and the third reports 3.
            imageView.setOnClickListener { mCallback.onSectionImagesItemClick(item, i + 1) }
            holder.ll_section_images.addView(imageView)
        }
    }

    override fun getItemCount() = dataList.size

    fun addAllData(data: List<CalendarMonthCalendarHighlightPosition>?) {
        dataList.addAll(data ?: emptyList())
        notifyDataSetChanged()
    }

    fun clearAllData() {
        dataList.clear()
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_section_title = itemView.findViewById<TextView>(R.id.tv_section_title)
        val tv_section_description = itemView.findViewById<TextView>(R.id.tv_section_description)
        val ll_section_images = itemView.findViewById<LinearLayout>(R.id.ll_section_images)
    }

    interface OnSectionImagesClick {
        fun onSectionImagesItemClick(data: CalendarMonthCalendarHighlightPosition, imgPos: Int)
    }
}
