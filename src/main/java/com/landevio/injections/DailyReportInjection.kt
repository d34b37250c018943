/*
 * Holds one DailyReportApiModel and a ViewModelDailyReportFactory built around it, both created
 * once on first access. Callers always get the same factory, so ViewModels built from it share the
 * data source.
 */
package com.landevio.injections

import androidx.lifecycle.ViewModelProvider
import com.landevio.interfaces.DailyReportInterface
import com.landevio.networking.DailyReportApiModel
import com.landevio.view_model.ViewModelDailyReportFactory

object DailyReportInjection
{
    private val mDailyReportDataSource: DailyReportInterface = DailyReportApiModel()
    // Declared after the data source because it reads that field while initializing.
    private val mDailyReportViewModelFactory: ViewModelProvider.Factory = ViewModelDailyReportFactory(mDailyReportDataSource)


    fun provideViewModelFactory(): ViewModelProvider.Factory
    {
        return mDailyReportViewModelFactory
    }

}
