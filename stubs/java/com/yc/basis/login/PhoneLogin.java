// Sign-in stand-in for phone login (the sign-in service is not rebuilt): it always answers not signed in.
package com.yc.basis.login;

import com.yc.basis.utils.Toaster;

public class PhoneLogin {
    public static void login(String phone) {
        Toaster.toast("手机号" + phone + "登录不可用，未登录");
    }
}
