/*
 * Stores and reads app settings and session data through SharePreference, with one fixed key per
 * setter and getter pair, so a value can only be read back by the getter that uses the same key.
 * Strings, booleans and longs are passed straight to SharePreference. Model objects and lists are
 * turned into JSON with Gson when written and parsed back when read. A few getters write a default
 * into storage when AppUtil.isStringEmpty reports the stored string as empty, so their first read
 * also changes stored state. Every method unwraps the context with !!, so a null context throws
 * unless the getter catches the exception.
 */
package com.landevio.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.landevio.model.AppCredentials
import com.landevio.model.ChildListDao
import com.landevio.model.ChildTeamItem
import com.landevio.model.HealthScreeningResult
import com.landevio.model.LocationDao
import com.landevio.model.QuestionWithPersonalInfoNew

object SharePreferenceUtil {
    fun setPrefAccessToken(mContext: Context?,strAccessToken: String?) {
        SharePreference.putdata(mContext!!, "access_token", strAccessToken)
    }

    fun getPrefAccessToken(mContext: Context?): String? {
        return SharePreference.getdata(mContext!!, "access_token")
    }

    fun setPrefBaseUrl(mContext: Context?,strAccessToken: String?) {
        SharePreference.putdata(mContext!!, "base_url", strAccessToken)
    }

    fun getPrefBaseUrl(mContext: Context?): String? {
        return SharePreference.getdata(mContext!!, "base_url")
    }

    fun setPrefLoginStatus(mContext: Context?,status: Boolean) {
        SharePreference.putBoolean(mContext!!, "login_status", status)
    }

    fun getPrefLoginStatus(mContext: Context?): Boolean {
        return SharePreference.getBoolean(mContext!!, "login_status")
    }

    /**
     * The whole AppCredentials object is kept as one JSON string under a single key, and each call
     * overwrites the previous credentials.
     */
    fun setPrefLoginCredentials(mContext: Context?,info: AppCredentials) {
        SharePreference.putdata(mContext!!, "silent_login_credentials", Gson().toJson(info))
    }

    /**
     * If the stored string is null, Gson returns null, and so does this method; that is why the
     * return type is nullable.
     */
    fun getPrefLoginCredentials(mContext: Context?): AppCredentials? {
        return Gson().fromJson(
            SharePreference.getdata(mContext!!, "silent_login_credentials"),
            AppCredentials::class.java
        )
    }

    fun setPrefRememberMe(mContext: Context?,status: Boolean) {
        SharePreference.putBoolean(mContext!!, "remember_me", status)
    }

    fun getPrefRememberMe(mContext: Context?): Boolean {
        return SharePreference.getBoolean(mContext!!, "remember_me")
    }

    /**
     * A null objLocationInfo is written by Gson as the JSON text null, which the getter later
     * parses back to null.
     */
    fun setPrefSelectedLocationInfo(mContext: Context?,objLocationInfo: LocationDao?) {
        SharePreference.putdata(mContext!!, "location_info", Gson().toJson(objLocationInfo))
    }

    /**
     * When Gson yields null, for example after a null location was stored, the elvis operator
     * substitutes a LocationDao built from three empty strings, so callers get an object instead
     * of null.
     */
    fun getPrefSelectedLocationInfo(mContext: Context?): LocationDao {
        return Gson().fromJson(
            SharePreference.getdata(mContext!!, "location_info"),
            LocationDao::class.java
        ) ?: LocationDao("", "", "")
    }

    /**
     * The list is stored as one JSON array, so each call replaces the entire stored list rather
     * than appending to it.
     */
    fun setPrefQuestionInfo(mContext: Context?,info: ArrayList<QuestionWithPersonalInfoNew>) {
        SharePreference.putdata(mContext!!, "question_info", Gson().toJson(info))
    }

    /**
     * The TypeToken keeps the generic element type. With a raw ArrayList class, Gson would fill
     * the list with its own map objects instead of QuestionWithPersonalInfoNew.
     */
    fun getPrefQuestionInfo(mContext: Context?): ArrayList<QuestionWithPersonalInfoNew> {
        return Gson().fromJson(
            SharePreference.getdata(mContext!!, "question_info"),
            object : TypeToken<java.util.ArrayList<QuestionWithPersonalInfoNew>>() {}.type
        )
    }

    fun setPrefHealthScreeningSubmissionStatus(mContext: Context?,status: Boolean) {
        SharePreference.putBoolean(mContext!!, "health_screening_Submit", status)
    }

    fun getPrefHealthScreeningSubmissionStatus(mContext: Context?): Boolean {
        return SharePreference.getBoolean(mContext!!, "health_screening_Submit")
    }

