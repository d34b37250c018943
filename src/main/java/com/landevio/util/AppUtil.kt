/*
 * Gathers helpers used across the app: string cleanup and splitting, Base64 image decoding into
 * JPEG files under the public Pictures directory, date formatting, styled Spannable text, API
 * request building from stored preferences, and device and network checks. Image save methods
 * decode Base64 through getBitmapImages, pick a target file through getOutputMediaFile (fixed name
 * per ID) or getSingleMediaFile (seconds-timestamp prefix), then compress to JPEG at quality 100.
 * Some members keep state across calls: the progress dialog reference, the AtomicInteger behind
 * getID, and the path list filled by getFromSdcard. The request builders read the child list and
 * sync timestamps from SharePreferenceUtil, so those preferences must already be stored.
 */
package com.landevio.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.landevio.R
import com.landevio.manager.Global
import com.landevio.model.AppCredentials
import com.landevio.model.ChildListDao
import com.landevio.model.LocationBanner
import com.landevio.model.LocationDao
import com.landevio.model.MedicationDetailsFieldData
import com.landevio.model.MessageHistoryQuery
import com.landevio.model.MessageHistoryRequest
import com.landevio.model.MyPictureFieldData
import com.landevio.model.PushNotificationItemRequestMobileData
import com.landevio.model.PushNotificationItemRequestMobileRequest
import com.landevio.model.SectionImagesData
import com.landevio.services.MessageHistoryAlarmService
import com.landevio.services.NotificationHandler
import com.landevio.services.PushNotificationAlarmService

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern

import okhttp3.Credentials

/**
 * The lint check is suppressed because the dialog field keeps a Dialog, and through it the Context
 * it was built with, for as long as this object lives.
 */
@SuppressLint("StaticFieldLeak")
object AppUtil {
    /**
     * The one dialog reference shared by showProgressDialog and isProgressDialogLoading. Each show
     * call overwrites it, so only the most recent dialog is tracked.
     */
    private var dialog: Dialog? = null

    /**
     * Builds an HTTP Basic Authorization header value from fixed built-in values. OkHttp's
     * Credentials.basic Base64-encodes "user:password" and prefixes it with "Basic ".
     */
    fun getCredentials(): String {
        return Credentials.basic("MOBILE_APP_ACCESS_PLACEHOLDER", "MOBILE_APP_ACCESS_PLACEHOLDER")
    }

    /**
     * Same header format as the overload above, but the user name and password are taken from the
     * given AppCredentials.
     */
    fun getCredentials(data: AppCredentials): String {
        return Credentials.basic(data.userName, data.pwd)
    }

    /**
     * The trim removes every character at or below the space code, which covers whitespace and
     * control characters. Because of that, "  ", " null " and null all count as empty here.
     */
    fun isStringEmpty(stringRes: String?): Boolean {
        return stringRes == null || stringRes.trim { it <= ' ' }.toString() == "null" || stringRes.trim { it <= ' ' }.toString() == ""
    }

    /**
     * Unlike the String? overload, this one does no trimming, so " " is not empty. Kotlin picks
     * this overload only when the argument is not statically a String?.
     */
    fun isStringEmpty(stringRes: Any?): Boolean {
        return stringRes == null || stringRes == "null" || stringRes == ""
    }

    /**
     * Maps null, "null" and "" to "". Any other value, including whitespace-only text, is returned
     * unchanged.
     */
    fun checkStringEmpty(stringRes: String?): String {
        var stringRes1: String? = ""
        try {
            if (stringRes != null) {
                stringRes1 = if (stringRes != "null" && stringRes != "") {
                    stringRes
                } else {
                    ""
                }
            }
        } catch (ex: Exception) {
            return stringRes1.toString()
        }
        return stringRes1.toString()
    }

    /**
     * True for both a null collection and a collection with zero elements. The request builders
     * below rely on this to skip an absent child list.
     */
    fun isCollectionEmpty(collection: Collection<Any?>?): Boolean {
        return collection == null || collection.isEmpty()
    }

