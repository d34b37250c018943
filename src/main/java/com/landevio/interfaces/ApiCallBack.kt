/*
 * Result channel for the data-source interfaces: a typed success value or an error message that
 * may be null.
 */
package com.landevio.interfaces

interface ApiCallBack<T>
{
    fun onSuccess(data:T)
    fun onError(error:String?)
}
