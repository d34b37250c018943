/*
 * Implements PushNotificationInterface with an empty body, declaring no members.
 */
package com.landevio.networking

import com.landevio.interfaces.PushNotificationInterface

class PushNotificationApiModel : PushNotificationInterface {
}
