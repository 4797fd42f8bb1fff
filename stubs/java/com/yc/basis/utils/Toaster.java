// Stand-in for the com.yc.basis base library (not served).
package com.yc.basis.utils;

import android.widget.Toast;

import com.yc.basis.base.BasisApplication;

public class Toaster {
    public static void toast(String text) {
        Toast.makeText(BasisApplication.context, text, Toast.LENGTH_SHORT).show();
    }
}
