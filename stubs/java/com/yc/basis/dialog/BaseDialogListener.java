// Stand-in for the com.yc.basis base library (not served).
package com.yc.basis.dialog;

public interface BaseDialogListener {
    void ok(Object object);
}
