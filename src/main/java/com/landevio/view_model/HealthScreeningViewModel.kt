/*
 * Connects a HeathScreeningInterface to screens through LiveData for three API flows: fetching the
 * child list, fetching screening questions and submitting answers. Each call passes an ApiCallBack
 * whose onSuccess or onError posts to a matching pair of success and failure holders. The question
 * flow reads the child list this ViewModel already holds, so callChildListAPI must have delivered
 * its result first. From the questions it builds per-child question sets and stores them in shared
 * preferences. Answers are checked by submitHealthScreenQuestionValidation, then packed into a
 * nested JSON payload for submission.
 */
package com.landevio.view_model

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.landevio.R
import com.landevio.application.LandevioApplication
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.HeathScreeningInterface
import com.landevio.model.ChildAccessData
import com.landevio.model.ChildListFieldData
import com.landevio.model.ChildQuestionListFieldData
import com.landevio.model.ChildQuestionListResponse
import com.landevio.model.ChildQuestionRequest
import com.landevio.model.GetChildListRequest
import com.landevio.model.GetChildListResponse
import com.landevio.model.QuestionNew
import com.landevio.model.QuestionWithPersonalInfoNew
import com.landevio.model.SubmitChildQuestionFieldData
import com.landevio.model.SubmitChildQuestionRequest
import com.landevio.model.SubmitChildQuestionResponse
import com.landevio.model.ValidationError
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.util.SharePreferenceUtil
import org.json.JSONObject
import java.util.Date
import java.util.UUID

/**
 * Health Screening ViewModel
 */
class HealthScreeningViewModel(private val mHealthScreeningViewModel: HeathScreeningInterface) : ViewModel() {
    /**
     * Success holders receive response objects and failure holders receive message strings. All
     * are written with postValue from API callbacks, so observers get each update on the main
     * thread.
     */
    val childListSuccessResponse = MutableLiveData<GetChildListResponse>()
    val childQuestionListSuccessResponse = MutableLiveData<ChildQuestionListResponse>()
    val submitChildQuestionSuccessResponse = MutableLiveData<SubmitChildQuestionResponse>()
    val childListFailedResponse = MutableLiveData<String>()
    val childQuestionListFailedResponse = MutableLiveData<String>()
    val submitChildQuestionFailedResponse = MutableLiveData<String>()

    /**
     * The function shares the property's name, which Kotlin allows, and hands observers a
     * read-only LiveData view of the same holder.
     */
    fun childListSuccessResponse(): LiveData<GetChildListResponse> {
        return childListSuccessResponse
    }

    fun childQuestionListSuccessResponse(): LiveData<ChildQuestionListResponse> {
        return childQuestionListSuccessResponse
    }

    fun submitChildQuestionSuccessResponse(): LiveData<SubmitChildQuestionResponse> {
        return submitChildQuestionSuccessResponse
    }

    fun childListFailedResponse(): LiveData<String> {
        return childListFailedResponse
    }

    fun childQuestionListFailedResponse(): LiveData<String> {
        return childQuestionListFailedResponse
    }

    fun submitChildQuestionFailedResponse(): LiveData<String> {
        return submitChildQuestionFailedResponse
    }


    /**
     * Call child list API
     *
     * @param context Application context
     * @param query   Request params
     */
    fun callChildListAPI(context: Context, query: GetChildListRequest) {

        mHealthScreeningViewModel.getChildListApi(object : ApiCallBack<GetChildListResponse> {
            override fun onError(error: String?) {
                // If error is null, toString() yields the text "null", and that text is what
                // observers receive.
                childListFailedResponse.postValue(error.toString())
            }

            override fun onSuccess(data: GetChildListResponse) {
                childListSuccessResponse.postValue(data)
            }
        }, query, context)

    }


