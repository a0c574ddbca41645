/*
 * Runs the first step of phone registration or phone binding: the user enters a phone number,
 * accepts an agreement and asks for an SMS verification code. The "phone_type" intent extra picks
 * the mode, and initTitleBar reads it into phoneType before any click can reach requestSmsCode. A
 * click on the code button is checked against the agreement box and then the phone format. Only
 * then does AccountController send the request. On success the number and mode go to
 * AccountSubmit2Activity and this screen finishes; the agreement text opens a full-screen popup
 * that shows an HTML page from the app assets.
 */
package com.pridelix.wspay.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.account.AccountController;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.util.InputValidator;
import com.pridelix.wspay.ui.util.SoftKeyboardUtils;
import com.pridelix.wspay.ui.util.ToastUtils;
import com.pridelix.wspay.ui.view.LoadingDialog;

/**
 * 注册或绑定手机：输入手机号并获取验证码，成功后进入第2步界面
 */
public class AccountSubmitActivity extends Activity implements View.OnClickListener {

    private static String TAG = "AccountSubmitActivity";
    private Context context;

    private EditText phoneEdit;

    private TextView agreementText;

    private CheckBox agreementCheck;

    private View agreementView;
    private WebView agreementWebView;
    private PopupWindow agreementPopup;

    /**
     * 1 selects phone binding; any other value, including the default 0 when the extra is missing,
     * selects registration.
     */
    private int phoneType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_account_submit1);

        // Must run before initViews and before any click, because it fills phoneType, which
        // requestSmsCode uses to choose the verification purpose.
        initTitleBar();

        initViews();
    }

    /**
     * 绑定手机或者注册
     */
    private void requestSmsCode() {
        // Both the success and error callbacks dismiss this dialog, so it stays on screen for
        // exactly as long as the request is pending.
        final LoadingDialog loadingDialog = new LoadingDialog(AccountSubmitActivity.this);
        loadingDialog.setInfoVisible(false);
        loadingDialog.show();
        final String phone = phoneEdit.getText().toString().trim();
        // The purpose is "BINDING_PHONE" when phoneType is 1 and "REGISTER" otherwise. The phone
        // is trimmed the same way as in validatePhone, so the number that was checked is the
        // number that is sent.
        AccountController.requestVerificationCode(this,
                phoneType == 1 ? "BINDING_PHONE" : "REGISTER", phone,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        loadingDialog.dismiss();
                        Intent intent = new Intent(context, AccountSubmit2Activity.class);
                        // The phone goes under "id" and the mode is forwarded unchanged, so the
                        // second step works with the same number and mode. finish() then removes
                        // this screen, and pressing back from step 2 does not return here.
                        intent.putExtra("id", phone);
                        intent.putExtra("phone_type",
                                getIntent().getIntExtra("phone_type", 0));
                        context.startActivity(intent);
                        finish();
                    }


                    @Override
                    public void onError(int errorCode, Exception cause) {
                        loadingDialog.dismiss();
                        // On failure the screen stays open with its input intact, so the user can
                        // tap the button again.
                        ToastUtils.showErrorToast(context, errorCode, cause);
                    }
                });
    }

    private void initTitleBar() {
        ImageView backImage = (ImageView) findViewById(R.id.iv_modlue_title);
        TextView titleText = (TextView) findViewById(R.id.tv_module_title);
        backImage.setImageResource(R.drawable.com_icon_back);/* back button */
        phoneType = getIntent().getIntExtra("phone_type", 0);
        if (phoneType == 1) {
            titleText.setText("绑定手机");
        } else {
            titleText.setText("注册");
        }
    }

    private void initViews() {
        findViewById(R.id.btn_account_seccode).setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.edt_account_id);

        agreementCheck = (CheckBox) findViewById(R.id.cb_account_accept);
        agreementText = (TextView) findViewById(R.id.account_tv_agreement);
        // The box starts ticked, so the code button works at once unless the user unticks it.
        agreementCheck.setChecked(true);
        final Spannable s = new SpannableString(getResources().getString(R.string.account_accept_protol));
        // Underlines characters 4 through 11 of the resource string, with end 12 exclusive. The
        // string must be at least 12 characters long, or setSpan throws IndexOutOfBoundsException.
        s.setSpan(new UnderlineSpan(),
                4, 12,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Every focus change adds another color span over the same range: blue when focused, white
        // otherwise. The text is then set again so the change shows. This is the only place s is
        // put on the view, so the underline appears only after the first focus change.
        agreementText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                            4, 12,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    s.setSpan(new ForegroundColorSpan(Color.WHITE),
                            4, 12,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                agreementText.setText(s);
            }
        });
        agreementText.setOnClickListener(this);

        //初始化pop
        LayoutInflater inflater = LayoutInflater.from(this);
        agreementView = inflater.inflate(R.layout.popwindow_account_agreement, null);
        agreementWebView = (WebView) agreementView.findViewById(R.id.agreement_wv_content);
        // The agreement page is loaded once, here, and the same WebView is shown each time the
        // popup opens.
        agreementWebView.loadUrl("file:///android_asset/wangsuagreement.htm");
        // Full screen and focusable, so the popup takes input away from the activity while it is
        // shown.
        agreementPopup = new PopupWindow(agreementView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set together with outside-touchable so that touches outside the
        // content can close the popup.
        agreementPopup.setBackgroundDrawable(new BitmapDrawable());
        agreementPopup.setOutsideTouchable(true);
    }

    /**
     * Returns true only when the trimmed number is non-empty and passes
     * InputValidator.isValidPhone. Each failure shows its own toast.
     */
    private boolean validatePhone() {
        final String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(context, "手机号码不能为空");
            return false;
        }
        if (!InputValidator.isValidPhone(phone)) {
            ToastUtils.showToast(context, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_account_seccode) {
            // The agreement is checked before the phone, so with the box unticked only the
            // agreement toast appears and no validation runs.
            if (!agreementCheck.isChecked()) {
                ToastUtils.showToast(context, "请同意用户注册协议");
            } else if (validatePhone()) {
                requestSmsCode();
            }
        } else if (id == R.id.account_tv_agreement) {
            agreementPopup.showAtLocation(agreementText, Gravity.CENTER, 0, 0);
            // Hides the keyboard for the phone field so it does not sit on top of the popup.
            SoftKeyboardUtils.hideSoftKeyboard(phoneEdit, context);
        }
    }


}
