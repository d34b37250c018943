/*
 * Sends seven kinds of daily-report request through an injected DailyReportInterface and exposes
 * each result as LiveData. Each call method passes the request, the context and an anonymous
 * ApiCallBack to the matching interface method. The callback's onSuccess posts the response to
 * that kind's success holder, and onError posts the message to its failure holder. The UI observes
 * these holders through the accessor functions, and the only state is the fourteen LiveData
 * holders. A separate method checks that a child has been selected before a request is built.
 */
package com.landevio.view_model

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.landevio.R
import com.landevio.application.LandevioApplication
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.DailyReportInterface
import com.landevio.model.ChildListDao
import com.landevio.model.DailyReportBringMeMoreRequest
import com.landevio.model.DailyReportBringMeMoreResponse
import com.landevio.model.DailyReportMyDiaperChangeRequest
import com.landevio.model.DailyReportMyDiaperChangeResponse
import com.landevio.model.DailyReportMyMealRequest
import com.landevio.model.DailyReportMyMealResponse
import com.landevio.model.DailyReportMyNapTimeRequest
import com.landevio.model.DailyReportMyNapTimeResponse
import com.landevio.model.DailyReportMyPictureRequest
import com.landevio.model.DailyReportMyPictureResponse
import com.landevio.model.DailyReportMyProgrammingRequest
import com.landevio.model.DailyReportMyProgrammingResponse
import com.landevio.model.DailyReportMySpecialInterestRequest
import com.landevio.model.DailyReportMySpecialInterestResponse
import com.landevio.model.ValidationError
import com.landevio.util.AppUtil

/**
 * The constructor parameter is the DailyReportInterface that performs every request; this class
 * never calls the network itself and only converts its callbacks into LiveData values.
 */
class DailyReportViewModel(private val mDailyReportViewModel: DailyReportInterface) : ViewModel(){
    /**
     * Success holders, one per report kind. Each keeps only the latest posted response, so an
     * observer that attaches later (for example after a configuration change) still receives the
     * last result without a new request.
     */
    val myMealSuccessResponse = MutableLiveData<DailyReportMyMealResponse>()
    val bringMeMoreSuccessResponse = MutableLiveData<DailyReportBringMeMoreResponse>()
    val myNapTimeSuccessResponse = MutableLiveData<DailyReportMyNapTimeResponse>()
    val myDiaperChangeSuccessResponse = MutableLiveData<DailyReportMyDiaperChangeResponse>()
    val myProgrammingSuccessResponse = MutableLiveData<DailyReportMyProgrammingResponse>()
    val mySpecialInterestSuccessResponse = MutableLiveData<DailyReportMySpecialInterestResponse>()
    val myPictureSuccessResponse = MutableLiveData<DailyReportMyPictureResponse>()

    /**
     * Failure holders, one per report kind. They carry error text separately from the success
     * holders, so a screen must observe both to see every outcome of a call.
     */
    val getMyMealFailedResponse = MutableLiveData<String>()
    val bringMeMoreFailedResponse = MutableLiveData<String>()
    val myNapTimeFailedResponse = MutableLiveData<String>()
    val myDiaperChangeFailedResponse = MutableLiveData<String>()
    val myProgrammingFailedResponse = MutableLiveData<String>()
    val mySpecialInterestFailedResponse = MutableLiveData<String>()
    val myPictureFailedResponse = MutableLiveData<String>()

    // populate my meal data
    fun getMyMealSuccessResponse_2(): LiveData<DailyReportMyMealResponse> {
        // Returns the same object as myMealSuccessResponse, typed as read-only LiveData, so code
        // that uses this accessor cannot post values. The other accessors below follow the same
        // pattern.
        return myMealSuccessResponse
    }

    // populate my bring me more data
    fun bringMeMoreSuccessResponse(): LiveData<DailyReportBringMeMoreResponse> {
        return bringMeMoreSuccessResponse
    }

