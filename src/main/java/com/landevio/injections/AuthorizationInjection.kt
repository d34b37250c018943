/*
 * Builds one AuthorizationApiModel and one ViewModelAuthorizationFactory around it when the object
 * is first accessed. Every call hands back that same factory, so all ViewModels it creates share
 * one data source.
 */
package com.landevio.injections

import androidx.lifecycle.ViewModelProvider
import com.landevio.interfaces.AuthorizationInterface
import com.landevio.networking.AuthorizationApiModel
import com.landevio.view_model.ViewModelAuthorizationFactory

object AuthorizationInjection
{
    private val mAuthorizationDataSource: AuthorizationInterface = AuthorizationApiModel()
    // Must stay below the data source field, because object initializers run in declaration order
    // and the factory needs the source already built.
    private val mAuthorizationViewModelFactory: ViewModelProvider.Factory = ViewModelAuthorizationFactory(mAuthorizationDataSource)


    fun provideViewModelFactory(): ViewModelProvider.Factory
    {
        return mAuthorizationViewModelFactory
    }

}
