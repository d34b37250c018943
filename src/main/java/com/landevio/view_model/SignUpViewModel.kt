/*
 * Exposes the location list fetched through the injected SignUpInterface as read-only LiveData,
 * with success and failure posted to separate streams.
 */
package com.landevio.view_model

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.SignUpInterface
import com.landevio.model.GetLocationListResponse

class SignUpViewModel(private val mSignUpViewModel:SignUpInterface) : ViewModel() {

    fun getLocationFailResponse(): LiveData<String> {
        return getLocationListFail
    }

    fun getLocationListResponse(): LiveData<GetLocationListResponse> {
        return getLocationListResponse
    }

    /**
     * Returns the same success stream as getLocationListResponse, not the failure stream.
     */
    fun getLocationListFail(): LiveData<GetLocationListResponse> {
        return getLocationListResponse
    }
    /**
     * Initialized when the object is constructed, so the getters above never return null.
     */
    private val getLocationListResponse = MutableLiveData<GetLocationListResponse>()
    private val getLocationListFail = MutableLiveData<String>()

    fun getLocation(activity: Context) {
        this.mSignUpViewModel.getLocationListApi(object : ApiCallBack<GetLocationListResponse> {
            override fun onError(error: String?) {
                // toString() turns a null error into the text "null", so observers always receive
                // a string.
                getLocationListFail.postValue(error.toString())
            }

            override fun onSuccess(data: GetLocationListResponse) {
                getLocationListResponse.postValue(data)
            }

        },activity)
    }
}
