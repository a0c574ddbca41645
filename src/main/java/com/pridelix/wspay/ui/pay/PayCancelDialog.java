/*
 * A dialog that the caller fills in: it shows the dialog_pay_cancel layout, and the caller gets
 * its OK button, cancel button and title view to set texts and click listeners, since the class
 * attaches no listeners itself. The layout is inflated once in the constructor and installed in
 * onCreate, and setCancelLayoutHidden shows or hides one section of it.
 */
package com.pridelix.wspay.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridelix.wspay.R;

public class PayCancelDialog extends Dialog {
    private View contentView;
    private Button cancelButton;
    private Button okButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    public PayCancelDialog(Context context) {
        super(context, R.style.dialog_half_transparent);
        // The back key and outside touches cannot close the dialog, so it only closes through
        // listeners the caller puts on its buttons.
        setCancelable(false);
        // Inflated without a parent; the child views below are looked up in this detached tree
        // before onCreate attaches it.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_cancel, null);
        cancelButton = (Button) contentView.findViewById(R.id.btn_dialog_cancel);
        okButton = (Button) contentView.findViewById(R.id.btn_dialog_ok);
        titleText = (TextView) contentView.findViewById(R.id.tv_dialog_title);
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public void setCancelLayoutHidden(boolean hidden) {
        if (!hidden) {
            contentView.findViewById(R.id.ly_diaolog_pay_cancel).setVisibility(View.VISIBLE);
        } else {
           // GONE also removes the section's space from the layout, unlike INVISIBLE.
           contentView.findViewById(R.id.ly_diaolog_pay_cancel).setVisibility(View.GONE);
        }
    }

    public Button getOkButton() {
        return okButton;
    }

    public TextView getTitleText() {
        return titleText;
    }
}
