/*
 * Lets the user pick a child from the full-access child list kept in shared preferences and send
 * that child a text message through MessageViewModel. onCreate sets the header, wires the back and
 * send clicks, fills the child picker (or shows an error dialog whose OK finishes the screen),
 * then creates the view model and observes it. A send click checks the network, asks the view
 * model to validate, shows a progress dialog and posts a request whose JSON is keyed by a fresh
 * UUID. On an accepted response the same UUID becomes the id of a locally stored copy of the
 * message and MessageActivity opens. Failures turn into dialogs whose callbacks retry, open
 * sign-in or finish. selectedChildInfo, uuidJson and mDialog carry state between these steps.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.landevio.R
import com.landevio.adapter.ChildListSpinnerAdapter
import com.landevio.model.ChildListDao
import com.landevio.model.SendMessageFieldData
import com.landevio.model.SendMessageRequest
import com.landevio.room.MessageHistoryDataField
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ChildListErrorDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.MessageViewModel

import java.util.Locale
import java.util.UUID

import org.json.JSONObject

class SendMessageActivity: BaseActivity(), View.OnClickListener,InfoPopUpDialog.InfoDialogListener, NetworkPopUpDialog.NetworkFailListener
    ,ChildListErrorDialog.ChildListErrorPopListener {
    private val TAG: String = "SendMessageActivity"
    var mDialog: Dialog? = null
    // Stays null until the user picks a child or the list holds exactly one child, so validation
    // can receive a null child id.
    private var selectedChildInfo: ChildListDao? = null
    private var sendMessageRequest: SendMessageRequest? = null
    // Written by getSendMessageAPIRequest and read by getSingleMessageData, so a request must be
    // built before the local copy is made. Otherwise reading this lateinit property throws. It is
    // both the key inside the sent JSON and the stored messageId, which ties the local record to
    // the sent payload.
    private lateinit var uuidJson: String
    lateinit var mMessageHistoryViewModel: MessageViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_message)
        setViewData()
        registerClickEvent()
        getChildList()
        setUpViewModel()
    }

    private fun setUpViewModel() {
        mMessageHistoryViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(
            MessageViewModel::class.java)
        setUpObserver()
    }

    private fun setUpObserver() {
        // Only 2001 (no child chosen) and 2002 (message problem) produce an alert; other values
        // are ignored.
        mMessageHistoryViewModel.validationLiveData.observe(this) {
            when (it) {
                2001 -> {
                    showAlertPopDialog(getString(R.string.str_validation_select_child))
                }
                2002 -> {
                    showAlertPopDialog(getString(R.string.str_validation_message))
                }
            }
        }
        mMessageHistoryViewModel.mSendMessageResponseResponse.observe(this) {response->
            // A code of 0 in the first message means the message was accepted
            runOnUiThread {
                // Reads the result code of the first entry in the response's message list.
                val code = response.messages!![0].code
                if (code == 0) {
                    // The local copy is built before the input is cleared, because
                    // getSingleMessageData reads the text from et_message. Clearing first would
                    // store an empty message.
                    mMessageHistoryViewModel.insertSingleMessageInDB(getSingleMessageData())
                    findViewById<EditText>(R.id.et_message).setText("")
                    mDialog?.dismiss()
                    openMessageActivity()
                }
                else{
                    // Any nonzero code only closes the progress dialog and shows no message.
                    mDialog?.dismiss()
                }
            }
        }

        /**
         * Common error Response
         * **/
        mMessageHistoryViewModel.mSendMessageFailResponse.observe(this){
            // The failure value is handled as an error code string; see errorMessageHandling for
            // how each code maps to a dialog.
            errorMessageHandling(it)
            mDialog?.dismiss()
        }
    }

    fun openMessageActivity() {
        val intent = Intent(this, MessageActivity::class.java)
        // Passes the selected child's id and first name as extras under these keys.
        intent.putExtra("Selected_Child_Id",selectedChildInfo?.childID)
        intent.putExtra("Selected_Child_Name", selectedChildInfo?.firstName)
        startActivity(intent)
    }

    private fun getChildList() {
        val listChildList = SharePreferenceUtil.getPrefChildListWithFullAccess(this)
        // With no stored children, the error dialog carries code "1048", and its OK callback
        // finishes this activity.
        if(!AppUtil.isCollectionEmpty(listChildList)) {
            setChildListSpinner(listChildList)
        }else{
            showChildListErrorPopDialog(getString(R.string.str_no_child_list_found),getString(R.string.str_no_child_list_found_title),
                "1048")
        }
    }

    /**
     * METHOD TO SET VIEW DATA
     */
    private fun setViewData() {
        val tvHeaderTitle = findViewById<TextView>(R.id.tv_header_title)
        tvHeaderTitle.text = resources.getString(R.string.str_title_messages)
    }

    /**
     * METHOD TO REGISTER CLICK EVENT
     * **/
    private fun registerClickEvent() {
        val imgBack = findViewById<ImageView>(R.id.img_back)
        imgBack.setOnClickListener(this)
        val tvSend = findViewById<TextView>(R.id.tv_send)
        tvSend.setOnClickListener(this)
    }

    /**
     * Handling button click listener event
     * **/
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.img_back->{
                handleFinishActivity()
            }
            R.id.tv_send->{
                handleSendMessage()
            }
        }
    }

    /***
     * Handle Send button click event
     */
    private fun handleSendMessage() {
        if(AppUtil.isNetworkConnected(this))
        {
            // On a false result nothing is sent and no progress dialog opens.
            if (!mMessageHistoryViewModel.validateSendMessage(selectedChildInfo?.childID,findViewById<EditText>(R.id.et_message).text))
                return
            sendMessageAPI()
        }else{
            val message = resources.getString(R.string.str_network_fail)
            // Code 1047 makes tryAgain rerun this whole check and cancel finish the screen.
            networkPopDialog(message, 1047, true)
        }
    }

    private fun sendMessageAPI() {
        // Kept in mDialog so the success and failure observers can dismiss it when the response
        // arrives.
        mDialog = AppUtil.showProgressDialog(this)
        mMessageHistoryViewModel.sendMessageAPI(getSendMessageAPIRequest())
    }

    private fun getSendMessageAPIRequest(): SendMessageRequest {
        // A new UUID is made on every send, including retries, and it overwrites uuidJson each
        // time.
        uuidJson = UUID.randomUUID().toString().uppercase(Locale.ROOT)
        // Builds nesting like
        // {"mobileMessageConnector":{"<UUID>":{"accountName":…,"childID":…,"messageText":"trimmed
        // text"}}}, which is then serialised into jsonData.
        val data = mapOf("mobileMessageConnector" to
                mapOf(uuidJson to mapOf("accountName" to selectedChildInfo?.accountName ,
            "childID" to selectedChildInfo?.childID ,
            "messageText" to findViewById<EditText>(R.id.et_message).text.toString().trim())))
        val sendMessageRequest = SendMessageRequest()
        val sendMessageFieldData = SendMessageFieldData()
        sendMessageFieldData.jsonData = JSONObject(data).toString()
        // dataQueueID is a second, independent UUID, so it never equals the message key held in
        // uuidJson.
        sendMessageFieldData.dataQueueID = UUID.randomUUID().toString().uppercase(Locale.ROOT)
        sendMessageRequest.fieldData = sendMessageFieldData
        return sendMessageRequest
    }

    fun getSingleMessageData(): MessageHistoryDataField {
        val messageHistoryDataField =  MessageHistoryDataField()
        messageHistoryDataField.messageId = uuidJson
        messageHistoryDataField.message = findViewById<EditText>(R.id.et_message).text.toString().trim()
        // Requires a selected child, and the credentials read below must be stored, or the
        // non-null assertions throw.
        messageHistoryDataField.child_id = selectedChildInfo?.childID!!
        messageHistoryDataField.childName = selectedChildInfo?.firstName
        messageHistoryDataField.account_name = SharePreferenceUtil.getPrefLoginCredentials(this)?.userName!!
        messageHistoryDataField.source = "Mobile App"
        messageHistoryDataField.sourceName = SharePreferenceUtil.getPrefLoginCredentials(this)?.userName!!
        messageHistoryDataField.status = 1
        // The record's timestamp is the device time when the accepted response is handled, not the
        // time the request was sent.
        messageHistoryDataField.timestamp = DateUtils.getMessageSyncCurrentTimestampWithTime()
        return messageHistoryDataField
    }

     //**Method to setup child list spinner */
    private fun setChildListSpinner(mappingData: List<ChildListDao>) {
        val childListSpinnerAdapter = ChildListSpinnerAdapter(this@SendMessageActivity,
            android.R.layout.simple_dropdown_item_1line, mappingData)
        val autoTvChildSpinner = findViewById<AutoCompleteTextView>(R.id.tv_send_message)
        // An input type of 0 stops typing into the field, so it acts only as a picker; tapping it
        // opens the dropdown.
        autoTvChildSpinner.inputType = 0
        autoTvChildSpinner.setAdapter(childListSpinnerAdapter)
        autoTvChildSpinner.setOnClickListener {
            autoTvChildSpinner.showDropDown()
        }
        autoTvChildSpinner.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, _ ->
                selectedChildInfo = parent.adapter.getItem(position) as ChildListDao?
                autoTvChildSpinner.setText(selectedChildInfo?.firstName)
                val flBottom: FrameLayout = findViewById(R.id.fl_bottom)
                flBottom.visibility = View.VISIBLE
            }
        // A single child is selected automatically with the same effects as a pick. With two or
        // more children, fl_bottom keeps its layout visibility until the user chooses.
        if(mappingData.size == 1) {
            selectedChildInfo = mappingData[0]
            autoTvChildSpinner.setText(selectedChildInfo?.firstName)
            val flBottom: FrameLayout = findViewById(R.id.fl_bottom)
            flBottom.visibility = View.VISIBLE
        }
    }

    //**Method used for show Child List Error alert dialog */
    private fun showChildListErrorPopDialog(message: String, title: String, code: String) {
        val errorDialog = ChildListErrorDialog().getInstance(
            this@SendMessageActivity, title, message, code)
        errorDialog.show(supportFragmentManager, "dialog")
    }
    override fun handleChildListErrorPopOk(code: String) {
        // Only "1048" (empty child list) is acted on; other codes leave the screen open.
        when(code){
            "1048"-> {
                handleFinishActivity()
            }
        }
    }

    /**
     * Method used for show alert dialog
     */
    private fun showAlertPopDialog(message: String) {
        val alertDialog = AlertPopUpDialog()
        val title = resources.getString(R.string.str_alert)
        val dialog = alertDialog.getInstance(title, message)
        dialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Common Error Scenario Handling
     * **/
    private fun errorMessageHandling(errorCode: String?) {
        // "110", any unlisted code and null all show the server-timeout network dialog with code
        // 1016. "212" asks the user to sign in again, and "952" offers an OK that finishes the
        // screen.
        when (errorCode) {
            "110"->{
                val message = getString(R.string.str_server_timeout)
                networkPopDialog(message, 1016, true)
            }
            "212" ->{
                val alertTitle = getString(R.string.str_alert)
                val alertMessage = getString(R.string.str_invalid_user_pwd)
                val strCaption = getString(R.string.str_signIn)
                infoPopDialog(alertTitle,alertMessage,strCaption,"212")
            }
            "952" ->{
                val alertTitle = getString(R.string.str_error)
                val alertMessage = getString(R.string.str_something_went_wrong)
                val strCaption = getString(R.string.str_okay)
                infoPopDialog(alertTitle,alertMessage,strCaption,"952")
            }
            else ->{
                val message = getString(R.string.str_server_timeout)
                networkPopDialog(message, 1016, true)
            }
        }
    }


    //**Common Info Dialog Handling*/
    private fun infoPopDialog(title: String,message: String,strOk: String,code:String) {
        val infoDialog = InfoPopUpDialog().getInstance(
            this@SendMessageActivity, title, message, code,strOk,true
        )
        infoDialog.show(supportFragmentManager, "dialog")
    }

    override fun handleOkClick(code: String) {
        // Codes match those passed to infoPopDialog: "212" opens sign-in and "952" finishes this
        // activity.
        when (code){
            "212"-> {
                openSignInPage()
            }
            "952"->{
                handleFinishActivity()
            }
        }
    }

    /***
     * network Fail Pop dialog
     * called on network or server failure
     ** */
    private fun networkPopDialog(message: String, code: Int,isNegativeAvailable:Boolean) {
        val networkDialog = NetworkPopUpDialog()
        val title = resources.getString(R.string.str_network_error)
        val dialog = networkDialog.getInstance(this@SendMessageActivity, title, message, code,isNegativeAvailable)
        dialog.show(supportFragmentManager, "dialog")
    }

    // Both codes retry through handleSendMessage, so the network check and validation run again
    // and a new UUID is generated.
    override fun tryAgain(code: Int) {
        when(code){
            1047->{
                handleSendMessage()
            }
            1016->{
                handleSendMessage()
            }

        }
    }

    // Declining either network dialog leaves the screen through handleFinishActivity.
    override fun cancel(code: Int) {
        when(code){
            1047->{
                handleFinishActivity()
            }
            1016->{
                handleFinishActivity()
            }
        }
    }
}
