/*
 * Stores the child's age as an int under the key "age" in the private "bbt" preferences file,
 * reached through BasisApplication's context. Saving uses apply, which writes to disk in the
 * background.
 */
package com.rallalio.babyenlightenment.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.base.BasisApplication;

public class SPUtils2 {

    private static SharedPreferences preferences() {
        return BasisApplication.context.getSharedPreferences("bbt", Context.MODE_PRIVATE);
    }

    public static void saveAge(int age) {
        preferences().edit().putInt("age", age).apply();
    }

    //0 until an age is saved
    public static int getAge() {
        return preferences().getInt("age", 0);
    }
}
