/*
 * Gives ViewModelProvider a DailyReportViewModel built on the supplied data source, whatever class
 * is requested.
 */
package com.landevio.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.landevio.interfaces.DailyReportInterface

class ViewModelDailyReportFactory(private val mDataSource: DailyReportInterface) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DailyReportViewModel(mDataSource) as T
}
