/*
 * Shows each picture entry as an image from AppUtil.getBitmapImages with a download icon beside
 * it. Taps on the icon go through AdapterClickListener to the caller's ItemClickListener, which
 * receives the tapped entry.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.MyPictureData
import com.landevio.util.AppUtil

class DailyReportMyPictureAdapter(private val items: ArrayList<MyPictureData>, val clickListener : ItemClickListener) :
    RecyclerView.Adapter<DailyReportMyPictureAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_daily_report_my_picture, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.iv_picture.setImageBitmap(AppUtil.getBitmapImages(item.fieldData?.imageBaseUrl))

        // The bound position is stored in the icon's tag and read back on tap; a recycled row gets
        // a fresh tag on each bind.
        holder.iv_download.tag = position
        holder.iv_download.setOnClickListener(AdapterClickListener())

    }

    override fun getItemCount() = items.size


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_picture = itemView.findViewById<ImageView>(R.id.iv_picture)
        val iv_download = itemView.findViewById<ImageView>(R.id.iv_download)
    }

    inner class AdapterClickListener : View.OnClickListener
    {
        override fun onClick(v:View) {
            val position: Int
            // Only the download icon is handled, so clicks on other views do nothing.
            when (v.id) {
                R.id.iv_download-> {
                    position = v.tag as Int
                    clickListener.onImageDownloadClick(items[position])
                }
            }
        }
    }

    /**
     * Implemented by the caller to act on a download request for the tapped entry.
     */
    interface ItemClickListener {
        fun onImageDownloadClick(selectedItem: MyPictureData)
    }
}