    fun setPrefHealthScreeningResult(mContext: Context?,info: HealthScreeningResult) {
        SharePreference.putdata(mContext!!, "health_screening_result", Gson().toJson(info))
    }

    fun getPrefHealthScreeningResult(mContext: Context?): HealthScreeningResult {
        return Gson().fromJson(
            SharePreference.getdata(mContext!!, "health_screening_result"),
            HealthScreeningResult::class.java
        )
    }

    /**
     * The submit time is stored as a Long under its own key, separate from the boolean submission
     * flag. Callers update the two independently.
     */
    fun setPrefHealthScreeningSubmitTime(mContext: Context?,status: Long) {
        SharePreference.putLong(mContext!!, "health_screening_Submit_time", status)
    }

    fun getPrefHealthScreeningSubmitTime(mContext: Context?): Long {
        return SharePreference.getLong(mContext!!, "health_screening_Submit_time")
    }

    fun setPrefStoragePermissionDenyForever(mContext: Context?,status: Boolean) {
        SharePreference.putBoolean(mContext!!, "storage_permission_deny_forever", status)
    }

    fun getPrefStoragePermissionDenyForever(mContext: Context?): Boolean {
        return SharePreference.getBoolean(mContext!!, "storage_permission_deny_forever")
    }

    /**
     * Sync timestamps are stored as strings, unlike the Long-based times in this object, so
     * callers must parse them themselves.
     */
    fun setPrefMessageSyncTimestamp(mContext: Context?,status: String) {
        SharePreference.putdata(mContext!!, "message_sync_timestamp", status)
    }

    fun getPrefMessageSyncTimestamp(mContext: Context?): String? {
        return SharePreference.getdata(mContext!!, "message_sync_timestamp")
    }

    fun setPrefPushNotificationSyncTimestamp(mContext: Context?,status: String) {
        SharePreference.putdata(mContext!!, "push_notification_sync_timestamp", status)
    }

    fun getPrefPushNotificationSyncTimestamp(mContext: Context?): String? {
        return SharePreference.getdata(mContext!!, "push_notification_sync_timestamp")
    }

    fun setPrefChildListWithFullAccess(mContext: Context?,info: ArrayList<ChildListDao>) {
        SharePreference.putdata(mContext!!, "child_list_with_full_access", Gson().toJson(info))
    }

    fun getPrefChildListWithFullAccess(mContext: Context?): ArrayList<ChildListDao> {
        // The list starts empty, so an empty list is returned whenever the parse below does not
        // complete.
        var listChildAccessInfo: ArrayList<ChildListDao> = ArrayList<ChildListDao>()
        try {
            // Any exception thrown inside the try is swallowed and leaves the empty list in place.
            // This includes the NullPointerException from a null context and Gson's error on
            // malformed JSON.
            listChildAccessInfo = Gson().fromJson(
                SharePreference.getdata(mContext!!, "child_list_with_full_access"),
                object : TypeToken<ArrayList<ChildListDao>>() {}.type
            )
        } catch (e: Exception) {
        }
        return listChildAccessInfo
    }

    /**
     * This interval and the dashboard call time below are plain Long values with separate keys.
     * Nothing here relates one to the other.
     */
    fun setPrefChildAccessAPICallTimeInterval(mContext: Context?,status: Long) {
        SharePreference.putLong(mContext!!, "child_access_api_call_time_interval", status)
    }

    fun getPrefChildAccessAPICallTimeInterval(mContext: Context?): Long {
        return SharePreference.getLong(mContext!!, "child_access_api_call_time_interval")
    }

    fun setPrefCurrentTimeOfDashboardActivityCall(mContext: Context?,status: Long) {
        SharePreference.putLong(mContext!!, "current_time_of_dashboard_activity_call", status)
    }

    fun getPrefCurrentTimeOfDashboardActivityCall(mContext: Context?): Long {
        return SharePreference.getLong(mContext!!, "current_time_of_dashboard_activity_call")
    }

    fun setPrefLastLoginAccountName(mContext: Context?,str_accountName: String?) {
        SharePreference.putdata(mContext!!, "last_login_account_name", str_accountName)
    }

    fun getPrefLastLoginAccountName(mContext: Context?): String? {
        return SharePreference.getdata(mContext!!, "last_login_account_name")
    }

    fun setPrefForegroundServiceTimeInterval(mContext: Context?,status: String) {
        SharePreference.putdata(mContext!!, "foreground_service_time_interval", status)
    }

