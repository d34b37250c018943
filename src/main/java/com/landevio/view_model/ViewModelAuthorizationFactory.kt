/*
 * Gives ViewModelProvider an AuthorizationViewModel built on the supplied data source, whatever
 * class is requested.
 */
package com.landevio.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.landevio.interfaces.AuthorizationInterface

class ViewModelAuthorizationFactory(private val mDataSource: AuthorizationInterface) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AuthorizationViewModel(mDataSource) as T
}
