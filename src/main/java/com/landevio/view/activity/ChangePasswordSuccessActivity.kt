/*
 * Final screen of the password change: it plays a check image and offers only a sign-in button.
 * That button starts SignInActivity and finishes the activities below it in the same task, so the
 * user cannot return to the change flow.
 */
package com.landevio.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.landevio.R

class ChangePasswordSuccessActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_forgot_success)

        registerClickEvents()

        // Glide loads the drawable resource into the image view, which lets the animated GIF play.
        Glide.with(this).load(R.drawable.check_circle_gif).into(findViewById<ImageView>(R.id.simpleImageView))
    }

    /**
     * Initializing view click actions
     */
    private fun registerClickEvents() {
        findViewById<Button>(R.id.btn_signin).setOnClickListener(this)
    }

    /**
     * Handling view click actions
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_signin -> {
                handleSignIn()
            }
        }
    }

    /**
     * To handle sign in button click
     */
    private fun handleSignIn() {
        startActivity(Intent(this, SignInActivity::class.java))
        // finishAffinity removes the earlier activities of this task, so pressing back on sign-in
        // cannot reach the password screens.
        finishAffinity()
    }

    /**
     * Device back button
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Returning true consumes the back key, so the sign-in button is the only way to
            // leave.
            KeyEvent.KEYCODE_BACK -> {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
