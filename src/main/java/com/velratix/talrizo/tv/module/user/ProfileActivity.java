/*
 * Shows the signed-in user's avatar, name, numeric id and VIP expiry date, and offers a logout
 * that must be confirmed in a dialog. Confirming clears all caches, resets and saves the current
 * user, opens the main screen, posts a logout event and finishes this page. Cancel simply
 * finishes.
 */
package com.velratix.talrizo.tv.module.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import app.config.UserManager;
import app.model.UserProfile;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.app.AppNavigator;
import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.module.AppMaintenance;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;

public class ProfileActivity extends BaseActivityTV {


    @Override
    protected void initPage(Bundle bundle) {
        setContentView(LayoutIds.activity_profile);

        // With no current user the profile views keep their layout defaults, but both buttons are
        // still wired.
        UserProfile userProfile = UserManager.getInstance().getCurrentUser();

        if (userProfile != null) {

            // The avatar loads only when the URL is non-empty; "medium2" is passed through
            // unchanged as the loader's second argument.
            if (!TextUtils.isEmpty(userProfile.getAvatar())) {
                ((LazyLoadingImageView)findViewById(ViewIds.avatar)).loadImage(userProfile.getAvatar(), "medium2");
            }
            ((TextView)findViewById(ViewIds.nickname)).setText(userProfile.getUsername());

            ((TextView)findViewById(ViewIds.user_id)).setText(""+ UserManager.getInstance().getUserIdValue());

            TextView tvVideoDateView = findViewById(ViewIds.vip_date);
            if (UserManager.getInstance().isVip()) {
                // The membership expiry time is formatted with a year-month-day pattern;
                // non-members get a dash placeholder.
                tvVideoDateView.setText(""+ DateFormat.format("yyyy年MM月dd日", UserManager.getInstance().getPayMember().getFailureTime()));
            } else {
                tvVideoDateView.setText(" -- ");
            }

        }

        findViewById(ViewIds.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(ViewIds.logout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutConfirm(new Runnable() {
                    @Override
                    public void run() {
                        logout();
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The drawables are unbound before super.onDestroy, while the view tree can still be found
        // by id.
        unbindDrawables(findViewById(ViewIds.rootView));
        super.onDestroy();
    }

    @Override
    protected void reloadUi(DataModel data) {

    }

    /**
     * Non-null only while the confirm dialog is showing; every close path (back or outside touch,
     * cancel, confirm) sets it back to null.
     */
    Dialog logoutDialog;

    private void showLogoutConfirm(final Runnable onConfirm){
        logoutDialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        logoutDialog.setContentView(LayoutIds.exit_prompt);
        logoutDialog.setCancelable(true);
        logoutDialog.setCanceledOnTouchOutside(true);
        logoutDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                logoutDialog = null;
            }
        });
        logoutDialog.findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
                logoutDialog = null;
            }
        });
        logoutDialog.findViewById(ViewIds.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
                logoutDialog = null;
                // The dialog is dismissed and the field cleared before the action runs, because
                // the action finishes the activity.
                onConfirm.run();
            }
        });
        LazyLoadingImageView qrImageView = logoutDialog.findViewById(ViewIds.qr_image);
        qrImageView.loadImage("ft-info/tv_dance_talrizo_wechat_id.png", "");
        logoutDialog.show();
    }


    private void logout() {
        // Caches are cleared and the user reset and saved before navigation, so the main screen
        // opens without the old session. Listeners get the logout event last.
        AppMaintenance.clearAllCaches(this.getApplicationContext());
        UserManager.getInstance().resetCurrentUser();
        UserManager.getInstance().saveCurrentUser(this.getContext());
        AppNavigator.openMainActivity(this);

        EventBus.getInstance().post("NOTIFICATION_LOGOUT", null);
    }
}
