/*
 * Connects the messaging screens to a MessageRepository that is built from the Application. That
 * repository handles both the server calls and locally stored message records. Server calls return
 * through callbacks, which post results or error text into the public MutableLiveData fields.
 * Local queries hand back the repository's own LiveData directly. Send input is checked
 * synchronously first, with the outcome reported as a code in validationLiveData.
 */
package com.landevio.view_model

import android.app.Application
import android.text.Editable

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.MessageHistoryRequest
import com.landevio.model.MessageHistoryResponse
import com.landevio.model.SendMessageRequest
import com.landevio.model.SendMessageResponse
import com.landevio.repository.MessageRepository
import com.landevio.room.MessageHistoryDataField
import com.landevio.util.AppUtil

class MessageViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds the code from the last failed validateSendMessage check; a passing check leaves it
     * unchanged.
     */
    val validationLiveData = MutableLiveData<Int>()

    private val messageHistoryRepository: MessageRepository = MessageRepository(application)


    /**
     * Shared by all three message-history methods. An observer therefore cannot tell which method
     * produced a given response or error.
     */
    val messageHistorySuccessResponse = MutableLiveData<MessageHistoryResponse>()
    val messageHistoryFailResponse = MutableLiveData<String>()

    val messagePushNotificationSuccessResponse = MutableLiveData<Int>()
    val messagePushNotificationFailResponse = MutableLiveData<String>()


    val mSendMessageFailResponse = MutableLiveData<String>()
    val mSendMessageResponseResponse = MutableLiveData<SendMessageResponse>()



    val array = MutableLiveData<MessageHistoryDataField>()


    /**
     * isReadFlag and the request are passed straight to the repository; this class does not read
     * them.
     */
    fun getMessageHistoryAPI(query: MessageHistoryRequest, isReadFlag: Int) {
        messageHistoryRepository.getMessageHistory(
            isReadFlag,
            query,
            object : ApiCallBack<MessageHistoryResponse> {
                override fun onSuccess(data: MessageHistoryResponse) {
                    messageHistorySuccessResponse.postValue(data)
                }

                override fun onError(error: String?) {
                    messageHistoryFailResponse.postValue(error.toString())
                }
            })
    }

    /**
     * Same as getMessageHistoryAPI but through the repository's dashboard variant, writing to the
     * same success and failure holders.
     */
    fun getMessageHistoryAPIDashBoard(query: MessageHistoryRequest, isReadFlag: Int) {
        messageHistoryRepository.getMessageHistoryDashboard(
            isReadFlag,
            query,
            object : ApiCallBack<MessageHistoryResponse> {
                override fun onSuccess(data: MessageHistoryResponse) {
                    messageHistorySuccessResponse.postValue(data)
                }

                override fun onError(error: String?) {
                    messageHistoryFailResponse.postValue(error.toString())
                }
            })
    }




    /**
     * A third history variant for when a notification item is opened; its results land in the same
     * shared holders.
     */
    fun getMessageHistoryAPIWhenNotificationItemClick(query: MessageHistoryRequest,isReadFlag: Int) {
        messageHistoryRepository.getMessageHistoryWhenNotificationClick(isReadFlag,
            query,
            object : ApiCallBack<MessageHistoryResponse> {
                override fun onSuccess(data: MessageHistoryResponse) {
                    messageHistorySuccessResponse.postValue(data)
                }

                override fun onError(error: String?) {
                    messageHistoryFailResponse.postValue(error.toString())
                }
            })
    }



    /**
     * The LiveData is not stored here; every call asks the repository again.
     */
    fun getAllMessageHistory(): LiveData<List<MessageHistoryDataField>> {
        return messageHistoryRepository.getMessageHistoryListLiveData()
    }

    /**
     * Messages filtered by childId, again returned straight from the repository.
     */
    fun getAllMessage(childId: Int): LiveData<List<MessageHistoryDataField>> {
        return messageHistoryRepository.getAllMessageLiveData(childId)
    }

    fun updateMessageReadStatusByChildId(readStatus: Int,childId: Int)
    {
        messageHistoryRepository.updateMessageReadStatusByChildId(readStatus,childId)
    }





    // 2001: no child selected, 2002: empty message
    fun validateSendMessage(childId: Int?,strMessage: Editable): Boolean {
        // The child is checked before the message, so if both are missing only 2001 is reported.
        if (AppUtil.isStringEmpty(childId)) {
            // Uses value, not postValue, so this method must run on the main thread.
            validationLiveData.value = 2001
            return false
        } else if (AppUtil.isStringEmpty(strMessage.toString())) {
            validationLiveData.value = 2002
            return false
        }
        return true
    }

     /**
      * On success, observers get the server's SendMessageResponse. Nothing is written to the local
      * records here; insertSingleMessageInDB is a separate call.
      */
     fun sendMessageAPI(query: SendMessageRequest) {
        messageHistoryRepository.sendMessage(
            query,
            object : ApiCallBack<SendMessageResponse> {
                override fun onSuccess(data: SendMessageResponse) {
                    mSendMessageResponseResponse.postValue(data)
                }

                override fun onError(error: String?) {
                    // A null error becomes the text "null".
                    mSendMessageFailResponse.postValue(error.toString())
                }
            })
    }




    /**
     * Insert and delete only delegate to the repository; this class does not track their
     * completion.
     */
    fun insertSingleMessageInDB(messageData: MessageHistoryDataField) {
        messageHistoryRepository.insertSingleMessageInDB(messageData)
    }

    fun deleteAllMessageRecord() {
        messageHistoryRepository.deleteAllMessageRecord()
    }


    fun getMessageCount(): LiveData<Int> {
        return messageHistoryRepository.getMessageCountLiveData()
    }



}
