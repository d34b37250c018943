/*
 * Runs three request flows that each start by getting an access token from AccessTokenRepository
 * and end by posting to MutableLiveData fields for observers. The dashboard flow finds a parent
 * ID, either from preferences or through getParentIdAPI. It then looks up and stores a parent
 * display name and finally loads the full-access child list. The care-team module flow passes the
 * token result to a closure object, and the care-team list flow queries CareTeamRepository and
 * calls closeAccessTokenSingleCall before posting. Results are sent only with postValue, which
 * LiveData accepts from any thread.
 */
package com.landevio.view_model

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.model.CareTeamResponse
import com.landevio.model.ChildListDao
import com.landevio.model.ParentIdResponse
import com.landevio.model.ParentNameResponse
import com.landevio.repository.AccessTokenRepository
import com.landevio.repository.CareTeamRepository
import com.landevio.repository.ChildAccessRepository
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import org.json.JSONObject

class CareTeamViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Written by getChildListAPIDashboard and, through a closure's viewModel, by
     * CareTeamChildListCallback, so observers cannot tell which flow produced a list.
     */
    val childListSuccessResponse: MutableLiveData<List<ChildListDao>> = MutableLiveData()
    /**
     * Receives repository error strings, the fixed code posted by CareTeamChildListCallback for an
     * empty list, or the localized generic error message.
     */
    val childListFailResponse: MutableLiveData<String> = MutableLiveData()

    val careTeamListSuccessaa: MutableLiveData<CareTeamResponse> = MutableLiveData()
    /**
     * A read-only LiveData view of careTeamListSuccessaa, so observers cannot post to it.
     */
    val data: LiveData<CareTeamResponse>
        get() = careTeamListSuccessaa

    /**
     * Gets a token first, and a token failure posts its error. With a stored non-empty parent ID,
     * the flow goes straight to the name lookup. Otherwise it fetches the ID and stores it, so
     * later calls skip that request. All four paths store a parent name before calling
     * getFullAccessChildListDashboard.
     */
    fun getChildListAPIDashboard(context: Context) {
        AccessTokenRepository.getAccessToken(
            context,
            object : ApiCallBack<AccessTokenResponse> {
                override fun onSuccess(tokenData: AccessTokenResponse) {
                    // The preference is read twice, once for the emptiness check and once for the
                    // value passed on.
                    if (!AppUtil.isStringEmpty(SharePreferenceUtil.getPrefParentId(context))) {
                        val parentID = SharePreferenceUtil.getPrefParentId(context)
                        ChildAccessRepository.getParentNameAPI(
                            parentID,
                            context,
                            object : ApiCallBack<ParentNameResponse> {
                                override fun onSuccess(data: ParentNameResponse) {
                                    val parentName = getParentName(context, data)
                                    SharePreferenceUtil.setPrefParentName(context, parentName)
                                    getFullAccessChildListDashboard(
                                        context,
                                        object : ApiCallBack<ArrayList<ChildListDao>> {
                                            override fun onSuccess(childListData: ArrayList<ChildListDao>) {
                                                childListSuccessResponse.postValue(childListData)
                                            }

                                            override fun onError(error: String?) {
                                                childListFailResponse.postValue(error)
                                            }
                                        },
                                    )
                                }

                                // A failed name lookup does not stop the flow: the login userName,
                                // which may be null when no credentials are stored, is saved as
                                // the name and the child list still loads.
                                override fun onError(error: String?) {
                                    val parentName =
                                        SharePreferenceUtil.getPrefLoginCredentials(context)?.userName
                                    SharePreferenceUtil.setPrefParentName(context, parentName)
                                    getFullAccessChildListDashboard(
                                        context,
                                        object : ApiCallBack<ArrayList<ChildListDao>> {
                                            override fun onSuccess(childListData: ArrayList<ChildListDao>) {
                                                childListSuccessResponse.postValue(childListData)
                                            }

                                            override fun onError(error: String?) {
                                                childListFailResponse.postValue(error)
                                            }
                                        },
                                    )
                                }
                            },
                        )
                    } else {
                        ChildAccessRepository.getParentIdAPI(
                            context,
                            object : ApiCallBack<ParentIdResponse> {
                                override fun onSuccess(data: ParentIdResponse) {
                                    try {
                                        // The ID comes from the first record only. A null
                                        // response, data or fieldData gives null, and an empty
                                        // data list makes get(0) throw, which the catch below
                                        // handles.
                                        val parentID = data.response?.data?.get(0)?.fieldData?.parentID
                                        // The value is stored as it is before the non-null check
                                        // below. If it is null, parentID!! then throws a
                                        // NullPointerException and the catch posts the generic
                                        // message.
                                        SharePreferenceUtil.setPrefParentId(context, parentID)
                                        ChildAccessRepository.getParentNameAPI(
                                            parentID!!,
                                            context,
                                            object : ApiCallBack<ParentNameResponse> {
                                                override fun onSuccess(data: ParentNameResponse) {
                                                    val parentName =
                                                        getParentName(context, data)
                                                    SharePreferenceUtil.setPrefParentName(
                                                        context,
                                                        parentName,
                                                    )
                                                    getFullAccessChildListDashboard(
                                                        context,
                                                        object :
                                                            ApiCallBack<ArrayList<ChildListDao>> {
                                                            override fun onSuccess(childListData: ArrayList<ChildListDao>) {
                                                                childListSuccessResponse.postValue(
                                                                    childListData,
                                                                )
                                                            }

                                                            override fun onError(error: String?) {
                                                                childListFailResponse.postValue(error)
                                                            }
                                                        },
                                                    )
                                                }

                                                // This is the same fallback as the stored-ID branch:
                                                // the login userName becomes the parent name and the
                                                // list is still requested.
                                                override fun onError(error: String?) {
                                                    val parentName =
                                                        SharePreferenceUtil.getPrefLoginCredentials(context)?.userName
                                                    SharePreferenceUtil.setPrefParentName(
                                                        context,
                                                        parentName,
                                                    )
                                                    getFullAccessChildListDashboard(
                                                        context,
                                                        object :
                                                            ApiCallBack<ArrayList<ChildListDao>> {
                                                            override fun onSuccess(childListData: ArrayList<ChildListDao>) {
                                                                childListSuccessResponse.postValue(
                                                                    childListData,
                                                                )
                                                            }

                                                            override fun onError(error: String?) {
                                                                childListFailResponse.postValue(error)
                                                            }
                                                        },
                                                    )
                                                }
                                            },
                                        )
                                    } catch (e: Exception) {
                                        // Any exception thrown while reading or storing the ID, or
                                        // while starting the name lookup, ends here with the
                                        // localized message instead of a server error.
                                        childListFailResponse.postValue(context.getString(R.string.str_something_went_wrong))
                                        // closeAccessToken is called on this branch and in the
                                        // parent-ID error below, but not when the token request
                                        // itself fails.
                                        AccessTokenRepository.closeAccessToken(context)
                                    }
                                }

                                override fun onError(error: String?) {
                                    childListFailResponse.postValue(error)
                                    AccessTokenRepository.closeAccessToken(context)
                                }
                            },
                        )
                    }
                }

                // Only the token failure is posted, and no close call follows.
                override fun onError(error: String?) {
                    childListFailResponse.postValue(error)
                }
            },
        )
    }

    /**
     * Wraps the caller's callback together with the context in a closure object and hands it to
     * getFullAccessChildList. Every dashboard path reaches the child list through this method.
     */
    internal fun getFullAccessChildListDashboard(
        context: Context,
        callBack: ApiCallBack<ArrayList<ChildListDao>>,
    ) {
        ChildAccessRepository.getFullAccessChildList(
            context,
            CareTeamViewModelGetFullAccessChildListDashboardClosure(context, callBack),
        )
    }

    /**
     * Returns the first record's firstName only when the response is present, the first message
     * code is 0 and the name is non-empty. Every other case falls back to the stored login
     * userName, which is null without saved credentials. For example, code 0 with firstName "Ann"
     * returns "Ann", while code 1 returns the userName.
     */
    internal fun getParentName(
        context: Context,
        data: ParentNameResponse,
    ): String? {
        try {
            if (data.response != null) {
                // A null messages list throws at !!, and an empty one throws at [0]. Both are
                // caught below and fall back to the userName.
                val messageCode = data.messages!![0].code
                if (messageCode != null && messageCode == 0) {
                    // A null data list or an empty first record gives null here, which leads to
                    // the userName fallback.
                    val parentName =
                        data.response!!.data?.get(0)?.fieldData?.firstName
                    if (!AppUtil.isStringEmpty(parentName)) {
                        return parentName.toString()
                    } else {
                        return SharePreferenceUtil.getPrefLoginCredentials(context)?.userName
                    }
                } else {
                    return SharePreferenceUtil.getPrefLoginCredentials(context)?.userName
                }
            } else {
                return SharePreferenceUtil.getPrefLoginCredentials(context)?.userName
            }
        } catch (e: Exception) {
            return SharePreferenceUtil.getPrefLoginCredentials(context)?.userName
        }
    }

    /**
     * Passes this view model and the context to a closure that acts as the token callback.
     * CareTeamChildListCallback later posts to childListSuccessResponse and childListFailResponse
     * through such a closure's viewModel.
     */
    fun getChildListAPIOfCareTeamModule(context: Context) {
        AccessTokenRepository.getAccessToken(
            context,
            CareTeamViewModelGetChildListAPIOfCareTeamModuleClosure(this, context),
        )
    }

    /**
     * Posted only by getCareTeamListAPI, and only after closeAccessTokenSingleCall succeeds.
     */
    val careTeamListSuccessResponse: MutableLiveData<CareTeamResponse> =
        MutableLiveData()
    val careTeamListFailResponse: MutableLiveData<String> = MutableLiveData()

    /**
     * Runs in order: token, then callCareTeamListAPI with the given query, then
     * closeAccessTokenSingleCall, then post. The response is published only after the close
     * succeeds, and a failed close posts the close error in its place. A token failure posts its
     * error without any close call.
     */
    fun getCareTeamListAPI(
        context: Context,
        query: JSONObject,
    ) {
        AccessTokenRepository.getAccessToken(
            context,
            object : ApiCallBack<AccessTokenResponse> {
                override fun onSuccess(data: AccessTokenResponse) {
                    CareTeamRepository.callCareTeamListAPI(
                        context,
                        object : ApiCallBack<CareTeamResponse> {
                            override fun onSuccess(data: CareTeamResponse) {
                                AccessTokenRepository.closeAccessTokenSingleCall(
                                    context,
                                    object : ApiCallBack<String> {
                                        // The parameter is named dataT so that data below still
                                        // means the CareTeamResponse from the enclosing callback.
                                        // Naming it data would shadow that response.
                                        override fun onSuccess(dataT: String) {
                                            careTeamListSuccessResponse.postValue(data)
                                        }

                                        override fun onError(error: String?) {
                                            careTeamListFailResponse.postValue(error)
                                        }
                                    },
                                )
                            }

                            override fun onError(error: String?) {
                                AccessTokenRepository.closeAccessTokenSingleCall(
                                    context,
                                    object : ApiCallBack<String> {
                                        override fun onSuccess(data: String) {
                                            // Here error is the care-team request's error,
                                            // captured from the enclosing onError, because this
                                            // callback's own parameter is named data.
                                            careTeamListFailResponse.postValue(error)
                                        }

                                        // This error parameter shadows the request's error, so
                                        // when both fail, the close failure's message is the one
                                        // posted.
                                        override fun onError(error: String?) {
                                            careTeamListFailResponse.postValue(error)
                                        }
                                    },
                                )
                            }
                        },
                        query,
                    )
                }

                override fun onError(error: String?) {
                    careTeamListFailResponse.postValue(error)
                }
            },
        )
    }
}
