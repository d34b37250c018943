/*
 * Renders each list item as up to four question and answer blocks. For each slot, a non-empty
 * question makes its block visible, and the slot's dataType picks which answer field is shown. A
 * Date answer is reformatted through DateUtils.parseDate, and a Number or Text answer goes through
 * AppUtil.replaceSlashRWithOneNewLine. An empty answer or an unrecognised type shows the
 * contact-supervisor message in place of the answer. Any exception while binding a slot hides that
 * whole block, and every path sets visibility explicitly because RecyclerView reuses holders
 * between rows.
 */
package com.landevio.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.AuthorizationDetailsQueAnsData
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils

import java.util.ArrayList

/**
 * Rows are read from items by adapter position, and mcontext is used only to resolve the error
 * message string.
 */
class AuthorizationQuestionsAdapter(private val items: ArrayList<AuthorizationDetailsQueAnsData>, private val mcontext: Activity) :
    RecyclerView.Adapter<AuthorizationQuestionsAdapter.ViewHolder>() {

    /**
     * Each of the four slots has a container, a question view, an answer view and an error view.
     * The set and error helpers keep exactly one of the answer and error views visible in a slot.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        // Bind the subviews.
        val tv_que_one = itemView.findViewById<TextView>(R.id.tv_que_one)
        val tv_ans_one = itemView.findViewById<TextView>(R.id.tv_ans_one)
        val tv_que_two = itemView.findViewById<TextView>(R.id.tv_que_two)
        val tv_ans_two = itemView.findViewById<TextView>(R.id.tv_ans_two)
        val tv_que_three = itemView.findViewById<TextView>(R.id.tv_que_three)
        val tv_ans_three = itemView.findViewById<TextView>(R.id.tv_ans_three)
        val tv_que_four = itemView.findViewById<TextView>(R.id.tv_que_four)
        val tv_ans_four = itemView.findViewById<TextView>(R.id.tv_ans_four)

        val ll_que_ans_one = itemView.findViewById<LinearLayout>(R.id.ll_que_ans_one)
        val ll_que_ans_two = itemView.findViewById<LinearLayout>(R.id.ll_que_ans_two)
        val ll_que_ans_three = itemView.findViewById<LinearLayout>(R.id.ll_que_ans_three)
        val ll_que_ans_four = itemView.findViewById<LinearLayout>(R.id.ll_que_ans_four)

        val tv_ans_one_error = itemView.findViewById<TextView>(R.id.tv_ans_one_error)
        val tv_ans_two_error = itemView.findViewById<TextView>(R.id.tv_ans_two_error)
        val tv_ans_three_error = itemView.findViewById<TextView>(R.id.tv_ans_three_error)
        val tv_ans_four_error = itemView.findViewById<TextView>(R.id.tv_ans_four_error)

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        return ViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_authorization_questions, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.apply {
            // Bind the data to subviews.
            val data = items[position]

            // The block is made visible before the answer is chosen, so a failure inside the try
            // must hide it again in the catch.
            if (!AppUtil.isStringEmpty(data?.authQue1)){
                try {
                    tv_que_one.text = data?.authQue1
                    ll_que_ans_one.visibility = View.VISIBLE
                    // The match is exact and case-sensitive: dataType1 "Date" sends authAns1Date
                    // with isDate true. A null dataType1 or "date" falls to else and shows the
                    // error.
                    when(data.dataType1){
                        "Number" -> handleAnsOne(holder, data?.authAns1Number, false)
                        "Text" -> handleAnsOne(holder, data?.authAns1Text, false)
                        "Date" -> handleAnsOne(holder, data?.authAns1Date, true)
                        else -> setAnsOneError(holder)
                    }
                }catch (exception: Exception){
                    // Parse failures and failed null assertions in the helpers end here, hiding
                    // the question along with its answer.
                    ll_que_ans_one.visibility = View.GONE
                }
            }else{
                // Hiding is needed even for fresh data, because a recycled holder may still show a
                // block from an earlier row.
                ll_que_ans_one.visibility = View.GONE
            }

            // Slots two to four repeat slot one's steps with their own question, type and answer
            // fields.
            if (!AppUtil.isStringEmpty(data?.authQue2)){
                try {
                    tv_que_two.text = data?.authQue2
                    ll_que_ans_two.visibility = View.VISIBLE
                    when(data.dataType2){
                        "Number" -> handleAnsTwo(holder, data?.authAns2Number, false)
                        "Text" -> handleAnsTwo(holder, data?.authAns2Text, false)
                        "Date" -> handleAnsTwo(holder, data?.authAns2Date, true)
                        else -> setAnsTwoError(holder)
                    }

                }catch (exception: Exception){
                    ll_que_ans_two.visibility = View.GONE
                }
            }else{
                ll_que_ans_two.visibility = View.GONE
            }

            if (!AppUtil.isStringEmpty(data?.authQue3)){
                try {
                    tv_que_three.text = data?.authQue3
                    ll_que_ans_three.visibility = View.VISIBLE
                    when(data.dataType3){
                        "Number" -> handleAnsThree(holder, data?.authAns3Number, false)
                        "Text" -> handleAnsThree(holder, data?.authAns3Text, false)
                        "Date" -> handleAnsThree(holder, data?.authAns3Date, true)
                        else -> setAnsThreeError(holder)
                    }
                }catch (exception: Exception){
                    ll_que_ans_three.visibility = View.GONE
                }
            }else{
                ll_que_ans_three.visibility = View.GONE
            }

            if (!AppUtil.isStringEmpty(data?.authQue4)){
                try {
                    tv_que_four.text = data?.authQue4
                    ll_que_ans_four.visibility = View.VISIBLE
                    when(data.dataType4){
                        "Number" -> handleAnsFour(holder, data?.authAns4Number, false)
                        "Text" -> handleAnsFour(holder, data?.authAns4Text, false)
                        "Date" -> handleAnsFour(holder, data?.authAns4Date, true)
                        else -> setAnsFourError(holder)
                    }
                }catch (exception: Exception){
                    ll_que_ans_four.visibility = View.GONE
                }
            }else{
                ll_que_ans_four.visibility = View.GONE
            }

        }

    }

    /**
     * An answer that AppUtil.isStringEmpty treats as empty shows the error instead of a blank
     * answer.
     */
    private fun handleAnsOne(holder: ViewHolder, strAns: String?, isDate: Boolean){
        if(!AppUtil.isStringEmpty(strAns)){
            setAnsOne(holder, strAns, isDate)
        }else{
            setAnsOneError(holder)
        }
    }

    /**
     * Same gate as handleAnsOne, for slot two.
     */
    private fun handleAnsTwo(holder: ViewHolder, strAns: String?, isDate: Boolean){
        if(!AppUtil.isStringEmpty(strAns)){
            setAnsTwo(holder, strAns, isDate)
        }else{
            setAnsTwoError(holder)
        }
    }

    /**
     * Same gate as handleAnsOne, for slot three.
     */
    private fun handleAnsThree(holder: ViewHolder, strAns: String?, isDate: Boolean){
        if(!AppUtil.isStringEmpty(strAns)){
            setAnsThree(holder, strAns, isDate)
        }else{
            setAnsThreeError(holder)
        }
    }

    /**
     * Same gate as handleAnsOne, for slot four.
     */
    private fun handleAnsFour(holder: ViewHolder, strAns: String?, isDate: Boolean){
        if(!AppUtil.isStringEmpty(strAns)){
            setAnsFour(holder, strAns, isDate)
        }else{
            setAnsFourError(holder)
        }
    }


    /**
     * Dates are converted from DateUtils.dateFormatMMbddbyyyy to DateUtils.dateFormatMMMsddsyyyy;
     * other answers keep their text apart from the line-break replacement.
     */
    private fun setAnsOne(holder: ViewHolder, strAns: String?, isDate: Boolean){
        if (isDate){
            holder.tv_ans_one.text = DateUtils.parseDate(strAns, DateUtils.dateFormatMMbddbyyyy, DateUtils.dateFormatMMMsddsyyyy)
        }else{
            // The non-null assertion relies on handleAnsOne having checked strAns first; if it
            // throws, onBindViewHolder catches the exception and hides the block.
            holder.tv_ans_one.text = AppUtil.replaceSlashRWithOneNewLine(strAns!!)
        }
        // Showing the answer and hiding the error both happen here, so a recycled holder that last
        // showed an error is reset.
        holder.tv_ans_one.visibility = View.VISIBLE
        holder.tv_ans_one_error.visibility = View.GONE
    }

    /**
     * The error text is set on every call, and the answer view is hidden so the two never show
     * together.
     */
    private fun setAnsOneError(holder: ViewHolder){
        holder.tv_ans_one_error.text = mcontext.getString(R.string.str_contact_supervisor)
        holder.tv_ans_one_error.visibility = View.VISIBLE
        holder.tv_ans_one.visibility = View.GONE
    }

    /**
     * Slot two version of setAnsOne, with the same date conversion.
     */
    private fun setAnsTwo(holder: ViewHolder, strAns: String?, isDate: Boolean){
        if (isDate){
            holder.tv_ans_two.text = DateUtils.parseDate(strAns, DateUtils.dateFormatMMbddbyyyy, DateUtils.dateFormatMMMsddsyyyy)
        }else{
            holder.tv_ans_two.text = AppUtil.replaceSlashRWithOneNewLine(strAns!!)
        }
        holder.tv_ans_two.visibility = View.VISIBLE
        holder.tv_ans_two_error.visibility = View.GONE
    }

    /**
     * Slot two version of setAnsOneError.
     */
    private fun setAnsTwoError(holder: ViewHolder){
        holder.tv_ans_two_error.text = mcontext.getString(R.string.str_contact_supervisor)
        holder.tv_ans_two_error.visibility = View.VISIBLE
        holder.tv_ans_two.visibility = View.GONE
    }

    /**
     * Slot three version of setAnsOne.
     */
    private fun setAnsThree(holder: ViewHolder, strAns: String?, isDate: Boolean){
        if (isDate){
            holder.tv_ans_three.text = DateUtils.parseDate(strAns, DateUtils.dateFormatMMbddbyyyy, DateUtils.dateFormatMMMsddsyyyy)
        }else{
            holder.tv_ans_three.text = AppUtil.replaceSlashRWithOneNewLine(strAns!!)
        }
        holder.tv_ans_three.visibility = View.VISIBLE
        holder.tv_ans_three_error.visibility = View.GONE
    }

    /**
     * Slot three version of setAnsOneError.
     */
    private fun setAnsThreeError(holder: ViewHolder){
        holder.tv_ans_three_error.text = mcontext.getString(R.string.str_contact_supervisor)
        holder.tv_ans_three_error.visibility = View.VISIBLE
        holder.tv_ans_three.visibility = View.GONE
    }

    /**
     * Slot four version of setAnsOne.
     */
    private fun setAnsFour(holder: ViewHolder, strAns: String?, isDate: Boolean){
        if (isDate){
            holder.tv_ans_four.text = DateUtils.parseDate(strAns, DateUtils.dateFormatMMbddbyyyy, DateUtils.dateFormatMMMsddsyyyy)
        }else{
            holder.tv_ans_four.text = AppUtil.replaceSlashRWithOneNewLine(strAns!!)
        }
        holder.tv_ans_four.visibility = View.VISIBLE
        holder.tv_ans_four_error.visibility = View.GONE
    }

    /**
     * Slot four version of setAnsOneError.
     */
    private fun setAnsFourError(holder: ViewHolder){
        holder.tv_ans_four_error.text = mcontext.getString(R.string.str_contact_supervisor)
        holder.tv_ans_four_error.visibility = View.VISIBLE
        holder.tv_ans_four.visibility = View.GONE
    }

    /**
     * One row per item, whatever number of its four questions are filled.
     */
    override fun getItemCount() = items.size

}
