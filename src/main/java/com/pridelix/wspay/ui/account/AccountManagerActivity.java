/*
 * Shows the signed-in account and offers binding a phone or signing out, or sends the user to sign
 * in when nobody is. onCreate only sets the title and click listeners. The parts that depend on
 * state are redrawn in onResume, so returning from the bind or login screen shows the new state.
 * onClick reads the login state again instead of relying on what was drawn.
 */
package com.pridelix.wspay.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.wspay.R;
import com.pridelix.wspay.WsPaySdk;
import com.pridelix.wspay.model.account.AccountController;

/**
 * 账号管理：显示当前账号，可绑定手机或退出登录；未登录时去登录界面
 */
public class AccountManagerActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        ((ImageView) findViewById(R.id.iv_modlue_title)).setImageResource(R.drawable.account_icon);
        ((TextView) findViewById(R.id.tv_module_title)).setText("账号");
        findViewById(R.id.btn_account_bind).setOnClickListener(this);
        findViewById(R.id.btn_account_logout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume rather than once in onCreate, because the bind and login screens
        // started from here change both values while this activity is paused.
        boolean loggedIn = WsPaySdk.getInstance().isLogin(this);
        String phone = AccountController.getUserInfo(this).getPhoneNum();
        TextView info = (TextView) findViewById(R.id.tv_account_info);
        if (!loggedIn) {
            info.setText("未登录");
        } else {
            // A signed-in account without a bound phone shows its account id instead, e.g. an
            // empty phone shows getWsId.
            info.setText(TextUtils.isEmpty(phone) ? AccountController.getWsId(this) : phone);
        }
        // Binding is offered only to a signed-in account that has no phone yet; otherwise the
        // button is removed from layout (GONE), not just made invisible.
        findViewById(R.id.btn_account_bind).setVisibility(loggedIn && TextUtils.isEmpty(phone) ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.btn_account_logout)).setText(loggedIn ? "退出登录" : "登录");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_account_bind) {
            Intent intent = new Intent(this, AccountSubmitActivity.class);
            // phone_type 1 opens the phone screens in bind mode.
            intent.putExtra("phone_type", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_account_logout) {
            // The same button signs out or opens login depending on the state at click time; after
            // logout the activity finishes rather than redrawing itself.
            if (WsPaySdk.getInstance().isLogin(this)) {
                WsPaySdk.getInstance().logout(this);
                finish();
            } else {
                startActivity(new Intent(this, AccountLoginActivity.class));
            }
        }
    }
}
