/*
 * Phone login screen. Its button reads the entered number and toasts a message when the number is
 * empty; otherwise it hands the number to PhoneLogin.login.
 */
package com.rallalio.babyenlightenment.ui;

import android.text.TextUtils;
import android.widget.EditText;

import com.rallalio.babyenlightenment.R;
import com.yc.basis.login.PhoneLogin;
import com.yc.basis.utils.Toaster;

//phone login
public class LoginActivity extends BaseFloatViewQmActivity {

    @Override
    protected void initData() {
        setContentView(R.layout.activity_login);
        super.initData();
        EditText phone = findViewById(R.id.et_login_phone);
        findViewById(R.id.tv_login).setOnClickListener(view -> {
            // Because of the trim, a field holding only spaces counts as empty and gets the toast
            // rather than a login attempt.
            String number = phone.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                Toaster.toast(getString(R.string.login_phone_empty));
            } else {
                PhoneLogin.login(number);
            }
        });
    }
}
