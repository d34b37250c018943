/*
 * Maps a JSON record with a child::childID key and a data array of Child entries.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class Parent {

    @SerializedName("child::childID")
    var childId: String? = null

    @SerializedName("data")
    var data = ArrayList<Child>()
}
