/*
 * Declares no members, so a class can implement it without overriding anything.
 */
package com.landevio.interfaces

interface PushNotificationInterface
{

}
