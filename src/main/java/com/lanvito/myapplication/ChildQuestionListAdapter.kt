/*
 * Shows a fixed list of five question rows, each with a yes and a no radio button and a text
 * field; clicking either button clears the other and reveals the field with a hint matching the
 * answer.
 */
package com.lanvito.myapplication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.landevio.R

class ChildQuestionListAdapter : RecyclerView.Adapter<ChildQuestionListAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val yesRadioBtn = itemView.findViewById<RadioButton>(R.id.rbtn_yes)
        val noRadioBtn = itemView.findViewById<RadioButton>(R.id.rbtn_No)
        val etResion = itemView.findViewById<EditText>(R.id.et_ClickYes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.child_question_list_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * The count is fixed, so five rows are always created whatever data exists.
     */
    override fun getItemCount(): Int = 5

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each click clears the opposite button by hand, so only one answer stays checked in a
        // row.
        holder.yesRadioBtn.setOnClickListener {

            holder.etResion.visibility = View.VISIBLE
            holder.noRadioBtn.isChecked = false
            holder.etResion.hint="Tell us more if you choose yes"
        }

        holder.noRadioBtn.setOnClickListener {

            holder.yesRadioBtn.isChecked = false
            holder.etResion.visibility = View.VISIBLE
            holder.etResion.hint="Tell us more if you choose no"
        }
    }
}
