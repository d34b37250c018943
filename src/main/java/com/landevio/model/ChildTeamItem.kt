/*
 * Immutable staff card entry whose six non-null values decide equality and support Java
 * serialization.
 */
package com.landevio.model

import java.io.Serializable

data class ChildTeamItem(

val staffPic: String,

val isPic: Boolean,

val name: String,

val title: String,

val extension: String,

val bioText: String

) : Serializable
