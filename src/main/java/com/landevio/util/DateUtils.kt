/*
 * Converts between date strings, Date objects and epoch milliseconds, for display and for values
 * sent elsewhere, using one object that holds many shared SimpleDateFormat fields with fixed
 * US-locale patterns. Most methods parse a string with one pattern and format the result with
 * another; when parsing throws, they return an empty string or null. Several methods set the time
 * zone of a shared formatter to America/New_York before using it. That zone stays on the instance
 * for every later caller, so the output of other methods that use the same field depends on which
 * methods ran first. Relative labels such as "Today", "Yesterday" or "5 minute ago" come from
 * comparing the MM/dd/yyyy text of the current time with the MM/dd/yyyy text of the parsed time.
 */
package com.landevio.util

import com.landevio.model.YearListDao
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The formatters are public vals, so code outside this object can also use them and change their
 * time zone.
 */
object DateUtils {
    /**
     * The trailing z writes a short zone name for the formatter's zone, so the output has a form
     * like 2-digit hours, minutes and seconds after the T, followed by EST or EDT.
     */
    val dateFormatMMMsddsshhsmmsaZone = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.US)

    val dateFormatyyyyMMsdd = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val dateFormatyyyymmsdd = SimpleDateFormat("yyyy-mm-dd", Locale.US)

    val dateFormatMMbddbyyyy = SimpleDateFormat("MM/dd/yyyy", Locale.US)
    val dateFormatMMMsddsyyyy = SimpleDateFormat("MMM d, yyyy", Locale.US)
    val dateFormatMMbddbyyyyHmmSS = SimpleDateFormat("MM/dd/yyyy h:mm:ss", Locale.US)
    val dateFormatMMbddbyyyyHHmmSS = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US)
    val dateFormatMMbddbyyyyHHmm = SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US)
    val dateFormatMMbddbyyyyHHmmSSlCANADA = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.CANADA)
    val dateFormatMMbddbyyyyHmmSSa = SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.US)
    val dateFormatMMMsddsyyyyhMMa = SimpleDateFormat("MMM d, yyyy h:mm a", Locale.US)
    /**
     * Writes the year, then the day without padding, then the two-digit month: day 5 of month 3
     * gives year-5-03. getFormatDateMedicationSignature uses this order.
     */
    val dateFormatyyyyDddDMMMhMMa = SimpleDateFormat("yyyy-d-MM h:mm a", Locale.US)
    val dateFormatyyyyDddDMM = SimpleDateFormat("yyyy-dd-MM", Locale.US)
    val dateFormatyyyyDMMDdd = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    /**
     * Has the same pattern and locale as dateFormatMMbddbyyyyHmmSSa but is a separate instance.
     * getAuthorizationCurrentDateTime formats with it, so zone changes made to one instance do not
     * reach the other.
     */
    val dateFormatDDbMMbyyyyHmmSSa = SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.US)

    val dateFormatdsMMM = SimpleDateFormat("d MMM", Locale.US)

    val dateFormatdshhsmmsa = SimpleDateFormat("hh:mm a", Locale.US)
    val dateFormatdsMMMsYYYYshhsmmsa = SimpleDateFormat("d MMM yyyy, hh:mm a", Locale.US)

    /**
     * Has the same pattern as dateFormatdshhsmmsa and dateFormathhsmma, but it is a separate
     * instance. The message module uses it for the time after "Yesterday, ".
     */
    val dateFormatdYesterDayshhsmmsa = SimpleDateFormat("hh:mm a", Locale.US)
    val dateFormatEEEsdsMMMsYYYYshhsmmsa = SimpleDateFormat("EEE, d MMM yyyy hh:mm a", Locale.US)
    val dateFormatMMMsdd = SimpleDateFormat("MMM dd", Locale.US)
    val dateFormathhsmma = SimpleDateFormat("hh:mm a", Locale.US)
    val dateFormatddsMMMsyyyy = SimpleDateFormat("dd MMM, yyyy", Locale.US)

    val dateFormatMM = SimpleDateFormat("MM", Locale.US)
    val dateFormatyyyy = SimpleDateFormat("yyyy", Locale.US)
    val dateFormatEE = SimpleDateFormat("EE", Locale.US)
    val dateFormatDD = SimpleDateFormat("dd", Locale.US)

    val dateFormatMMMsddsyy = SimpleDateFormat("MMM d, yy", Locale.US)
    val dateFormatMMMsddsyyshhsmmsa = SimpleDateFormat("MMM d, yy hh:mm a", Locale.US)

    val dateFormatMMMsddsshhsmmsa = SimpleDateFormat("MMM dd, hh:mm a", Locale.US)

    /**
     * Reads a 12-hour "MM/dd/yyyy hh:mm:ss" string that has no AM/PM marker, so an hour such as 03
     * parses as morning. The method returns only the time part with a marker, for example
     * "03:15:20 AM". It returns "" when parsing fails.
     */
    fun dateStringToTime(dateString: String): String {
        var time = ""
        try {
            // Both formatters here use the device's default locale and zone, not Locale.US like
            // the shared fields.
            val date = SimpleDateFormat("MM/dd/yyyy hh:mm:ss").parse(dateString)
            val sdf1 = SimpleDateFormat("hh:mm:ss a")
            sdf1.format(date)
            // The default locale can write the marker in lower case or as "a.m."/"p.m.", so each
            // variant is rewritten to AM or PM.
            time = sdf1.format(date).replace("am", "AM").replace("a.m.", "AM").replace("pm", "PM")
                .replace("p.m.", "PM")
        } catch (e: Exception) {
        }

        return time
    }

    /**
     * Month, day and hour are not padded, so the output has a form like 3/5/yyyy 9:07:02 AM. Any
     * exception yields "".
     */
    fun dateToTime(date: Date): String {
        var formattedTime = ""
        try {
            val sdf = SimpleDateFormat("M/d/yyyy h:mm:ss a")
            sdf.format(date)
            formattedTime =
                sdf.format(date).replace("am", "AM").replace("a.m.", "AM")
                    .replace("pm", "PM").replace("p.m.", "PM")
        } catch (e: Exception) {
        }

        return formattedTime
    }


    /**
     * Uses the default locale and zone, with no padding on month or day.
     */
    fun dateToDateString(date: Date): String {
        val sdf = SimpleDateFormat("M/d/yyyy")
        return sdf.format(date)
    }

    /**
     * Returns true only when the given milliseconds fall on today's calendar day in the default
     * zone. Both sides are compared as yyyyMMdd strings, so the time of day is ignored.
     */
    fun compareEndDate(milliSeconds: Long): Boolean {
        val cDate = currentDate
        val pDate = getFormatDate(milliSeconds)

        return cDate == pDate
    }

    /**
     * DateFormat.format takes the Long as epoch milliseconds. A null value makes it throw, and
     * nothing here catches that.
     */
    private fun getFormatDate(selectedDate: Long?): String {
        val yyyyMMdd = SimpleDateFormat("yyyyMMdd")
        val date = yyyyMMdd.format(selectedDate)
        return date
    }

    /**
     * Computed on each read. Local vals named currentDate inside later methods shadow this
     * property.
     */
    private val currentDate: String
        get() {
            val yyyyMMdd = SimpleDateFormat("yyyyMMdd")
            val date = yyyyMMdd.format(Date())
            return date
        }

    /**
     * Expects "MM/dd/yyyy h:mm:ss" with no AM/PM marker. Any parse failure gives null.
     */
    fun String.toDate(): Date? {
        try {
            return dateFormatMMbddbyyyyHmmSS.parse(this)
        } catch (e: Exception) {
            return null
        }

    }

    /**
     * parse(String) does not need to consume the whole text. A string such as "MM/dd/yyyy 10:00"
     * therefore gives midnight of that day, in whatever zone dateFormatMMbddbyyyy currently holds.
     */
    fun String.toDateMedication(): Date? {
        var date: Date? = null
        try {
            date = dateFormatMMbddbyyyy.parse(this)
        } catch (e: Exception) {
        }

        return date
    }

    /**
     * Behaves the same as toDateMedication and depends on the same shared formatter.
     */
    fun String.toDateClassroomEvents(): Date? {
        var date: Date? = null
        try {
            date = dateFormatMMbddbyyyy.parse(this)
        } catch (e: Exception) {
        }

        return date
    }

    /**
     * Behaves the same as toDateMedication. compareDateReportAbsenteeism uses it to drop the time
     * of day before comparing.
     */
    fun String.toDateReportAbsenteeism(): Date? {
        var date: Date?
        try {
            date = dateFormatMMbddbyyyy.parse(this)
        } catch (e: Exception) {
            date = null
        }

        return date
    }

    val currentDateClassroomCalendar: Date?
        get() {
            // Formatting now and parsing it back removes the time of day, which gives the start of
            // today in the formatter's current zone.
            val date = dateFormatMMbddbyyyy.format(Date())
            return date.toDateClassroomEvents()
        }

    fun String.toDateClassroomEventsFromTo(): Date? {
        var date: Date? = null
        try {
            date = dateFormatMMbddbyyyyHmmSS.parse(this)
        } catch (e: Exception) {
        }

        return date
    }

    /**
     * A null selectedDate makes format throw, and nothing here catches it.
     */
    fun getFormatDateMedicationSignature(selectedDate: Long?): String? {
        val date: String? = dateFormatyyyyDddDMMMhMMa.format(selectedDate)
        return date
    }

    val deviceDateTime: String
        get() {
            val date = dateFormatMMbddbyyyyHmmSSa.format(Date())
            // Formats the current time in the formatter's zone and upper-cases the marker text it
            // finds.
            return date.replace("am", "AM").replace("a.m.", "AM").replace("pm", "PM")
        }

    fun getAuthorizationCurrentDateTime(): String? {
        val date: String? = dateFormatDDbMMbyyyyHmmSSa.format(Date())
        return date
    }

    fun getCurrentDateForChildCareTeam(): String? {
        val date: String? = dateFormatMMbddbyyyy.format(Date())
        return date
    }

    fun getMessageSyncCurrentTimestamp(): String? {
        // The zone is set on a copy, so the shared dateFormatMMbddbyyyy keeps its own zone. The
        // next method does not do this.
        val sdf = dateFormatMMbddbyyyy.clone() as SimpleDateFormat
        sdf.timeZone = eSTTimeZone
        val date: String? = sdf.format(Date())
        return date
    }

    fun getMessageSyncCurrentTimestampWithTime(): String? {
        val sdf = dateFormatMMbddbyyyyHHmmSS
        // This sets New York time on the shared instance itself. It stays set for
        // toDateClassroomEventsFromToGC and for every other user of dateFormatMMbddbyyyyHHmmSS.
        sdf.timeZone = eSTTimeZone
        val date = sdf.format(Date())
        return date
    }

    /**
     * A negative value moves back from now: -7 gives the date seven days ago. The result is
     * formatted as MM/dd/yyyy in New York time, and any exception gives "".
     */
    fun getPreviousDate(days: Int): String? {
        var date: String? = ""
        try {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, days)
            val sdf = dateFormatMMbddbyyyy
            // This sets the zone on the shared dateFormatMMbddbyyyy, which also changes later
            // results from toDateMedication, the month-range methods and the push-notification
            // methods.
            sdf.timeZone = eSTTimeZone
            val time = Date(calendar.getTimeInMillis())
            val previousDate: String? = sdf.format(time)
            date = previousDate
        } catch (e: Exception) {
        }

        return date
    }


    /**
     * When AppUtil.isStringEmpty reports the input as empty, this returns "" without parsing. Only
     * ParseException is caught, so other exceptions reach the caller.
     */
    fun parseDate(
        inputDateString: String?, inputDateFormat: SimpleDateFormat,
        outputDateFormat: SimpleDateFormat
    ): String? {
        var outputDateString = ""
        if (!AppUtil.isStringEmpty(inputDateString)) {
            try {
                val date = inputDateFormat.parse(inputDateString)
                outputDateString = outputDateFormat.format(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

        }
        return outputDateString
    }

    /**
     * Reads "MM/dd/yyyy HH:mm:ss" as New York time. It returns "hh:mm a" (for example "02:30 PM")
     * when the message is from today, and "d MMM" (for example "5 Mar") otherwise.
     */
    fun getDateTimeFormatterForMessageHistoryModule(date: String): String {
        var formattedDate: String
        try {
            val sdf = dateFormatMMbddbyyyyHHmmSS
            sdf.timeZone = eSTTimeZone
            val recordedDate = sdf.parse(date)

            val currentDate = Date()
            val dateFormatter = dateFormatMMbddbyyyy

            // Both dates go through the same formatter, so "today" means the same day in that
            // formatter's current zone. The !! turns a null parse result into an exception, which
            // gives "".
            if (dateFormatter.format(currentDate) == dateFormatter.format(
                    recordedDate!!
                )
            ) {
                formattedDate = dateFormatdshhsmmsa.format(recordedDate)
            } else {
                formattedDate = dateFormatdsMMM.format(recordedDate)
            }
        } catch (e: Exception) {
            formattedDate = ""
        }

        return formattedDate
    }

    /**
     * Works in three tiers: the time alone for today, "Yesterday, " plus the time, and otherwise
     * "d MMM yyyy, hh:mm a". Any failure gives "".
     */
    fun getDateTimeFormatterForMessageModule(date: String): String {
        var formattedDate: String
        try {
            val sdf = dateFormatMMbddbyyyyHHmmSS
            sdf.timeZone = eSTTimeZone
            val recordedDate = sdf.parse(date)
            val currentDate = Date()
            val calendar = Calendar.getInstance()
            calendar.time = currentDate
            // Yesterday is now minus one calendar day. Matching is done on the MM/dd/yyyy text,
            // not on a 24-hour window.
            calendar.add(Calendar.DATE, -1)
            val yesterdayDate = calendar.time
            val dateFormatter = dateFormatMMbddbyyyy

            if (dateFormatter.format(currentDate) == dateFormatter.format(
                    recordedDate!!
                )
            ) {
                formattedDate = dateFormatdshhsmmsa.format(recordedDate)
            } else if (dateFormatter.format(yesterdayDate) == dateFormatter.format(
                    recordedDate
                )
            ) {
                // For example "Yesterday, 09:15 AM". The time uses the default zone of
                // dateFormatdYesterDayshhsmmsa.
                formattedDate = "Yesterday, " + dateFormatdYesterDayshhsmmsa.format(recordedDate)
            } else {
                formattedDate = dateFormatdsMMMsYYYYshhsmmsa.format(recordedDate)
            }
        } catch (e: Exception) {
            formattedDate = ""
        }

        return formattedDate
    }

    /**
     * Looked up again on each read by zone ID, so it follows daylight saving (EST/EDT).
     */
    private val eSTTimeZone: TimeZone
        get() = TimeZone.getTimeZone("America/New_York")

    private val defaultTimeZone: TimeZone
        get() = TimeZone.getDefault()


    /**
     * Reduces "MM/dd/yyyy HH:mm:ss" (New York time) to MM/dd/yyyy, using the zone that
     * dateFormatMMbddbyyyy currently holds. Failure gives "".
     */
    fun getPushNotificationRecordDate(date: String): String {
        var formattedDate: String
        try {
            val sdf = dateFormatMMbddbyyyyHHmmSS
            sdf.timeZone = eSTTimeZone
            val recordedDate = sdf.parse(date)
            formattedDate = dateFormatMMbddbyyyy.format(recordedDate!!)
        } catch (e: Exception) {
            formattedDate = ""
        }

        return formattedDate
    }

    /**
     * Takes a date-only string and returns "Today", "Yesterday", or "MMM d, yyyy" such as "Mar 5"
     * followed by the year. It sets New York time on the shared dateFormatMMbddbyyyy.
     */
    fun getPushNotificationHeaderRecordDare(date: String): String {
        var formattedDate: String
        try {
            val sdf = dateFormatMMbddbyyyy
            sdf.timeZone = eSTTimeZone
            val recordedDate = sdf.parse(date)
            val currentDate = Date()
            val calendar = Calendar.getInstance()
            calendar.time = currentDate
            calendar.add(Calendar.DATE, -1)
            val yesterdayDate = calendar.time
            val dateFormatter = dateFormatMMbddbyyyy

            if (dateFormatter.format(currentDate) == dateFormatter.format(
                    recordedDate!!
                )
            ) {
                formattedDate = "Today"
            } else if (dateFormatter.format(yesterdayDate) == dateFormatter.format(
                    recordedDate
                )
            ) {
                formattedDate = "Yesterday"
            } else {
                formattedDate = dateFormatMMMsddsyyyy.format(recordedDate)
            }
        } catch (e: Exception) {
            formattedDate = ""
        }

        return formattedDate
    }

    /**
     * Gives a relative age for a same-day timestamp and "MMM dd at hh:mm a" for any other day. For
     * example, 45 s ago gives "45 second ago", 125 s gives "2 minute ago", and 3 h gives "3 hour
     * ago".
     */
    fun getFormatChildListDate(date: String?): String? {
        var resultDate: String?
        try {
            val sdf = dateFormatMMbddbyyyyHHmmSS
            sdf.timeZone = eSTTimeZone
            val recordedDate = sdf.parse(date)
            val currentDate = Date()
            // All three differences come from the same millisecond gap, and TimeUnit truncates
            // toward zero. A time 30 s in the future therefore gives -30 seconds but 0 minutes.
            val differnceSecond =
                TimeUnit.MILLISECONDS.toSeconds(currentDate.time - recordedDate!!.time)
            val differnceMinute =
                TimeUnit.MILLISECONDS.toMinutes(currentDate.time - recordedDate.time)
            val differnceHour =
                TimeUnit.MILLISECONDS.toHours(currentDate.time - recordedDate.time)

            val dateFormatter = dateFormatMMbddbyyyy

            if (dateFormatter.format(currentDate) == dateFormatter.format(
                    recordedDate
                )
            ) {
                // Tiers are checked in order. A gap of exactly 0 s gives "second ago". A future
                // time under a minute away fails this test and becomes "minute ago". A future time
                // an hour or more away on the same day falls through to "".
                if (0 <= differnceSecond && 59 >= differnceSecond) {
                    resultDate = if (differnceSecond <= 0) "second ago" else differnceSecond.toString() + " second ago"
                } else if (0 <= differnceMinute && 59 >= differnceMinute) {
                    resultDate = if (differnceMinute <= 0) "minute ago" else differnceMinute.toString() + " minute ago"
                } else if (0 <= differnceHour && 23 >= differnceHour) {
                    resultDate = if (differnceHour <= 0) "hour ago" else differnceHour.toString() + " hour ago"
                } else {
                    resultDate = ""
                }
            } else {
                resultDate = dateFormatMMMsdd.format(recordedDate).toString() + " at " + dateFormathhsmma.format(
                    recordedDate
                ).toString()
            }
        } catch (e: Exception) {
            resultDate = ""
        }

        return resultDate
    }

    /**
     * Returns true when the start day is on or before the end day. Both values are first reduced
     * to midnight through MM/dd/yyyy, so 9 AM and 8 AM on the same day compare as equal and give
     * true. Null dates or any exception give false.
     */
    fun compareDateReportAbsenteeism(lStartDate: Long, lEndDate: Long): Boolean {
        try {
            val dateFormatter = dateFormatMMbddbyyyy
            val startDate = getFormatDate(lStartDate, dateFormatter)?.toDateReportAbsenteeism()
            val endDate = getFormatDate(lEndDate, dateFormatter)?.toDateReportAbsenteeism()
            if (startDate != null && endDate != null) {
                try {
                    if (startDate.before(endDate)) {
                        return true
                    } else if (startDate.after(endDate)) {
                        return false
                    } else if (startDate == endDate) {
                        return true
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            return false
        }

        return false
    }

    /**
     * Returns the millisecond value as yyyy-MM-dd, using the default zone of dateFormatyyyyDMMDdd.
     */
    fun getReportAbsenteeismFormattedDate(time: Long): String? {
        var formattedDate = ""
        try {
            formattedDate = dateFormatyyyyDMMDdd.format(Date(time))
        } catch (e: Exception) {
            formattedDate = ""
        }

        return formattedDate
    }

    /**
     * Formats epoch milliseconds with the caller's formatter and that formatter's current zone. A
     * null selectedDate makes format throw.
     */
    fun getFormatDate(
        selectedDate: Long?,
        simpleDateFormat: SimpleDateFormat
    ): String? {
        return simpleDateFormat.format(selectedDate)
    }

    /**
     * Builds three entries with indices 0, 1 and 2, holding the previous, current and next year as
     * strings. Each entry gets its own Calendar, so the year additions do not build on one
     * another.
     */
    fun getPreviousCurrentNextYear():ArrayList<YearListDao>{
        val yearlist = ArrayList<YearListDao>()
        val previousYear = Calendar.getInstance()
        previousYear.add(Calendar.YEAR, -1)
        yearlist.add(YearListDao(0,previousYear[Calendar.YEAR].toString()))
        yearlist.add(YearListDao(1,Calendar.getInstance()[Calendar.YEAR].toString()))
        val nextYear = Calendar.getInstance()
        nextYear.add(Calendar.YEAR, 1)
        yearlist.add(YearListDao(2,nextYear[Calendar.YEAR].toString()))

        return yearlist
    }


    /**
     * month is zero-based, as in Calendar. In a non-leap year, month 1 gives
     * "02/01/yyyy...02/28/yyyy", with three dots between the two dates. Any exception gives "".
     */
    fun getMonthFirstAndLastDateRange(year:Int, month:Int):String {
        var dateRange = ""
        try {
            val calendar = Calendar.getInstance()
            // Calls Calendar.set(year, month, 1). Setting the day to 1 first stops today's day
            // from spilling over: a 31 on a month of 28 days would roll into the next month.
            calendar[year, month] = 1
            calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
            val startMonthDate = calendar.time
            val startDate = dateFormatMMbddbyyyy.format(startMonthDate)
            calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            val endMonthDate = calendar.time
            val endDate = dateFormatMMbddbyyyy.format(endMonthDate)
            dateRange = "$startDate...$endDate"
        } catch (e: Exception) {
            dateRange = ""
        }

        return dateRange
    }
    //MonthLastDateClassroomCalendar
    fun getMonthLastDateClassroomCalendar(year:Int, month:Int):String? {
        // Uses the same steps as the range method but returns only the MM/dd/yyyy of the month's
        // last day.
        var endDate = ""
        try {
            val calendar = Calendar.getInstance()
            calendar[year, month] = 1
            calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            val endMonthDate = calendar.time
            endDate = dateFormatMMbddbyyyy.format(endMonthDate)
        } catch (e: Exception) {
            endDate = ""
        }

        return endDate
    }

    //MonthFirstDateClassroomCalendar

    fun getMonthFirstDateClassroomCalendar(year:Int, month:Int):String? {
        // Returns MM/dd/yyyy for day 1 of the zero-based month.
        var startDate = ""
        try {
            val calendar = Calendar.getInstance()
            calendar[year, month] = 1
            calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
            val startMonthDate = calendar.time
            startDate = dateFormatMMbddbyyyy.format(startMonthDate)
        } catch (e: Exception) {
            startDate = ""
        }

        return startDate
    }

    /**
     * Combines the given year and month with today's day of the month, limited to the month's
     * length. If today is the 31st and month is 1 in a non-leap year, the result is day 28.
     */
    fun getDateFromMonthAndYearClassroomCalendar(year:Int, month:Int):String? {
        val date = getDate()!!
        // getDate() gives two digits such as "05", which parseInt reads as 5. The !! throws only
        // if that formatter returns null.
        val dayValue = Integer.parseInt(date)
        val date_a = Calendar.getInstance()
        // Calls set(year, month, 1, 0, 0) with hour 0 and minute 0. Seconds keep their current
        // value, but the output below drops them.
        date_a[year, month + 1 - 1, 1, 0] = 0
        date_a[Calendar.DAY_OF_MONTH] = minOf(dayValue, date_a.getActualMaximum(Calendar.DAY_OF_MONTH))
        val resultDate = dateFormatMMbddbyyyyHmmSSa.format(date_a.time)
        // Splits on whitespace and keeps only the leading MM/dd/yyyy part.
        return resultDate.split("\\s".toRegex(), limit = 0).get(0)
    }


    /**
     * "MM" gives 1–12. Subtracting one matches the zero-based month that the month-range methods
     * expect.
     */
    fun getCurrentMonth():Int {
        return Integer.parseInt(dateFormatMM.format(Date())) - 1
    }


    fun getCurrentYear():String? {
        return dateFormatyyyy.format(Date())
    }

    /**
     * Returns the short weekday name, such as "Mon". A null date throws through !!.
     */
    fun getDay(date:Date?):String? {
        return dateFormatEE.format(date!!)
    }

    /**
     * Returns the day of the month padded to two digits. A null date throws.
     */
    fun getDate(date:Date?):String? {
        return dateFormatDD.format(date!!)
    }

    fun getDate():String? {
        return dateFormatDD.format(Date())
    }

    /**
     * Returns a result such as "Mar 05".
     */
    fun getStartDate(date:Date?):String? {
        return dateFormatMMMsdd.format(date!!)
    }

    /**
     * Returns a result such as "Mar 05, 02:30 PM".
     */
    fun getStartDateFromTo(date:Date?):String? {
        return dateFormatMMMsddsshhsmmsa.format(date!!)
    }

    /**
     * Reads a 24-hour "MM/dd/yyyy HH:mm" string and returns the yyyy-MM-dd'T'HH:mm:ssz form, with
     * the zone name of dateFormatMMMsddsshhsmmsaZone appended. Failure gives "".
     */
    fun getGoogleCalendarEventDate(date:String):String {
        var resultDate: String
        try {
            val sdf = dateFormatMMbddbyyyyHHmm
            val recordedDate = sdf.parse(date)
            resultDate = dateFormatMMMsddsshhsmmsaZone.format(recordedDate!!)
        } catch (e: Exception) {
            resultDate = ""
        }

        return resultDate
    }

    /**
     * Converts MM/dd/yyyy to yyyy-MM-dd. Failure gives "".
     */
    fun getGoogleCalendarEventDateTime(date:String):String {
        var resultDate: String
        try {
            val sdf = dateFormatMMbddbyyyy
            val recordedDate = sdf.parse(date)
            resultDate = dateFormatyyyyMMsdd.format(recordedDate!!)
        } catch (e: Exception) {
            resultDate = ""
        }

        return resultDate
    }

    /**
     * Returns the day after the input as yyyy-MM-dd. Calendar.add moves across month and year
     * ends, so a month's last day gives the first of the next month.
     */
    fun getGCAddOneMoreDayInEventDate(date:String):String {
        var resultDate: String
        try {
            val sdf = dateFormatMMbddbyyyy
            val recordedDate = sdf.parse(date)
            resultDate = dateFormatyyyyMMsdd.format(addDays(recordedDate!!, 1))
        } catch (e: Exception) {
            resultDate = ""
        }

        return resultDate
    }

    /**
     * Uses the 24-hour pattern, unlike toDateClassroomEventsFromTo. The result depends on whatever
     * zone the shared formatter holds.
     */
    fun String.toDateClassroomEventsFromToGC():Date? {
        var date: Date?
        try {
            date = dateFormatMMbddbyyyyHHmmSS.parse(this)
        } catch (e: Exception) {
            date = null
        }

        return date
    }

    /**
     * The text must end with a zone name that z can read. Otherwise the result is null.
     */
    fun String.toDateClassroomEventsFromToGCN():Date? {
        var date: Date?
        try {
            //yyyy-MM-dd'T'HH:mm:ssz
            date = dateFormatMMMsddsshhsmmsaZone.parse(this)
        } catch (e: Exception) {
            date = null
        }

        return date
    }

    /**
     * Reads yyyy-MM-dd as midnight in the formatter's zone. A failure gives null.
     */
    fun String.toDateClassroomEventsGG():Date? {
        var date: Date?
        try {
            //yyyy-MM-dd
            date = dateFormatyyyyMMsdd.parse(this)
        } catch (e: Exception) {
            date = null
        }

        return date
    }

    /**
     * Returns the month's last day at 23:59:00 in the pattern with a zone name. Milliseconds keep
     * their value from the current time.
     */
    fun getMonthLastDateGL(year:Int, month:Int):String {
        var lastDate: String
        try {
            val calendar = Calendar.getInstance()
            calendar[year, month] = 1
            calendar[Calendar.AM_PM] = Calendar.AM
            // The Calendar is lenient. HOUR 23 combined with AM resolves to hour of day 23 and
            // does not throw.
            calendar[Calendar.HOUR] = 23
            calendar[Calendar.MINUTE] = 59
            calendar[Calendar.SECOND] = 0
            // The day is set last, after the year and month are fixed, so getActualMaximum gives
            // the length of the requested month.
            calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            val endMonthDate = calendar.time

            lastDate = dateFormatMMMsddsshhsmmsaZone.format(endMonthDate)
        } catch (e: Exception) {
            lastDate = ""
        }

        return lastDate
    }

    /**
     * Returns the month's first day at 00:00:00 in the same zone-suffixed pattern. Milliseconds
     * keep their value from the current time.
     */
    fun getMonthFirstDateGL(year:Int, month:Int):String {
        var firstDate: String
        try {
            val calendar = Calendar.getInstance()
            calendar[year, month] = 1
            calendar[Calendar.AM_PM] = Calendar.AM
            calendar[Calendar.HOUR] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
            val startMonthDate = calendar.time

            firstDate = dateFormatMMMsddsshhsmmsaZone.format(startMonthDate)
        } catch (e: Exception) {
            firstDate = ""
        }

        return firstDate
    }

    /**
     * A negative days value moves backward, and month and year rollovers come from Calendar.add. A
     * null date makes setTime throw.
     */
    fun addDays(date:Date?, days:Int): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.DATE, days)
        return cal.time
    }
}