    /**
     * Call question list API
     *
     * @param context Application context
     * @param query   Request params
     */
    fun callQuestionListAPI(context: Context, query: ChildQuestionRequest, childMobileAccessArrayList: ArrayList<ChildAccessData>) {

        mHealthScreeningViewModel.getChildQuestionListApi(object : ApiCallBack<ChildQuestionListResponse> {
            override fun onError(error: String?) {
                childQuestionListFailedResponse.postValue(error.toString())
            }

            override fun onSuccess(data: ChildQuestionListResponse) {
                // Questions are processed only when a response is present and the first message
                // has code 0. A null messages list throws at !!, and an empty one throws at [0].
                if (data.response != null) {
                    if (data.messages!![0].code == 0) {

                        val questionArrayList: ArrayList<QuestionNew> = ArrayList()

                        try {
                            // Questions are ordered by fieldData.sort. If any item lacks fieldData
                            // or sort, the !! throws and the exception is swallowed, so the list
                            // may be unsorted or partly sorted.
                            data.response?.data!!.sortWith(Comparator { firstItem, secondItem -> (firstItem.fieldData!!.sort!!).compareTo(secondItem.fieldData!!.sort!!) })
                        } catch (e: Exception) {

                        }

                        // Only items with a non-empty question get a number. For example,
                        // questions "A", "", "B" become questionNo 1 and 2.
                        var questionNo = 1
                        data.response?.data!!.forEach {

                            val fieldData: ChildQuestionListFieldData? = it.fieldData
                            if (!AppUtil.isStringEmpty(fieldData?.question)) {

                                val questionData = QuestionNew()
                                questionData.question = fieldData?.question
                                questionData.showFreeTextOnNo = AppUtil.getValidStringData(fieldData?.showFreeTextOnNo)
                                questionData.showFreeTextOnYes = AppUtil.getValidStringData(fieldData?.showFreeTextOnYes)
                                // Each question starts with an empty note and uuid. A null yesOrNo
                                // marks it unanswered, which validation rejects.
                                questionData.note = ""
                                questionData.sort = AppUtil.getValidStringData(fieldData?.sort)
                                questionData.uuid = ""
                                questionData.yesOrNo = null
                                questionData.questionNo = questionNo++
                                questionArrayList.add(questionData)
                            }
                        }

                        val prefChildListData = ArrayList<QuestionWithPersonalInfoNew>()
                        // This reads the child list held by childListSuccessResponse, not the
                        // request. The !! throws if callChildListAPI has not yet delivered its
                        // result to that holder.
                        childListSuccessResponse.value?.response?.data!!.forEach { child ->

                            for (childMobileAccess in childMobileAccessArrayList) {
                                // The inner loop keeps searching past access entries whose
                                // permissions fail the check. The break only ends it after a
                                // matching entry with allowed access.
                                if (child.fieldData?.childID == childMobileAccess.fieldData?.childID) {
                                    if (AppUtil.childListFullAndReadOnlyAccessCriteria(childMobileAccess.fieldData?.mobileAppPermissions)) {
                                        val fieldData: ChildListFieldData? = child.fieldData
                                        if (!AppUtil.isStringEmpty(fieldData?.childID)) {
                                            val userChildList = QuestionWithPersonalInfoNew()
                                            // The IDs are parsed with toInt(), which throws
                                            // NumberFormatException on non-numeric text. Only
                                            // childID is checked for emptiness.
                                            userChildList.childID = fieldData?.childID?.toInt()
                                            userChildList.campusID = fieldData?.campusID?.toInt()
                                            userChildList.firstName = fieldData?.firstName
                                            userChildList.lastName = fieldData?.lastName
                                            userChildList.accountName = fieldData?.accountName
                                            userChildList.childAccess = childMobileAccess.fieldData?.mobileAppPermissions
                                            // Every child receives the same questionArrayList
                                            // object, not a separate copy.
                                            userChildList.questionList = questionArrayList
                                            prefChildListData.add(userChildList)
                                        }
                                        break
                                    }
                                }
                            }

                        }

                        // The records are saved before success is posted, so observers can read
                        // them from preferences as soon as they are notified.
                        SharePreferenceUtil.setPrefQuestionInfo(context, prefChildListData)
                        childQuestionListSuccessResponse.postValue(data)

                    } else {
                        onError(null)
                    }
                } else {
                    onError(null)
                }
            }

        }, query, context)

    }

