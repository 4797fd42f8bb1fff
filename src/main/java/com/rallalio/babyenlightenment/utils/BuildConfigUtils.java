/*
 * True only when the build flavor equals "vivo", compared case-sensitively.
 */
package com.rallalio.babyenlightenment.utils;

import com.rallalio.babyenlightenment.BuildConfig;

public class BuildConfigUtils {

    public static boolean isVivo() {
        return "vivo".equals(BuildConfig.FLAVOR);
    }
}
