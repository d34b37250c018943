/*
 * Observer that groups notification records by record date into PushNotification entries, newest
 * first, and passes them to the fragment's adapter, switching between the not-found message and
 * the top view. It shares finalList, isObserverHandling and the progress dialog with the fragment.
 * Each handled update dismisses the dialog after 500 ms, even when it fails.
 */
package com.landevio.view.fragment

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.landevio.R
import com.landevio.model.PushNotification
import com.landevio.room.PushNotificationDataField
import com.landevio.util.AppUtil

internal class PushNotificationFragmentSetNotificationListDataClosure(private val fragment: PushNotificationFragment) : Observer<List<PushNotificationDataField>?> {
    override fun onChanged(dataList: List<PushNotificationDataField>?) {
        if (!fragment.isObserverHandling) {
            try {
                // finalList is rebuilt on each update, so the empty path hands the adapter an
                // empty list.
                fragment.finalList = ArrayList()
                if (!AppUtil.isCollectionEmpty(dataList)) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_not_found_message).visibility =
                        View.GONE
                    fragment.requireView().findViewById<RelativeLayout>(R.id.rl_top_view).visibility =
                        View.VISIBLE

                    // Record dates already seen
                    val mySet: MutableSet<String?> = mutableSetOf()

                    // initialize uniqueList
                    val uniqueList: MutableList<PushNotificationDataField> = mutableListOf()

                    // Loop through each element of dataList
                    // add each element to uniqueList whose record date is not already there in mySet
                    for (element in dataList!!) {
                        // Set.add returns false for a repeated date, so only the first record per
                        // date survives; dates A, B, A give two entries.
                        if (mySet.add(element.recordDate)) {
                            uniqueList.add(element)
                        }
                    }
                    val uniqueListSorted = fragment.sortByDateAsDesc(uniqueList)
                    for (time in uniqueListSorted) {
                        // Each group takes every record with that date from the full list, not the
                        // deduplicated one, again newest first.
                        val dateList = fragment.sortByDateAsDesc(
                            dataList.filter { it.recordDate == time.recordDate }
                        )
                        // The PushNotification only serves as a container: dataField holds the
                        // group and recordDate holds its key.
                        val dummyPushNotification = PushNotification()
                        dummyPushNotification.dataField = dateList
                        dummyPushNotification.recordDate = time.recordDate
                        fragment.finalList.add(dummyPushNotification)
                    }
                    fragment.setAdapter()
                    fragment.adapter?.addData(fragment.finalList)
                    // Handler() binds to the current thread's looper and dismisses the dialog 500
                    // ms later.
                    android.os.Handler().postDelayed(
                        {
                            if (fragment.mDialog != null) {
                                fragment.mDialog!!.dismiss()
                            }
                        },
                        500
                    )
                    // Only the non-empty path clears the flag and resets the view.
                    fragment.isObserverHandling = false
                    fragment.resetView()
                } else {
                    fragment.setAdapter()
                    fragment.adapter?.addData(fragment.finalList)
                    android.os.Handler().postDelayed(
                        {
                            if (fragment.mDialog != null) {
                                fragment.mDialog!!.dismiss()
                            }
                        },
                        500
                    )
                    fragment.requireView().findViewById<TextView>(R.id.tv_not_found_message).visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<RelativeLayout>(R.id.rl_top_view).visibility =
                        View.GONE
                }
            } catch (e: Exception) {
                // Any exception falls back to the same not-found state as empty data.
                android.os.Handler().postDelayed(
                    {
                        if (fragment.mDialog != null) {
                            fragment.mDialog!!.dismiss()
                        }
                    },
                    500
                )
                fragment.requireView().findViewById<TextView>(R.id.tv_not_found_message).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_top_view).visibility =
                    View.GONE
            }
        } else {
            // A set flag turns this one change into a no-op that only clears it, so the next
            // change is processed.
            fragment.isObserverHandling = false
        }

        // Runs on every path, including skipped and failed updates.
        fragment.setNotificationOffInfo()
    }
}
