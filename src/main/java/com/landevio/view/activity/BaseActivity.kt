package com.landevio.view.activity

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.landevio.R

open class BaseActivity : AppCompatActivity() {

    //[handleFinishActivity] Method is used to close the screen with the back animation
    fun handleFinishActivity() {
        finish()
        overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back)
    }

    //[openSignInPage] Method is used to leave every screen and open the Sign In screen
    fun openSignInPage() {
        finishAffinity()
        startActivity(Intent(this, SignInActivity::class.java))
    }
}
