// Stand-in for the com.yc.basis base library (not served): the Application that holds the app context for it.
package com.yc.basis.base;

import android.app.Application;
import android.content.Context;

public class BasisApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
