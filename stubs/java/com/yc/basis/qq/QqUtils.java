// Sign-in stand-in for QQ login (the QQ SDK and its service are not rebuilt): it always answers not signed in.
package com.yc.basis.qq;

import android.app.Activity;

import com.yc.basis.utils.Toaster;

public class QqUtils {
    private static final QqUtils instance = new QqUtils();

    public static QqUtils getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        Toaster.toast("QQ登录不可用，未登录");
    }
}
