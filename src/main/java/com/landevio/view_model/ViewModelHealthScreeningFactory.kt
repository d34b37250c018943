/*
 * Gives ViewModelProvider a HealthScreeningViewModel built on the supplied
 * HeathScreeningInterface, whatever class is requested.
 */
package com.landevio.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.landevio.interfaces.HeathScreeningInterface

class ViewModelHealthScreeningFactory(private val mDataSource: HeathScreeningInterface) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HealthScreeningViewModel(mDataSource) as T
}
