/*
 * Starts the care-team list request. It builds a RetrofitService from RetrofitInstance, targets
 * the stored base URL plus a fixed path, and enqueues the call so that CallCareTeamListCallback
 * reports the result to the caller's ApiCallBack.
 */
package com.landevio.repository

import android.content.Context

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.RetrofitService
import com.landevio.model.CareTeamResponse
import com.landevio.networking.RetrofitInstance
import com.landevio.util.SharePreferenceUtil

import org.json.JSONObject

object CareTeamRepository {

    fun callCareTeamListAPI(context: Context,
                            callBack: ApiCallBack<CareTeamResponse>,
                            query: JSONObject) {
        val retrofitService: RetrofitService = RetrofitInstance.getClient().create(RetrofitService::class.java)
        val viewUrl = SharePreferenceUtil.getPrefBaseUrl(context)+"layouts/staffBioMobile/_find"
        // A stored access token is required; the !! throws here if the preference returns null,
        // before any request is made.
        val accessToken = SharePreferenceUtil.getPrefAccessToken(context)!!
        // Re-parses the org.json text into a Gson tree that is passed as the request body
        // argument.
        val gsonObject: JsonElement = JsonParser().parse(query.toString())

        retrofitService.childCareTeam(viewUrl, accessToken,"application/json",gsonObject)
            .enqueue(CallCareTeamListCallback(callBack, context))
    }

}
