/*
 * Creates a single ChildPlanApiModel and a ViewModelChildPlanFactory wrapping it on first access.
 * provideViewModelFactory returns that one instance on each call.
 */
package com.landevio.injections

import androidx.lifecycle.ViewModelProvider
import com.landevio.interfaces.ChildPlanInterface
import com.landevio.networking.ChildPlanApiModel
import com.landevio.view_model.ViewModelChildPlanFactory

object ChildPlanInjection
{
    private val mChildPlanDataSource: ChildPlanInterface = ChildPlanApiModel()
    // Depends on the field above being initialized first, since initializers run top to bottom.
    private val mChildPlanViewModelFactory: ViewModelProvider.Factory = ViewModelChildPlanFactory(mChildPlanDataSource)


    fun provideViewModelFactory(): ViewModelProvider.Factory
    {
        return mChildPlanViewModelFactory
    }

}
