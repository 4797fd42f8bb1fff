// Stand-in for the com.yc.basis base library (not served): the user's VIP flag in SharedPreferences.
package com.yc.basis.utils;

import android.content.Context;

import com.yc.basis.base.BasisApplication;

public class SPUtils {
    public static boolean isVip() {
        return BasisApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE).getBoolean("vip", false);
    }
}
