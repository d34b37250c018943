/*
 * Loads the children and absence reasons a parent can report on, checks the absence form fields,
 * and submits the report, publishing each outcome through LiveData. getChildList chains four
 * asynchronous calls, each started only from the previous call's onSuccess: get an access token,
 * fetch the full-access child list, fetch reasons with a wildcard child query, then close the
 * token. Only after the close succeeds are both lists filtered and posted together, or a failure
 * code posted. Validation reads the on-screen fields and returns the first failing check.
 * Submission is a single repository call whose result or error goes to its own pair of LiveData
 * fields.
 */
package com.landevio.view_model

import android.app.Application
import android.content.Context
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.landevio.R
import com.landevio.application.LandevioApplication
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AbsentReasonRequest
import com.landevio.model.AbsentReasonRequestData
import com.landevio.model.AbsentReasonResponse
import com.landevio.model.AbsentReasonResponseData
import com.landevio.model.AccessTokenResponse
import com.landevio.model.ChildListDao
import com.landevio.model.ReportAbsenteeismSubmitRequest
import com.landevio.model.ReportAbsenteeismSubmitResultResponse
import com.landevio.model.ValidationError
import com.landevio.repository.AccessTokenRepository
import com.landevio.repository.ChildAccessRepository
import com.landevio.repository.ReportAbsenteeismRepository
import com.landevio.util.AppUtil

class ReportAbsenteeismViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the child and reason lists together so the screen gets both in one LiveData update; as
     * an inner class, each instance keeps a reference to this view model.
     */
    inner class AbsentReasonAndChildList {
        var childArrayList: List<ChildListDao>? = ArrayList()
        var reasonArrayList: List<AbsentReasonResponseData>? = ArrayList()
    }

    /**
     * Posted only when both filtered lists pass the non-empty checks.
     */
    val childListSuccessResponseNew = MutableLiveData<AbsentReasonAndChildList>()
    /**
     * Receives either a repository error string or one of the codes "1048" (no usable children) or
     * "1063" (no usable reasons, or the reason call failed).
     */
    val childListFailResponse = MutableLiveData<String>()
    /**
     * This pair is filled only by getCheckPendingFindOnSubmitButtonAPI and is separate from the
     * child-list streams.
     */
    val mReportAbsenteeismSuccessResponse = MutableLiveData<ReportAbsenteeismSubmitResultResponse>()
    val mReportAbsenteeismFailResponse = MutableLiveData<String>()

    /**
     * A failure at any stage ends the chain and posts to childListFailResponse, so a screen must
     * observe both streams to learn the outcome.
     */
    fun getChildList(context: Context) {
        AccessTokenRepository.getAccessToken(context, object : ApiCallBack<AccessTokenResponse> {
            override fun onSuccess(tokenData: AccessTokenResponse) {
                ChildAccessRepository.getFullAccessChildList(context, object : ApiCallBack<ArrayList<ChildListDao>> {
                    override fun onSuccess(childListData: ArrayList<ChildListDao>) {

                        // Reasons are requested only once the child list has arrived.
                        ReportAbsenteeismRepository.callAbsentReasonAPI(context, getAbsentReasonRequest(), object : ApiCallBack<AbsentReasonResponse> {
                            override fun onSuccess(reasonData: AbsentReasonResponse) {
                                // The token is closed before any data is processed; if closing
                                // fails, that error is posted and the fetched lists are dropped.
                                AccessTokenRepository.closeAccessTokenSingleCall(context, object : ApiCallBack<String> {
                                    override fun onSuccess(data: String) {

                                        try {
                                            // Only children and reasons with a non-empty name are offered
                                            var mChildList = childListData.filter { it.firstName != "" }

                                            // Children are checked before reasons, so missing
                                            // children ("1048") takes priority; for example, valid
                                            // children with all-blank reasons give "1063".
                                            if (!AppUtil.isCollectionEmpty(mChildList)) {
                                                try {
                                                    // A reason that is null also passes this filter,
                                                    // because null != "" is true; a null response or
                                                    // data makes the whole list null.
                                                    var mReasonList = reasonData.response?.data?.filter { it.fieldData?.reason != "" }
                                                    if (!AppUtil.isCollectionEmpty(mReasonList)) {
                                                        var list = AbsentReasonAndChildList()
                                                        list.childArrayList = mChildList
                                                        list.reasonArrayList = mReasonList
                                                        childListSuccessResponseNew.postValue(list)
                                                    } else {
                                                        childListFailResponse.postValue("1063")
                                                    }
                                                } catch (e: Exception) {
                                                    // Any exception while filtering reasons is reported
                                                    // as "1063", the same code as an empty reason list.
                                                    childListFailResponse.postValue("1063")
                                                }
                                            } else {
                                                childListFailResponse.postValue("1048")
                                            }
                                        } catch (e: Exception) {
                                            // Exceptions from the child filtering fall through to
                                            // "1048".
                                            childListFailResponse.postValue("1048")
                                        }

                                    }

                                    override fun onError(error: String?) {
                                        childListFailResponse.postValue(error)
                                    }
                                })
                            }

                            // The token is still closed on this path, and the repository's error
                            // is replaced by the fixed code "1063" unless the close itself fails.
                            override fun onError(error: String?) {
                                AccessTokenRepository.closeAccessTokenSingleCall(context, object : ApiCallBack<String> {
                                    override fun onSuccess(data: String) {
                                        childListFailResponse.postValue("1063")
                                    }

                                    override fun onError(error: String?) {
                                        childListFailResponse.postValue(error)
                                    }
                                })
                            }
                        })
                    }

                    override fun onError(error: String?) {
                        childListFailResponse.postValue(error)
                        // This path uses the close call without a callback, so the error is posted
                        // without waiting for the token to be closed.
                        AccessTokenRepository.closeAccessToken(context)
                    }
                })
            }

            override fun onError(error: String?) {
                // No token was obtained, so there is nothing to close here.
                childListFailResponse.postValue(error)
            }
        })
    }

    // Queries the absence reasons for all children ("*")
    private fun getAbsentReasonRequest(): AbsentReasonRequest {
        val absentReasonRequest = AbsentReasonRequest()
        val queryArrayList = ArrayList<AbsentReasonRequestData>()
        val absentReasonRequestData = AbsentReasonRequestData()
        absentReasonRequestData.childId = "*"
        queryArrayList.add(absentReasonRequestData)
        absentReasonRequest.queryArray = queryArrayList
        return absentReasonRequest
    }

    /**
     * Checks run in a fixed order (child, start date, end date, reason), and the first empty field
     * returns code 102 with its localized message; null means every field has a value.
     */
    fun reportAbsenteeismSubmitValidations(tvChildListChildInfo: AppCompatAutoCompleteTextView?, tvSelectStartDate: AppCompatAutoCompleteTextView?,
                                           tvSelectEndDate: AppCompatAutoCompleteTextView?, selectedStartDate: Long, selectedEndDate: Long, tvSelectReason: AppCompatAutoCompleteTextView?): ValidationError? {

        // The `!!` throws if the application context has not been set, so this must run after the
        // application has started.
        var mContext = LandevioApplication.appContext!!

        // Text is trimmed before the emptiness check, so a field holding only spaces counts as
        // empty.
        val childInfo = tvChildListChildInfo?.text.toString().trim()

        if (AppUtil.isStringEmpty(childInfo)) {
            val validationMessage = mContext.resources.getString(R.string.str_validation_select_child)
            return ValidationError(102, validationMessage)
        }
        val startDate = tvSelectStartDate?.text.toString().trim()
        if (AppUtil.isStringEmpty(startDate)) {
            val validationMessage = mContext.resources.getString(R.string.str_validation_select_start_date)
            return ValidationError(102, validationMessage)
        }
        val endDate = tvSelectEndDate?.text.toString().trim()
        if (AppUtil.isStringEmpty(endDate)) {
            val validationMessage = mContext.resources.getString(R.string.str_validation_select_end_date)
            return ValidationError(102, validationMessage)
        }
        val reason = tvSelectReason?.text.toString().trim()
        if (AppUtil.isStringEmpty(reason)) {
            val validationMessage = mContext.resources.getString(R.string.str_validation_select_resans)
            return ValidationError(102, validationMessage)
        }
        return null
    }

    /**
     * Unlike getChildList, this makes no access-token calls around the request.
     */
    fun getCheckPendingFindOnSubmitButtonAPI(context: Context, query: ReportAbsenteeismSubmitRequest) {
        ReportAbsenteeismRepository.getSubmitReportAbsenteeismAPI(context, query, object : ApiCallBack<ReportAbsenteeismSubmitResultResponse> {
            override fun onSuccess(data: ReportAbsenteeismSubmitResultResponse) {
                mReportAbsenteeismSuccessResponse.postValue(data)
            }

            override fun onError(error: String?) {
                mReportAbsenteeismFailResponse.postValue(error)
            }
        })
    }
}
