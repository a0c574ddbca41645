/*
 * A transparent dialog with the widget_load layout and one info text line. Its three constructors
 * leave the text as the layout has it, set a given message, or hide the text. setInfo and
 * setInfoVisible change the text later.
 */
package com.pridelix.wspay.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pridelix.wspay.R;

public class LoadingDialog extends Dialog {

    private TextView infoText;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_all_transparent);
        initView();
    }

    public LoadingDialog(Context context, String msg) {
        super(context, R.style.dialog_all_transparent);
        initView();
        infoText.setText(msg);
    }

    public LoadingDialog(Context context, boolean isInfo) {
        super(context, R.style.dialog_all_transparent);
        initView();
        if(!isInfo) {
            infoText.setVisibility(View.GONE);
        }
    }

    /**
     * Every constructor calls this first, because infoText is null until the content view is set
     * and looked up.
     */
    private void initView() {
        setContentView(R.layout.widget_load);
        infoText = (TextView) findViewById(R.id.tv_load_info);
    }

    public void setInfo(String info) {
        infoText.setText(info);
    }

    public void setInfoVisible(boolean visible) {
        if(visible) {
            infoText.setVisibility(View.VISIBLE);
        } else {
            infoText.setVisibility(View.GONE);
        }
    }
}
