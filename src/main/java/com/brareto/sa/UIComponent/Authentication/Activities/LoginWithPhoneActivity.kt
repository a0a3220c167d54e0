/*
 * Reads phone and password from the screen and sends them to the user repository, as a login from
 * the button or as a registration through onBtnRegisterClick. Both entry points run the same
 * onAuth path. A non-null user is saved with the login flag before the screen closes; a null user
 * keeps the screen open with an error under the password field.
 */
package com.brareto.sa.UIComponent.Authentication.Activities

import android.view.View
import android.widget.EditText
import com.brareto.sa.Base.ParentActivity
import com.brareto.sa.Network.Extentions.userRepositry
import com.brareto.sa.R
import kotlinx.coroutines.launch

/**
 * Alias under which other screens start this activity, as HomeActivity does.
 */
typealias ActivityLogin = LoginWithPhoneActivity

/** Logs in (or creates the account) with phone and password, stores the user and returns. */
class LoginWithPhoneActivity : ParentActivity() {

    override fun getLayoutId(): Int = R.layout.activity_login_with_phone

    override fun initViews() {
        setToolbarTitle(getString(R.string.login))
        onSetActionToView(findViewById(R.id.btn_login))
    }

    override fun onClick(v: View?) = onAuth(false)

    internal fun onBtnRegisterClick() = onAuth(true)

    private fun onAuth(register: Boolean) {
        val phone = findViewById<EditText>(R.id.et_phone)
        val password = findViewById<EditText>(R.id.et_password)
        // Only a blank phone is stopped here; the password goes to the repository as typed.
        if (phone.text.isBlank()) {
            phone.error = getString(R.string.error_phone)
            return
        }
        launch {
            showProgressDialog()
            val user = if (register) userRepositry.onRegister(phone.text.toString(), password.text.toString())
            else userRepositry.onLogin(phone.text.toString(), password.text.toString())
            hideProgressDialog()
            if (user == null) {
                password.error = getString(R.string.error_login)
            } else {
                preferancesHelper.userData = user
                preferancesHelper.loginStatus = true
                finish()
            }
        }
    }
}
