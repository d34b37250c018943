/*
 * Declares, for Retrofit, each HTTP call the app makes to its backend. Retrofit generates the
 * implementation, and each method only builds a Call that does nothing until the caller runs
 * execute() or enqueue(). Every method takes its target address as the @Url argument and the
 * Authorization and Content-Type header values as arguments, so the interface keeps no token or
 * session state and the caller must supply them on each call. Most calls are POSTs whose typed
 * body is serialized by the converter the Retrofit instance was built with. Seven are GETs, six of
 * which carry one string as the script.param query parameter, and one is a DELETE.
 */
package com.landevio.interfaces

import com.google.gson.JsonElement
import com.landevio.model.AbsentReasonRequest
import com.landevio.model.AbsentReasonResponse
import com.landevio.model.AccessTokenResponse
import com.landevio.model.AddMobileUserAccountResponse
import com.landevio.model.AuthorizationDetailsRequest
import com.landevio.model.AuthorizationDetailsResponse
import com.landevio.model.AuthorizationListRequest
import com.landevio.model.AuthorizationListResponse
import com.landevio.model.AuthorizationPendingUpdateRequest
import com.landevio.model.AuthorizationPendingUpdateResponse
import com.landevio.model.CalendarEventsRequest
import com.landevio.model.CalendarEventsResponse
import com.landevio.model.CampusMobileRequest
import com.landevio.model.CampusMobileResponse
import com.landevio.model.CareTeamResponse
import com.landevio.model.ChangeMobileUserAccountPwdResponse
import com.landevio.model.ChildAccessMobileRequest
import com.landevio.model.ChildAccessMobileResponse
import com.landevio.model.ChildInfoRequest
import com.landevio.model.ChildInfoResponse
import com.landevio.model.ChildPlanDetailsRequest
import com.landevio.model.ChildPlanSymptomRequest
import com.landevio.model.ChildQuestionListResponse
import com.landevio.model.ChildQuestionRequest
import com.landevio.model.ClassroomHighlightImagesRequest
import com.landevio.model.ClassroomHighlightImagesResponse
import com.landevio.model.CloseSessionResponse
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
import com.landevio.model.FindAPIResponse
import com.landevio.model.ForgetPasswordResponse
import com.landevio.model.GetChildListRequest
import com.landevio.model.GetChildListResponse
import com.landevio.model.GetEmailVerificationResponse
import com.landevio.model.GetLocationListResponse
import com.landevio.model.GetVerificationCodeResponse
import com.landevio.model.IAPChildPlanDetailsResponse
import com.landevio.model.IMPChildPlanDetailsResponse
import com.landevio.model.ISPChildPlanDetailsResponse
import com.landevio.model.IllnessDetailsRequest
import com.landevio.model.IllnessDetailsResponse
import com.landevio.model.IllnessListRequest
import com.landevio.model.IllnessListResponse
import com.landevio.model.IllnessMarkAsReadRequest
import com.landevio.model.IllnessMarkAsReadResponse
import com.landevio.model.IncidentDetailsRequest
import com.landevio.model.IncidentDetailsResponse
import com.landevio.model.IncidentListRequest
import com.landevio.model.IncidentListResponse
import com.landevio.model.IncidentMarkAsReadRequest
import com.landevio.model.IncidentMarkAsReadResponse
import com.landevio.model.IncidentPendingUpdateRequest
import com.landevio.model.IncidentPendingUpdateResponse
import com.landevio.model.ItemDetailsRequest
import com.landevio.model.ItemDetailsResponse
import com.landevio.model.MedicationDetailsRequest
import com.landevio.model.MedicationDetailsResponse
import com.landevio.model.MedicationListRequest
import com.landevio.model.MedicationPendingUpdateRequest
import com.landevio.model.MedicationPendingUpdateResponse
import com.landevio.model.MedicationResponse
import com.landevio.model.MessageHistoryRequest
import com.landevio.model.MessageHistoryResponse
import com.landevio.model.MonthlyHighlightDescriptionRequest
import com.landevio.model.MonthlyHighlightDescriptionResponse
import com.landevio.model.MyInfoRequest
import com.landevio.model.MyInfoResponse
import com.landevio.model.OtherSectionImagesRequest
import com.landevio.model.OtherSectionImagesResponse
import com.landevio.model.ParentIdRequest
import com.landevio.model.ParentIdResponse
import com.landevio.model.ParentNameRequest
import com.landevio.model.ParentNameResponse
import com.landevio.model.PushNotificationApprovalMobileResponse
import com.landevio.model.PushNotificationItemRequestMobileRequest
import com.landevio.model.PushNotificationItemRequestMobileResponse
import com.landevio.model.QueryRequest
import com.landevio.model.ReportAbsenteeismSubmitResponse
import com.landevio.model.ReportAbsenteeismSubmitResultRequest
import com.landevio.model.ReportAbsenteeismSubmitResultResponse
import com.landevio.model.SendMessageRequest
import com.landevio.model.SendMessageResponse
import com.landevio.model.SignatureSubmittedNotificationRequest
import com.landevio.model.SignatureSubmittedNotificationResponse
import com.landevio.model.SubmitAuthorizationSignatureRequest
import com.landevio.model.SubmitAuthorizationSignatureResponse
import com.landevio.model.SubmitChildQuestionRequest
import com.landevio.model.SubmitChildQuestionResponse
import com.landevio.model.SubmitIncidentPendingMobileUpdateRequest
import com.landevio.model.SubmitIncidentPendingMobileUpdateResponse
import com.landevio.model.SubmitMedicationRequest
import com.landevio.model.SubmitMedicationResponse
import com.landevio.model.SubmitMyInfoRequest
import com.landevio.model.SubmitMyInfoResponse
import com.landevio.model.SymptomEmergencyActionResponse
import com.landevio.model.SymptomMedicationResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface RetrofitService {
    /**
     * Sends the pending-update request as the body. Retrofit applies an explicit Content-Type
     * header as the media type of the serialized body, in place of the converter's own type, so
     * the value passed here controls how the server reads the body.
     */
    @POST
    fun getAuthorizationCheckPendingUpdate(@Url tokenData: String, @Header("Authorization") token: String,
                                           @Header("Content-Type") content_type: String,
                                           @Body pendingUpdateRequest: AuthorizationPendingUpdateRequest):
            Call<AuthorizationPendingUpdateResponse>

    /**
     * A GET with no query and no body: only the address and the two headers vary between calls.
     */
    @GET
    fun getLocationList(@Url tokenData: String, @Header("Authorization") token: String,
                        @Header("Content-Type") content_type: String):
            Call<GetLocationListResponse>

    @GET
    fun getVerificationCode(@Url tokenData: String, @Query("script.param") input: String,
                            @Header("Authorization") token: String, @Header("Content-Type") content_type: String):
            Call<GetVerificationCodeResponse>

    /**
     * Same shape as getVerificationCode. Only the response type differs, so the two calls are told
     * apart solely by the address and the model used for parsing.
     */
    @GET
    fun getEmailVersion(@Url tokenData: String, @Query("script.param") input: String,
                        @Header("Authorization") token: String, @Header("Content-Type") content_type: String):
            Call<GetEmailVerificationResponse>

    @GET
    fun getAddMobileUserAccount(@Url tokenData: String, @Query("script.param") input: String,
                                @Header("Authorization") token: String, @Header("Content-Type") content_type: String):
            Call<AddMobileUserAccountResponse>

    /**
     * Same single-parameter GET shape as the other account calls: the caller's input goes into the
     * URL query, not a body.
     */
    @GET
    fun changeMobileUserAccountPassword(
        @Url tokenData: String,
        @Query("script.param") input: String,
        @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String
    ):
            Call<ChangeMobileUserAccountPwdResponse>

    /**
     * Like the other script.param GETs, an empty input string still sends the parameter, with an
     * empty value.
     */
    @GET
    fun forgotPassword(@Url tokenData: String, @Query("script.param") input: String,
                       @Header("Authorization") token: String, @Header("Content-Type") content_type: String):
            Call<ForgetPasswordResponse>

    @POST
    fun getAccessToken(@Url tokenData: String, @Header("Authorization") token: String,
                       @Header("Content-Type") content_type: String):
            Call<AccessTokenResponse>

    /**
     * The body is serialized from the GetChildListRequest type; the parameter name plays no part
     * in the request.
     */
    @POST
    fun getChildList(@Url tokenData: String, @Header("Authorization") token: String,
                     @Header("Content-Type") content_type: String, @Body getKidListRequest: GetChildListRequest):
            Call<GetChildListResponse>

    /**
     * Follows the common POST shape used by most methods here: address, Authorization header,
     * Content-Type header and one typed body.
     */
    @POST
    fun childAccessMobile(@Url tokenData: String, @Header("Authorization") token: String,
                          @Header("Content-Type") content_type: String, @Body getChildAccessMobileRequest: ChildAccessMobileRequest):
            Call<ChildAccessMobileResponse>

    @POST
    fun getChildInfo(@Url tokenData: String, @Header("Authorization") token: String,
                     @Header("Content-Type") content_type: String, @Body request: ChildInfoRequest):
            Call<ChildInfoResponse>

    /**
     * Request and response models are specific to calendar events, so each field the server
     * returns must exist in CalendarEventsResponse to be read.
     */
    @POST
    fun getCalendarEvents(@Url tokenData: String, @Header("Authorization") token: String,
                          @Header("Content-Type") content_type: String, @Body request: CalendarEventsRequest):
            Call<CalendarEventsResponse>

    /**
     * The get prefix does not reflect the HTTP verb. This method, like most get-named methods in
     * this interface, is a POST with a body.
     */
    @POST
    fun getSendMessage(@Url tokenData: String, @Header("Authorization") token: String,
                       @Header("Content-Type") content_type: String, @Body request: SendMessageRequest):
            Call<SendMessageResponse>

    /**
     * Message history is fetched with a POST body rather than query parameters, so any paging or
     * filter values sit inside MessageHistoryRequest.
     */
    @POST
    fun getMessageHistory(@Url tokenData: String, @Header("Authorization") token: String,
                          @Header("Content-Type") content_type: String, @Body request: MessageHistoryRequest):
            Call<MessageHistoryResponse>

    /**
     * getParentName and getParentId are separate calls with separate request types, so fetching
     * both takes two round trips.
     */
    @POST
    fun getParentName(@Url tokenData: String, @Header("Authorization") token: String,
                      @Header("Content-Type") content_type: String, @Body request: ParentNameRequest):
            Call<ParentNameResponse>

    @POST
    fun getParentId(@Url tokenData: String, @Header("Authorization") token: String,
                    @Header("Content-Type") content_type: String, @Body request: ParentIdRequest):
            Call<ParentIdResponse>

    /**
     * Reading and writing the user's info are two POSTs with distinct request and response types.
     * Nothing here links getMyInfo's result to getSubmitMyInfo's request.
     */
    @POST
    fun getMyInfo(@Url tokenData: String, @Header("Authorization") token: String,
                  @Header("Content-Type") content_type: String, @Body request: MyInfoRequest):
            Call<MyInfoResponse>

    @POST
    fun getSubmitMyInfo(@Url tokenData: String, @Header("Authorization") token: String,
                        @Header("Content-Type") content_type: String, @Body request: SubmitMyInfoRequest):
            Call<SubmitMyInfoResponse>

    /**
     * Takes a raw JsonElement instead of a model class, so the caller builds the body's fields by
     * hand and no compile-time check covers their names or types. The converter writes the element
     * as given.
     */
    @POST
    fun childCareTeam(@Url tokenData: String, @Header("Authorization") token: String,
                      @Header("Content-Type") content_type: String, @Body request: JsonElement): Call<CareTeamResponse>

    /**
     * Medication submission is a POST whose result is parsed as SubmitMedicationResponse.
     */
    @POST
    fun getMedicationSubmission(@Url tokenData: String,
                                @Header("Authorization") token: String, @Header("Content-Type") content_type: String,
                                @Body submitMedicationRequest: SubmitMedicationRequest):
            Call<SubmitMedicationResponse>

    /**
     * This POST sends a typed body, while getReportAbsenteeismSubmit below is a GET carrying
     * script.param. The two return different response types, so they are not interchangeable.
     */
    @POST
    fun getReportAbsenteeismSubmitResult(@Url tokenData: String,
                                         @Header("Authorization") token: String, @Header("Content-Type") content_type: String,
                                         @Body submitForReportAbsentRequest: ReportAbsenteeismSubmitResultRequest):
            Call<ReportAbsenteeismSubmitResultResponse>

    /**
     * Shares PushNotificationItemRequestMobileRequest with getPushNotificationItemRequestMobile,
     * but the reply is parsed as PushNotificationApprovalMobileResponse. The address decides which
     * server action runs.
     */
    @POST
    fun getPushNotificationApprovalMobile(@Url tokenData: String,
                                          @Header("Authorization") token: String, @Header("Content-Type") content_type: String,
                                          @Body pushNotificationItemRequestMobileRequest: PushNotificationItemRequestMobileRequest):
            Call<PushNotificationApprovalMobileResponse>

    /**
     * A GET counterpart of the absenteeism POST above: its single input string goes into the URL
     * query.
     */
    @GET
    fun getReportAbsenteeismSubmit(@Url tokenData: String, @Query("script.param") input: String,
                                   @Header("Authorization") token: String, @Header("Content-Type") content_type: String):
            Call<ReportAbsenteeismSubmitResponse>

    /**
     * Absence reasons are requested with a body of type AbsentReasonRequest.
     */
    @POST
    fun getAbsentReason(@Url tokenData: String, @Header("Authorization") token: String,
                        @Header("Content-Type") content_type: String, @Body request: AbsentReasonRequest):
            Call<AbsentReasonResponse>

    /**
     * Same request type as getPushNotificationApprovalMobile, with a different response model.
     */
    @POST
    fun getPushNotificationItemRequestMobile(@Url tokenData: String,
                                             @Header("Authorization") token: String, @Header("Content-Type") content_type: String,
                                             @Body pushNotificationItemRequestMobileRequest: PushNotificationItemRequestMobileRequest):
            Call<PushNotificationItemRequestMobileResponse>

    /**
     * Uses the same request and response types as getAuthorizationSignatureNotification, so the
     * two differ only in the address passed.
     */
    @POST
    fun getSubmitMedicationMobilePendingUpdate(@Url tokenData: String,
                                               @Header("Authorization") token: String, @Header("Content-Type") content_type: String,
                                               @Body request: SignatureSubmittedNotificationRequest):
            Call<SignatureSubmittedNotificationResponse>


    /**
     * The result type is MedicationResponse, not a list-named model, so the list is read from
     * whatever fields that class declares.
     */
    @POST
    fun getMedicationList(
        @Url tokenData: String,
        @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Body request: MedicationListRequest
    ): Call<MedicationResponse>

    /**
     * Details for one medication, selected by the contents of MedicationDetailsRequest.
     */
    @POST
    fun getMedicationDetails(
        @Url tokenData: String,
        @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Body request: MedicationDetailsRequest): Call<MedicationDetailsResponse>

    @POST
    fun getCampusMobile(
        @Url tokenData: String,
        @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Body request: CampusMobileRequest): Call<CampusMobileResponse>

    /**
     * The illness list, details and mark-as-read calls each take their own request type.
     */
    @POST
    fun getIllnessList(
        @Url tokenData: String,
        @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Body request: IllnessListRequest
    ): Call<IllnessListResponse>

    /**
     * The approval and draft IMP calls have identical parameters and response type, so only the
     * address chooses which plan version comes back. Swapping addresses compiles and parses
     * without error.
     */
    @POST
    fun getIMPApprovalChildPlanDetails(
        @Url tokenData: String,
        @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Body request: ChildPlanDetailsRequest): Call<IMPChildPlanDetailsResponse>

    /**
     * Draft twin of getIMPApprovalChildPlanDetails; see that method for how the two are told
     * apart.
     */
    @POST
    fun getIMPDraftChildPlanDetails(
        @Url tokenData: String,
        @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Body request: ChildPlanDetailsRequest): Call<IMPChildPlanDetailsResponse>

    @POST
    fun getIllnessDetails(
        @Url tokenData: String,
        @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Body request: IllnessDetailsRequest): Call<IllnessDetailsResponse>

    /**
     * Generic item details, with its own request and response models.
     */
    @POST
    fun getItemDetails(
        @Url tokenData: String,
        @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Body request: ItemDetailsRequest): Call<ItemDetailsResponse>

    /**
     * The illness and incident mark-as-read calls match in shape but use separate request and
     * response classes.
     */
    @POST
    fun getIllnessMarkAsRead(
        @Url tokenData: String,
        @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Body request: IllnessMarkAsReadRequest): Call<IllnessMarkAsReadResponse>


    /**
     * Incident pending-update check; its submit counterpart is getSubmitIncidentPendingUpdate.
     */
    @POST
    fun getCheckIncidentPendingUpdate(
        @Url tokenData: String, @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String, @Body request: IncidentPendingUpdateRequest
    ): Call<IncidentPendingUpdateResponse>


    /**
     * The authorization list is read by POST with a body, like the incident and medication lists.
     */
    @POST
    fun getAuthorizationList(
        @Url tokenData: String,
        @Header("Authorization") token: String, @Header("Content-Type") content_type: String, @Body request: AuthorizationListRequest
    ): Call<AuthorizationListResponse>

    /**
     * Submits an incident pending update and returns a Call for the confirmation model.
     */
    @POST
    fun getSubmitIncidentPendingUpdate(
        @Url tokenData: String,
        @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Body request: SubmitIncidentPendingMobileUpdateRequest
    ): Call<SubmitIncidentPendingMobileUpdateResponse>

    /**
     * Medication pending-update check, separate from getSubmitMedicationMobilePendingUpdate, which
     * uses the signature-notification types.
     */
    @POST
    fun getMedicationPendingUpdate(
        @Url tokenData: String,
        @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String, @Body request: MedicationPendingUpdateRequest
    ): Call<MedicationPendingUpdateResponse>

    /**
     * Details for one authorization, selected by the contents of AuthorizationDetailsRequest.
     */
    @POST
    fun getAuthorizationDetails(@Url tokenData: String, @Header("Authorization") token: String,
                                @Header("Content-Type") content_type: String, @Body request: AuthorizationDetailsRequest):
            Call<AuthorizationDetailsResponse>

    /**
     * The incident list, details and mark-as-read calls all share the
     * address-plus-headers-plus-body shape.
     */
    @POST
    fun getIncidentList(
        @Url tokenData: String,
        @Header("Authorization") token: String, @Header("Content-Type") content_type: String, @Body request: IncidentListRequest
    ): Call<IncidentListResponse>

    @POST
    fun getIncidentDetails(
        @Url tokenData: String,
        @Header("Authorization") token: String, @Header("Content-Type") content_type: String, @Body request: IncidentDetailsRequest
    ): Call<IncidentDetailsResponse>

    @POST
    fun getIncidentMarkAsRead(
        @Url tokenData: String,
        @Header("Authorization") token: String, @Header("Content-Type") content_type: String, @Body request: IncidentMarkAsReadRequest
    ): Call<IncidentMarkAsReadResponse>


    /**
     * The only DELETE here. Retrofit sends no body, so the session is identified by the address
     * and the Authorization header alone. The Content-Type value, having no body to describe, is
     * sent as a plain request header.
     */
    @DELETE
    fun closeSessions(
        @Url tokenData: String, @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String
    ): Call<CloseSessionResponse>

    /**
     * Shares its request and response types with getSubmitMedicationMobilePendingUpdate.
     */
    @POST
    fun getAuthorizationSignatureNotification(
        @Url tokenData: String, @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String, @Body request: SignatureSubmittedNotificationRequest
    ): Call<SignatureSubmittedNotificationResponse>

    /**
     * Emergency-action and medication calls come as draft and non-draft pairs that all take
     * ChildPlanSymptomRequest. Each draft call returns the same type as its non-draft twin, so a
     * wrong address is not caught by the types.
     */
    @POST
    fun getChildPlanEmergencyActionDraft(@Url tokenData: String, @Header("Authorization") token: String, @Header("Content-Type") content_type: String, @Body post: ChildPlanSymptomRequest):
            Call<SymptomEmergencyActionResponse>

    /**
     * Draft medication call; its non-draft twin is getChildPlanMedication.
     */
    @POST
    fun getChildPlanMedicationDraft(@Url tokenData: String, @Header("Authorization") token: String, @Header("Content-Type") content_type: String, @Body post: ChildPlanSymptomRequest):
            Call<SymptomMedicationResponse>

    /**
     * Non-draft emergency-action call, parsed as SymptomEmergencyActionResponse like its draft
     * twin.
     */
    @POST
    fun getChildPlanEmergencyAction(@Url tokenData: String, @Header("Authorization") token: String, @Header("Content-Type") content_type: String, @Body post: ChildPlanSymptomRequest):
            Call<SymptomEmergencyActionResponse>

    /**
     * Non-draft medication call, parsed as SymptomMedicationResponse like its draft twin.
     */
    @POST
    fun getChildPlanMedication(@Url tokenData: String, @Header("Authorization") token: String, @Header("Content-Type") content_type: String, @Body post: ChildPlanSymptomRequest):
            Call<SymptomMedicationResponse>

    //ISP RELETED API
    @POST
    fun getISPApprovalChildPlanDetails(@Url tokenData: String, @Header("Authorization") token: String, @Header("Content-Type") content_type: String, @Body post: ChildPlanDetailsRequest):
            Call<ISPChildPlanDetailsResponse>

    /**
     * The ISP and IAP calls take the same ChildPlanDetailsRequest as the IMP calls; only the
     * response model changes between plan kinds.
     */
    @POST
    fun getIAPApprovalChildPlanDetails(@Url tokenData: String, @Header("Authorization") token: String, @Header("Content-Type") content_type: String, @Body post: ChildPlanDetailsRequest):
            Call<IAPChildPlanDetailsResponse>

    /**
     * Draft ISP plan, parsed like the approval ISP call.
     */
    @POST
    fun getISPDraftChildPlanDetails(@Url tokenData: String, @Header("Authorization") token: String, @Header("Content-Type") content_type: String, @Body post: ChildPlanDetailsRequest):
            Call<ISPChildPlanDetailsResponse>

    /**
     * Draft IAP plan, parsed like the approval IAP call.
     */
    @POST
    fun getIAPDraftChildPlanDetails(@Url tokenData: String, @Header("Authorization") token: String, @Header("Content-Type") content_type: String, @Body post: ChildPlanDetailsRequest):
            Call<IAPChildPlanDetailsResponse>


    /**
     * The monthly highlight description and its images come from separate calls, so a screen
     * showing both issues at least two requests.
     */
    @POST
    fun getMonthlyHighlightDescription(
        @Url tokenData: String, @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Body monthlyHighlightRequest:
        MonthlyHighlightDescriptionRequest
    ):
            Call<MonthlyHighlightDescriptionResponse>

    /**
     * Images for the other section, with their own request and response models.
     */
    @POST
    fun getOtherSectionImages(
        @Url tokenData: String, @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Body otherSectionImagesRequest: OtherSectionImagesRequest
    ):
            Call<OtherSectionImagesResponse>

    /**
     * Classroom highlight images use a request type separate from the other-section images.
     */
    @POST
    fun getClassroomHighlightImages(
        @Url tokenData: String, @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Body classroomHighlightImagesRequest: ClassroomHighlightImagesRequest
    ):
            Call<ClassroomHighlightImagesResponse>

    /**
     * The seven daily-report calls, down to getDailyReportMyDiaperChange, each post their own
     * request type and parse their own response. The caller chooses the section by method and
     * address together.
     */
    @POST
    fun getDailyReportBringMeMore(@Url tokenData: String,
                                  @Header("Authorization") token: String, @Header("Content-Type") content_type: String,
                                  @Body addBringMeMoreDailyReportRequest: DailyReportBringMeMoreRequest):
            Call<DailyReportBringMeMoreResponse>

    /**
     * Special-interest section of the daily report.
     */
    @POST
    fun getDailyReportMySpecialInterest(@Url tokenData: String,
                                        @Header("Authorization") token: String, @Header("Content-Type") content_type: String,
                                        @Body addMySpecialInterestDailyReportRequest: DailyReportMySpecialInterestRequest):
            Call<DailyReportMySpecialInterestResponse>

    /**
     * Picture section of the daily report.
     */
    @POST
    fun getDailyReportMyPicture(@Url tokenData: String,
                                @Header("Authorization") token: String, @Header("Content-Type") content_type: String,
                                @Body addMyPictureDailyReportRequest: DailyReportMyPictureRequest):
            Call<DailyReportMyPictureResponse>

    /**
     * Nap-time section of the daily report.
     */
    @POST
    fun getDailyReportMyNapTime(@Url tokenData: String,
                                @Header("Authorization") token: String, @Header("Content-Type") content_type: String,
                                @Body addMyNapTimeDailyReportRequest: DailyReportMyNapTimeRequest):
            Call<DailyReportMyNapTimeResponse>

    /**
     * Meal section of the daily report.
     */
    @POST
    fun getDailyReportMyMeal(@Url tokenData: String,
                             @Header("Authorization") token: String, @Header("Content-Type") content_type: String,
                             @Body addMyMealDailyReportRequest:
                             DailyReportMyMealRequest
    ):
            Call<DailyReportMyMealResponse>

    /**
     * Programming-change section; its body parameter name differs from the type, but the type is
     * what is serialized.
     */
    @POST
    fun getDailyReportMyProgrammingChange(
        @Url tokenData: String,
        @Header("Authorization") token: String, @Header("Content-Type") content_type: String,
        @Body updateChangedProgrammingDailyReportRequest: DailyReportMyProgrammingRequest
    ):
            Call<DailyReportMyProgrammingResponse>

    /**
     * Diaper-change section of the daily report.
     */
    @POST
    fun getDailyReportMyDiaperChange(
        @Url tokenData: String,
        @Header("Authorization") token: String, @Header("Content-Type") content_type: String,
        @Body updateDiaperChangeDailyReportRequest: DailyReportMyDiaperChangeRequest
    ):
            Call<DailyReportMyDiaperChangeResponse>

    /**
     * Both child-question calls name their body addChildQuestionList, but the list call sends
     * ChildQuestionRequest and the submit call sends SubmitChildQuestionRequest.
     */
    @POST
    fun getChildQuestionList(
        @Url tokenData: String,
        @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Body addChildQuestionList: ChildQuestionRequest
    ):
            Call<ChildQuestionListResponse>

    /**
     * Submits answers to child questions and returns a Call for SubmitChildQuestionResponse.
     */
    @POST
    fun submitChildQuestion(
        @Url tokenData: String,
        @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Body addChildQuestionList: SubmitChildQuestionRequest
    ):
            Call<SubmitChildQuestionResponse>

    /**
     * Adds an authorization signature by POST; the notification call
     * getAuthorizationSignatureNotification is a separate request.
     */
    @POST
    fun addAuthorizationSignature(
        @Url tokenData: String,
        @Header("Authorization") token: String, @Header("Content-Type") content_type: String,
        @Body request: SubmitAuthorizationSignatureRequest
    ):
            Call<SubmitAuthorizationSignatureResponse>

    /**
     * Takes a general QueryRequest rather than a feature-specific type, so which records come back
     * is set by the request contents and the address, and the result is always parsed as
     * FindAPIResponse.
     */
    @POST
    fun findResponse(
        @Url tokenData: String, @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Body queryRequest: QueryRequest
    ): Call<FindAPIResponse>

}
