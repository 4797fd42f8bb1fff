// Stand-in for the com.yc.basis base library (not served): the answer to a request, called on the main thread.
package com.yc.basis.http;

import org.json.JSONException;

public abstract class BaseCallbackString {
    public abstract void success(String result) throws JSONException;

    public abstract void failure(String code, String error);
}
