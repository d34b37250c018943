/*
 * Binds each meal entry of a daily report into a row with a title and one sentence built from the
 * entry's menu, meal result, milk (or substitute) and water amounts. onBindViewHolder builds the
 * milk clause first and then the water clause. The water clause looks at the milk amount, or at
 * the finished milk clause, to decide whether it starts a new sentence or continues with "and".
 * Amounts of at most 1 use the unit with its last character cut off, and larger amounts add "(s)"
 * to that cut unit. When a number fails to parse, the code falls back to the "(s)" wording.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.MyMealData
import com.landevio.util.AppUtil

class DailyReportMyMealAdapter(private val items: List<MyMealData>) :
    RecyclerView.Adapter<DailyReportMyMealAdapter.ViewHolder>() {

    /**
     * Inflates the row without attaching it to the parent, because RecyclerView attaches the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_daily_report_my_meal, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.tv_title.text = item.fieldData?.discription

        // Wraps a non-empty meal result in parentheses so it sits directly after the menu, e.g.
        // "ate all" becomes "(ate all)"; otherwise nothing is added.
        val result = if (!AppUtil.isStringEmpty(item.fieldData?.mealResults)) {
            val s = item.fieldData?.mealResults!!
            "($s)"
        } else ""

        // The milk clause stays empty unless milk parses to a number above zero. A present
        // substitute name replaces the word milk in every wording.
        val mealData = try {
            if (!AppUtil.isStringEmpty(item.fieldData?.milk) && item.fieldData?.milk.toString()
                    .toFloat() > 0
            ) {
                if (item.fieldData?.milk.toString().toFloat() <= 1) {
                    try {

                        // When water is also above zero, the milk clause gets no closing period
                        // because the water clause continues it with "and"; otherwise the milk
                        // clause ends the sentence itself.
                        if (!AppUtil.isStringEmpty(item.fieldData?.water) && item.fieldData?.water.toString()
                                .toFloat() > 0
                        ) {

                            if (!AppUtil.isStringEmpty(item.fieldData!!.substituteGiven)) {
                                " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()} of ${item.fieldData!!.substituteGiven}"
                            } else {
                                " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()} of milk"
                            }

                        } else if (!AppUtil.isStringEmpty(item.fieldData!!.substituteGiven)) {
                            " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()} of ${item.fieldData!!.substituteGiven}."
                        } else
                            " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()} of milk."
                    } catch (e: Exception) {
                        // Reached when water does not parse as a number; the milk clause is then
                        // written without a period, as if water followed.
                        try {
                            if (!AppUtil.isStringEmpty(item.fieldData!!.substituteGiven)) {
                                " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()} of ${item.fieldData!!.substituteGiven}"
                            } else{
                                " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()} of milk"
                            }
                        } catch (e: Exception) {
                            // This is the last fallback, and it uses the plural "(s)" wording even
                            // for amounts up to 1.
                            if (!AppUtil.isStringEmpty(item.fieldData?.substituteGiven))
                                " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()}(s) of ${item.fieldData!!.substituteGiven}"
                            else " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()}(s) of milk"
                        }
                    }

                } else {
                    try {
                        if (!AppUtil.isStringEmpty(item.fieldData?.water) && item.fieldData?.water.toString()
                                .toFloat() > 0
                        ) {

                            if (!AppUtil.isStringEmpty(item.fieldData!!.substituteGiven)) {
                                " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()}(s) of ${item.fieldData!!.substituteGiven}"
                            } else {
                                " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()}(s) of milk"
                            }

                        } else if (!AppUtil.isStringEmpty(item.fieldData!!.substituteGiven)) {
                            " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()}(s) of ${item.fieldData!!.substituteGiven}."
                        } else
                            " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()}(s) of milk."
                    } catch (e: Exception) {
                        try {
                            if (!AppUtil.isStringEmpty(item.fieldData!!.substituteGiven)) {
                                " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()}(s) of ${item.fieldData!!.substituteGiven}"
                            } else{
                                " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()}(s) of milk"
                            }
                        } catch (e: Exception) {
                            if (!AppUtil.isStringEmpty(item.fieldData?.substituteGiven))
                                " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()}(s) of ${item.fieldData!!.substituteGiven}"
                            else " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()}(s) of milk"
                        }
                    }
                }

            } else ""
        } catch (e: Exception) {
            // Reached when milk is present but cannot be parsed, so the clause is still shown in
            // the "(s)" form.
            if (!AppUtil.isStringEmpty(item.fieldData?.substituteGiven))
                " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()}(s) of ${item.fieldData!!.substituteGiven}"
            else " I had ${item.fieldData!!.milk} ${item.fieldData!!.milkUnits.removeLastCharRegex()}(s) of milk"
        }

        val waterData = try {
            if (!AppUtil.isStringEmpty(item.fieldData?.water) && item.fieldData?.water.toString()
                    .toFloat() > 0
            ) {
                if (item.fieldData?.water.toString().toFloat() <= 1) {
                    try {
                        if (!AppUtil.isStringEmpty(item.fieldData?.milk) && item.fieldData?.milk.toString()
                                .toFloat() > 0
                        ) {
                            " and ${item.fieldData!!.water} ${item.fieldData!!.waterUnits.removeLastCharRegex()} of water."
                        } else
                            " I had ${item.fieldData!!.water} ${item.fieldData!!.waterUnits.removeLastCharRegex()} of water."

                    } catch (e: Exception) {
                        // When milk cannot be parsed here, the connector is chosen from whether
                        // the milk clause already built is non-empty.
                        if (!AppUtil.isStringEmpty(mealData))
                            " and ${item.fieldData!!.water} ${item.fieldData!!.waterUnits.removeLastCharRegex()} of water."
                        else
                            " I had ${item.fieldData!!.water} ${item.fieldData!!.waterUnits.removeLastCharRegex()} of water."
                    }


                } else {
                    try {
                        if (!AppUtil.isStringEmpty(item.fieldData?.milk) && item.fieldData?.milk.toString()
                                .toFloat() > 0
                        ) {
                            " and ${item.fieldData!!.water} ${item.fieldData!!.waterUnits.removeLastCharRegex()}(s) of water."
                        } else
                            " I had ${item.fieldData!!.water} ${item.fieldData!!.waterUnits.removeLastCharRegex()}(s) of water."

                    } catch (e: Exception) {
                        if (!AppUtil.isStringEmpty(mealData))
                            " and ${item.fieldData!!.water} ${item.fieldData!!.waterUnits.removeLastCharRegex()}(s) of water."
                        else
                            " I had ${item.fieldData!!.water} ${item.fieldData!!.waterUnits.removeLastCharRegex()}(s) of water."
                    }
                }

            } else ""
        } catch (e: Exception) {
            if (!AppUtil.isStringEmpty(mealData))
                " and ${item.fieldData!!.water} ${item.fieldData!!.waterUnits.removeLastCharRegex()}(s) of water."
            else
                " I had ${item.fieldData!!.water} ${item.fieldData!!.waterUnits.removeLastCharRegex()}(s) of water."
        }

        holder.tv_sub_title.text =
            "${item.fieldData?.menu!!.trim()}${result}.${mealData}${waterData}"
    }

    // Removes the last character of the string
    fun String?.removeLastCharRegex() = this?.replace(".$".toRegex(), "")

    override fun getItemCount() = items.size


    /**
     * Looks up both text views once per inflated row so that binding does not repeat the view
     * search.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        val tv_sub_title = itemView.findViewById<TextView>(R.id.tv_sub_title)
    }
}
