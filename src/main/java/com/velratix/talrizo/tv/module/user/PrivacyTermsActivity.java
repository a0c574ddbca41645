/*
 * Consent screen shown before login. A checkbox toggles an in-memory agreed flag. The confirm
 * handler refuses to continue until the flag is set. Once it is set, the handler stores agreement
 * in the default SharedPreferences, opens the WeChat login page with the product id from initPage
 * and closes this screen. The underlined link text opens an agreement web page chosen by the
 * payment channel. The public handlers take a View in the onClick style.
 */
package com.velratix.talrizo.tv.module.user;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratix.talrizo.tv.app.AppNavigator;
import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.velratix.talrizo.tv.app.PaymentChannelManager;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.util.ViewUtils;

import app.res.AnimIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

public class PrivacyTermsActivity extends BaseActivityTV {

    /**
     * Its image swaps between the check and uncheck icons so it mirrors agreed.
     */
    private ImageView checkBox;
    private TextView protocolText;
    /**
     * Reset to false in initPage and never read from preferences, so the box starts unchecked even
     * after an earlier agreement was stored.
     */
    private boolean agreed;
    private long productId;

    @Override
    protected void reloadUi(DataModel data) {

    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(LayoutIds.activity_privacy_terms);
        // Falls back to -1 when no product id was passed; that value is forwarded unchanged to
        // the login page.
        productId = savedInstanceState.getLong("PRODUCT_ID", -1);

        checkBox = (ImageView) findViewById(ViewIds.protocolCheckBox);
        protocolText = (TextView) findViewById(ViewIds.userProtocal);
        // On API 24 and newer the overload with flags is used. Older releases only offer the
        // single-argument fromHtml, which gives the same underlined label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            protocolText.setText(Html.fromHtml("<u>《用户协议》和《隐私条款》</u>", Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST));
        } else {
            protocolText.setText(Html.fromHtml("<u>《用户协议》和《隐私条款》</u>"));
        }

        agreed = false;
    }

    public void onCheckBoxClicked(View view) {
        // Each click flips the flag and swaps the icon in the same step, so the icon and the flag
        // never drift apart.
        agreed = !agreed;
        checkBox.setImageResource(agreed ? DrawableIds.icon_check : DrawableIds.icon_uncheck);
    }

    public void onConfirmClicked(View view) {
        // Without agreement the user gets a toast and a shake of the checkbox. Nothing is stored
        // and no navigation happens.
        if (!agreed) {
            ViewUtils.showToast(this, "勾选同意用户协议和隐私条款哦～");
            Animation shake = AnimationUtils.loadAnimation(getContext(), AnimIds.shake);
            checkBox.startAnimation(shake);
            return;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PrivacyTermsActivity.this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("KEYSP_TV_AGREE_PROTOCOL", true);
        // commit writes synchronously, so the agreement is on disk before the login page opens and
        // this activity finishes.
        editor.commit();

        AppNavigator.openWeChatLogin(PrivacyTermsActivity.this, productId);
        // Finishing removes this screen, so Back from the login page does not return to the
        // consent step.
        finish();
    }

    public void onProtocolClicked(View view) {
        // Each app flavour opens its own agreement page.
        if (PaymentChannelManager.getInstance().usesAlternateAgreement()) {
            AppNavigator.openWebUrl(PrivacyTermsActivity.this, "http://site.example/agreement/thinner_dance.html");
        } else {
            AppNavigator.openWebUrl(PrivacyTermsActivity.this, "http://site.example/tv/agreement.html");
        }
    }
}
