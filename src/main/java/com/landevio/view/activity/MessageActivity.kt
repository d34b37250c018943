/*
 * Shows the message thread for one child chosen through intent extras: it requests history from
 * the server, observes the local database, and shows the sorted messages in a list. onCreate reads
 * the intent first, then wires clicks and search, builds the adapter, and creates the view model
 * before the server request and the database observer that both use it. Sending builds a JSON
 * request keyed by a fresh uppercase UUID kept in uuidJson. A response with code 0 stores the same
 * message locally under that id, and the database observer redraws the list. Search text goes to
 * the adapter's filter, which calls back with matches that the arrow buttons step through with a
 * shared list iterator. Failures open dialogs whose numeric or string codes send retry, cancel and
 * OK presses back to the matching action.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.landevio.R
import com.landevio.adapter.MessageAdapter
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.manager.KeyboardUtils
import com.landevio.model.ChildListDao
import com.landevio.model.SendMessageFieldData
import com.landevio.model.SendMessageRequest
import com.landevio.room.MessageHistoryDataField
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.MessageViewModel
import kotlinx.android.synthetic.main.activity_message.*
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale
import java.util.UUID

class MessageActivity: BaseActivity(), View.OnClickListener, ErrorPopUpDialog.ErrorPopListener,
    NetworkPopUpDialog.NetworkFailListener, InfoPopUpDialog.InfoDialogListener,
    MessageAdapter.MessageAdapterClickListener {

    /**
     * Null when the id from the intent is not in the full-access child list; getIntentData then
     * hides the send area and shows the note.
     */
    private var selectedChildInfo: ChildListDao? = null
    /**
     * Holds 0 when the intent has no Selected_Child_Id extra.
     */
    private var selectedChildId = 0
    private lateinit var mMessageHistoryViewModel: MessageViewModel
    /**
     * Set on every send request and read again on success, so the locally stored message's id
     * equals the key used in the sent JSON.
     */
    private lateinit var uuidJson: String
    private var mDialog: Dialog? = null
    private var adapter: MessageAdapter? = null
    /**
     * Assigned only in filteredArrayList, so an arrow press before any filter callback throws on
     * this lateinit field, and the handler's try block catches it.
     */
    private lateinit var filteredIterator: MutableListIterator<MessageHistoryDataField>
    /**
     * Holds the current search matches in reverse of the order the adapter reported them.
     */
    private var filterArrayList: ArrayList<MessageHistoryDataField> = ArrayList()
    /**
     * The sorted full history; its size is used to scroll to the last row.
     */
    private var originalArrayList: ArrayList<MessageHistoryDataField> = ArrayList()
    /**
     * itemPosition of the highlighted match, or -1 when none is highlighted; the arrow handlers
     * use it to avoid highlighting the same row twice when the direction changes.
     */
    var lastPosition: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)

        // Order matters: selectedChildId must be set before the database query, and setUpViewModel
        // must run before getMessageAPI and getMessagesFromDB, because both touch the lateinit
        // view model.
        getIntentData()
        registerClickEvent()
        setAdapter()
        setUpViewModel()
        getMessageAPI()
        getMessagesFromDB()
    }

    /**
     * The progress dialog kept in mDialog is dismissed by the history success or failure observer.
     * Offline, code 1051 makes the dialog's retry call this method again and its cancel finish the
     * screen.
     */
    private fun getMessageAPI() {
        if (AppUtil.isNetworkConnected(this)) {
            mDialog = AppUtil.showProgressDialog(this)
            mMessageHistoryViewModel.getMessageHistoryAPI(AppUtil.messageHistoryAPIRequest(this, true), 1)
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1051, true)
        }
    }

    private fun setAdapter() {
        adapter = MessageAdapter(this)
        val linearLayoutManager = CustomGridLayoutManager(this)
        linearLayoutManager.setScrollEnabled(true)
        rv_message.layoutManager = linearLayoutManager
        rv_message.adapter = adapter
    }

    /**
     * The LiveData observer runs again on every database change, so a locally inserted sent
     * message redraws the whole list. For example, three stored messages are sorted, get
     * itemPosition 0, 1 and 2, and the list scrolls to row 2.
     */
    private fun getMessagesFromDB() {
        if (AppUtil.isStringEmpty(selectedChildId)) {
            tv_not_found_message.visibility = View.VISIBLE
        } else {
            mMessageHistoryViewModel.getAllMessage(selectedChildId).observe(this, Observer {
                try {
                    if (!AppUtil.isCollectionEmpty(it)) {
                        val sortedByDatesList = sortByDate(it)
                        originalArrayList.clear()
                        originalArrayList.addAll(sortedByDatesList)

                        // each item's position is its index in the sorted list
                        it.forEachIndexed { index, _ ->
                            originalArrayList[index].itemPosition = index
                        }
                        adapter?.clearAllData()
                        adapter?.addAllData(originalArrayList)

                        rv_message.scrollToPosition(originalArrayList.size - 1)
                        tv_not_found_message.visibility = View.GONE
                    } else {
                        tv_not_found_message.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    tv_not_found_message.visibility = View.VISIBLE
                }
            })
            // Called once, right after the observer is registered, with status 1 for this child's
            // messages.
            mMessageHistoryViewModel.updateMessageReadStatusByChildId(1, selectedChildId)
        }
    }

    /**
     * The ordering comes entirely from the comparator object; sortedWith returns a new list and
     * leaves the input unchanged.
     */
    private fun sortByDate(data: List<MessageHistoryDataField>): List<MessageHistoryDataField> {
        return data.sortedWith(MessageActivitySortByDateInlinedSortedByClosure())
    }

    private fun setUpViewModel() {
        mMessageHistoryViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(MessageViewModel::class.java)
        setUpObserver()
    }

    private fun setUpObserver() {
        mMessageHistoryViewModel.validationLiveData.observe(this, Observer {
            when (it) {
                2001 -> { // when child not selected
                    showAlertPopDialog(getString(R.string.str_validation_select_child))
                }

                2002 -> { // when message is empty
                    showAlertPopDialog(getString(R.string.str_validation_message))
                }
            }
        })

        // Only the first entry's code is checked. getSingleMessageData reads et_message, so it
        // must run before the field is cleared. The progress dialog closes whether or not the send
        // succeeded.
        mMessageHistoryViewModel.mSendMessageResponseResponse.observe(this, Observer {
            if (it.messages!![0].code == 0) {
                mMessageHistoryViewModel.insertSingleMessageInDB(getSingleMessageData())
                et_message.setText("")
            }
            mDialog?.dismiss()
        })

        // The failure payload is a code string that errorMessageHandling maps to a dialog.
        mMessageHistoryViewModel.mSendMessageFailResponse.observe(this, Observer {
            mDialog?.dismiss()
            errorMessageHandling(it)
        })

        mMessageHistoryViewModel.messageHistorySuccessResponse.observe(this, Observer {
            mDialog?.dismiss()
        })

        mMessageHistoryViewModel.messageHistoryFailResponse.observe(this, Observer {
            mDialog?.dismiss()
        })
    }
    
    /**
     * 212 opens a sign-in prompt, and 952 a generic error whose OK finishes the screen. 110 and
     * every other code show a server-timeout dialog with code 1016, whose retry resends the
     * current message and whose cancel finishes.
     */
    private fun errorMessageHandling(it: String?) {
        when (it) {
            "212" -> {
                infoPopDialog(getString(R.string.str_alert), getString(R.string.str_invalid_user_pwd), getString(R.string.str_signIn), "212")
            }
            
            "952" -> {
                infoPopDialog(getString(R.string.str_error), getString(R.string.str_something_went_wrong), getString(R.string.str_okay), "952")
            }
            
            "110" -> {
                networkPopDialog(getString(R.string.str_server_timeout), 1016, true)
            }

            else -> {
                networkPopDialog(getString(R.string.str_server_timeout), 1016, true)
            }
            
        }
    }

    private fun registerClickEvent() {
        img_back.setOnClickListener(this)
        img_search.setOnClickListener(this)
        tv_send.setOnClickListener(this)
        iv_arrow_up.setOnClickListener(this)
        iv_arrow_down.setOnClickListener(this)
        tv_clear.setOnClickListener(this)

        et_search.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Each edit refilters the adapter, which reports back through filteredArrayList and
            // onEmptyMessage.
            override fun afterTextChanged(s: Editable?) {
                adapter?.filter?.filter(s.toString())
            }
        })

        // Returns true for every action, so the field consumes all editor actions. Only the search
        // action hides the keyboard and shows a toast when there are no matches.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideKeyboard(this)
                if (AppUtil.isCollectionEmpty(filterArrayList)) {
                    Toast.makeText(this, getString(R.string.str_msg_not_found), Toast.LENGTH_SHORT).show()
                }
            }
            true
        }

        // Whenever the keyboard opens or closes, the list jumps to its last row; any exception is
        // ignored.
        KeyboardUtils.addKeyboardToggleListener(this) { isVisible ->
            try {
                rv_message.scrollToPosition(originalArrayList.size-1)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * The header shows the passed name. Visibility of the send area depends on finding the child
     * in the full-access list.
     */
    private fun getIntentData() {
        val selectedChildName = intent.getStringExtra("Selected_Child_Name")
        tv_header_title.text = selectedChildName
        selectedChildId = intent.getIntExtra("Selected_Child_Id", 0)
        selectedChildInfo = getSelectedChildInfo(selectedChildId)
        
        if (selectedChildInfo != null) {
            frame_layout.visibility = View.VISIBLE
            ll_note.visibility = View.GONE
        } else {
            frame_layout.visibility = View.GONE
            ll_note.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> {
                handleFinishActivity()
            }

            R.id.img_search -> {
                handleSearch()
            }

            R.id.tv_send -> {
                handleSendMessage()
            }

            R.id.tv_clear -> {
                handleClearSearch()
            }

            R.id.iv_arrow_up -> {
                handleArrowUp()
            }

            R.id.iv_arrow_down -> {
                handleArrowDown()
            }
        }
    }

    /**
     * filterArrayList is reversed, so next() starts from the last reported match. If the adapter
     * reports matches at 2, 5 and 9, the list is [9, 5, 2] and successive presses highlight 9,
     * then 5. If no further element exists, the exception is caught and nothing moves.
     */
    private fun handleArrowUp() {
        try {
            if (!AppUtil.isCollectionEmpty(filterArrayList)) {
                if (filteredIterator.hasNext()) {
                    var position = filteredIterator.next().itemPosition!!
                    // ListIterator.previous or next returns the element just passed when the
                    // direction flips. If that element is the one already highlighted, the handler
                    // takes one more step instead.
                    if (lastPosition == position) {
                        var tempPosition = filteredIterator.next().itemPosition!!
                        rv_message.smoothScrollToPosition(tempPosition)
                        adapter?.updateItemBGShadow(tempPosition)

                        lastPosition = tempPosition
                    } else {
                        rv_message.smoothScrollToPosition(position)
                        adapter?.updateItemBGShadow(position)
                        lastPosition = position
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.str_msg_not_found), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {

        }
    }

    private fun handleArrowDown() {
        try {
            if (!AppUtil.isCollectionEmpty(filterArrayList)) {
                if (filteredIterator.hasPrevious()) {
                    // Walks the reversed list backwards. After up presses highlighted 9 and then
                    // 5, previous() returns 5 again, which equals lastPosition, so a second
                    // previous() moves to 9.
                    var position = filteredIterator.previous().itemPosition!!
                    if (lastPosition == position) {
                        var tempPosition = filteredIterator.previous().itemPosition!!
                        rv_message.smoothScrollToPosition(tempPosition)
                        adapter?.updateItemBGShadow(tempPosition)

                        lastPosition = tempPosition
                    } else {
                        rv_message.smoothScrollToPosition(position)
                        adapter?.updateItemBGShadow(position)
                        lastPosition = position
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.str_msg_not_found), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Resets the highlight and the filter, then scrolls to the bottom. It restores the input bar
     * and disables the search field until the search icon is tapped again.
     */
    private fun handleClearSearch() {
        ll_search_view.visibility = View.GONE
        et_search.text.clear()
        lastPosition = -1
        adapter?.filter?.filter("")
        adapter?.updateItemBGShadow()
        rv_message.scrollToPosition(originalArrayList.size-1)
        rl_bottom.visibility = View.VISIBLE
        et_search.isEnabled = false
    }

    private fun handleSearch() {
        rl_bottom.visibility = View.GONE
        ll_search_view.visibility = View.VISIBLE
        et_search.isEnabled = true
    }

    /**
     * An offline press uses code 1047, whose retry calls this method again and whose cancel
     * finishes the screen. The send request runs only after validateSendMessage accepts the child
     * id and text.
     */
    private fun handleSendMessage() {
        if (AppUtil.isNetworkConnected(this)) {
            if (!mMessageHistoryViewModel.validateSendMessage(selectedChildInfo?.childID, et_message.text)) {
                return
            } else {
                sendMessageAPI()
            }
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1047, true)
        }
    }

    private fun sendMessageAPI() {
        mDialog = AppUtil.showProgressDialog(this)
        mMessageHistoryViewModel.sendMessageAPI(getSendMessageAPIRequest())
    }

    /**
     * Produces jsonData shaped as
     * {"mobileMessageConnector":{"<uuidJson>":{"accountName","childID","messageText"}}}. The
     * account name is lowercased and the text trimmed, and dataQueueID gets its own separate UUID.
     */
    private fun getSendMessageAPIRequest(): SendMessageRequest {
        uuidJson = UUID.randomUUID().toString().uppercase(Locale.ROOT)

        val sendMessageFieldData = SendMessageFieldData()

        val userData = SharePreferenceUtil.getPrefLoginCredentials(this)
        val accountName = userData?.userName.toString().lowercase(Locale.getDefault())

        val messageText = et_message.text.toString().trim()

        val jsonObject = mapOf(
            "mobileMessageConnector" to mapOf(
                uuidJson to mapOf(
                    "accountName" to accountName,
                    "childID" to selectedChildInfo?.childID,
                    "messageText" to messageText
                )
            )
        )

        sendMessageFieldData.jsonData = JSONObject(jsonObject).toString()
        sendMessageFieldData.dataQueueID = UUID.randomUUID().toString().uppercase(Locale.ROOT)

        val sendMessageRequest = SendMessageRequest()
        sendMessageRequest.fieldData = sendMessageFieldData

        return sendMessageRequest
    }

    /**
     * Mirrors the sent message for local storage, using the same id and trimmed text. The !! on
     * childID and userName throws if the child or login data is missing.
     */
    private fun getSingleMessageData(): MessageHistoryDataField {
        val messageData = MessageHistoryDataField()
        messageData.messageId = uuidJson
        messageData.message = et_message.text.toString().trim()
        messageData.child_id = selectedChildInfo?.childID!!
        messageData.childName = selectedChildInfo?.firstName
        messageData.account_name = SharePreferenceUtil.getPrefLoginCredentials(this)?.userName!!
        messageData.source = "Mobile App"
        messageData.sourceName = SharePreferenceUtil.getPrefLoginCredentials(this)?.userName!!
        messageData.status = 1
        messageData.timestamp = DateUtils.getMessageSyncCurrentTimestampWithTime()

        return messageData
    }
    
    /**
     * Returns the first child with a matching id, or null when there is none.
     */
    private fun getSelectedChildInfo(childId: Int): ChildListDao? {
        return SharePreferenceUtil.getPrefChildListWithFullAccess(this).find {
            it.childID == childId
        }
    }

    private fun showErrorPopDialog(message: String, title: String, code: String) {
        ErrorPopUpDialog().getInstance(this, title, message, code).show(supportFragmentManager, "dialog")
    }

    /**
     * Only code 1048 has an action; it finishes the screen.
     */
    override fun handleErrorPopOk(code: String) {
        when (code) {
            "1048" -> {
                handleFinishActivity()
            }
        }
    }
    
    /**
     * The flag is passed to the dialog unchanged. The code decides what tryAgain and cancel do.
     */
    private fun networkPopDialog(message: String, code: Int, flag: Boolean) {
        val title = resources.getString(R.string.str_network_error)
        NetworkPopUpDialog().getInstance(this, title, message, code, flag).show(supportFragmentManager, "dialog")
    }

    /**
     * Codes 1047 and 1016 resend the current message, and 1051 repeats the history request.
     */
    override fun tryAgain(code: Int) {
        when (code) {
            1047 -> {
                handleSendMessage()
            }

            1016 -> {
                handleSendMessage()
            }
            
            1051 -> {
                getMessageAPI()
            }
        }
    }

    /**
     * Every known network code finishes the screen on cancel.
     */
    override fun cancel(code: Int) {
        when (code) {
            1047 -> {
                handleFinishActivity()
            }

            1016 -> {
                handleFinishActivity()
            }

            1051 -> {
                handleFinishActivity()
            }
        }
    }

    private fun infoPopDialog(title: String, message: String, strOk: String, code: String) {
        InfoPopUpDialog().getInstance(this, title, message, code, strOk, true).show(supportFragmentManager, "dialog")
    }

    /**
     * 212 goes to sign-in; 952 finishes the screen.
     */
    override fun handleOkClick(code: String) {
        when (code) {
            "212" -> {
                openSignInPage()
            }

            "952" -> {
                handleFinishActivity()
            }
        }
    }

    private fun showAlertPopDialog(message: String) {
        AlertPopUpDialog().getInstance(resources.getString(R.string.str_alert), message).show(supportFragmentManager, "dialog")
    }

    /**
     * Copies and reverses the matches, then starts a new iterator at the head of the reversed
     * list, so arrow navigation restarts with every filter result. lastPosition is not reset here.
     */
    override fun filteredArrayList(data: ArrayList<MessageHistoryDataField>) {
        try {
            filterArrayList = ArrayList()
            val temp = data.toList()
            filterArrayList.addAll(temp)
            filterArrayList?.reverse()
            filteredIterator = filterArrayList.listIterator()
        } catch (e: Exception) {

        }
    }

    /**
     * On an empty result it clears the highlight and removes every element after the iterator's
     * cursor from filterArrayList, which backs the iterator. Later up presses then find nothing
     * ahead.
     */
    override fun onEmptyMessage(isEmpty: Boolean) {
        if (isEmpty) {
            adapter?.updateItemBGShadow()
            try {
                while(filteredIterator.hasNext()) {
                    filteredIterator.next()
                    filteredIterator.remove()
                }
            } catch (e: Exception) {

            }
        }
    }

}