    /**
     * Reads the interval string. If AppUtil.isStringEmpty reports the stored value as empty, "10"
     * is written first and then read back, so on a fresh store the call returns "10" and later
     * readers see the same value.
     */
    fun getPrefForegroundServiceTimeInterval(mContext: Context?): String? {
        if (AppUtil.isStringEmpty(
                SharePreference.getdata(
                    mContext!!,
                    "foreground_service_time_interval"
                )
            )
        ) {
            setPrefForegroundServiceTimeInterval(mContext, "10")
        }
        // Reading again after the possible write means the result comes from storage, not from the
        // literal. After the earlier !!, mContext is known to be non-null here.
        return SharePreference.getdata(mContext, "foreground_service_time_interval")
    }

    fun setPrefForegroundPushNotificationServiceTimeInterval(mContext: Context?,status: String) {
        SharePreference.putdata(mContext!!, "push_notification_foreground_service_time_interval", status)
    }

    /**
     * Follows the same default-on-empty pattern as the foreground interval, with its own key and
     * the same default of "10".
     */
    fun getPrefForegroundPushNotificationServiceTimeInterval(mContext: Context?): String? {
        if (AppUtil.isStringEmpty(
                SharePreference.getdata(
                    mContext!!,
                    "push_notification_foreground_service_time_interval"
                )
            )
        ) {
            setPrefForegroundPushNotificationServiceTimeInterval(mContext, "10")
        }
        return SharePreference.getdata(
            mContext,
            "push_notification_foreground_service_time_interval"
        )
    }

    fun setPrefAccessTokenPushNotification(mContext: Context?,strAccessToken: String?) {
        SharePreference.putdata(mContext!!, "access_token_push_notification", strAccessToken)
    }

    fun getPrefAccessTokenPushNotification(mContext: Context?): String? {
        return SharePreference.getdata(mContext!!, "access_token_push_notification")
    }

    /**
     * The stored key is access_token_message_notification, so it does not collide with the push
     * notification token or the main access token.
     */
    fun setPrefAccessTokenMessage(mContext: Context?,strAccessToken: String?) {
        SharePreference.putdata(mContext!!, "access_token_message_notification", strAccessToken)
    }

    fun getPrefAccessTokenMessage(mContext: Context?): String? {
        return SharePreference.getdata(mContext!!, "access_token_message_notification")
    }

    fun setPrefPushNotificationOnOffSetting(mContext: Context?,status: String) {
        SharePreference.putdata(mContext!!, "push_notification_on_off_setting", status)
    }

    /**
     * The setting is a string rather than a boolean. When it is empty, "on" is persisted and
     * returned, so callers compare text.
     */
    fun getPrefPushNotificationOnOffSetting(mContext: Context?): String? {
        if (AppUtil.isStringEmpty(
                SharePreference.getdata(
                    mContext!!,
                    "push_notification_on_off_setting"
                )
            )
        ) {
            setPrefPushNotificationOnOffSetting(mContext, "on")
        }
        return SharePreference.getdata(mContext, "push_notification_on_off_setting")
    }
    /**
     * Only one ChildTeamItem is stored, as JSON, and each call replaces the previous one.
     */
    fun setPrefCareTeamFieldData(mContext: Context?,info: ChildTeamItem) {
        SharePreference.putdata(mContext!!, "child_care_team", Gson().toJson(info))
    }
    fun getPrefCareTeamFieldData(mContext: Context?): ChildTeamItem? {
        return Gson().fromJson(
            SharePreference.getdata(mContext!!, "child_care_team"),
            ChildTeamItem::class.java
        )
    }

    /**
     * Method store parentId.
     *
     * @param str_parent_id user parentId.
     */
    fun setPrefParentId(mContext: Context?,str_parent_id: String?) {
        SharePreference.putdata(mContext!!, "parent_id", str_parent_id)
    }

    /**
     * Method get parent Id.
     *
     * @return user parentId, or an empty string if it can't be read.
     */
    fun getPrefParentId(mContext: Context?): String {
        // Both !! operators throw inside the try, so a null context or a null stored value is
        // turned into an empty string.
        try {
            return SharePreference.getdata(mContext!!, "parent_id")!!
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * Method store parentName.
     *
     * @param strParentName user parent name.
     */
    fun setPrefParentName(mContext: Context?,strParentName: String?) {
        SharePreference.putdata(mContext!!, "parent_name", strParentName)
    }

    /**
     * Method get parentName.
     *
     * @return user parent name.
     */
    fun getPrefParentName(mContext: Context?): String? {
        return SharePreference.getdata(mContext!!, "parent_name")
    }
    /**
     * Uses the key account_name, which is separate from last_login_account_name, so the two values
     * never overwrite each other.
     */
    fun setPrefGoogleAccount(mContext: Context?, token: String?) {
        SharePreference.putdata(mContext!!, "account_name", token)
    }

    fun getPrefGoogleAccount(mContext: Context?): String? {
        return SharePreference.getdata(mContext!!, "account_name")
    }
}
