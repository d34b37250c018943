/*
 * Sign-up location view model with no state or behavior.
 */
package com.landevio.view_model

import androidx.lifecycle.ViewModel

class SignUpLocationViewModel : ViewModel() {}
