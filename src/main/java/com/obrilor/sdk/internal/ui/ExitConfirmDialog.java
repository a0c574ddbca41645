/*
 * Exit confirmation dialog on CommonDialog's layout 2, with an icon-font glyph as its title, a
 * fixed message, and Exit and Cancel buttons whose listeners are attached later through
 * setButtons.
 */
package com.obrilor.sdk.internal.ui;

import android.content.Context;
import android.view.View;

import com.obrilor.sdk.account.R;
import com.obrilor.sdk.util.IconFont;

class ExitConfirmDialog extends CommonDialog {
    public ExitConfirmDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen, 2);
        setupViews();
    }

    private void setupViews() {
        setTitle("\ue6fc", IconFont.getIconTypeface(getContext()),
                getContext().getResources().getDimensionPixelSize(R.dimen.dimen_90px),
                getContext().getResources().getColor(R.color.dialog_title_icon_color));
        setContent(R.string.content_pay_comfirm_exitdlg,
                getContext().getResources().getDimensionPixelSize(R.dimen.dimen_44px));
        // Listeners start as null, so until setButtons is called either button only dismisses the
        // dialog.
        setPrimaryButton(R.string.exit,null);
        setSecondaryButton(R.string.cancel,null);
    }
    public void setButtons(View.OnClickListener primaryClickListener,
                           View.OnClickListener secondaryClickListener) {
        setPrimaryButton(R.string.exit,primaryClickListener);
        setSecondaryButton(R.string.cancel,secondaryClickListener);
    }

}
