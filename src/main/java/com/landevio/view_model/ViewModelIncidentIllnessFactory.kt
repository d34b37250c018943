/*
 * Gives ViewModelProvider an IncidentIllnessViewModel built on the supplied data source, whatever
 * class is asked for.
 */
package com.landevio.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.landevio.interfaces.IncidentIllnessInterface

class ViewModelIncidentIllnessFactory(private val mDataSource: IncidentIllnessInterface) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = IncidentIllnessViewModel(mDataSource) as T
}
