// Stand-in for the com.yc.basis base library (not served): a text with OK and cancel, its views built in code.
package com.yc.basis.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog extends BaseDialog {
    private final LinearLayout root;
    private final TextView desc;
    private final TextView cancel;

    public CommonDialog(Context context) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        desc = new TextView(context);
        cancel = new TextView(context);
        cancel.setId(android.R.id.button2);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(view -> myDismiss());
        TextView okView = new TextView(context);
        okView.setId(android.R.id.button1);
        okView.setText(android.R.string.ok);
        okView.setOnClickListener(view -> {
            myDismiss();
            if (baseDialogListener != null) {
                baseDialogListener.ok("");
            }
        });
        ok = okView;
        root.addView(desc);
        root.addView(cancel);
        root.addView(ok);
    }

    @Override
    protected void initView() {
        setContentView(root);
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setCancelGone() {
        cancel.setVisibility(View.GONE);
    }
}
