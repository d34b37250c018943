/*
 * Creates one HealthScreeningApiModel and a ViewModelHealthScreeningFactory over it on first
 * access. Every call returns that shared factory, so all health screening ViewModels use one data
 * source.
 */
package com.landevio.injections

import androidx.lifecycle.ViewModelProvider
import com.landevio.interfaces.HeathScreeningInterface
import com.landevio.networking.HealthScreeningApiModel
import com.landevio.view_model.ViewModelHealthScreeningFactory

object HealthScreeningInjection
{
    private val mLoginDataSource: HeathScreeningInterface = HealthScreeningApiModel()
    // Relies on mLoginDataSource being set already; initializers run in declaration order.
    private val mLoginViewModelFactory: ViewModelProvider.Factory = ViewModelHealthScreeningFactory(mLoginDataSource)


    fun provideViewModelFactory(): ViewModelProvider.Factory {
        return mLoginViewModelFactory
    }

}
