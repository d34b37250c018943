/*
 * Connects PushNotificationRepository to observers by turning ApiCallBack results into LiveData
 * updates, with separate success and failure LiveData for notification lists and for item details.
 * Values are set with postValue, which may be called from any thread, so callbacks can arrive off
 * the main thread. The two getOtherNotification methods also show system notifications: item and
 * module records when the stored setting is "on", plus message notifications for a positive count.
 * Database reads return the repository's LiveData, and the write methods hand straight to the
 * repository.
 */
package com.landevio.view_model

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.ItemDetailsRequest
import com.landevio.model.ItemDetailsResponse
import com.landevio.repository.PushNotificationRepository
import com.landevio.room.PushNotificationDataField
import com.landevio.services.NotificationHandler
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil

class PushNotificationViewModel(application: Application) :
    AndroidViewModel(application) {
    /**
     * Built from the application context; every method uses it except the two getOtherNotification
     * methods, which build their own repository from the context they are given.
     */
    private val pushNotificationRepository = PushNotificationRepository(application)
    /**
     * Written by four fetch methods, so an observer cannot tell which call produced a list and
     * only the latest post is seen.
     */
    val pushNotificationResponse = MutableLiveData<List<PushNotificationDataField>>()
    /**
     * May receive null, because onError takes a nullable message.
     */
    val pushNotificationFailResponse = MutableLiveData<String>()

    val itemDetailsResponse = MutableLiveData<ItemDetailsResponse>()
    val itemDetailsFailResponse = MutableLiveData<String>()


    /**
     * Only posts the fetched list or the error; unlike getOtherNotification it shows no system
     * notifications.
     */
    fun getPushNotificationAPI() {
        pushNotificationRepository.getPushNotification(callBack = object :
            ApiCallBack<List<PushNotificationDataField>> {
            override fun onSuccess(response: List<PushNotificationDataField>) {
                pushNotificationResponse.postValue(response)
            }

            override fun onError(message: String?) {
                pushNotificationFailResponse.postValue(message)
            }

        })
    }
    /**
     * Uses the dashboard fetch but posts into the same LiveData pair as getPushNotificationAPI.
     */
    fun getPushNotificationAPIDashboard() {
        pushNotificationRepository.getPushNotificationDashboard(callBack = object :
            ApiCallBack<List<PushNotificationDataField>> {
            override fun onSuccess(response: List<PushNotificationDataField>) {
                pushNotificationResponse.postValue(response)
            }

            override fun onError(message: String?) {
                pushNotificationFailResponse.postValue(message)
            }

        })
    }

    /* Fetches notifications, shows item and module notifications when enabled, then the message notifications. */
    fun getOtherNotification(context: Context, messageNotificationData: Int) {

        // A new repository from the caller's context rather than the shared field.
        val repository = PushNotificationRepository(context)
        repository.getPushNotification(object : ApiCallBack<List<PushNotificationDataField>> {
            override fun onSuccess(response: List<PushNotificationDataField>) {

                // On an empty list no item or module notifications are shown, but the message step
                // and the post below still run.
                if (!AppUtil.isCollectionEmpty(response)) {
                    // Compared ignoring case, so "ON" also enables; any other stored value skips
                    // both handlers.
                    if (SharePreferenceUtil.getPrefPushNotificationOnOffSetting(context)
                            .equals("on", ignoreCase = true)
                    ) {
                        // Records whose recordType is neither "item" nor "module" reach neither
                        // handler. For example, records of type item, module and news give each
                        // handler one record, and the news record is only posted.
                        val selectedItemNotificationDataList = response.filter {
                            it.recordType == "item"
                        }
                        val selectedModuleNotificationDataList = response.filter {
                            it.recordType == "module"
                        }
                        if (!AppUtil.isCollectionEmpty(selectedItemNotificationDataList))
                            NotificationHandler.handleItemPushNotifications(
                                context,
                                selectedItemNotificationDataList
                            )

                        if (!AppUtil.isCollectionEmpty(selectedModuleNotificationDataList))
                            NotificationHandler.handleModulePushNotifications(
                                context,
                                selectedModuleNotificationDataList
                            )
                    }
                }
                // Runs whatever the setting or list contents; a count of zero or less shows
                // nothing.
                if (messageNotificationData > 0) {
                    NotificationHandler.handleNotifications(context, messageNotificationData)
                }
                // Posts the full unfiltered list, not just the item and module records.
                pushNotificationResponse.postValue(response)
            }

            // Message notifications are still shown when the fetch fails, so they never depend on
            // the network result.
            override fun onError(message: String?) {
                if (messageNotificationData > 0) {
                    NotificationHandler.handleNotifications(context, messageNotificationData)
                }
                pushNotificationFailResponse.postValue(message)
            }

        })

    }

    /* Same as getOtherNotification, used from the alarm service. */
    fun getOtherNotificationAlarmService(context: Context, messageNotificationData: Int) {

        // Same steps as getOtherNotification, so a change to either method has to be repeated in
        // the other.
        val repository = PushNotificationRepository(context)
        repository.getPushNotification(object : ApiCallBack<List<PushNotificationDataField>> {
            override fun onSuccess(response: List<PushNotificationDataField>) {
                if (!AppUtil.isCollectionEmpty(response)) {

                    if (SharePreferenceUtil.getPrefPushNotificationOnOffSetting(context)
                            .equals("on", ignoreCase = true)
                    ) {
                        val selectedItemNotificationDataList = response.filter {
                            it.recordType == "item"
                        }
                        val selectedModuleNotificationDataList = response.filter {
                            it.recordType == "module"
                        }

                            if (!AppUtil.isCollectionEmpty(selectedItemNotificationDataList))
                            NotificationHandler.handleItemPushNotifications(
                                context,
                                selectedItemNotificationDataList
                            )

                        if (!AppUtil.isCollectionEmpty(selectedModuleNotificationDataList))
                            NotificationHandler.handleModulePushNotifications(
                                context,
                                selectedModuleNotificationDataList
                            )
                    }
                }
                if (messageNotificationData > 0) {
                    NotificationHandler.handleNotifications(context, messageNotificationData)
                }
                pushNotificationResponse.postValue(response)
            }

            override fun onError(message: String?) {
                if (messageNotificationData > 0) {
                    NotificationHandler.handleNotifications(context, messageNotificationData)
                }
                pushNotificationFailResponse.postValue(message)
            }

        })

    }


    /**
     * Uses the shared repository but passes the caller's context through with the request.
     */
    fun getItemDetailsAPI(context: Context, query: ItemDetailsRequest) {
        pushNotificationRepository.getItemDetails(context, query, callBack = object :
            ApiCallBack<ItemDetailsResponse> {
            override fun onSuccess(response: ItemDetailsResponse) {
                itemDetailsResponse.postValue(response)
            }

            override fun onError(message: String?) {
                itemDetailsFailResponse.postValue(message)
            }

        })
    }

    /**
     * Hands out the repository's LiveData as is, so observers follow database changes with no
     * fetch from this class.
     */
    fun getAllPushNotificationFromDB(): LiveData<List<PushNotificationDataField>> {
        return pushNotificationRepository.allPushNotificationListLiveData
    }

    /**
     * The status value is passed to the repository unchanged and applies to all stored
     * notifications.
     */
    fun updateMarkAsAllRead(status: Int) {
        pushNotificationRepository.updateMarkAsAllRead(status)
    }

    fun updateMarkAsRead(status: Int, id: String) {
        pushNotificationRepository.updateMarkAsRead(status, id)
    }

    /**
     * Each id in the list is passed to the repository's delete call.
     */
    fun deletePushNotification(idList: ArrayList<String>) {
        pushNotificationRepository.deleteNotification(idList)
    }

    fun clearAllPushNotification() {
        pushNotificationRepository.clearAllPushNotification()
    }

    /**
     * Returns the repository's count LiveData, separate from the list returned by
     * getAllPushNotificationFromDB.
     */
    fun getPushNotificationCount(): LiveData<Int> {
        return pushNotificationRepository.pushNotificationCountLiveData
    }

}
