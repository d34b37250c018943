/*
 * Fetches child plan records from a remote service, with one method for each plan kind (IAP, ISP,
 * IMP, symptom medication, symptom emergency action), each in an approved and a draft variant.
 * Every method follows the same path: it reads the base URL and access token from
 * SharePreferenceUtil, appends a fixed layout path ending in "_find", and builds a RetrofitService
 * from the shared RetrofitInstance client. It then sends the request body with a JSON content type
 * and enqueues the call so that it runs asynchronously. Results reach the caller only through the
 * supplied ApiCallBack, as either onSuccess with the decoded body or onError with a message
 * string.
 */
package com.landevio.networking

import android.content.Context
import android.system.ErrnoException

import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.ChildPlanInterface
import com.landevio.interfaces.RetrofitService
import com.landevio.model.ChildPlanDetailsRequest
import com.landevio.model.ChildPlanSymptomRequest
import com.landevio.model.IAPChildPlanDetailsResponse
import com.landevio.model.IMPChildPlanDetailsResponse
import com.landevio.model.ISPChildPlanDetailsResponse
import com.landevio.model.SymptomEmergencyActionResponse
import com.landevio.model.SymptomMedicationResponse
import com.landevio.util.SharePreferenceUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no fields, so its methods share no state and can be called in any order. Their only common
 * inputs are the shared client and the preferences, which are read fresh on each call.
 */
