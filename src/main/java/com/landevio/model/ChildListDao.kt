/*
 * An immutable summary of one child in which every property is non-null. Here campusID and childID
 * are Int, unlike the String IDs that Gson reads into the field classes.
 */
package com.landevio.model

import java.io.Serializable

data class ChildListDao(
    val accountName: String,
    val campusID: Int,
    val childID: Int,
    val firstName: String,
    val lastName: String,
    val childAccess: String,
    val roomId: String,
    val roomName: String,
    val phoneExtension: String,
    val phone: String,
    val parentID: String
) : Serializable
