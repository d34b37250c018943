package com.landevio.util

var APP_IS_IN_FOREGROUND = false
var IS_API_CALLING = false
var API_TIMEOUT_TIME = 60L

const val FORMAT_DATE_DD_MM_YYYY = "dd/MM/yyyy"
const val FORMAT_DATE_MM_DD_YYYY = "MM/dd/yyyy"
const val FORMAT_DATE_DD_MM_YYYY_HH_MM_SS_A = "dd/MM/yyyy hh:mm:ss a"
const val DAILY_REPORT_MY_PICTURE_DIRECTORY = "Landevio"

// Head-office database; a run or test may point it elsewhere with -Dlandevio.headOffice=<url ending in />
val HEAD_OFFICE_URL: String
    get() = System.getProperty("landevio.headOffice", "https://headoffice.server.example/fmi/data/v1/databases/iCareMobileAccess/")

// Google Calendar API root; a run or test may point it elsewhere with -Dlandevio.googleApis=<url ending in />
val GOOGLE_APIS_URL: String
    get() = System.getProperty("landevio.googleApis", com.google.api.services.calendar.Calendar.DEFAULT_ROOT_URL)