    // populate my nap time data
    fun myNapTimeSuccessResponse(): LiveData<DailyReportMyNapTimeResponse> {
        return myNapTimeSuccessResponse
    }

    // populate my diaper change data
    fun myDiaperChangeSuccessResponse(): LiveData<DailyReportMyDiaperChangeResponse> {
        return myDiaperChangeSuccessResponse
    }

    // populate my programming data
    fun myProgrammingSuccessResponse(): LiveData<DailyReportMyProgrammingResponse> {
        return myProgrammingSuccessResponse
    }

    // populate my special interest data
    fun mySpecialInterestSuccessResponse(): LiveData<DailyReportMySpecialInterestResponse> {
        return mySpecialInterestSuccessResponse
    }

    // populate my picture data
    fun myPictureSuccessResponse(): LiveData<DailyReportMyPictureResponse> {
        return myPictureSuccessResponse
    }

    // populate error my meal data
    fun myMealFailedResponse(): LiveData<String> {
        // The meal failure holder is named getMyMealFailedResponse, unlike the other failure
        // holders, but it is exposed here under the myMealFailedResponse name.
        return getMyMealFailedResponse
    }

    // populate error my bring me more data
    fun bringMeMoreFailedResponse(): LiveData<String> {
        return bringMeMoreFailedResponse
    }

    // populate error my nap time data
    fun myNapTimeFailedResponse(): LiveData<String> {
        return myNapTimeFailedResponse
    }

    // populate error my diaper change data
    fun myDiaperChangeFailedResponse(): LiveData<String> {
        return myDiaperChangeFailedResponse
    }

    // populate error my programming data
    fun myProgrammingFailedResponse(): LiveData<String> {
        return myProgrammingFailedResponse
    }

    // populate error my special interest data
    fun mySpecialInterestFailedResponse(): LiveData<String> {
        return mySpecialInterestFailedResponse
    }

    // populate error my picture data
    fun myPictureFailedResponse(): LiveData<String> {
        return myPictureFailedResponse
    }

    //este metodo va a pedir los datos de Diario meal
    fun callMyMealAPI(context: Context, query: DailyReportMyMealRequest) {
        //usando la interfaz podemos utilizar ese metodo como nuestro
        mDailyReportViewModel.getMyMealListApi(
            //pasamos un objeto de tipo interfaz , en este caso implementar el contrato , para eso hay que mandarle el
            //dailyReportMealResponse
            object : ApiCallBack<DailyReportMyMealResponse> {
                override fun onError(error: String?) {
                    // error is nullable, and toString() on a null String? yields the text "null",
                    // so observers receive that text rather than a null value. postValue lets the
                    // callback run on any thread; if several values are posted before the main
                    // thread runs, observers see only the last.
                    getMyMealFailedResponse.postValue(error.toString())
                }

                override fun onSuccess(data: DailyReportMyMealResponse) {
                    // A successful response replaces whatever this holder held before, and the
                    // meal failure holder is left unchanged, so an old error value stays there
                    // after a later success.
                    myMealSuccessResponse.postValue(data)
                }
            },query, context)
    }

    /**
     * Same flow as the meal call, wired to getBringMeMoreListApi and the bring-me-more holders.
     */
    fun callBringMeMoreAPI(context: Context, query: DailyReportBringMeMoreRequest) {

        mDailyReportViewModel.getBringMeMoreListApi(
                object : ApiCallBack<DailyReportBringMeMoreResponse> {
                    override fun onError(error: String?) {
                        bringMeMoreFailedResponse.postValue(error.toString())
                    }

                    override fun onSuccess(data: DailyReportBringMeMoreResponse) {
                        bringMeMoreSuccessResponse.postValue(data)
                    }
                },query, context)
    }

    /**
     * Same flow, wired to getMyNapTimeListApi and the nap time holders.
     */
    fun callMyNapTimeAPI(context: Context, query: DailyReportMyNapTimeRequest) {

        mDailyReportViewModel.getMyNapTimeListApi(
                object : ApiCallBack<DailyReportMyNapTimeResponse> {
                    override fun onError(error: String?) {
                        myNapTimeFailedResponse.postValue(error.toString())
                    }

                    override fun onSuccess(data: DailyReportMyNapTimeResponse) {
                        myNapTimeSuccessResponse.postValue(data)
                    }
                }, query, context)
    }

