/*
 * Gives ViewModelProvider a ChildPlanViewModel on the supplied data source, ignoring the requested
 * class.
 */
package com.landevio.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.landevio.interfaces.ChildPlanInterface

class ViewModelChildPlanFactory(private val mDataSource: ChildPlanInterface) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ChildPlanViewModel(mDataSource) as T
}
