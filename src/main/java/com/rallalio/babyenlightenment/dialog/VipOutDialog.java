/*
 * Single-button notice: tapping OK dismisses the dialog and then, if a listener was set on the
 * base dialog, calls its ok with an empty string.
 */
package com.rallalio.babyenlightenment.dialog;

import android.content.Context;

import com.yc.basis.dialog.BaseDialog;
import com.rallalio.babyenlightenment.R;

public class VipOutDialog extends BaseDialog {

    public VipOutDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_vip_out);

        ok = findViewById(R.id.tv_dialog_ok);
        ok.setOnClickListener(view -> {
            myDismiss();
            if (baseDialogListener != null) {
                baseDialogListener.ok("");
            }
        });
    }

}
