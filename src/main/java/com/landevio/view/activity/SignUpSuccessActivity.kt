/*
 * Shows the sign-up success screen with an animated check image. Its only action, the sign-in
 * button, opens SignInActivity and clears the task behind it, and the back key is swallowed, so
 * the user cannot return to the sign-up flow.
 */
package com.landevio.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.landevio.R
import kotlinx.android.synthetic.main.activity_signup_success.*

class SignUpSuccessActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup_success)
        registerClickEvents()

        val imageView = findViewById<ImageView>(R.id.simpleImageView)
        // Glide loads the drawable into the ImageView, so the GIF animates instead of showing a
        // single frame.
        Glide.with(this).load(R.drawable.check_circle_gif).into(imageView)

    }
    private fun registerClickEvents() {
        btn_signin.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_signin -> {
                handleSignIn()
            }
        }
    }
    private fun handleSignIn() {
        val i = Intent(this, SignInActivity::class.java)
        startActivity(i)
        // finishAffinity also finishes the sign-up activities below this one in the task.
        finishAffinity()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)

        // returning true for the back key consumes the event, so back navigation is blocked
    }
}
