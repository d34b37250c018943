/*
 * Gives ViewModelProvider a MedicationViewModel built on the supplied data source, whatever class
 * is requested.
 */
package com.landevio.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.landevio.interfaces.MedicationInterface

class ViewModelMedicationFactory(private val mDataSource: MedicationInterface) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MedicationViewModel(mDataSource) as T
}
