/*
 * Success-only callback: unlike ApiCallBack it has no error method.
 */
package com.landevio.interfaces

interface DBCallBack<T>
{
    fun onSuccess(data:T)
}
