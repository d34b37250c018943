/*
 * Finishes a push-notification module call once the approval request has answered. It mirrors
 * PushNotificationRepositoryCallPushNotificationModuleAPIAlarmServiceClosure, but closes the token
 * with closeAccessTokenSingleCall and forwards close errors unchanged. After the close succeeds,
 * it moves successful response data into the shared AtomicReference holders. It then stores the
 * item and approval lists through insertPushNotificationInDB and relays the stored rows to
 * callBack.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.DBCallBack
import com.landevio.model.ApprovalMobileData
import com.landevio.model.ItemRequestMobileData
import com.landevio.model.PushNotificationApprovalMobileResponse
import com.landevio.model.PushNotificationItemRequestMobileResponse
import com.landevio.room.PushNotificationDataField
import java.util.concurrent.atomic.AtomicReference

/**
 * The holders are shared with whoever built this object. itemMobileResponse is null when there is
 * no item response, as when PushNotificationItemCallback passes null after an item-request error.
 */
class PushNotificationRepositoryCallPushNotificationModuleAPIClosure(private val repository: PushNotificationRepository,
  private val arrayListApprovalMobileData: AtomicReference<ArrayList<ApprovalMobileData>?>,
  private val itemMobileResponse: PushNotificationItemRequestMobileResponse?,
  private val arrayListItemMobileData: AtomicReference<ArrayList<ItemRequestMobileData>?>,
  private val callBack: ApiCallBack<List<PushNotificationDataField>>) :
  ApiCallBack<PushNotificationApprovalMobileResponse> {
    /**
     * Closing the token comes first; the responses are only inspected after the close succeeds.
     */
    override fun onSuccess(approvalMobileResponse: PushNotificationApprovalMobileResponse) {
        AccessTokenRepository.closeAccessTokenSingleCall(repository.context,
                                                         object : ApiCallBack<String> {
                                                             override fun onSuccess(data: String) {
                                                                 // Data is only taken over when the first message reports code 0
                                                                 if (approvalMobileResponse.response != null) {
                                                                     // A non-null response requires non-null, non-empty
                                                                     // messages; only a first-message code of 0 lets the
                                                                     // data replace the holder's current value.
                                                                     if (approvalMobileResponse.messages!![0].code == 0) {
                                                                         arrayListApprovalMobileData.set(
                                                                           approvalMobileResponse.response?.data!!)
                                                                     }
                                                                 }
                                                                 // A null itemMobileResponse, or one without a
                                                                 // response, leaves the item holder untouched.
                                                                 if (itemMobileResponse?.response != null) {
                                                                     if (itemMobileResponse.messages!![0].code == 0) {
                                                                         arrayListItemMobileData.set(
                                                                           itemMobileResponse.response?.data!!)
                                                                     }
                                                                 }

                                                                 // Both holders must be non-null here. A null holder
                                                                 // makes the cast throw instead of storing anything.
                                                                 repository.insertPushNotificationInDB(
                                                                   arrayListItemMobileData.get() as ArrayList<ItemRequestMobileData>,
                                                                   arrayListApprovalMobileData.get() as ArrayList<ApprovalMobileData>,
                                                                   object : DBCallBack<List<PushNotificationDataField>> {
                                                                       override fun onSuccess(data: List<PushNotificationDataField>) {
                                                                           callBack.onSuccess(data)
                                                                       }
                                                                   })
                                                             }

                                                             // The token-close error text goes to callBack as is;
                                                             // no data is stored on this path.
                                                             override fun onError(error: String?) {
                                                                 callBack.onError(error)
                                                             }
                                                         })
    }

    /**
     * A failed approval request is not reported. Its error is dropped, and the sync continues with
     * the approval holder's existing value.
     */
    override fun onError(error: String?) {
        AccessTokenRepository.closeAccessTokenSingleCall(repository.context,
                                                         object : ApiCallBack<String> {
                                                             override fun onSuccess(data: String) {
                                                                 // Item data is taken over under the same
                                                                 // first-message code 0 rule as in onSuccess.
                                                                 if (itemMobileResponse?.response != null) {
                                                                     if (itemMobileResponse.messages!![0].code == 0) {
                                                                         arrayListItemMobileData.set(
                                                                           itemMobileResponse.response?.data!!)
                                                                     }
                                                                 }

                                                                 // The approval list is read from the holder as is,
                                                                 // so it must already have been set elsewhere, or the
                                                                 // cast throws.
                                                                 repository.insertPushNotificationInDB(
                                                                   arrayListItemMobileData.get() as ArrayList<ItemRequestMobileData>,
                                                                   arrayListApprovalMobileData.get() as ArrayList<ApprovalMobileData>,
                                                                   object : DBCallBack<List<PushNotificationDataField>> {
                                                                       override fun onSuccess(data: List<PushNotificationDataField>) {
                                                                           callBack.onSuccess(data)
                                                                       }
                                                                   })
                                                             }

                                                             // Close failures are forwarded with their own
                                                             // message.
                                                             override fun onError(error: String?) {
                                                                 callBack.onError(error)
                                                             }
                                                         })
    }
}
