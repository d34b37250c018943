/*
 * Contract for fetching the location list asynchronously, with the result delivered through an
 * ApiCallBack.
 */
package com.landevio.interfaces

import android.content.Context

import com.landevio.model.GetLocationListResponse

interface SignUpInterface {
    fun getLocationListApi(callBack: ApiCallBack<GetLocationListResponse>, context: Context)
}
