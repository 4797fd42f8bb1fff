/*
 * Non-cancelable age picker. Tapping one of three options records it as 1, 2 or 3, highlights it,
 * resets the other two and highlights the confirm button. Confirm saves the chosen value through
 * SPUtils2.saveAge and closes the dialog, but does nothing until an option has been chosen.
 */
package com.rallalio.babyenlightenment.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.dialog.BaseDialog;
import com.rallalio.babyenlightenment.R;
import com.rallalio.babyenlightenment.utils.SPUtils2;

public class SelectAgeDialog extends BaseDialog implements View.OnClickListener {

    private TextView age1, age2, age3, ok;
    /**
     * -1 means nothing chosen yet; otherwise this holds 1, 2 or 3 from the last tapped option.
     */
    private int position = -1;

    public SelectAgeDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_select_age);
        setmCancelable(false);
        age1 = findViewById(R.id.tv_select_age_1);
        age2 = findViewById(R.id.tv_select_age_2);
        age3 = findViewById(R.id.tv_select_age_3);
        ok = findViewById(R.id.tv_select_age_ok);


        age1.setOnClickListener(this);
        age2.setOnClickListener(this);
        age3.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    /**
     * Highlighted background, used for the selected option and for the confirm button once a
     * choice exists.
     */
    private void setTextY(TextView tv) {
        tv.setBackgroundResource(R.drawable.bg_main_50dp);
    }

    /**
     * Background for the options that are not selected.
     */
    private void setTextN(TextView tv) {
        tv.setBackgroundResource(R.drawable.bg_f3f3f3_30dp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_age_1:
                position = 1;
                setTextY(age1);
                setTextN(age2);
                setTextN(age3);
                setTextY(ok);
                break;
            case R.id.tv_select_age_2:
                position = 2;
                setTextY(age2);
                setTextN(age1);
                setTextN(age3);
                setTextY(ok);
                break;
            case R.id.tv_select_age_3:
                position = 3;
                setTextY(age3);
                setTextN(age1);
                setTextN(age2);
                setTextY(ok);
                break;
            case R.id.tv_select_age_ok:
                // Confirm before any choice is ignored and the dialog stays open; for example,
                // tapping option 2 and then confirm saves 2.
                if (position == -1) return;
                SPUtils2.saveAge(position);
                myDismiss();
                break;
        }
    }
}
