/*
 * Creates one MedicationApiModel and a ViewModelMedicationFactory around it on first access. Each
 * call returns that factory, so medication ViewModels share a single data source.
 */
package com.landevio.injections

import androidx.lifecycle.ViewModelProvider
import com.landevio.interfaces.MedicationInterface
import com.landevio.networking.MedicationApiModel
import com.landevio.view_model.ViewModelMedicationFactory

object MedicationInjection
{
    private val mMedicationDataSource: MedicationInterface = MedicationApiModel()
    // Placed after the data source, which it needs during initialization.
    private val mMedicationViewModelFactory: ViewModelProvider.Factory = ViewModelMedicationFactory(mMedicationDataSource)


    fun provideViewModelFactory(): ViewModelProvider.Factory {
        return mMedicationViewModelFactory
    }

}