    /**
     * The match ignores case, and a null accessStr gives false.
     */
    fun childListAccessCriteria(accessStr: String?): Boolean {
        return (accessStr.equals("Full Access", true) || accessStr.equals("Read Only", true))
    }

    /**
     * Call submit child question API
     *
     * @param context Application context
     * @param query   Request params
     */
    fun callSubmitChildQuestionAPI(context: Context, query: SubmitChildQuestionRequest) {
        // Same callback pattern as the other calls: the response goes to one holder and the error
        // text to the other.
        mHealthScreeningViewModel.submitChildQuestionApi(object : ApiCallBack<SubmitChildQuestionResponse> {
            override fun onError(error: String?) {
                submitChildQuestionFailedResponse.postValue(error.toString())
            }

            override fun onSuccess(data: SubmitChildQuestionResponse) {
                submitChildQuestionSuccessResponse.postValue(data)
            }

        }, query, context)
    }

    /**
     * assembleJsonForChild function will generate a JSON for Healthy status
     *
     */
    fun assembleJsonForChild(user : QuestionWithPersonalInfoNew) : JSONObject {
        // isHealthy becomes 1 only when every answer is false. Answers [false, false] give 1,
        // while [false, true] or any null answer give 0. An empty list gives 1 because all() is
        // true for it. A null questionList throws.
        val result = user.questionList?.all { it.yesOrNo == false }!!

        var hoCount = 0
        if (result)
            hoCount = 1

        val currentDate = DateUtils.dateToTime(Date())
        // This random uppercase UUID keys the screening record. Each item repeats it as
        // childHealthScreeningID, which links the items to it.
        val childHash = UUID.randomUUID().toString().uppercase()
        val childHealthScreeningConnectorMap = mapOf(
            "childHealthScreeningConnector" to mapOf(
                childHash to mapOf(
                    "childID" to user.childID,
                    "isComplete" to 1,
                    "isHealthy" to hoCount,
                    "notes" to "",
                    "timestampComplete" to currentDate
                )
            )
        )

        // Each item is stored under its own fresh UUID. Because this is a HashMap, item order in
        // the JSON is not kept, and sort carries the order instead.
        val itemPassedMap: MutableMap<String, Map<String, Any?>> = HashMap()
        for (itemPass in user.questionList!!) {
            val juuid: String = UUID.randomUUID().toString().uppercase()
            val tempItemPassedMap = mapOf(
                "childHealthScreeningID" to childHash,
                "childHealthScreeningInventoryID" to itemPass.uuid,
                "itemPassed" to if (itemPass.yesOrNo == true) "1" else "0",
                "notes" to itemPass.note,
                "question" to itemPass.question,
                "showFreeTextOnNo" to AppUtil.getValidStringData(itemPass.showFreeTextOnNo),
                "showFreeTextOnYes" to AppUtil.getValidStringData(itemPass.showFreeTextOnYes),
                "sort" to itemPass.sort
            )
            itemPassedMap[juuid] = tempItemPassedMap
        }
        val childHealthScreeningItemConnectorMap = mapOf(
            "childHealthScreeningItemConnector" to itemPassedMap
        )
        // The two maps have different top-level keys, so plus merges them without overwriting
        // anything.
        val mainMapCombined = childHealthScreeningConnectorMap + childHealthScreeningItemConnectorMap
        // The combined structure is serialized to a string and nested under fieldData.json, so the
        // payload carries JSON as a string value.
        val fieldData = mapOf("fieldData" to mapOf("json" to JSONObject(mainMapCombined).toString()))
        val jsonObject = JSONObject(fieldData)
        return jsonObject
    }

