/*
 * Builds a single IncidentIllnessApiModel and a ViewModelIncidentIllnessFactory around it on first
 * access. provideViewModelFactory returns that one factory each time.
 */
package com.landevio.injections

import androidx.lifecycle.ViewModelProvider
import com.landevio.interfaces.IncidentIllnessInterface
import com.landevio.networking.IncidentIllnessApiModel
import com.landevio.view_model.ViewModelIncidentIllnessFactory

object IncidentIllnessInjection
{
    private val mDataSource: IncidentIllnessInterface = IncidentIllnessApiModel()
    // Must follow mDataSource, which it reads during initialization.
    private val mViewModelFactory: ViewModelProvider.Factory = ViewModelIncidentIllnessFactory(mDataSource)


    fun provideViewModelFactory(): ViewModelProvider.Factory {
        return mViewModelFactory
    }

}
