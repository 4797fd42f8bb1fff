// Stand-in for the com.yc.basis base library (not served).
package com.yc.basis.http;

public interface BaseHttpListener {
    void success(Object object);

    void error(String error);
}
