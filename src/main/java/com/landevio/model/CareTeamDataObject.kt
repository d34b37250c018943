/*
 * Serializable group of ChildTeamItem entries under an optional header string.
 */
package com.landevio.model

import java.io.Serializable

class CareTeamDataObject : Serializable {

    var header: String? = null
    var data: ArrayList<ChildTeamItem>? = ArrayList()
}