    /**
     * Show progress dialog
     *
     * @param activityContext Activity required param
     */
    fun showProgressDialog(activityContext: Context?): Dialog? {
        // A non-null context is required. A null one throws at the !!, the exception is caught,
        // and the method returns whatever dialog was stored earlier.
        try {
            dialog = Dialog(activityContext!!)
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Dims the content behind the dialog. The transparent window background means only the
            // layout's own views are drawn.
            dialog?.window?.setDimAmount(0.8f)
            dialog?.setContentView(R.layout.progress_dialog_layout)
            // The dialog is not cancelable, so the Back key cannot close it; the caller must
            // dismiss the returned Dialog itself.
            dialog?.setCancelable(false)
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dialog
    }

    fun isProgressDialogLoading(): Boolean {
        return try {
            // When no dialog has been created, the !! throws on null and the catch turns that into
            // false.
            dialog?.isShowing!!
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Counter behind getID. It starts at 0, so the first getID call returns 1.
     */
    private val c = AtomicInteger(0)
    /**
     * Android's EMAIL_ADDRESS pattern must match the whole string. Null or empty input returns
     * false before the matcher runs.
     */
    private fun isValidEmail(email: String?): Boolean {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email)
            .matches()
    }

    /**
     * Returns the second space-separated word, e.g. "Scheme value" gives "value". Input with no
     * space throws an index error, which the catch turns into "".
     */
    fun splitToken(token: String): String? {
        return try {
            token.split(" ".toRegex()).toTypedArray()[1]
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns the text before the first space, e.g. "A B" gives "A". Input with no space comes
     * back whole.
     */
    fun splitChildName(strName: String): String? {
        return try {
            strName.split(" ".toRegex()).toTypedArray()[0]
        } catch (e: Exception) {
            strName
        }
    }

    /**
     * The input must contain ": ". Otherwise index 1 does not exist and the call throws, since
     * there is no catch here. For example, "Account: X" gives "X".
     */
    fun splitAccountName(str: String): String? {
        return str.split(": ".toRegex()).toTypedArray()[1]
    }

    /**
     * Reports a connection only when the active network uses a cellular, Wi-Fi or Ethernet
     * transport. Any other transport, or no active network, gives false. The check does not test
     * whether the network actually reaches the internet.
     */
    fun isNetworkConnected(context: Context?): Boolean {
        val cm = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm != null) {
            val netInfo = cm.getNetworkCapabilities(cm.activeNetwork)
            if (netInfo != null) {
                if (netInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true
                if (netInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return true
                if (netInfo.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return true
            }
        }
        return false
    }

    /**
     * The picture is written to a fixed name per container ID, so saving the same ID again
     * overwrites the earlier file. Invalid Base64 throws from getBitmapImages, and only
     * IOException is caught below.
     */
    fun saveDailyReportMyPictureImage(data: MyPictureFieldData): File {
        val bm = getBitmapImages(data.imageBaseUrl)
        val pictureFile = getOutputMediaFile(data.childImageContainerID)
        try {
            val fos = FileOutputStream(pictureFile)
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // When getOutputMediaFile returns null because the directory could not be made,
        // FileOutputStream throws, and this !! then throws as well.
        return pictureFile!!
    }

    fun saveMedicationPictureImage(
        data: MedicationDetailsFieldData?,
        imageDownloadStatus: Boolean
    ): File {
        // imageDownloadStatus selects the naming scheme: true gives a timestamped unique name,
        // false gives the fixed per-ID name.
        val bm = getBitmapImages(data?.medicationPicture)
        val pictureFile: File? =
            if (imageDownloadStatus) getSingleMediaFile(data?.childMedAuthorizationID) else getOutputMediaFile(
                data?.childMedAuthorizationID
            )
        // The JPEG must be on disk before rotating, because ImageRotator.rotateImage takes a file
        // path. The bitmap it returns is then written over the same file.
        try {
            var fos = FileOutputStream(pictureFile)
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            val rotatedImgBitmap = ImageRotator.rotateImage(pictureFile?.absolutePath)
            fos = FileOutputStream(pictureFile)
            rotatedImgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return pictureFile!!
    }

    /**
     * Writes the decoded Base64 bytes straight to the file without re-encoding, so the file holds
     * exactly what the server sent. Returns null when the file cannot be opened or the write
     * fails.
     */
    fun saveImage(
        data: MedicationDetailsFieldData?,
        imageDownloadStatus: Boolean
    ): File? {
        // A null placeholder that serves as the return value on the failure paths below.
        val file: File? = null
        val byteArray = Base64.decode(data?.medicationPicture, Base64.DEFAULT)
        val imageFile: File? =
            if (imageDownloadStatus) getSingleMediaFile(data?.childMedAuthorizationID) else getOutputMediaFile(
                data?.childMedAuthorizationID
            )
        // The finally block closes the buffered stream on success and on failure. Closing it also
        // flushes the buffer and closes the underlying FileOutputStream.
        try {
            val fileOutputStream = FileOutputStream(imageFile)
            val bos = BufferedOutputStream(fileOutputStream)
            try {
                bos.write(byteArray)
            } catch (e: IOException) {
                e.printStackTrace()
                return file
            } finally {
                try {
                    bos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return file
        }
        return imageFile
    }

    /**
     * The file is named "<id>.jpeg" in the shared picture directory. A null id becomes "null.jpeg"
     * through Kotlin string templating.
     */
    private fun getOutputMediaFile(childImageID: String?): File? {
        val mediaStorageDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            DAILY_REPORT_MY_PICTURE_DIRECTORY
        )
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null only if the directory is missing and cannot be created. The save
            // methods then fail when they open the stream.
            if (!mediaStorageDir.mkdirs()) {
                return null
            }
        }
        val imageFileName = "$childImageID.jpeg"
        return File(mediaStorageDir.path + File.separator + imageFileName)
    }

    /**
     * Like saveDailyReportMyPictureImage, but the file name gets a timestamp prefix, so earlier
     * saves for the same ID are kept.
     */
    fun saveSingleMyPictureImage(data: MyPictureFieldData): File {
        val bm = getBitmapImages(data.imageBaseUrl)
        val pictureFile = getSingleMediaFile(data.childImageContainerID)
        try {
            val fos = FileOutputStream(pictureFile)
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return pictureFile!!
    }

    /**
     * Saves one highlight image. The SectionImagesData ids value forms the file-name suffix, and a
     * null data argument gives a null suffix.
     */
    fun saveSingleClassroomHighlightImage(data: SectionImagesData?): File {
        val bm = getBitmapImages(data?.imageBase64)
        val pictureFile = getSingleMediaFile(data?.ids)
        try {
            val fos = FileOutputStream(pictureFile)
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return pictureFile!!
    }

    /**
     * index is appended to ids so that several images of one section get distinct names, e.g. ids
     * "7" with index "2" gives "<seconds>72.jpeg".
     */
    fun saveSingleClassroomHighlightMultipleImages(
        data: SectionImagesData?,
        index: String
    ): File {
        val bm = getBitmapImages(data?.imageBase64)
        val pictureFile = getSingleMediaFile(data?.ids + index)
        try {
            val fos = FileOutputStream(pictureFile)
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return pictureFile!!
    }

    /**
     * The name is the current epoch seconds, then the ID, then ".jpeg". Two calls for the same ID
     * within the same second give the same path, and the later write replaces the earlier one.
     */
    private fun getSingleMediaFile(childImageID: String?): File? {
        val mediaStorageDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            DAILY_REPORT_MY_PICTURE_DIRECTORY
        )
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null
            }
        }
        val timeStamp = getCurrentTimeStamp()
        val imageFileName = timeStamp + childImageID + ".jpeg"
        return File(mediaStorageDir.path + File.separator + imageFileName)
    }

    fun getCurrentTimeStamp(): String {
        // Whole seconds since the epoch, because the division truncates the milliseconds.
        return (System.currentTimeMillis() / 1000).toString()
    }

    fun getCurrentDateTime(): String {
        // A new formatter is built on each call, with the default locale and time zone.
        val simpleDateFormat =
            SimpleDateFormat(FORMAT_DATE_DD_MM_YYYY_HH_MM_SS_A)
        val currentDate = Date()
        return simpleDateFormat.format(currentDate)
    }

    /**
     * Holds absolute paths appended by getFromSdcard. It is never cleared, so repeated calls add
     * the same paths again.
     */
    var f = ArrayList<String>() // list of file paths
    /**
     * Set only when the folder exists as a directory. Reading it before a successful getFromSdcard
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listFile: Array<File>

    /**
     * Lists a fixed folder in external storage and appends each entry's absolute path to f. If the
     * folder is missing, nothing is added.
     */
    fun getFromSdcard() {
        val file = File(Environment.getExternalStorageDirectory(), "TMyFolder")
        if (file.isDirectory) {
            listFile = file.listFiles()
            for (i in listFile.indices) {
                f.add(listFile[i].absolutePath)
            }
        }
        if (f.isNotEmpty()) Log.i("ImageFileName", ":-" + f[0])
    }

    /**
     * Turns epoch milliseconds into a Date through Calendar, then formats it with
     * getCustomDateString.
     */
    fun getFormatDate(milliSeconds: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = milliSeconds
        val currentDate = calendar.time
        return getCustomDateString(currentDate)
    }

    /**
     * The "EEE MMM d" part gives day-of-week, month and day. Its first letter is upper-cased, then
     * ", " and the four-digit year are appended.
     */
    fun getCustomDateString(date: Date): String {
        var str = SimpleDateFormat("EEE MMM d").format(date)
        val month = str.substring(0, 1).uppercase(Locale.getDefault())
        str = month + str.substring(1)
        val year = SimpleDateFormat("yyyy").format(date)
        str = "$str, $year"
        return str
    }

    /**
     * SimpleDateFormat.format accepts a Number as epoch milliseconds. A null argument throws
     * IllegalArgumentException. The leading "=" is the equality operator expected in the query
     * value.
     */
    fun getFormatDateWithEqual(selectedDate: Long?): String {
        return "=" + SimpleDateFormat(FORMAT_DATE_MM_DD_YYYY).format(
            selectedDate
        )
    }

    /**
     * Same formatting as getFormatDateWithEqual, without the "=" prefix.
     */
    fun getFormatDateWithoutEqual(selectedDate: Long?): String {
        return SimpleDateFormat(FORMAT_DATE_MM_DD_YYYY).format(selectedDate)
    }

    /**
     * Replaces each carriage return with a newline, keeping empty pieces. For example, "a\rb\r"
     * splits into ["a", "b", ""] and becomes "a\nb\n".
     */
    fun buildString(item: String): String {
        val stringBuilder = StringBuilder()
        val itemArray = item.split("\r")
        for (i in itemArray.indices) {
            stringBuilder.append(itemArray[i])
            if (i < itemArray.size - 1) {
                stringBuilder.append("\n")
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Falls back to "" for null, blank or "null" input, as judged by the trimming isStringEmpty
     * overload.
     */
    fun getValidStringData(data: String?): String {
        return if (isStringEmpty(data)) "" else data!!
    }

    /**
     * Builds an all-white ARGB_8888 bitmap of the same size and compares. Bitmap.sameAs also
     * compares the config, so a bitmap in another config never counts as empty. A null bitmap
     * throws at the !!.
     */
    fun isEmptyBitmap(bitmap: Bitmap?): Boolean {
        val blank = Bitmap.createBitmap(
            bitmap!!.width,
            bitmap.height, Bitmap.Config.ARGB_8888
        )
        blank.eraseColor(Color.WHITE)
        return bitmap.sameAs(blank)
    }

    fun isValid(email: String): Boolean {
        val pattern = Pattern.compile(
            "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$",
            Pattern.CASE_INSENSITIVE
        )
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    /**
     * Decodes Base64 with default flags. Malformed Base64 throws IllegalArgumentException, which
     * the save methods do not catch.
     */
    fun getBitmapImages(item: String?): Bitmap {
        val decodedByte = Base64.decode(item, 0)
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.size)
    }

    /**
     * Pairs the two string arrays by index. The URL array must be at least as long as the location
     * array, or the loop throws an index error.
     */
    fun getLocationBannerUrl(context: Context?): ArrayList<LocationBanner> {
        val locationArr = context!!.resources.getStringArray(R.array.array_location)
        val locationUrlArr = context.resources.getStringArray(R.array.array_location_banner_url)
        val list = ArrayList<LocationBanner>()
        for (i in locationArr.indices) {
            val location = locationArr[i]
            val locationUrl = locationUrlArr[i]
            list.add(LocationBanner(location, locationUrl))
        }
        return list
    }

    /**
     * @param context Activity required param
     * @return isTablet false/true
     */
    fun isTablet(context: Context): Boolean {
        // Masks out the size bits of screenLayout. Both LARGE and XLARGE count as a tablet.
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    fun checkWriteExternalPermission(context: Context): Boolean {
        val permission = "android.permission.WRITE_EXTERNAL_STORAGE"
        // Checks this app's own grant for external storage writes, not a runtime request. The
        // method only reports the current state.
        val res = context.checkCallingOrSelfPermission(permission)
        return res == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Logs out locally. It resets the login flag, token, screening status and timers, then stops
     * both alarm services and clears notifications. The selected location is kept only when
     * remember-me is on.
     */
    fun clearAppData(baseActivity: Context?) {
        SharePreferenceUtil.setPrefLoginStatus(baseActivity, false)
        SharePreferenceUtil.setPrefAccessToken(baseActivity, "")
        SharePreferenceUtil.setPrefHealthScreeningSubmissionStatus(baseActivity, false)
        if (!SharePreferenceUtil.getPrefRememberMe(baseActivity)) {
            SharePreferenceUtil.setPrefSelectedLocationInfo(
                baseActivity,
                LocationDao("", "", "")
            )
        }
        SharePreferenceUtil.setPrefChildAccessAPICallTimeInterval(baseActivity, 0)
        SharePreferenceUtil.setPrefCurrentTimeOfDashboardActivityCall(baseActivity, 0)

        MessageHistoryAlarmService.handleStopForeGroundStopBackgroundAlarmService()

        PushNotificationAlarmService.handleStopForeGroundStopBackgroundPushNotificationAlarmService()
        // A null context fails here at the !!, after the preference writes above have already run.
        NotificationHandler.clearAppNotifications(baseActivity!!)

        // Clear Parent ID and Parent Name.
        SharePreferenceUtil.setPrefParentId(baseActivity, "")
        SharePreferenceUtil.setPrefParentName(baseActivity, "")
    }

    /**
     * Function to get base64 from file path.
     *
     * @param filePath Path
     * @return base64
     */
    fun getBase64FromImage(filePath: String): String {
        // Re-encodes the image as JPEG at quality 100 rather than reading the file bytes. An
        // unreadable path makes decodeFile return null, the compress call throws, and the catch
        // returns "".
        return try {
            // generate base64 string of image
            val bm = BitmapFactory.decodeFile(filePath)
            val baos = ByteArrayOutputStream()
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val imageBytes = baos.toByteArray()
            val encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT)
            // Base64.DEFAULT wraps lines with newline characters, and removing them gives one
            // continuous string.
            encodedImage.replace("\n", "")
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Function used to get spannable text.
     *
     * @param firstText string1
     * @param secondText string2
     * @return spannable
     */
    fun getSpannableText(context: Context, firstText: String, secondText: String): Spannable {
        // The first part gets the bold asset font and the second the regular one. If a font asset
        // cannot be loaded, ss stays null and the final !! throws.
        var ss: Spannable? = null
        try {
            val font1: Typeface = Typeface.createFromAsset(context.assets, "poppins_bold.ttf")
            val font2: Typeface = Typeface.createFromAsset(context.assets, "poppins_regular.ttf")
            ss = SpannableString(firstText + secondText)
            ss.setSpan(
                CustomTypefaceSpan("poppins_bold", font1),
                0,
                firstText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(
                CustomTypefaceSpan("poppins_regular", font2),
                firstText.length,
                firstText.length + secondText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {
        }
        return ss!!
    }

    /**
     * Function used to get spannable text.
     *
     * @param firstText string1
     * @param secondText string2
     * @return spannable
     */
    fun getSpannableTextForDialog(context: Context, firstText: String, secondText: String): Spannable {
        // Same structure as getSpannableText, but the first part uses the regular font and the
        // second the semibold font.
        var ss: Spannable? = null
        try {
            val font1: Typeface = Typeface.createFromAsset(context.assets, "poppins_regular.ttf")
            val font2: Typeface = Typeface.createFromAsset(context.assets, "poppins_semibold.ttf")
            ss = SpannableString(firstText + secondText)
            ss.setSpan(
                CustomTypefaceSpan("poppins_bold", font1),
                0,
                firstText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(
                CustomTypefaceSpan("poppins_regular", font2),
                firstText.length,
                firstText.length + secondText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {
        }
        return ss!!
    }

    /**
     * Like getSpannableText, plus a fixed color on the first part and black on the second. The
     * spans are ordered by character range, so the two parts stay independent.
     */
    fun getPushNotificationItemText(context: Context, firstText: String, secondText: String): Spannable {
        var ss: Spannable? = null
        try {
            val font1: Typeface = Typeface.createFromAsset(context.assets, "poppins_bold.ttf")
            val font2: Typeface = Typeface.createFromAsset(context.assets, "poppins_regular.ttf")
            ss = SpannableString(firstText + secondText)
            ss.setSpan(
                CustomTypefaceSpan("poppins_bold", font1),
                0,
                firstText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(ForegroundColorSpan(Color.parseColor("#782E89")), 0, firstText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(
                CustomTypefaceSpan("poppins_regular", font2),
                firstText.length,
                firstText.length + secondText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(
                ForegroundColorSpan(Color.parseColor("#000000")),
                firstText.length,
                firstText.length + secondText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (ignored: Exception) {
        }
        return ss!!
    }

    /**
     * Same fonts as getPushNotificationItemText, but both parts get the same fixed color.
     */
    fun getPushNotificationInfoFragment(context: Context, firstText: String, secondText: String): Spannable {
        var ss: Spannable? = null
        try {

            val font1: Typeface = Typeface.createFromAsset(context.assets, "poppins_bold.ttf")
            val font2: Typeface = Typeface.createFromAsset(context.assets, "poppins_regular.ttf")

            ss = SpannableString(firstText + secondText)
            ss.setSpan(
                CustomTypefaceSpan("poppins_bold", font1),
                0,
                firstText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(ForegroundColorSpan(Color.parseColor("#FF0000")), 0, firstText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(
                CustomTypefaceSpan("poppins_regular", font2),
                firstText.length,
                firstText.length + secondText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF0000")),
                firstText.length,
                firstText.length + secondText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (ignored: Exception) {
        }
        return ss!!
    }

    /**
     * Function used to get bold white text on the accent background color
     * between the given positions.
     *
     * @param fullText full text
     * @param startPos span start
     * @param endPos span end
     * @return spannableString
     */
    fun getIcareMessageTextSpan(context: Context, fullText: String, startPos: Int, endPos: Int): Spannable {
        // ssb is assigned before any span is set. An out-of-range startPos or endPos therefore
        // makes setSpan throw, and the text comes back unstyled instead of the method failing.
        var ssb: Spannable? = null
        try {
            ssb = SpannableString(fullText)
            // A single empty state set matches every view state, so the one color applies whether
            // the text is pressed, focused or neither.
            val states = arrayOf(
                intArrayOf()
            )
            val colors = intArrayOf(
                Color.WHITE
            )
            val list = ColorStateList(states, colors)

            // The size of -1 leaves the text size unchanged, and the null family keeps the current
            // typeface family.
            val textAppearanceSpan = TextAppearanceSpan(null, Typeface.BOLD, -1, list, null)
            ssb.setSpan(textAppearanceSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val msgColor = BackgroundColorSpan(context.getColor(R.color.colorAccent))
            ssb.setSpan(msgColor, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (ignored: Exception) {
        }
        return ssb!!
    }

    /**
     * Function used to get bold purple text on a white background
     * between the given positions.
     *
     * @param fullText full text
     * @param startPos span start
     * @param endPos span end
     * @return spannableString
     */
    fun getMobileMessageTextSpan(context: Context, fullText: String, startPos: Int, endPos: Int): Spannable {
        // Same range handling as getIcareMessageTextSpan, but with a fixed text color on a white
        // background.
        var ssb: Spannable? = null
        try {
            ssb = SpannableString(fullText)
            val states = arrayOf(
                intArrayOf()
            )
            val colors = intArrayOf(
                Color.parseColor("#782E89")
            )
            val list = ColorStateList(states, colors)

            val textAppearanceSpan = TextAppearanceSpan(null, Typeface.BOLD, -1, list, null)
            ssb.setSpan(textAppearanceSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val msgColor = BackgroundColorSpan(context.getColor(R.color.white))
            ssb.setSpan(msgColor, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (ignored: Exception) {
        }
        return ssb!!
    }

    /**
     * Both parts share one gray color. Only the weight differs, regular for the first part and
     * semibold for the second.
     */
    fun getSourceNameText(context: Context, firstText: String, secondText: String): Spannable {
        var ss: Spannable? = null
        try {
            val font1: Typeface = Typeface.createFromAsset(context.assets, "poppins_regular.ttf")
            val font2: Typeface = Typeface.createFromAsset(context.assets, "poppins_semibold.ttf")
            ss = SpannableString(firstText + secondText)
            ss.setSpan(
                CustomTypefaceSpan("poppins_regular", font1),
                0,
                firstText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(
                ForegroundColorSpan(Color.parseColor("#717070")),
                0,
                firstText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            ss.setSpan(
                CustomTypefaceSpan("poppins_semibold", font2),
                firstText.length,
                firstText.length + secondText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(
                ForegroundColorSpan(Color.parseColor("#717070")),
                firstText.length,
                firstText.length + secondText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (ignored: Exception) {
        }
        return ss!!
    }

    /**
     * Function used for check whether decode base64 image is valid or not.
     *
     * @param str encoded Str
     * @return true/false
     */
    fun isDecodedBase64(str: String): Boolean {
        // Returns false both for malformed Base64, through the caught exception, and for bytes
        // that are not a decodable image, when decodeByteArray returns null.
        return try {
            val decodedString = Base64.decode(str, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size) != null
        } catch (ignored: Exception) {
            false
        }
    }

    /**
     * The replacements run in order: "; " first, then any remaining ";". For example, "a; b;c"
     * becomes "a\nb\nc".
     */
    fun replaceSemicolonWithOneNewLine(str: String): String {
        var strValue = str.toString()
        try {
            strValue = str.toString().replace("; ", "\n")
            strValue = strValue.replace(";", "\n")
            strValue = strValue.replace(" ;", "\n")
        } catch (ex: java.lang.Exception) {
        }
        return strValue
    }

    /**
     * Every "\r" becomes "\n" in the first replacement. For example, "a\rb" becomes "a\nb".
     */
    fun replaceSlashRWithOneNewLine(str: String): String {
        var strValue = str.toString()
        try {
            strValue = str.toString().replace("\r", "\n")
            strValue = strValue.replace("\r ", "\n")
            strValue = strValue.replace(" \r", "\n")
        } catch (ex: java.lang.Exception) {
        }
        return strValue
    }

    /**
     * "\r\r" is replaced before single "\r", so a doubled carriage return gives one newline. For
     * example, "a\r\rb\rc" becomes "a\nb\nc".
     */
    fun stringOnNewLine(str: String): String {
        var strValue = str.toString()
        try {
            strValue = str.toString().replace("\r\r", "\n")
            strValue = strValue.replace("\r", "\n")
            strValue = strValue.replace("\n", "\n")
        } catch (ex: java.lang.Exception) {
        }
        return strValue
    }

    /**
     * Every carriage return becomes a newline. For example, "a\rb" becomes "a\nb".
     */
    fun stringSlashROnNewLine(str: String): String {
        var strValue = str.toString()
        try {
            strValue = str.toString().replace("\r", "\n")
            strValue = strValue.replace("\n", "\n")
        } catch (ex: java.lang.Exception) {
        }
        return strValue
    }

    /**
     * Drops one trailing carriage return, then converts the others. For example, "a\rb\r" becomes
     * "a\rb" and then "a\nb".
     */
    fun removeSlashRFromLast(str: String): String {
        var strValue = str
        try {
            if (strValue.isNotEmpty() && strValue[strValue.length - 1] == '\r') {
                strValue = strValue.substring(0, strValue.length - 1)
            }
            strValue = replaceSlashRWithOneNewLine(strValue)
        } catch (ex: java.lang.Exception) {
            strValue = replaceSlashRWithOneNewLine(strValue)
        }
        return strValue
    }

    /**
     * Builds the message history request for the first child with full access.
     *
     * @return MessageHistoryRequest
     */
    fun messageHistoryAPIRequest(context: Context, isSource: Boolean): MessageHistoryRequest {
        // The returned request is never null. When the child list is empty or reading it fails,
        // queryArray is an empty list.
        val request = MessageHistoryRequest()
        val list = ArrayList<MessageHistoryQuery>()
        try {
            // get stored childlist.
            val childList = SharePreferenceUtil.getPrefChildListWithFullAccess(context)
            if (!isCollectionEmpty(childList)) {
                // Only the first child with full access is queried, even when the stored list
                // holds more children.
                val childListDao: ChildListDao = childList[0]
                val query = MessageHistoryQuery()
                // The account name is wrapped in double quotes, the same quoting used for
                // accountName in pushNotificationAPIRequest.
                query.accountname = "\"" + childListDao.accountName + "\""
                if (isSource) {
                    query.source = "iCare"
                } else {
                    query.source = ""
                }
                // The ">=" operator asks for entries created at or after the last stored message
                // sync timestamp.
                query.createTS = (
                    ">=" + SharePreferenceUtil.getPrefMessageSyncTimestamp(
                        context
                    )
                )
                list.add(query)
            } else {
                Log.e("MessageHistoryAPI", ":-ChildListEmpty")
            }
        } catch (ignored: java.lang.Exception) {
            Log.e("MessageHistoryAPI", ":-ChildListEmpty")
        }
        request.queryArray = list
        return request
    }


    /**
     * Builds one query per child with full access. Each query uses the logged-in user's name, not
     * a name taken from the child entry.
     */
    fun pushNotificationAPIRequest(context: Context): PushNotificationItemRequestMobileRequest {
        val request = PushNotificationItemRequestMobileRequest()
        val list = ArrayList<PushNotificationItemRequestMobileData>()
        try {
            val childList = SharePreferenceUtil.getPrefChildListWithFullAccess(context)
            if (!isCollectionEmpty(childList)) {
                for (childListDao in childList) {
                    val query = PushNotificationItemRequestMobileData()
                    val item = SharePreferenceUtil.getPrefLoginCredentials(context)
                    // With no stored credentials, the safe call gives null and toString turns it
                    // into "null", so the value is the quoted text "null".
                    query.accountName = "\"" + item?.userName.toString() + "\""
                    query.childID = childListDao.childID
                    // Every query shares the same lower bound, the stored push notification sync
                    // timestamp.
                    query.createTS = (
                        ">=" + SharePreferenceUtil.getPrefPushNotificationSyncTimestamp(
                            context
                        )
                    )
                    list.add(query)
                }

            } else {
                Log.e("PushNotificationAPI", ":-ChildListEmpty")
            }
        } catch (ignored: Exception) {
            Log.e("PushNotificationAPI", ":-ChildListEmpty")
        }
        request.queryArray = list
        return request
    }

    fun hideKeyboard(activity: Activity) {
        val imm =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // With nothing focused, a fresh View stands in, so the call gets a window token without a
        // null check on the focus.
        var view = activity.currentFocus
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Method used for check application is running or not.
     *
     * @param context
     * @return true/false
     */
    fun isAppRunning(context: Context): Boolean {
        // Looks for a running process named exactly "com.landevio". The list can be null, which is
        // checked before the loop.
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val procInfos: List<ActivityManager.RunningAppProcessInfo> = activityManager.runningAppProcesses
        if (procInfos != null) {
            for (processInfo in procInfos) {
                if (processInfo.processName
                        .equals("com.landevio")
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Atomic increment, so concurrent callers get distinct values within one process. The counter
     * lives in memory and starts again from 1 after a process restart.
     */
    fun getID(): Int {
        return c.incrementAndGet()
    }

    /**
     * Matches without regard to case, in a fixed order. A name containing both "Incident" and
     * "Authorization" maps to "Authorization". No match gives "".
     */
    fun formattedReportTableName(tableName: String): String {
        return if (tableName.contains("Authorization", true))
            "Authorization"
        else if (tableName.contains("Incident", true))
            "Incident"
        else if (tableName.contains("Illness", true)) "Illness" else ""
    }

    /**
     * A null name throws at the !!, and the catch returns false.
     */
    fun isPushNotificationAvailableModule(reportTableName: String?): Boolean {
        return try {
            reportTableName!!.contains("childAuthorization", true)
                    || reportTableName.contains(
                "childIncident",
                true
            )
                    || reportTableName.contains(
                "childIllness",
                true
            )

        } catch (e: Exception) {
            false
        }
    }

    fun childListFullAccessCriteria(accessStr: String?): Boolean {
        // Kotlin's String?.equals is null-safe, so a null access string gives false.
        return accessStr.equals("Full Access", true)
    }

    fun childListFullAndReadOnlyAccessCriteria(accessStr: String?): Boolean {
        return accessStr.equals("Full Access", true) || accessStr.equals(
            "Read Only",
            true
        )
    }

    fun convertDpToPixel(dp: Float, context: Context?): Float {
        val metrics = context?.let { getDisplayMetrics(it) }
        val dpi: Int? = metrics?.densityDpi
        // Scales by density relative to DENSITY_DEFAULT (160). For example, 10 dp at 320 dpi gives
        // 20 px. A null context throws at dpi!!.
        val px = dp * (dpi!!.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        return px
    }

    fun getDisplayMetrics(context: Context): DisplayMetrics {
        return context.resources.displayMetrics
    }

    fun convertDpToPixelSize(dp: Float, context: Context?): Int {

        val dpValue = convertDpToPixel(dp, context)
        // Rounds half up for positive values. Any nonzero value that rounds to 0 is forced to 1 or
        // -1, so 0.2 px becomes 1 and -0.2 px becomes -1.
        var returnVal = (dpValue + 0.5f).toInt()
        if (returnVal == 0)
            returnVal = if (dpValue == .0f) 0 else if (dpValue > 0) 1 else -1

        return returnVal
    }

    /**
     * Keeps the text before the first "-" or "(" only when the title mentions Band or Category,
     * e.g. "Title (Category A)" gives "Title". Other titles are only trimmed.
     */
    fun childTeamCareJobTitleSplit(str: String): String {
        return if (str.contains("Band", true) || str.contains("Category", true)) {
            try {
                val strArr: List<String> = str.split("-", "(")
                strArr[0].trim()
            } catch (ex: Exception) {
                str.trim()
            }
        } else
            str.trim()
    }

    /**
     * Prefers the stored access token and falls back to Global.tokenMessageItemClick. Returns ""
     * when both are empty or reading them fails.
     */
    fun checkTokenInStack(context: Context): String {
        var tokenValue: String = ""

        try {
            val prefToken = SharePreferenceUtil.getPrefAccessToken(context)
            if (!isStringEmpty(prefToken))
                tokenValue = prefToken.toString()
            else {
                if (!isStringEmpty(Global.tokenMessageItemClick))
                    tokenValue = Global.tokenMessageItemClick.toString()
                else
                    return tokenValue
            }
        } catch (ignore: Exception) {
        }
        return tokenValue
    }

    /**
     * True once 900000 ms have passed since the stored dashboard call time. A missing or zero
     * stored time is replaced with now, which gives false.
     */
    fun isUnDeletedTokenExpiredTimeInterval(context: Context): Boolean {
        var expiryTime =
            SharePreferenceUtil.getPrefCurrentTimeOfDashboardActivityCall(context)
        if (expiryTime <= 0) {
            expiryTime = Date().time
        }
        val preAddedTime = expiryTime + 900000

        return System.currentTimeMillis() >= preAddedTime
    }

    fun phoneNumberFormatting(string: String?): String? {
        // Keeps only digits and spaces, e.g. "(12) 34-56" becomes "12 3456". Null input returns
        // null.
        return string?.replace("[^\\d ]".toRegex(), "")
    }

    fun setClipboard(context: Context, text: String) {
        try {
            // Devices below HONEYCOMB use the older text-only clipboard. Newer ones get a ClipData
            // whose label is the same text as the toast.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                val clipboard: android.text.ClipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                clipboard.text = text
                Toast.makeText(
                    context,
                    "Username copied to clipboard",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val clipboard: android.content.ClipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                val clip: android.content.ClipData = android.content.ClipData.newPlainText(
                    "Username copied to clipboard", text
                )
                clipboard.setPrimaryClip(clip)
                Toast.makeText(
                    context,
                    "Username copied to clipboard",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Method use for get App version name.
     *
     * @return App version name.
     */
    fun getAppVersionName(): String {
        // Returns a fixed literal rather than reading the installed package's version name.
        return "1.76"
    }

    /**
     * Method used for a generic null check.
     *
     * @param obj Value
     * @return Is object value is null or not
     */
    fun isNull(obj: Any?): Boolean {
        return obj == null
    }

}
