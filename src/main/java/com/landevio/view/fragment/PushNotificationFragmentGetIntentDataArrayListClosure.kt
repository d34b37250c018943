/*
 * Gson TypeToken for an ArrayList of PushNotificationDataField, keeping the element type despite
 * erasure.
 */
package com.landevio.view.fragment

import com.google.gson.reflect.TypeToken
import com.landevio.room.PushNotificationDataField

import java.util.ArrayList

class PushNotificationFragmentGetIntentDataArrayListClosure internal constructor() :
    TypeToken<ArrayList<PushNotificationDataField>>()