    /**
     * assembleJsonForChildOne will generate post data
     */
    fun assembleJsonForChildOne(user : QuestionWithPersonalInfoNew): SubmitChildQuestionRequest {
        // Builds the same structure as assembleJsonForChild but returns it as a
        // SubmitChildQuestionRequest. Each call makes new UUIDs and a new timestamp, so two calls
        // for the same child produce different IDs.
        val result = user.questionList?.all { it.yesOrNo == false }!!

        var hoCount = 0
        if (result)
            hoCount = 1

        val currentDate = DateUtils.dateToTime(Date())
        val childHash = UUID.randomUUID().toString().uppercase()
        val childHealthScreeningConnectorMap = mapOf(
            "childHealthScreeningConnector" to mapOf(
                childHash to mapOf(
                    "childID" to user.childID,
                    "isComplete" to 1,
                    "isHealthy" to hoCount,
                    "notes" to "",
                    "timestampComplete" to currentDate
                )
            )
        )

        val itemPassedMap: MutableMap<String, Map<String, Any?>> = HashMap()
        for (itemPass in user.questionList!!) {
            val juuid: String = UUID.randomUUID().toString().uppercase()
            val tempItemPassedMap = mapOf(
                "childHealthScreeningID" to childHash,
                "childHealthScreeningInventoryID" to itemPass.uuid,
                "itemPassed" to if (itemPass.yesOrNo == true) "1" else "0",
                "notes" to itemPass.note,
                "question" to itemPass.question,
                "showFreeTextOnNo" to AppUtil.getValidStringData(itemPass.showFreeTextOnNo),
                "showFreeTextOnYes" to AppUtil.getValidStringData(itemPass.showFreeTextOnYes),
                "sort" to itemPass.sort
            )
            itemPassedMap[juuid] = tempItemPassedMap
        }
        val childHealthScreeningItemConnectorMap = mapOf(
            "childHealthScreeningItemConnector" to itemPassedMap
        )
    val submitChildQuestionRequest = SubmitChildQuestionRequest()
    val submitChildQuestionFieldData = SubmitChildQuestionFieldData()

        val mainMapCombined = childHealthScreeningConnectorMap + childHealthScreeningItemConnectorMap
        // jsonData holds the same serialized string that assembleJsonForChild places under
        // fieldData.json.
        submitChildQuestionFieldData.jsonData =  JSONObject(mainMapCombined).toString()
        submitChildQuestionRequest.fieldData = submitChildQuestionFieldData
    return submitChildQuestionRequest
    }

    /**
     * submitHealthScreenQuestionValidation method checks the validation
     *
     * @param mHealthScreeningList list of questions
     *
     * @return Validation fail
     */
    fun submitHealthScreenQuestionValidation(mHealthScreeningList: ArrayList<QuestionNew>?): ValidationError? {
        // Messages come from the application context's resources, and the !! throws if appContext
        // is not set.
        val application = LandevioApplication.appContext!!
        return when {
            // The rules are checked in order, so the comment rule runs only once every question is
            // answered. Both failures use code 102 and differ only in their message. A null list
            // throws at !!.
            mHealthScreeningList?.any { it.yesOrNo == null }!! -> ValidationError(102, application.resources.getString(R.string.validation_error_answer_question))
            // A note is required when the answer matches a flag set to "1". For example, yesOrNo
            // false with showFreeTextOnNo "1" and note "  " fails because blank text counts as
            // empty. If such an item's note is null, note!! throws.
            mHealthScreeningList.any { (it.yesOrNo == true && it.showFreeTextOnYes == "1" || it.yesOrNo == false && it.showFreeTextOnNo == "1") && it.note!!.isBlank() } -> ValidationError(102, application.resources.getString(R.string.validation_error_add_comments_on_question))
            else -> null
        }
    }

}
