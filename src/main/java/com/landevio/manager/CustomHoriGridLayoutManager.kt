package com.landevio.manager

import android.content.Context

// Horizontal form of CustomGridLayoutManager.
class CustomHoriGridLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    CustomGridLayoutManager(context, orientation, reverseLayout)