    /**
     * Same flow, wired to getMyDiaperChangeListApi and the diaper change holders.
     */
    fun callMyDiaperChangeAPI(context: Context, query: DailyReportMyDiaperChangeRequest) {

        mDailyReportViewModel.getMyDiaperChangeListApi(
                object : ApiCallBack<DailyReportMyDiaperChangeResponse> {
                    override fun onError(error: String?) {
                        myDiaperChangeFailedResponse.postValue(error.toString())
                    }

                    override fun onSuccess(data: DailyReportMyDiaperChangeResponse) {
                        myDiaperChangeSuccessResponse.postValue(data)
                    }
                }, query, context)
    }

    /**
     * Same flow, wired to getMyProgrammingListApi and the programming holders.
     */
    fun callMyProgrammingAPI(context: Context, query: DailyReportMyProgrammingRequest) {

        mDailyReportViewModel.getMyProgrammingListApi(
                object : ApiCallBack<DailyReportMyProgrammingResponse> {
                    override fun onError(error: String?) {
                        myProgrammingFailedResponse.postValue(error.toString())
                    }

                    override fun onSuccess(data: DailyReportMyProgrammingResponse) {
                        myProgrammingSuccessResponse.postValue(data)
                    }
                }, query, context)
    }

    /**
     * Same flow, wired to getMySpecialInterestApi and the special interest holders.
     */
    fun callMySpecialInterestAPI(context: Context, query: DailyReportMySpecialInterestRequest) {

        mDailyReportViewModel.getMySpecialInterestApi(
                object : ApiCallBack<DailyReportMySpecialInterestResponse> {
                    override fun onError(error: String?) {
                        mySpecialInterestFailedResponse.postValue(error.toString())
                    }

                    override fun onSuccess(data: DailyReportMySpecialInterestResponse) {
                        mySpecialInterestSuccessResponse.postValue(data)
                    }
                }, query, context)
    }

    /**
     * Despite the word Interest in its name, this calls getMyPictureApi and fills only the picture
     * holders.
     */
    fun callMyPictureInterestAPI(context: Context, query: DailyReportMyPictureRequest) {
        mDailyReportViewModel.getMyPictureApi(
            object : ApiCallBack<DailyReportMyPictureResponse> {
                override fun onError(error: String?) {
                    myPictureFailedResponse.postValue(error.toString())
                }

                override fun onSuccess(data: DailyReportMyPictureResponse) {
                    myPictureSuccessResponse.postValue(data)
                }
            }, query, context)
    }

    // selected child validation
    fun dailyReportSelectChildValidation(selectedLocationInfo: ChildListDao?): ValidationError? {

        // The !! throws a NullPointerException if LandevioApplication.appContext has not been set
        // when validation runs.
        val context = LandevioApplication.appContext!!

        // Branches are tested in order. A non-null result means the selection is invalid, and null
        // means it passed. Example: a null child gives code 102, a child with a blank name also
        // gives 102, and any other child returns null.
        when {
            // This null check must come first, because it lets the compiler smart-cast
            // selectedLocationInfo to non-null for the firstName access in the next branch.
            selectedLocationInfo == null -> {
                val errorMsg = context.resources.getString(R.string.validation_error_select_child)
                // Both failing branches return the same code and message, so a caller cannot tell
                // "no child selected" apart from "child without a name".
                return ValidationError(102, errorMsg)
            }

            // A child counts as not selected when AppUtil.isStringEmpty reports its firstName as
            // empty.
            AppUtil.isStringEmpty(selectedLocationInfo.firstName) -> {

                val errorMsg = context.resources.getString(R.string.validation_error_select_child)
                return ValidationError(102, errorMsg)
            }

            else -> return null
        }
    }
}
