/*
 * Builds one LoginApiModel and wraps it in ViewModelFactory on first access. Every caller receives
 * that same factory and, through it, the same data source.
 */
package com.landevio.injections

import androidx.lifecycle.ViewModelProvider
import com.landevio.interfaces.LoginInterface
import com.landevio.networking.LoginApiModel
import com.landevio.view_model.ViewModelFactory

object LoginInjection
{
    private val mLoginDataSource: LoginInterface = LoginApiModel()
    private val mLoginViewModelFactory: ViewModelProvider.Factory = ViewModelFactory(mLoginDataSource)


    fun provideViewModelFactory(): ViewModelProvider.Factory {
        return mLoginViewModelFactory
    }

}
