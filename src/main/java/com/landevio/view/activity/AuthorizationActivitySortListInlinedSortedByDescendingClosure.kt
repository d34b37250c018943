/*
 * Puts AuthorizationData items whose authStatus is exactly false first, because the swapped
 * compareValues arguments reverse Boolean order; a null status counts as not false.
 */
package com.landevio.view.activity

import com.landevio.model.AuthorizationData

class AuthorizationActivitySortListInlinedSortedByDescendingClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val val1 = (o1 as AuthorizationData).fieldData
        val val2 = (o2 as AuthorizationData).fieldData
        return compareValues(val2?.authStatus == false, val1?.authStatus == false)
    }
}
