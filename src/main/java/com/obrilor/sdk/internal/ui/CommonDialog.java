/*
 * Builds a dialog with a title, optional subtitle, content text and two buttons, from one of two
 * layouts chosen by a number given to the constructor. Callers set texts and listeners through the
 * setters after construction. onClick sends a tap to the secondary or primary listener by button
 * id and then dismisses the dialog.
 */
package com.obrilor.sdk.internal.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obrilor.sdk.account.R;

class CommonDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    /**
     * Looked up only for layout 5; stays null with layout 2.
     */
    private TextView subtitleView;
    private TextView contentView;
    private Button primaryButton;
    private Button secondaryButton;
    /**
     * May stay null, in which case a click only dismisses the dialog.
     */
    private View.OnClickListener primaryListener;
    private View.OnClickListener secondaryListener;

    // contetnId 为 5 时使用 common_dialog2，为 2 时使用 common_dialog3
    public CommonDialog(Context context, int theme, int contetnId) {
        super(context, theme);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only 5 and 2 select a layout; with any other value no content is set and initViews
        // assigns none of the view fields.
        if (contetnId == 5) {
            setContentView(R.layout.common_dialog2);
        } else if (contetnId == 2) {
            setContentView(R.layout.common_dialog3);
        }
        initViews(contetnId);
    }

    /**
     * The two layouts use different view ids for the same roles, so each branch maps its own ids
     * onto the shared fields.
     */
    private void initViews(int id) {
        if (id == 5) {
            titleView = findViewById(R.id.dialog_title1);
            subtitleView = findViewById(R.id.dialog_title2);
            contentView = findViewById(R.id.dialog_content);
            primaryButton = findViewById(R.id.dialog_btn_confirm1);
            primaryButton.setOnClickListener(this);
            secondaryButton = findViewById(R.id.dialog_btn_confirm2);
            secondaryButton.setOnClickListener(this);
        } else if (id == 2) {
            titleView = findViewById(R.id.dialog_title);
            contentView = findViewById(R.id.dialog_content);
            primaryButton = findViewById(R.id.dialog_btn_confirm);
            primaryButton.setOnClickListener(this);
            secondaryButton = findViewById(R.id.dialog_btn_cancel);
            secondaryButton.setOnClickListener(this);
        }
    }

    public void setContent(int content,int fontSize){
        // Resolves the string resource and delegates to the String overload.
        setContent(getContext().getResources().getString(content),fontSize);
    }

    public void setPrimaryButton(int content,View.OnClickListener onClickListener){
       setPrimaryButton(getContext().getResources().getString(content),onClickListener);
    }

    public void setContent(String content,int fontSize) {
        if (contentView != null) {
            contentView.setText(content);
        }
        // Zero keeps the layout's size; any other value is taken as pixels, such as a dimension
        // read with getDimensionPixelSize.
        if (fontSize != 0) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
    }

    public void setTitle(String content, Typeface typeface, int fontSize, int color) {
        titleView.setText(content);
        if (typeface != null) {
            titleView.setTypeface(typeface);
        }
        if (fontSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
        // Zero keeps the color from the layout.
        if (color != 0) {
            titleView.setTextColor(color);
        }
    }

    public void setPrimaryButton(String content,View.OnClickListener onClickListener){
        primaryButton.setText(content);
        this.primaryListener = onClickListener;
    }
    public void setSecondaryButton(int content,View.OnClickListener onClickListener){
       setSecondaryButton(getContext().getResources().getString(content),onClickListener);
    }

    public void setSecondaryButton(String content,View.OnClickListener onClickListener){
        if(this.secondaryButton!=null){
            secondaryButton.setText(content);
        }
        // The listener is stored whether or not the button was found.
        this.secondaryListener = onClickListener;
    }



    @Override
    public void onClick(View v) {
        View.OnClickListener listener;
        int id = v.getId();
        // dialog_btn_confirm2 in layout 5 and dialog_btn_cancel in layout 2 are the secondary
        // buttons; any other id, including both confirm buttons, goes to the primary listener.
        if (id == R.id.dialog_btn_confirm2 || id == R.id.dialog_btn_cancel) {
            listener = this.secondaryListener;
        } else {
            listener = this.primaryListener;
        }
        if (listener!=null){
            listener.onClick(v);
        }
        // Dismissal follows the listener call, so the listener runs while the dialog is still
        // showing.
        dismiss();
    }

}