class ChildPlanApiModel : ChildPlanInterface {
    override fun getIAPApprovalChildPlanDetailsApi(
        callBack: ApiCallBack<IAPChildPlanDetailsResponse>,
        data: ChildPlanDetailsRequest,
        context: Context
    ) {
        // Creates the service proxy on every call, and reads the base URL and token at call time,
        // so a value saved to preferences applies to the next request.
        val instance = RetrofitInstance.client
        val apiService = instance.create(RetrofitService::class.java)
        val strBaseUrl = SharePreferenceUtil.getPrefBaseUrl(context)
        // Joins the strings directly with no separator, so the stored base URL must end with a
        // slash: a base of "abc/" gives "abc/layouts/childAllergyIAPExtendedMobile/_find".
        val strUrl = "${strBaseUrl}layouts/childAllergyIAPExtendedMobile/_find"
        // The token is unwrapped with !!, so a missing token throws NullPointerException here, on
        // the calling thread, before anything is sent and without calling callBack.
        val loadData: Call<IAPChildPlanDetailsResponse> = apiService.getIAPApprovalChildPlanDetails(
            strUrl,
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        )
        // enqueue returns at once, and later exactly one of onResponse or onFailure runs. The
        // context stays referenced by this callback object until then and is used only to look up
        // the fallback message.
        loadData.enqueue(object : Callback<IAPChildPlanDetailsResponse> {
            override fun onResponse(
                call: Call<IAPChildPlanDetailsResponse>?,
                response: Response<IAPChildPlanDetailsResponse>
            ) {
                // isSuccessful covers HTTP status codes 200 to 299. The body is unwrapped with !!,
                // so this path relies on the server returning a body that can be decoded.
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    // The try wraps both ApiError.parseError and callBack.onError. If either one
                    // throws, the generic timeout string is sent instead, so a caller whose own
                    // onError throws receives onError a second time.
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (exception: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            // The cast throws when t is null, when it has no cause, or when its cause is another
            // exception type, and every such case ends in the timeout message. Only an
            // ErrnoException cause yields a numeric code: for example, errno 4 is reported as
            // onError("4").
            override fun onFailure(call: Call<IAPChildPlanDetailsResponse>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (exception: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * Works the same way as the approved IAP request. The two differ only in the layout path and
     * in the RetrofitService method used, so both share the same response and failure handling.
     */
    override fun getIAPDraftChildPlanDetailsApi(
        callBack: ApiCallBack<IAPChildPlanDetailsResponse>,
        data: ChildPlanDetailsRequest,
        context: Context
    ) {
        val instance = RetrofitInstance.client
        val apiService = instance.create(RetrofitService::class.java)
        val strBaseUrl = SharePreferenceUtil.getPrefBaseUrl(context)
        // Uses the draft layout name in place of childAllergyIAPExtendedMobile. The rest of the
        // URL rules are unchanged, including the trailing slash the base URL needs.
        val strUrl = "${strBaseUrl}layouts/childAllergyIAPDraftExtendedMobile/_find"
        val loadData: Call<IAPChildPlanDetailsResponse> = apiService.getIAPDraftChildPlanDetails(
            strUrl,
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        )
        loadData.enqueue(object : Callback<IAPChildPlanDetailsResponse> {
            override fun onResponse(
                call: Call<IAPChildPlanDetailsResponse>?,
                response: Response<IAPChildPlanDetailsResponse>
            ) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (exception: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            override fun onFailure(call: Call<IAPChildPlanDetailsResponse>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (exception: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * Builds the request the same way as the IAP methods, but hands the result to
     * ChildPlanApiModelGetISPApprovalChildPlanDetailsApiClosure instead of an inline callback
     * object.
     */
    override fun getISPApprovalChildPlanDetailsApi(
        callBack: ApiCallBack<ISPChildPlanDetailsResponse>,
        data: ChildPlanDetailsRequest,
        context: Context
    ) {
        val instance = RetrofitInstance.client
        val apiService = instance.create(RetrofitService::class.java)
        val strBaseUrl = SharePreferenceUtil.getPrefBaseUrl(context)
        val strUrl = "${strBaseUrl}layouts/childSupportISPExtendedMobile/_find"
        val loadData: Call<ISPChildPlanDetailsResponse> = apiService.getISPApprovalChildPlanDetails(
            strUrl,
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        )
        // Passes both callBack and context to the closure, so the messages the caller receives are
        // whatever that class produces from the response or failure.
        loadData.enqueue(ChildPlanApiModelGetISPApprovalChildPlanDetailsApiClosure(callBack, context))
    }

    /**
     * This is the draft counterpart of the ISP approval request. Only the layout path and the
     * service method change, and the result is handled by its own closure class.
     */
    override fun getISPDraftChildPlanDetailsApi(
        callBack: ApiCallBack<ISPChildPlanDetailsResponse>,
        data: ChildPlanDetailsRequest,
        context: Context
    ) {
        val instance = RetrofitInstance.client
        val apiService = instance.create(RetrofitService::class.java)
        val strBaseUrl = SharePreferenceUtil.getPrefBaseUrl(context)
        val strUrl = "${strBaseUrl}layouts/childSupportISPDraftExtendedMobile/_find"
        val loadData: Call<ISPChildPlanDetailsResponse> = apiService.getISPDraftChildPlanDetails(
            strUrl,
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        )
        loadData.enqueue(ChildPlanApiModelGetISPDraftChildPlanDetailsApiClosure(callBack, context))
    }

    /**
     * IMP approved plans are fetched with the same URL, token and body steps as the others, and
     * the response is delegated to a dedicated closure class constructed with callBack and
     * context.
     */
    override fun getIMPApprovalChildPlanDetailsApi(
        callBack: ApiCallBack<IMPChildPlanDetailsResponse>,
        data: ChildPlanDetailsRequest,
        context: Context
    ) {
        val instance = RetrofitInstance.client
        val apiService = instance.create(RetrofitService::class.java)
        val strBaseUrl = SharePreferenceUtil.getPrefBaseUrl(context)
        val strUrl = "${strBaseUrl}layouts/childMedicalIMPExtendedMobile/_find"
        val loadData: Call<IMPChildPlanDetailsResponse> = apiService.getIMPApprovalChildPlanDetails(
            strUrl,
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        )
        loadData.enqueue(ChildPlanApiModelGetIMPApprovalChildPlanDetailsApiClosure(callBack, context))
    }

    /**
     * IMP draft plans use the draft layout path and their own closure class, and otherwise match
     * the approved IMP request.
     */
    override fun getIMPDraftChildPlanDetailsApi(
        callBack: ApiCallBack<IMPChildPlanDetailsResponse>,
        data: ChildPlanDetailsRequest,
        context: Context
    ) {
        val instance = RetrofitInstance.client
        val apiService = instance.create(RetrofitService::class.java)
        val strBaseUrl = SharePreferenceUtil.getPrefBaseUrl(context)
        val strUrl = "${strBaseUrl}layouts/childMedicalIMPDraftExtendedMobile/_find"
        val loadData: Call<IMPChildPlanDetailsResponse> = apiService.getIMPDraftChildPlanDetails(
            strUrl,
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        )
        loadData.enqueue(ChildPlanApiModelGetIMPDraftChildPlanDetailsApiClosure(callBack, context))
    }

    /**
     * Sends a ChildPlanSymptomRequest rather than a ChildPlanDetailsRequest and decodes a
     * SymptomMedicationResponse. Its inline result handling mirrors the IAP methods.
     */
    override fun getChildPlanMedicationApi(
        callBack: ApiCallBack<SymptomMedicationResponse>,
        data: ChildPlanSymptomRequest,
        context: Context
    ) {
        val instance = RetrofitInstance.client
        val apiService = instance.create(RetrofitService::class.java)
        val strBaseUrl = SharePreferenceUtil.getPrefBaseUrl(context)
        // Points at the medication authorization layout. As with the other paths, it is appended
        // to the stored base URL with no separator.
        val strUrl = "${strBaseUrl}layouts/childSymptomMedAuthorizationMobile/_find"
        val loadData: Call<SymptomMedicationResponse> = apiService.getChildPlanMedication(
            strUrl,
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        )
        loadData.enqueue(object : Callback<SymptomMedicationResponse> {
            override fun onResponse(
                call: Call<SymptomMedicationResponse>?,
                response: Response<SymptomMedicationResponse>
            ) {
                // As in the other inline handlers, a 2xx response goes to onSuccess only, and
                // every other status goes to onError.
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (exception: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            // Maps failures the same way as the IAP handlers: the errno of an ErrnoException cause
            // is sent as text, and any other failure becomes the localized timeout string.
            override fun onFailure(call: Call<SymptomMedicationResponse>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (exception: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * This is the draft counterpart of the medication request. It has the same request type,
     * response type and handling, and only the layout path and service method differ.
     */
    override fun getChildPlanMedicationDraftApi(
        callBack: ApiCallBack<SymptomMedicationResponse>,
        data: ChildPlanSymptomRequest,
        context: Context
    ) {
        val instance = RetrofitInstance.client
        val apiService = instance.create(RetrofitService::class.java)
        val strBaseUrl = SharePreferenceUtil.getPrefBaseUrl(context)
        val strUrl = "${strBaseUrl}layouts/childSymptomMedAuthorizationDraftMobile/_find"
        val loadData: Call<SymptomMedicationResponse> = apiService.getChildPlanMedicationDraft(
            strUrl,
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        )
        loadData.enqueue(object : Callback<SymptomMedicationResponse> {
            override fun onResponse(
                call: Call<SymptomMedicationResponse>?,
                response: Response<SymptomMedicationResponse>
            ) {
                // A successful draft response is delivered through the same onSuccess path as the
                // approved one, so callers cannot tell the two apart from the callback alone.
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (exception: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            override fun onFailure(call: Call<SymptomMedicationResponse>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (exception: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * Fetches emergency actions for a symptom using the same ChildPlanSymptomRequest body as the
     * medication calls, decoding the result as a SymptomEmergencyActionResponse.
     */
    override fun getChildPlanEmergencyActionApi(
        callBack: ApiCallBack<SymptomEmergencyActionResponse>,
        data: ChildPlanSymptomRequest,
        context: Context
    ) {
        val instance = RetrofitInstance.client
        val apiService = instance.create(RetrofitService::class.java)
        val strBaseUrl = SharePreferenceUtil.getPrefBaseUrl(context)
        val strUrl = "${strBaseUrl}layouts/childSymptomEmergencyActionMobile/_find"
        val loadData: Call<SymptomEmergencyActionResponse> = apiService.getChildPlanEmergencyAction(
            strUrl,
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        )
        loadData.enqueue(object : Callback<SymptomEmergencyActionResponse> {
            override fun onResponse(
                call: Call<SymptomEmergencyActionResponse>?,
                response: Response<SymptomEmergencyActionResponse>
            ) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    // If the error body cannot be parsed, the catch below substitutes the timeout
                    // string, so onError always receives some text.
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (exception: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            // Non-HTTP failures such as connection errors arrive here instead of onResponse. They
            // are reported through the same errno or timeout mapping as the other methods.
            override fun onFailure(call: Call<SymptomEmergencyActionResponse>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (exception: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * This is the draft counterpart of the emergency action request. It is the same as the
     * approved version except for the layout path and the service method.
     */
    override fun getChildPlanEmergencyActionDraftApi(
        callBack: ApiCallBack<SymptomEmergencyActionResponse>,
        data: ChildPlanSymptomRequest,
        context: Context
    ) {
        val instance = RetrofitInstance.client
        val apiService = instance.create(RetrofitService::class.java)
        val strBaseUrl = SharePreferenceUtil.getPrefBaseUrl(context)
        val strUrl = "${strBaseUrl}layouts/childSymptomEmergencyActionDraftMobile/_find"
        val loadData: Call<SymptomEmergencyActionResponse> =
            apiService.getChildPlanEmergencyActionDraft(
                strUrl,
                SharePreferenceUtil.getPrefAccessToken(context)!!,
                "application/json",
                data
            )
        // The result is handled the same way as in the approved emergency action call. Exactly one
        // of onSuccess or onError runs for the request, apart from the retry inside the catch when
        // the caller's own onError throws.
        loadData.enqueue(object : Callback<SymptomEmergencyActionResponse> {
            override fun onResponse(
                call: Call<SymptomEmergencyActionResponse>?,
                response: Response<SymptomEmergencyActionResponse>
            ) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (exception: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            override fun onFailure(call: Call<SymptomEmergencyActionResponse>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (exception: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }
}
