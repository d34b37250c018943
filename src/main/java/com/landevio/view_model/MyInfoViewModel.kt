/*
 * Holds the My Info screen's state. Four network actions go through MyInfoRepository. Each one
 * reports back by posting its result to a success or a failure MutableLiveData that the screen
 * observes. The calls return nothing, so the outcome arrives later through whichever LiveData of
 * the pair gets a value. Two synchronous checks read the form widgets directly: one tests the
 * entered values against length and format rules before submission, and the other compares them
 * with the loaded MyInfoFieldData to tell whether anything was changed. Both checks stop at the
 * first rule that fails and return a ValidationError with code 102, or null.
 */
package com.landevio.view_model

import android.app.Application
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.landevio.R
import com.landevio.application.LandevioApplication
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AuthorizationPendingUpdateResponse
import com.landevio.model.MyInfoFieldData
import com.landevio.model.MyInfoResponse
import com.landevio.model.SignatureSubmittedNotificationRequest
import com.landevio.model.SignatureSubmittedNotificationResponse
import com.landevio.model.SubmitMyInfoRequest
import com.landevio.model.SubmitMyInfoResponse
import com.landevio.model.ValidationError
import com.landevio.repository.MyInfoRepository
import com.landevio.util.AppUtil

/**
 * Extends AndroidViewModel so the Application can reach the repository and the LiveData fields
 * outlive configuration changes for as long as the ViewModel lives.
 */
class MyInfoViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built once per ViewModel from the Application rather than an Activity, and shared by every
     * API method below.
     */
    private val myInfoRepository = MyInfoRepository(application)
    /**
     * Success and failure pairs are filled with postValue, which may be called off the main
     * thread; if several values are posted before the main thread runs, observers see only the
     * last one.
     */
    val myInfoSuccessResponse = MutableLiveData<MyInfoResponse>()
    /**
     * Failure messages are the callback's error passed through toString, so a null error arrives
     * as the literal string "null".
     */
    val myInfoFailResponse = MutableLiveData<String>()


    /**
     * Filled by getCheckPendingFindOnEditButtonAPI; the pair below, named Find, is filled by the
     * submit-button variant instead.
     */
    val checkPendingUpdateSuccessResponse = MutableLiveData<AuthorizationPendingUpdateResponse>()
    val checkPendingUpdateFailResponse = MutableLiveData<String>()

    /**
     * Filled by getCheckPendingFindOnSubmitButtonAPI, so the screen can react differently to the
     * same server check depending on which button started it.
     */
    val checkPendingFindSuccessResponse = MutableLiveData<AuthorizationPendingUpdateResponse>()
    val checkPendingFindFailResponse = MutableLiveData<String>()

    val checkSubmitPendingReportSuccessResponse =
        MutableLiveData<SignatureSubmittedNotificationResponse>()
    val checkSubmitPendingReportFailResponse = MutableLiveData<String>()

    /**
     * submitMyInfoAPI does no checking itself, so myInfoSubmitValidations has to pass before the
     * request is built and sent.
     */
    val submitMyInfoSuccessResponse = MutableLiveData<SubmitMyInfoResponse>()
    val submitMyInfoFailResponse = MutableLiveData<String>()

    /**
     * This method is used to call the API to get the my info.
     * */
    fun getInfoAPI(parentId: String) {
        // Returns at once; the callback later posts the MyInfoResponse to myInfoSuccessResponse or
        // the error text to myInfoFailResponse.
        myInfoRepository.getMyInfo(parentId,
            object : ApiCallBack<MyInfoResponse> {
                override fun onSuccess(data: MyInfoResponse) {
                    myInfoSuccessResponse.postValue(data)
                }

                override fun onError(error: String?) {
                    myInfoFailResponse.postValue(error.toString())
                }
            })
    }

    /**
     * Validates the my info form fields; returns the first error found, or null when all are valid.
     * */
    fun myInfoSubmitValidations(
        ed_first_name: EditText?,
        ed_last_name: EditText?,
        ed_cell_phone: EditText?,
        ed_home_phone: EditText?,
        ed_home_address: EditText?,
        ed_home_address_city: EditText?,
        ed_home_address_zip_code: EditText?,
        ed_business: EditText?,
        ed_phone: EditText?,
        ed_work_address: EditText?,
        ed_work_address_city: EditText?,
        ed_work_address_zip_code: EditText?
    ): ValidationError? {
        // Messages come from the application context; the !! assertion throws if appContext has
        // not been set, so this must run after the application has initialised it.
        val context = LandevioApplication.appContext!!
        var error: ValidationError? = null
        // A condition-only when takes the first true branch, so checks run top to bottom in form
        // order and only one error is ever reported; every branch uses code 102, so callers can
        // tell errors apart only by their message.
        when {
            (AppUtil.isStringEmpty(ed_first_name?.text.toString().trim())) -> {
                error = ValidationError(102,context.resources.getString(R.string.validation_error_empty_first_name))
            }

            (ed_first_name?.text.toString().trim().length > 150) -> {
                error = ValidationError(102,context.resources.getString(R.string.validation_error_empty_first_name_limit))
            }

            (AppUtil.isStringEmpty(ed_last_name?.text.toString().trim())) -> {
                error = ValidationError(102,context.resources.getString(R.string.validation_error_empty_last_name))
            }

            (ed_last_name?.text.toString().trim().length > 150) -> {
                error = ValidationError(102,context.resources.getString(R.string.validation_error_empty_last_name_limit))
            }

            ((ed_cell_phone?.text.toString().trim().length < 10 || ed_cell_phone?.text.toString().trim().length > 25) && !AppUtil.isStringEmpty(ed_cell_phone?.text.toString().trim())) -> {
                error = ValidationError(102,context.resources.getString(R.string.validation_error_empty_cell_phone))
            }

            ((ed_home_phone?.text.toString().trim().length < 10 || ed_home_phone?.text.toString().trim().length > 25) && !AppUtil.isStringEmpty(ed_home_phone?.text.toString().trim())) -> {
                error = ValidationError(102,
                    context.resources.getString(R.string.validation_error_empty_home_phone))
            }

            (ed_home_address?.text.toString().trim().length > 200) -> {
                error = ValidationError(102,
                    context.resources.getString(R.string.validation_error_home_address_limit))
            }

            (ed_home_address_city?.text.toString().trim().length > 100) -> {
                error = ValidationError(102,
                    context.resources.getString(R.string.validation_error_city_limit))
            }

            (!validateZipStringLength(ed_home_address_zip_code?.text.toString()
                .trim()) && !AppUtil.isStringEmpty(ed_home_address_zip_code?.text.toString()
                .trim())) -> {
                error = ValidationError(102,
                    context.resources.getString(R.string.validation_error_empty_zip_code))
            }

            (ed_business?.text.toString().trim().length > 250) -> {
                error = ValidationError(102,
                    context.resources.getString(R.string.validation_error_business_limit))
            }

            ((ed_phone?.text.toString().trim().length < 10 || ed_phone?.text.toString().trim().length > 25) && !AppUtil.isStringEmpty(ed_phone?.text.toString().trim())) -> {
                error = ValidationError(102,
                    context.resources.getString(R.string.validation_error_empty_phone))
            }

            (ed_work_address?.text.toString().trim().length > 200) -> {
                error = ValidationError(102,
                    context.resources.getString(R.string.validation_error_work_address_limit))
            }

            (ed_work_address_city?.text.toString().trim().length > 100) -> {
                error = ValidationError(102,
                    context.resources.getString(R.string.validation_error_city_limit))
            }

            (!validateZipStringLength(ed_work_address_zip_code?.text.toString()
                .trim()) && !AppUtil.isStringEmpty(ed_work_address_zip_code?.text.toString()
                .trim())) -> {
                error = ValidationError(102,
                    context.resources.getString(R.string.validation_error_empty_zip_code))
            }


        }
        // Null means every field passed and the form may be submitted.
        return error
    }

    /**
     * Accepts only text that has exactly six characters once spaces are removed and at most seven
     * in total, so one separating space is allowed but two are not. Example: "A1B 2C3" strips to 6
     * and is 7 long, so true; "A1B  2C3" is 8 long, so false; "A1B2C" strips to 5, so false.
     */
    private fun validateZipStringLength(str: String): Boolean {
        var formattedStr = str.replace(" ", "");
        val hasLength = (formattedStr.length == 6)
        return (hasLength && str.length <= 7)
    }

    private fun validateZipStringLengthn(str: String): Boolean {
        return str.length <= 7
    }

    private fun validateZipString(str: String): Boolean {
        var formattedStr = str.replace(" ", "");
        val hasLength = (formattedStr.length == 6)

        return (hasLength)
    }

    /**
     * This method is used to call the API to get the check pending update find.
     * */
    fun getCheckPendingFindOnEditButtonAPI(parentId: String?) {

        // Makes the same repository call as the submit-button variant; only the LiveData pair that
        // receives the result differs.
        myInfoRepository.getCheckPendingUpdate(parentId,
            object : ApiCallBack<AuthorizationPendingUpdateResponse> {
                override fun onSuccess(data: AuthorizationPendingUpdateResponse) {
                    checkPendingUpdateSuccessResponse.postValue(data)
                }

                override fun onError(error: String?) {
                    checkPendingUpdateFailResponse.postValue(error.toString())
                }
            })
    }

    /**
     * This method is used to call the API to get the check pending update find.
     * */
    fun getCheckPendingFindOnSubmitButtonAPI(parentId: String?) {

        // Posts to the checkPendingFind pair so observers of the edit-button result are not
        // triggered by a submit.
        myInfoRepository.getCheckPendingUpdate(parentId,
            object : ApiCallBack<AuthorizationPendingUpdateResponse> {
                override fun onSuccess(data: AuthorizationPendingUpdateResponse) {
                    checkPendingFindSuccessResponse.postValue(data)
                }

                override fun onError(error: String?) {
                    checkPendingFindFailResponse.postValue(error.toString())
                }
            })
    }

    /**
     * This method is used to call the API to get the check submit pending report.
     * */
    fun checkSubmitPendingReportAPI(checkSubmitMyInfoRequest: SignatureSubmittedNotificationRequest) {
        // Forwards the prepared notification request unchanged; the outcome lands in the
        // checkSubmitPendingReport pair.
        myInfoRepository.getCheckSubmitPendingReport(checkSubmitMyInfoRequest,
            object : ApiCallBack<SignatureSubmittedNotificationResponse> {
                override fun onSuccess(data: SignatureSubmittedNotificationResponse) {
                    checkSubmitPendingReportSuccessResponse.postValue(data)
                }

                override fun onError(error: String?) {
                    checkSubmitPendingReportFailResponse.postValue(error.toString())
                }
            })
    }

    /**
     * This method is used to call the API to submit the my info.
     * */
    fun submitMyInfoAPI(submitMyInfoRequest: SubmitMyInfoRequest) {
        // Sends the request exactly as the caller built it, and the result goes to the
        // submitMyInfo pair.
        myInfoRepository.submitMyInfo(submitMyInfoRequest,
            object : ApiCallBack<SubmitMyInfoResponse> {
                override fun onSuccess(data: SubmitMyInfoResponse) {
                    submitMyInfoSuccessResponse.postValue(data)
                }

                override fun onError(error: String?) {
                    submitMyInfoFailResponse.postValue(error.toString())
                }
            })
    }


    /**
     * Returns an error when any field differs from the stored my info data, or null when nothing was edited.
     * */
    fun isDataEdited(
        edFirstName: AppCompatEditText?,
        edLastName: AppCompatEditText?,
        edCellPhone: AppCompatEditText?,
        edHomePhone: AppCompatEditText?,
        edHomeAddress: AppCompatEditText?,
        edHomeAddressCity: AppCompatEditText?,
        spnTvHomeStates: AutoCompleteTextView,
        edHomeAddressZipCode: AppCompatEditText?,
        edBusiness: AppCompatEditText?,
        edPhone: AppCompatEditText?,
        edWorkAddress: AppCompatEditText?,
        edWorkAddressCity: AppCompatEditText?,
        spnTvWorkStates: AutoCompleteTextView,
        edWorkAddressZipCode: AppCompatEditText?,
        myInfoData: MyInfoFieldData,

    ): ValidationError? {
        // Same appContext precondition as myInfoSubmitValidations.
        val context = LandevioApplication.appContext!!

        var error: ValidationError? = null
        // The first mismatch wins, and every branch yields the same cancel-dialog message, so the
        // result says only whether something changed, not what. The comparison is exact and
        // case-sensitive (ignoreCase = false) and nothing is trimmed, so adding a trailing space
        // counts as an edit.
        when {
            // Stored values pass through AppUtil.checkStringEmpty first, so the field must match
            // whatever that helper yields for the property, not the raw nullable value.
            !edFirstName?.text.toString()
                .equals(AppUtil.checkStringEmpty(myInfoData?.firstName), false) -> {
                error = ValidationError(
                    102, context.resources.getString(
                        R.string.str_my_info_cancel_click_dialog
                    )
                )
            }

            !edLastName?.text.toString()
                .equals(AppUtil.checkStringEmpty(myInfoData?.lastName), false) -> {
                error = ValidationError(
                    102, context.resources.getString(
                        R.string.str_my_info_cancel_click_dialog
                    )
                )
            }

            // The stored number is run through AppUtil.phoneNumberFormatting before comparing, so
            // the field must match that formatted text exactly; the same digits in another layout
            // count as an edit.
            !edCellPhone?.text.toString()
                .equals(AppUtil.checkStringEmpty(AppUtil.phoneNumberFormatting(myInfoData?.cellPhone)), false) -> {
                error = ValidationError(
                    102, context.resources.getString(
                        R.string.str_my_info_cancel_click_dialog
                    )
                )
            }

            // Home phone uses the same formatted comparison as the cell phone.
            !edHomePhone?.text.toString()
                .equals(AppUtil.checkStringEmpty(AppUtil.phoneNumberFormatting(myInfoData?.homePhone)), false) -> {
                error = ValidationError(
                    102, context.resources.getString(
                        R.string.str_my_info_cancel_click_dialog
                    )
                )
            }

            !edHomeAddress?.text.toString()
                .equals(AppUtil.checkStringEmpty(myInfoData?.homeAddress), false) -> {
                error = ValidationError(
                    102, context.resources.getString(
                        R.string.str_my_info_cancel_click_dialog
                    )
                )
            }

            !edHomeAddressCity?.text.toString()
                .equals(AppUtil.checkStringEmpty(myInfoData?.homeCity), false) -> {
                error = ValidationError(
                    102, context.resources.getString(
                        R.string.str_my_info_cancel_click_dialog
                    )
                )
            }

            // The state is read from the AutoCompleteTextView text and compared with the stored
            // province value.
            !spnTvHomeStates?.text.toString()
                .equals(AppUtil.checkStringEmpty(myInfoData?.homeProvince), false) -> {
                error = ValidationError(
                    102, context.resources.getString(
                        R.string.str_my_info_cancel_click_dialog
                    )
                )
            }

            !edHomeAddressZipCode?.text.toString()
                .equals(AppUtil.checkStringEmpty(myInfoData?.homeZip), false) -> {
                error = ValidationError(
                    102, context.resources.getString(
                        R.string.str_my_info_cancel_click_dialog
                    )
                )
            }

            !edBusiness?.text.toString()
                .equals(AppUtil.checkStringEmpty(myInfoData?.businessName), false) -> {
                error = ValidationError(
                    102, context.resources.getString(
                        R.string.str_my_info_cancel_click_dialog
                    )
                )
            }

            // The work phone is also compared in its formatted form.
            !edPhone?.text.toString()
                .equals(AppUtil.checkStringEmpty(AppUtil.phoneNumberFormatting(myInfoData?.workPhone)), false) -> {
                error = ValidationError(
                    102, context.resources.getString(
                        R.string.str_my_info_cancel_click_dialog
                    )
                )
            }

            !edWorkAddress?.text.toString()
                .equals(AppUtil.checkStringEmpty(myInfoData?.workAddress), false) -> {
                error = ValidationError(
                    102, context.resources.getString(
                        R.string.str_my_info_cancel_click_dialog
                    )
                )
            }

            !edWorkAddressCity?.text.toString()
                .equals(AppUtil.checkStringEmpty(myInfoData?.workCity), false) -> {
                error = ValidationError(
                    102, context.resources.getString(
                        R.string.str_my_info_cancel_click_dialog
                    )
                )
            }

            // The work state is compared with the stored work province, like the home state above.
            !spnTvWorkStates?.text.toString()
                .equals(AppUtil.checkStringEmpty(myInfoData?.workProvince), false) -> {
                error = ValidationError(
                    102, context.resources.getString(
                        R.string.str_my_info_cancel_click_dialog
                    )
                )
            }

            !edWorkAddressZipCode?.text.toString()
                .equals(AppUtil.checkStringEmpty(myInfoData?.workZip), false) -> {
                error = ValidationError(
                    102, context.resources.getString(
                        R.string.str_my_info_cancel_click_dialog
                    )
                )
            }

        }
        // Null means no field differs from myInfoData.
        return error
    }
}
