/*
 * Orders AuthorizationData items ascending by fieldData's authorizationTopic, and compareValues
 * puts items with a null fieldData or topic first.
 */
package com.landevio.view.activity

import com.landevio.model.AuthorizationData

class AuthorizationActivitySortListInlinedSortedByClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val val1 = (o1 as AuthorizationData).fieldData?.authorizationTopic
        val val2 = (o2 as AuthorizationData).fieldData?.authorizationTopic
        return compareValues(val1, val2)
    }
}
