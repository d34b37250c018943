/*
 * Contract for the health screening data source, HealthScreeningApiModel: submit child questions,
 * fetch the question list and fetch the child list. Each reports through its callback.
 */
package com.landevio.interfaces

import android.content.Context
import com.landevio.model.ChildQuestionListResponse
import com.landevio.model.ChildQuestionRequest
import com.landevio.model.GetChildListRequest
import com.landevio.model.GetChildListResponse
import com.landevio.model.SubmitChildQuestionRequest
import com.landevio.model.SubmitChildQuestionResponse

interface HeathScreeningInterface
{
    fun submitChildQuestionApi(callBack: ApiCallBack<SubmitChildQuestionResponse>,data: SubmitChildQuestionRequest, context: Context)
    fun getChildQuestionListApi(apiCallBack: ApiCallBack<ChildQuestionListResponse>, query: ChildQuestionRequest, context: Context)
    // Same signature and model types as LoginInterface.getChildListApi.
    fun getChildListApi(callBack: ApiCallBack<GetChildListResponse>, data: GetChildListRequest, context: Context)
}
