/*
 * Gives ViewModelProvider a LoginViewModel on the supplied data source, ignoring the requested
 * class.
 */
package com.landevio.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.landevio.interfaces.LoginInterface

class ViewModelFactory(private val mDataSource: LoginInterface) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LoginViewModel(mDataSource) as T
}
