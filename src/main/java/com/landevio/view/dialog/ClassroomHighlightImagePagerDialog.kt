/*
 * Shows a list of SectionImagesData as swipeable pages in a borderless, untitled dialog, with
 * previous and next arrows, an "Image- n of m" counter and a download button. Callers build it
 * through getInstance, which stores the context, listener, list and starting index on a fresh
 * instance; onCreateView passes these to ViewPager2Adapter and jumps to the starting page. One
 * page-change callback enables or dims the arrows at the ends and refreshes the counter, while
 * arrow clicks move the pager one page. Downloading hands the current page's item to the listener,
 * and the dialog closes on the close icon, a released back key or any pause.
 */
package com.landevio.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager2.widget.ViewPager2

import com.landevio.R
import com.landevio.adapter.ViewPager2Adapter
import com.landevio.model.SectionImagesData
import com.landevio.util.AppUtil
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener

import java.util.Calendar

/**
 * Besides paging images, it takes MaterialCalendarView date selections through onDateSelected.
 */
class ClassroomHighlightImagePagerDialog : DialogFragment(), View.OnClickListener,
        OnDateSelectedListener {
    private var ll_close: LinearLayout? = null
    private var viewpager: ViewPager2? = null
    private var tv_image_counter: TextView? = null
    private var imageData: ArrayList<SectionImagesData>? = null
    private var mContext: Context? = null
    private var lastSelectedDate: Long? = null
    private var iv_close: ImageView? = null
    private var img_next: ImageView? = null
    private var img_prev: ImageView? = null
    /**
     * The starting page index defaults to 0, but getInstance may set it to null, and onCreateView
     * unwraps it with !!, so a null index throws when the view is built.
     */
    private var selectedPos: Int? = 0
    private var img_download_image_pager: ImageView? = null
    private var clickListener: PagerDialogListener? = null
    private var btn_cancel: AppCompatButton? = null
    private var btn_continue: AppCompatButton? = null

    /**
     * The transaction is committed allowing state loss, so showing after the host has saved its
     * state does not throw; an IllegalStateException from the transaction is caught, and the
     * dialog is then not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }


    override fun onResume() {
        super.onResume()
        // Releasing the back key closes the dialog
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        handleDismiss()
                    }
                }
                // Returning false leaves the key event unconsumed, so the dialog's own back
                // handling still runs alongside handleDismiss.
                return false
            }
        })
    }

    override fun onStart() {
        super.onStart()
        val isTAB: Boolean = AppUtil.isTablet(requireActivity())
        // The window spans the full width, and its height follows the content.
        if (isTAB) dialog!!.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        else
            dialog!!.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
    }

    override fun onPause() {
        super.onPause()
        // Any pause, such as the app going to the background, dismisses the dialog, so it does not
        // reappear on resume.
        handleDismiss()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // requestFeature must run before any content is set on the window, which is why it comes
        // before inflation.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val v: View = inflater.inflate(R.layout.dialog_classroom_highlight_image_pager,
                container,
                false)
        viewpager = v.findViewById(R.id.viewpager)
        val adapter = ViewPager2Adapter(mContext, imageData)
        viewpager!!.adapter = adapter
        // Jumps without animation, so an imgPos of 3 opens directly on the fourth image.
        viewpager!!.setCurrentItem(selectedPos!!, false)

        iv_close = v.findViewById(R.id.iv_close)
        iv_close!!.setOnClickListener(this)

        img_prev = v.findViewById(R.id.img_prev)
        img_prev!!.setOnClickListener(this)

        img_next = v.findViewById(R.id.img_next)
        img_next!!.setOnClickListener(this)

        tv_image_counter = v.findViewById(R.id.tv_image_counter)

        // Fills the counter for the starting page before the page-change callback is registered.
        setPagerCount(selectedPos!!)
        viewpager!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                val id: Int = viewpager!!.currentItem
                val pagerAdapter = viewpager!!.adapter
                // With 5 images, index 4 is the last one, so next is disabled and drawn at half
                // opacity; index 0 does the same to prev.
                if (pagerAdapter != null && id == pagerAdapter.itemCount - 1) {
                    img_next!!.isEnabled = false
                    img_next!!.alpha = 0.5f
                } else {
                    img_next!!.isEnabled = true
                    img_next!!.alpha = 1.0f
                }
                if (id == 0) {
                    img_prev!!.isEnabled = false
                    img_prev!!.alpha = 0.5f
                } else {
                    img_prev!!.isEnabled = true
                    img_prev!!.alpha = 1.0f
                }
                setPagerCount(id)
                super.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })

        img_download_image_pager = v.findViewById(R.id.img_download_image_pager)
        img_download_image_pager!!.setOnClickListener(this)

        // The arrows are shown only for more than one image; a null imageData makes the !! throw
        // here.
        if (imageData?.size!! > 1) {
            img_prev!!.visibility = View.VISIBLE
            img_next!!.visibility = View.VISIBLE
        } else {
            img_prev!!.visibility = View.GONE
            img_next!!.visibility = View.GONE
        }
        return v
    }

    /**
     * Builds the one-based label: index 2 of 5 images gives "Image- 3 of 5", and a single image
     * gives "Image- 1".
     */
    private fun setPagerCount(id: Int) {
        var msg = ""
        msg = if (imageData?.size!! > 1)
            "Image- " + (id + 1) + " of " + imageData?.size
        else {
            "Image- " + (id + 1)
        }
        tv_image_counter!!.text = msg
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_close -> {
                dismiss()
            }
            R.id.img_prev -> {
                // getItem offsets the current index, so from page 2 prev targets 1 and next
                // targets 3.
                viewpager!!.setCurrentItem(getItem(-1), true)
            }
            R.id.img_next -> {
                viewpager!!.setCurrentItem(getItem(1), true)
            }
            R.id.img_download_image_pager -> {
                handleDownloadImage()
            }
        }
    }

    private fun handleDownloadImage() {

        // Takes the item under the current page; the !! throws if imageData is null.
        val sectionImagesData = imageData?.get(viewpager!!.currentItem)
        clickListener?.handleSingleImageDownloadClick(sectionImagesData!!)
    }

    /**
     * Returns the current index plus the step: with currentItem 2 and i = -1, the result is 1.
     */
    private fun getItem(i: Int): Int {
        return viewpager!!.currentItem + i
    }


    private fun handleDismiss() {
        dismiss()
    }

    /**
     * Builds a new dialog and writes the arguments straight into its fields rather than into a
     * fragment arguments Bundle.
     */
    fun getInstance(cc: Context, calenderDialogListener: PagerDialogListener,
                    data: ArrayList<SectionImagesData>?, imgPos: Int?): ClassroomHighlightImagePagerDialog {
        val calenderDialog: ClassroomHighlightImagePagerDialog = ClassroomHighlightImagePagerDialog()
        val mFragment = calenderDialog
        mFragment.mContext = cc
        mFragment.clickListener = calenderDialogListener
        mFragment.imageData = data
        mFragment.selectedPos = imgPos
        return mFragment
    }

    interface PagerDialogListener {
        fun handlePagerItemClick(date: Long)
        fun handleSingleImageDownloadClick(date: SectionImagesData)
    }

    /**
     * Records the picked day as epoch milliseconds in lastSelectedDate.
     */
    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        val calendar: Calendar = date.calendar
        lastSelectedDate = calendar.timeInMillis
    }

}
