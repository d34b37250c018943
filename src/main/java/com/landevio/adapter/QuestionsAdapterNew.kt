/*
 * Shows health screening questions, each with a yes or no radio pair and an optional note. Each
 * answer and note is written straight back into its QuestionNew and reported to mCallback with
 * cId. The listeners are attached once per holder in init and look up the question by
 * adapterPosition when they fire, so a recycled holder edits the question it currently shows.
 * Binding sets the radio state and note text from the model, then shows or hides the note.
 */
package com.landevio.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.QuestionNew

class QuestionsAdapterNew(private val questionList: ArrayList<QuestionNew>, val mCallback: ItemClickListener, private val cId: Int) :
    RecyclerView.Adapter<QuestionsAdapterNew.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_health_screening_question, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = questionList[position]
        holder.tv_question.text = "${item.questionNo}. ${item.question}"
        when (item.yesOrNo) {
            true -> holder.rg_answer.check(R.id.rb_yes)
            false -> holder.rg_answer.check(R.id.rb_no)
            // clearCheck reaches the listener with -1, which the listener ignores, so an
            // unanswered question stays null.
            null -> holder.rg_answer.clearCheck()
        }
        // setText fires the text watcher, which writes the same note back and calls mCallback
        // whenever the holder has a position.
        holder.et_note.setText(item.note)
        holder.showNote(item)
    }

    override fun getItemCount() = questionList.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_question = itemView.findViewById<TextView>(R.id.tv_question)
        val rg_answer = itemView.findViewById<RadioGroup>(R.id.rg_answer)
        val et_note = itemView.findViewById<EditText>(R.id.et_note)

        init {
            // Skips -1, which clearCheck sends, and skips holders with no current adapter
            // position, so neither case changes any question.
            rg_answer.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId != -1 && adapterPosition != RecyclerView.NO_POSITION) {
                    val item = questionList[adapterPosition]
                    item.yesOrNo = checkedId == R.id.rb_yes
                    showNote(item)
                    mCallback.onCheckBoxClick(adapterPosition, item, cId)
                }
            }
            et_note.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        val item = questionList[adapterPosition]
                        item.note = s.toString()
                        mCallback.onCheckBoxClick(adapterPosition, item, cId)
                    }
                }
            })
        }

        fun showNote(item: QuestionNew) {
            // && binds before ||, so the note shows for a yes answer when showFreeTextOnYes is "1"
            // or for a no answer when showFreeTextOnNo is "1"; an unanswered question never shows
            // it.
            val show = item.yesOrNo == true && item.showFreeTextOnYes == "1" || item.yesOrNo == false && item.showFreeTextOnNo == "1"
            et_note.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    interface ItemClickListener {
        fun onCheckBoxClick(position: Int, data: QuestionNew, cId: Int)
    }
}
