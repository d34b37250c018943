/*
 * Pages through images stored as Base64 strings. Each page decodes its string to bytes and hands
 * them to Glide, which loads them into the page's ImageView. Pages are inflated from a single
 * layout, and the page count follows the size of the list given to the constructor.
 */
package com.landevio.adapter

import android.content.Context
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.landevio.R
import com.landevio.model.SectionImagesData

class ViewPager2Adapter(private val ctx: Context?, private var images: ArrayList<SectionImagesData>?)  :
    RecyclerView.Adapter<ViewPager2Adapter.ViewHolder>(){

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var images: ImageView

        init {
            images = itemView.findViewById(R.id.images)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View =
            LayoutInflater.from(ctx).inflate(R.layout.item_classroom_highlight_pager_image, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: String? = images?.get(position)?.imageBase64
        // Glide is asked to size each image to 500 by 500 pixels before placing it in the view.
        val options = RequestOptions().override(500, 500)
        val imageAsBytes: ByteArray = Base64.decode(item, Base64.DEFAULT)
        Glide.with(holder.itemView.context)
            .load(imageAsBytes)
            .apply(options)
            .into(holder.images)
    }

    override fun getItemCount(): Int {
        // The list passed to the constructor must be non-null, and the count is its size.
        return images?.size!!
    }
}
