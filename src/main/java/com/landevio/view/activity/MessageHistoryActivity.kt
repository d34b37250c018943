/*
 * Shows the message history as one row per child, fed from Room. The activity observes all stored
 * message rows, condenses them into a thread list whenever they change, and hands that list to
 * MessageHistoryFilterListAdapter. Tapping a row opens MessageActivity for that child through two
 * intent extras. The back button closes the screen with the back animation, and the new-message
 * button opens SendMessageActivity. onEmptyMessage, an adapter callback that getMessageFromDB also
 * calls directly, toggles the not-found text.
 */
package com.landevio.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.landevio.R
import com.landevio.adapter.MessageHistoryFilterListAdapter
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.room.LandevioDatabase
import com.landevio.room.MessageHistoryDataField

class MessageHistoryActivity : BaseActivity(), View.OnClickListener, MessageHistoryFilterListAdapter.OnPhotoClick {

    private var adapter: MessageHistoryFilterListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_history)
        findViewById<TextView>(R.id.tv_header_title).text = resources.getString(R.string.str_title_messages)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_new_message).setOnClickListener(this)
        // The activity serves as the adapter's listener for row clicks and for the empty state.
        adapter = MessageHistoryFilterListAdapter(this)
        val rvMessageHistory = findViewById<RecyclerView>(R.id.rv_message_history)
        rvMessageHistory.layoutManager = CustomGridLayoutManager(this)
        rvMessageHistory.adapter = adapter
        // Called once here. From then on the observer keeps the list current while the activity is
        // at least started.
        getMessageFromDB()
    }

    // one row per child: its latest message (newest thread first) and its count of unread (read_status 0) messages
    private fun getMessageFromDB() {
        // groupBy keeps keys in first-seen order and each group's messages in sorted order. So
        // messages[0] is that child's first message under the comparator, and the threads follow
        // the order of those messages. apply sets unReadCount on that entity itself. Example: a
        // child whose statuses are 0, 1, 0 gets unReadCount 2.
        LandevioDatabase.getDatabase(this).messageHistoryDao().getAllMessageHistory().observe(this) { list ->
            val threads = list.sortedWith(MessageTimestampDescendingComparator<MessageHistoryDataField>())
                .groupBy { it.child_id }.values.map { messages ->
                    messages[0].apply { unReadCount = messages.count { it.status == 0 } }
                }
            // Cleared first and then filled with the rebuilt list, so each emission of the table
            // replaces what the adapter held.
            adapter?.clearAllData()
            adapter?.addAllData(threads)
            // With no stored messages the thread list is empty, which shows the not-found text.
            onEmptyMessage(threads.isEmpty())
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> handleFinishActivity()
            R.id.tv_new_message -> startActivity(Intent(this, SendMessageActivity::class.java))
        }
    }

    override fun onMessageHistoryItemClick(data: MessageHistoryDataField) {
        val intent = Intent(this, MessageActivity::class.java)
        // MessageActivity must read these same two keys.
        intent.putExtra("Selected_Child_Id", data.child_id)
        intent.putExtra("Selected_Child_Name", data.childName)
        startActivity(intent)
    }

    override fun onEmptyMessage(isEmpty: Boolean) {
        findViewById<TextView>(R.id.tv_not_found_message).visibility = if (isEmpty) View.VISIBLE else View.GONE
    }
}
