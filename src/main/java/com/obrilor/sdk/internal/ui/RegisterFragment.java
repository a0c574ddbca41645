/*
 * Drives a two-phase phone-number flow for account registration (mode 1), account binding (mode 2)
 * or password reset (mode 3). In the first phase an on-screen digit keypad fills the unfocusable
 * number field, and at exactly 11 characters a server registration check runs whose answer is
 * stored as a state tag on the primary button. Pressing the primary button then either refuses
 * with a toast or requests a verification code. The request also switches the same views into the
 * second phase, where the first field takes the code, a password field appears and a countdown
 * runs on the secondary button. Submitting sends the mode's request, and its callbacks post to the
 * UI thread to hide the loading indicator and then show a toast or replace the fragment.
 */
package com.obrilor.sdk.internal.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obrilor.sdk.util.DeviceBrand;
import com.obrilor.sdk.util.DeviceUtil;
import com.obrilor.sdk.util.IconFont;
import com.obrilor.sdk.util.NetworkUtils;
import com.obrilor.sdk.util.StatisticsReporter;
import com.obrilor.sdk.util.VerifyCodeCountdown;
import com.obrilor.sdk.account.R;
import com.obrilor.sdk.internal.RequestCallback;
import com.obrilor.sdk.internal.request.AccountCodeRequest;
import com.obrilor.sdk.internal.request.PhoneRequest;
import com.obrilor.sdk.internal.response.GameLoginResponse;
import com.obrilor.sdk.internal.response.StateResponse;
import com.obrilor.sdk.internal.request2.FunApiClient;

import java.util.Locale;

/**
 * 注册Fragment
 */
public class RegisterFragment extends Fragment implements OnClickListener
{
    private static final String TAG = RegisterFragment.class.getSimpleName();
    
    /**
     * Selects the flow: 1 register, 2 bind, 3 reset password. It picks the title, the statistics
     * events, the registration-check rules, the code and submit requests, and the result handlers.
     * With any other value the title keeps its layout text and no verification code request is
     * sent.
     */
    private int mode = 1;
    /**
     * Number being entered. The text watcher copies the field into it on every first-phase edit.
     * It is left untouched in the second phase, so submit requests and the following LoginFragment
     * get the number rather than the typed code. It is null when the two-argument constructor is
     * used.
     */
    private String phoneNumber = "";
    
    /**
     * Holds the keypad keys built in initKeypad; hidden once the second phase starts.
     */
    private RelativeLayout dialContainer;
    private EditText phoneEdit;
    private EditText pwdEdit;
    /**
     * Its plain tag holds a string resource id naming the current action. Its keyed tag
     * R.integer.btn_tag_state holds the phone state: 2 for unchecked or too short, 1 for may
     * continue, 3 for registered and blocked, 4 for unregistered and blocked.
     */
    private Button primaryButton;
    /**
     * Used only in the second phase, both to resend the code and as the countdown display.
     */
    private Button secondaryButton;
    /**
     * Created when the first code is sent and replaced on each resend, so it stays null during the
     * first phase.
     */
    private VerifyCodeCountdown countdownTimer;
    
    private TextView phoneTips;
    private TextView pwdTips;
    
    /**
     * Kept in a field so the second phase can detach it before clearing the number field for code
     * entry.
     */
    private TextWatcher phoneTextWatcher;
    /**
     * Last state reported by the registration check; set back to -1 when the number drops below 11
     * characters or a digit is deleted.
     */
    private int phoneState = -1;
    
    /**
     * Bundle keys for the two values that onCreate restores after recreation.
     */
    private static final String KEY_MODE = "register_mode";
    private static final String KEY_PHONE_NUMBER = "register_phone_number";
    
    /**
     * No-argument constructor, which the framework uses when it recreates the fragment. It starts
     * in register mode, and onCreate then restores the saved mode and number from the bundle.
     */
    public RegisterFragment()
    {
        this(1);
    }
    
    public RegisterFragment(int mode)
    {
        this(mode, null);
    }
    
    /**
     * Fields set here are overwritten in onCreate whenever a saved bundle exists.
     */
    public RegisterFragment(int mode, String phoneNumber)
    {
        this.mode = mode;
        this.phoneNumber = phoneNumber;
    }
    
    /**
     * Restores mode and number after recreation. Each one falls back to the value from the
     * constructor when its key is absent from the bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState)
        {
            mode = savedInstanceState.getInt(KEY_MODE, mode);
            phoneNumber = savedInstanceState.getString(KEY_PHONE_NUMBER, phoneNumber);
        }
    }
    
    /**
     * Saves the two values that cannot be rebuilt from the views, pairing with the restore in
     * onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_MODE, mode);
        outState.putString(KEY_PHONE_NUMBER, phoneNumber);
    }
    
    /**
     * Inflates and wires the views before reporting the mode's statistics event.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View xLayout = inflater.inflate(R.layout.fragment_register, container, false);
        initViews(xLayout);
        // Mode 1 reports a login button click and mode 3 a login page view; mode 2 reports nothing
        // here.
        if (1 == mode)
        {
            StatisticsReporter.reportLoginBtnClick(getActivity());
        }
        else if (3 == mode)
        {
            StatisticsReporter.reportLoginPage(getActivity());
        }
        return xLayout;
    }
    
    /**
     * 初始化视图
     * 
     * @param container
     */
    private void initViews(View container)
    {
        
        // Sets the mode's title and subtitle and the sized hints. It collapses the password row so
        // only the number field and keypad show, seeds the primary button for the verify-code
        // action, builds the keypad and attaches the watcher.
        TextView titleView = (TextView) container.findViewById(R.id.setting_title);
        if (1 == mode)
        {
            titleView.setText(R.string.label_account_register);
        }
        else if (2 == mode)
        {
            titleView.setText(R.string.label_account_bound);
        }
        else if (3 == mode)
        {
            titleView.setText(R.string.label_find_pwd);
        }
        TextView subtitleView = (TextView) container.findViewById(R.id.setting_subtitle);
        // On these board brands the subtitle is blanked. Otherwise the obrilor subtitle is shown
        // only when the preset apps check passes and the brand name contains "obrilor".
        String brand = SystemProperties.get("ro.build.brand");
        if (brand != null
                && (brand.toLowerCase(Locale.getDefault()).contains("cvte")
                        || brand.toLowerCase(Locale.getDefault()).contains("cultraview")
                        || brand.toLowerCase(Locale.getDefault()).contains("toptech")))
        {
            subtitleView.setText("");
        }
        else if (DeviceUtil.checkPresetApps(getActivity()))
        {
            String brandname = DeviceBrand.getBrand(getActivity());
            if (null != brandname && brandname.contains("obrilor"))
            {
                subtitleView.setText(R.string.label_login_subtitle_fun);
            }
        }
        // This field is made unfocusable below, so in the first phase it is filled only through
        // the keypad; the second phase reuses it for the verification code.
        phoneEdit = (EditText) container.                                                                                                      findViewById(R.id.edittext_1);
        pwdEdit = (EditText) container.findViewById(R.id.edittext_2);
        phoneTips = (TextView) container.findViewById(R.id.edittext_1_tips);
        pwdTips = (TextView) container.findViewById(R.id.pwd_tips);
        dialContainer = (RelativeLayout) container.findViewById(R.id.dial_container);
        primaryButton = (Button) container.findViewById(R.id.button_1);
        secondaryButton = (Button) container.findViewById(R.id.button_2);
        Resources res = getResources();
        // Pixel size shared by both hints.
        int textSize = res.getDimensionPixelSize(R.dimen.common_32px_text_size);
        SpannableString hint = new SpannableString(res.getString(R.string.hint_register_input_username));
        // The span covers the whole hint with dip set to false, so textSize is applied as raw
        // pixels to the hint only, not to typed text.
        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(textSize, false);
        hint.setSpan(spanSize, 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The styled hint is passed as an immutable SpannedString built from the spannable.
        phoneEdit.setHint(new SpannedString(hint));
        hint = new SpannableString(res.getString(R.string.hint_input_password));
        spanSize = new AbsoluteSizeSpan(textSize, false);
        hint.setSpan(spanSize, 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pwdEdit.setHint(new SpannedString(hint));
        // Keeps focus off the number field so key presses land on the keypad buttons; the second
        // phase makes it focusable again.
        phoneEdit.setFocusable(false);
        pwdEdit.setVisibility(View.GONE);
        pwdTips.setVisibility(View.GONE);
        // onClick reads this plain tag back as an Integer to choose its branch. The second phase
        // swaps it for the mode's submit label.
        primaryButton.setTag(R.string.label_get_verifycode);
        primaryButton.setOnClickListener(this);
        // Starting in state 2 means an early press either shows the invalid-number toast or, at 11
        // characters, reruns the check.
        primaryButton.setTag(R.integer.btn_tag_state, 2);
        secondaryButton.setOnClickListener(this);
        // Must come after dialContainer is looked up above, since the keys are added to it.
        initKeypad();
        
        // The prefilled number is set before the watcher is attached below, so this setText does
        // not fire the watcher. An 11-character number therefore starts the check directly.
        if (null != phoneNumber)
        {
            phoneEdit.setText(phoneNumber);
            if (phoneNumber.length() == 11)
            {
                checkPhoneState();
            }
        }
        phoneTextWatcher = new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                // Every edit, including keypad appends and the delete key, updates phoneNumber
                // here first.
                phoneNumber = s.toString();
                int length = s.length();
                // Example: deleting from 11 to 10 characters drops the state tag back to 2, so a
                // "may continue" result for the old number cannot be reused.
                if (length < 11)
                {
                    primaryButton.setTag(R.integer.btn_tag_state, 2);
                    phoneState = -1; // 重置手机号状态
                    
                }
                else if (length == 11)
                {
                    // Reaching exactly 11 starts a server check whose reply sets the state tag
                    // later, on the UI thread; until then the tag stays 2.
                    checkPhoneState();
                }
                
                Log.i("jiahao", "1,mPhoneNumber = " + s);
            }
        };
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        
    }
    
    /**
     * 获取验证码
     * 
     * @param phoneNumber
     */
    private void sendVerifyCode(String phoneNumber)
    {
        // Register and bind both call requestFunCode while reset calls sendCode. The callback is
        // null, so the outcome never reaches this screen and the countdown starts regardless.
        if (1 == mode || 2 == mode)
        {
            PhoneRequest entity = new PhoneRequest(phoneNumber);
            FunApiClient.getInstance().requestFunCode(entity, null);
        }
        else if (3 == mode)
        {
            PhoneRequest entity = new PhoneRequest(phoneNumber);
            FunApiClient.getInstance().sendCode(entity, null);
        }
    }
    
    /**
     * 初始化0~9个数及X键
     */
    private void initKeypad()
    {
        // Builds ten square digit keys and a wider delete key inside dialContainer using
        // RelativeLayout rules. Keys 1 to 6 form a row; 7 goes under 1; 8, 9, 0 and delete
        // continue that second row. Each rule names the id of a sibling added earlier, so the ids
        // set in createDialButton are required.
        Resources res = getResources();
        int keyHeight = res.getDimensionPixelSize(R.dimen.editbox_height);
        // Digit keys are square, with editbox_height for both sides.
        int keyWidth = keyHeight;
        int rule = RelativeLayout.RIGHT_OF;
        int topRule = RelativeLayout.BELOW;
        // Gap used as leftMargin between neighbours in a row and as topMargin before the second
        // row.
        int spec = res.getDimensionPixelSize(R.dimen.dimen_012px);
        int textSize = res.getDimensionPixelSize(R.dimen.common_48px_text_size);
        ColorStateList colors = res.getColorStateList(R.drawable.selector_btn_color);
        
        Button button = createDialButton(R.id.digital_1, "1", textSize, colors, R.drawable.selector_number_bg, this);
        LayoutParams params = new LayoutParams(keyWidth, keyHeight);
        // Key 1 has no rules and sits at the container's top left; alignWithParent makes the
        // parent the anchor whenever a named anchor cannot be found.
        params.alignWithParent = true;
        dialContainer.addView(button, params);
        // Initial focus goes to key 1, since the number field itself cannot take focus.
        button.requestFocus();
        
        button =
                createDialButton(R.id.digital_2, "2", textSize, colors, R.drawable.selector_number_bg, this);
        params = new LayoutParams(keyWidth, keyHeight);
        params.addRule(rule, R.id.digital_1);
        params.leftMargin = spec;
        dialContainer.addView(button, params);
        
        button =
                createDialButton(R.id.digital_3, "3", textSize, colors, R.drawable.selector_number_bg, this);
        params = new LayoutParams(keyWidth, keyHeight);
        params.addRule(rule, R.id.digital_2);
        params.leftMargin = spec;
        dialContainer.addView(button, params);
        
        button =
                createDialButton(R.id.digital_4, "4", textSize, colors, R.drawable.selector_number_bg, this);
        params = new LayoutParams(keyWidth, keyHeight);
        params.addRule(rule, R.id.digital_3);
        params.leftMargin = spec;
        dialContainer.addView(button, params);
        
        button =
                createDialButton(R.id.digital_5, "5", textSize, colors, R.drawable.selector_number_bg, this);
        params = new LayoutParams(keyWidth, keyHeight);
        params.addRule(rule, R.id.digital_4);
        params.leftMargin = spec;
        dialContainer.addView(button, params);
        
        button =
                createDialButton(R.id.digital_6, "6", textSize, colors, R.drawable.selector_number_bg, this);
        params = new LayoutParams(keyWidth, keyHeight);
        params.addRule(rule, R.id.digital_5);
        params.leftMargin = spec;
        dialContainer.addView(button, params);
        
        button =
                createDialButton(R.id.digital_7, "7", textSize, colors, R.drawable.selector_number_bg, this);
        params = new LayoutParams(keyWidth, keyHeight);
        // Starts the second row below key 1 and left-aligned with it, so 7 sits under 1.
        params.addRule(topRule, R.id.digital_1);
        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.digital_1);
        params.topMargin = spec;
        dialContainer.addView(button, params);
        
        button =
                createDialButton(R.id.digital_8, "8", textSize, colors, R.drawable.selector_number_bg, this);
        params = new LayoutParams(keyWidth, keyHeight);
        params.addRule(rule, R.id.digital_7);
        // ALIGN_TOP keeps each second-row key on 7's line. RIGHT_OF alone sets only the horizontal
        // position, which would leave the key at the container's top.
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.digital_7);
        params.leftMargin = spec;
        dialContainer.addView(button, params);
        
        button =
                createDialButton(R.id.digital_9, "9", textSize, colors, R.drawable.selector_number_bg, this);
        params = new LayoutParams(keyWidth, keyHeight);
        params.addRule(rule, R.id.digital_8);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.digital_8);
        params.leftMargin = spec;
        dialContainer.addView(button, params);
        
        button =
                createDialButton(R.id.digital_0, "0", textSize, colors, R.drawable.selector_number_bg, this);
        params = new LayoutParams(keyWidth, keyHeight);
        params.addRule(rule, R.id.digital_9);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.digital_9);
        params.leftMargin = spec;
        dialContainer.addView(button, params);
        
        // The delete key uses a larger text size and its own width, del_btn_width, while keeping
        // the row height.
        textSize = res.getDimensionPixelSize(R.dimen.common_64px_text_size);
        
        keyWidth = res.getDimensionPixelSize(R.dimen.del_btn_width);
        button =
                createDialButton(R.id.dial_delete, "\uE7F4", textSize, colors, R.drawable.selector_number_bg,
                                 this);
        // The delete label is an icon glyph, so it needs the icon typeface to render.
        button.setTypeface(IconFont.getIconTypeface(getActivity()));
        params = new LayoutParams(keyWidth, keyHeight);
        params.addRule(rule, R.id.digital_0);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.digital_0);
        params.leftMargin = spec;
        dialContainer.addView(button, params);
        
    }
    
    /**
     * 创建拨号盘按钮
     */
    private Button createDialButton(int id, String text, int size, ColorStateList color, int bgRes,
            OnClickListener listener)
    {
        // The tag is the label text, which onClick appends to the number field for digits. The id
        // set here is what both onClick and the layout rules use to identify the key.
        Button button = new Button(getActivity());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        button.setTextColor(color);
        button.setTag(text);
        button.setId(id);
        button.setOnClickListener(listener);
        button.setBackgroundResource(bgRes);
        return button;
    }
    
    /**
     * 注册成功: mode=1
     */
    private void onRegisterSuccess2()
    {
        // The activity is checked before posting and again inside the runnable, because the
        // fragment can detach in between; getActivity then returns null and the work is skipped.
        // The host is cast to BaseActivity, so this screen must be shown in one.
        final Activity aty = getActivity();
        if (null == aty)
        {
            Log.i(TAG, "onRegisterSuccess(), getActivity() is null.");
            return;
        }
        aty.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // Stops the countdown before leaving so it no longer drives the secondary button.
                if (countdownTimer != null)
                {
                    countdownTimer.stop();
                }
                Activity aty = getActivity();
                if (null == aty)
                {
                    Log.i(TAG, "onRegisterSuccess(), run(), getActivity() is null.");
                    return;
                }
                BaseActivity parent = (BaseActivity) aty;
                parent.showLoading(false);
                // Goes back to login with the registered number passed to LoginFragment.
                parent.replaceFragment(new LoginFragment(phoneNumber));
            }
        });
    }
    
    /**
     * 注册失败: mode=1
     */
    private void onRegisterFailed2(final int errCode, final String msg)
    {
        // Picks the toast by error code: 439 gives the already-registered text, 428 the wrong-code
        // text, and any other code the generic failure. Example: errCode 428 shows
        // toast_register_failed_code_err. The views stay in the second phase so the user can
        // correct the input and submit again.
        final Activity aty = getActivity();
        if (null == aty)
        {
            Log.i(TAG, "onRegisterFailed(), getActivity() is null.");
            return;
        }
        aty.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Activity aty = getActivity();
                if (null == aty)
                {
                    Log.i(TAG, "onRegisterFailed(), run(), getActivity() is null.");
                    return;
                }
                BaseActivity parent = (BaseActivity) aty;
                parent.showLoading(false);
                int resid = R.string.toast_register_failed;
                if (errCode == 439)
                {
                    resid = R.string.toast_register_failed_registered;
                }
                else if (errCode == 428)
                {
                    resid = R.string.toast_register_failed_code_err;
                }
                Toast.makeText(aty, resid, Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onRegisterFailed(), errCode=" + resid + ", msg=" + msg);
            }
        });
    }
    
    /**
     * 找回密码失败: mode=3
     */
    private void onFindPwdFailed2(final int errCode, final String msg)
    {
        // Picks the toast by error code: 427 gives the unregistered text, 400 the wrong-code text,
        // and any other code the generic reset failure.
        final Activity aty = getActivity();
        if (null == aty)
        {
            Log.i(TAG, "onFindPwdFailed(), getActivity() is null.");
            return;
        }
        aty.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Activity aty = getActivity();
                if (null == aty)
                {
                    Log.i(TAG, "onFindPwdFailed(), run(), getActivity() is null.");
                    return;
                }
                BaseActivity parent = (BaseActivity) aty;
                parent.showLoading(false);
                int resid = R.string.toast_reset_password_failed;
                if (errCode == 427)
                {
                    resid = R.string.toast_reset_password_failed_unregister;
                }
                else if (errCode == 400)
                {
                    resid = R.string.toast_reset_password_failed_code_err;
                }
                Toast.makeText(aty, resid, Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onRegisterFailed(), errCode=" + resid + ", msg=" + msg);
            }
        });
    }
    
    /**
     * 找回密码成功: mode=3
     */
    private void onFindPwdSuccess2()
    {
        // Hides loading and returns to login with the number prefilled. It then shows a long
        // success toast using the activity as context, so the toast is still shown after the
        // fragment is replaced.
        final Activity aty = getActivity();
        if (null == aty)
        {
            Log.i(TAG, "onFindPwdSuccess(), getActivity() is null.");
            return;
        }
        aty.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Activity aty = getActivity();
                if (null == aty)
                {
                    Log.i(TAG, "onFindPwdSuccess(), run(), getActivity() is null.");
                    return;
                }
                BaseActivity parent = (BaseActivity) aty;
                parent.showLoading(false);
                parent.replaceFragment(new LoginFragment(phoneNumber));
                Toast.makeText(aty, R.string.toast_reset_password_success, Toast.LENGTH_LONG).show();
            }
        });
    }
    
    /**
     * 绑定成功: mode=2
     */
    private void onBoundSuccess2()
    {
        // On a successful bind, stops the countdown and hands control to the host's payment screen
        // via showPayFragment.
        final Activity aty = getActivity();
        if (null == aty)
        {
            Log.i(TAG, "onBoundSuccess(), getActivity() is null.");
            return;
        }
        aty.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if (countdownTimer != null)
                {
                    countdownTimer.stop();
                }
                Activity aty = getActivity();
                if (null == aty)
                {
                    Log.i(TAG, "onBoundSuccess(), run(), getActivity() is null.");
                    return;
                }
                BaseActivity parent = (BaseActivity) aty;
                parent.showLoading(false);
                parent.showPayFragment();
            }
        });
    }
    
    /**
     * 绑定失败: mode=2
     */
    private void onBoundFailed2(final int errCode, final String msg)
    {
        // Unlike the register and reset handlers, this puts the raw error code into the toast
        // instead of mapping it to a string resource.
        final Activity aty = getActivity();
        if (null == aty)
        {
            Log.i(TAG, "onBoundFailed(), getActivity() is null.");
            return;
        }
        aty.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Activity aty = getActivity();
                if (null == aty)
                {
                    Log.i(TAG, "onBoundFailed(), run(), getActivity() is null.");
                    return;
                }
                BaseActivity parent = (BaseActivity) aty;
                parent.showLoading(false);
                Toast.makeText(aty, "reguster failed, errCode=" + errCode, Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onBoundFailed(), errCode=" + errCode + ", msg=" + msg);
            }
        });
    }
    
    @Override
    public void onClick(View v)
    {
        // One listener serves every keypad key and both buttons, dispatching on the view id set in
        // initKeypad or the layout.
        int id = v.getId();
        if (id == R.id.digital_0 || id == R.id.digital_1 || id == R.id.digital_2 || id == R.id.digital_3
                || id == R.id.digital_4 || id == R.id.digital_5 || id == R.id.digital_6 || id == R.id.digital_7
                || id == R.id.digital_8 || id == R.id.digital_9)
        {
            String strEdit = phoneEdit.getEditableText().toString();
            // Digits are appended only while the text is shorter than 11, so keypad input stops at
            // 11 characters. The append fires the watcher, which starts the check on the eleventh
            // digit.
            if (strEdit == null || strEdit.length() < 11)
            {
                phoneEdit.append((String) v.getTag());
            }
            Log.i("jiahao", "2,mPhoneNumber = " + phoneNumber);
        }
        else if (id == R.id.dial_delete)
        {
            // Delete removes the last character; an empty field is left as it is.
            Editable keyText = phoneEdit.getEditableText();
            if (!TextUtils.isEmpty(keyText))
            {
                // Example: an 11-character entry becomes 10 characters here, and the watcher sees
                // this edit as well as the setText below.
                keyText.delete(keyText.length() - 1, keyText.length());
                phoneEdit.setText(keyText);
                phoneNumber = keyText.toString();
                // Hides any registered or unregistered tip and resets the state to 2, so the next
                // press rechecks the number or rejects it.
                phoneTips.setVisibility(View.GONE);
                primaryButton.setTag(R.integer.btn_tag_state, 2);
                phoneState = -1;
            }
        }
        else if (id == R.id.button_1)
        {
            // This network check guards every primary button action before the current action tag
            // is read.
            if (!NetworkUtils.isNetworkAvailable(getActivity()))
            {
                Toast.makeText(getActivity(), R.string.toast_invalid_network, Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onClick(), " + getActivity().getString(R.string.toast_invalid_network));
                return;
            }
            // Plain tag set in initViews or by the second-phase switch below.
            int resId = (Integer) v.getTag();
            if (resId == R.string.label_get_verifycode)
            { // 获取验证码
                // Phone state from the keyed tag, written by initViews, the watcher, the delete
                // key and the check callback.
                int phoneState2 = (Integer) v.getTag(R.integer.btn_tag_state);
                if (phoneState2 == 2)
                { // 非法账号
                    // A full 11-character number still at state 2 means the check has not answered
                    // or failed, so it is rerun instead of rejecting the number. Shorter numbers
                    // get the invalid-number toast.
                    if (null != phoneNumber && phoneNumber.length() == 11)
                    {
                        checkPhoneState();
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.tips_phone_invalid, Toast.LENGTH_LONG).show();
                    return;
                }
                else if ((1 == mode || 2 == mode) && phoneState2 == 3)
                { // mode=1或者2时，手机号已注册
                    // Register and bind stop at state 3, reset stops at state 4, and state 1 falls
                    // through to sending the code. Example: mode 3 with state 4 shows the
                    // unregistered tip as a toast and returns.
                    Toast.makeText(getActivity(),
                        getActivity().getString(R.string.tips_phone_registered).substring(1), Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                else if (3 == mode && phoneState2 == 4)
                { // mode=3时，手机号未注册
                    Toast.makeText(getActivity(),
                        getActivity().getString(R.string.tips_phone_unregistered).substring(1),
                        Toast.LENGTH_LONG).show();
                    return;
                }
                // 发送验证码
                sendVerifyCode(phoneNumber);
                // The code request has just been sent; the steps below convert the views to the
                // second phase.
                Resources res = getResources();
                // The keypad is no longer needed, because the code is typed straight into the
                // field.
                dialContainer.setVisibility(View.GONE);
                // The watcher is detached before the field is cleared. Otherwise the setText("")
                // below and the typed code would overwrite phoneNumber, and the submit requests
                // would lose the number.
                phoneEdit.removeTextChangedListener(phoneTextWatcher);
                phoneEdit.setFocusable(true);
                phoneEdit.setText("");
                phoneEdit.requestFocus();
                int textSize = res.getDimensionPixelSize(R.dimen.common_32px_text_size);
                // The code hint is formatted with the phone number as its argument.
                SpannableString hint =
                        new SpannableString(res.getString(R.string.hint_input_funcode, phoneNumber));
                AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(textSize, false);
                hint.setSpan(spanSize, 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                phoneEdit.setHint(new SpannedString(hint));
                pwdEdit.setVisibility(View.VISIBLE);
                pwdEdit.setText("");
                // Binding shows the hint for entering the existing password; register and reset
                // show the hint for setting a new one.
                if (2 == mode)
                {
                    hint = new SpannableString(res.getString(R.string.hint_input_password));
                }
                else
                {
                    hint = new SpannableString(res.getString(R.string.hint_set_password));
                }
                spanSize = new AbsoluteSizeSpan(textSize, false);
                hint.setSpan(spanSize, 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                pwdEdit.setHint(new SpannedString(hint));
                // The new plain tag relabels the button and routes its next press to the matching
                // submit branch.
                if (1 == mode)
                {
                    primaryButton.setText(R.string.label_register);
                    primaryButton.setTag(R.string.label_register);
                }
                else if (2 == mode)
                {
                    primaryButton.setText(R.string.label_bound);
                    primaryButton.setTag(R.string.label_bound);
                }
                else
                {
                    primaryButton.setText(R.string.label_set_password);
                    primaryButton.setTag(R.string.label_set_password);
                }
                secondaryButton.setVisibility(View.VISIBLE);
                // Fresh countdown on the secondary button; the register and bind success handlers
                // stop it.
                countdownTimer = new VerifyCodeCountdown(getActivity(), secondaryButton);
                countdownTimer.start();
                return;
            }
            else if (resId == R.string.label_register)
            { // 注册确定按钮
                if (!NetworkUtils.isNetworkAvailable(getActivity()))
                {
                    Toast.makeText(getActivity(), R.string.toast_invalid_network,
                        Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "onClick(), " + getActivity().getString(R.string.toast_invalid_network));
                    return;
                }
                // In this phase the first field holds the verification code, so phone is the code;
                // the number itself comes from phoneNumber.
                String phone = phoneEdit.getText().toString();
                String pwd = pwdEdit.getText().toString();
                // An empty code is rejected first; the password must then pass
                // DeviceUtil.isValidPassword before anything is sent.
                if (TextUtils.isEmpty(phone))
                {
                    Toast.makeText(getActivity(), R.string.toast_invalid_register_code, Toast.LENGTH_SHORT)
                            .show();
                    Log.i(TAG, "onClick(), " + getActivity().getString(R.string.toast_invalid_register_code));
                    return;
                }
                else if (!DeviceUtil.isValidPassword(pwd))
                {
                    Toast.makeText(getActivity(), R.string.toast_invalid_register_pwd, Toast.LENGTH_SHORT)
                            .show();
                    Log.i(TAG, "onClick(), " + getActivity().getString(R.string.toast_invalid_register_pwd));
                    return;
                }
                // Arguments are the number, the password and the code, in that order; registration
                // submits through codeLogin.
                AccountCodeRequest entity = new AccountCodeRequest(phoneNumber, pwd, phone);
                FunApiClient.getInstance().codeLogin(entity, new RequestCallback<GameLoginResponse>() {
                    @Override
                    public void onSuccess(GameLoginResponse result)
                    {
                        // The result object is not read; reaching onSuccess is enough to show
                        // success and report it with the number.
                        handleRegisterResult(result);
                    }
                    
                    @Override
                    public void onFailure(int errCode, String msg)
                    {
                        onRegisterFailed2(errCode, msg);
                        // Failure reports the error code together with the number, after the
                        // handler posts the toast.
                        StatisticsReporter.reportLoginError(getActivity(), phoneNumber, errCode);
                    }
                    
                    void handleRegisterResult(GameLoginResponse result)
                    {
                        onRegisterSuccess2();
                        StatisticsReporter.reportLoginSuccess(getActivity(), phoneNumber);
                    }
                });
            }
            else if (resId == R.string.label_set_password)
            { // 找回密码确定按钮
                if (!NetworkUtils.isNetworkAvailable(getActivity()))
                {
                    Toast.makeText(getActivity(), R.string.toast_invalid_network,
                        Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "onClick(), " + getActivity().getString(R.string.toast_invalid_network));
                    return;
                }
                String phone = phoneEdit.getText().toString();
                String pwd = pwdEdit.getText().toString();
                if (TextUtils.isEmpty(phone))
                {
                    Toast.makeText(getActivity(), R.string.toast_invalid_register_code, Toast.LENGTH_SHORT)
                            .show();
                    Log.i(TAG, "onClick(), " + getActivity().getString(R.string.toast_invalid_register_code));
                    return;
                }
                else if (!DeviceUtil.isValidPassword(pwd))
                {
                    Toast.makeText(getActivity(), R.string.toast_invalid_register_pwd, Toast.LENGTH_SHORT)
                            .show();
                    Log.i(TAG, "onClick(), " + getActivity().getString(R.string.toast_invalid_register_pwd));
                    return;
                }
                // Reset submits the same three values, but through passwordLogin.
                AccountCodeRequest entity = new AccountCodeRequest(phoneNumber, pwd, phone);
                FunApiClient.getInstance().passwordLogin(entity, new RequestCallback<GameLoginResponse>() {
                    @Override
                    public void onSuccess(GameLoginResponse result)
                    {
                        handleFindPwdResult(result);
                    }
                    
                    @Override
                    public void onFailure(int errCode, String msg)
                    {
                        onFindPwdFailed2(errCode, msg);
                        // Reset outcomes use their own statistics events, separate from
                        // registration.
                        StatisticsReporter.reportLoginPageError(getActivity(), phoneNumber, errCode);
                    }
                    
                    void handleFindPwdResult(GameLoginResponse result)
                    {
                        onFindPwdSuccess2();
                        StatisticsReporter.reportLoginComplete(getActivity(), phoneNumber);
                    }
                });
            }
            else if (resId == R.string.label_bound)
            { // 绑定账号确定按钮
                if (!NetworkUtils.isNetworkAvailable(getActivity()))
                {
                    Toast.makeText(getActivity(), R.string.toast_invalid_network,
                        Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "onClick(), " + getActivity().getString(R.string.toast_invalid_network));
                    return;
                }
                String phone = phoneEdit.getText().toString();
                String pwd = pwdEdit.getText().toString();
                if (TextUtils.isEmpty(phone))
                {
                    Toast.makeText(getActivity(), R.string.toast_invalid_register_code, Toast.LENGTH_SHORT)
                            .show();
                    Log.i(TAG, "onClick(), " + getActivity().getString(R.string.toast_invalid_register_code));
                    return;
                }
                else if (!DeviceUtil.isValidPassword(pwd))
                {
                    Toast.makeText(getActivity(), R.string.toast_invalid_register_pwd, Toast.LENGTH_SHORT)
                            .show();
                    Log.i(TAG, "onClick(), " + getActivity().getString(R.string.toast_invalid_register_pwd));
                    return;
                }
                // Binding submits the same three values through transferAccount; neither outcome
                // is reported to statistics.
                AccountCodeRequest entity = new AccountCodeRequest(phoneNumber, pwd, phone);
                FunApiClient.getInstance().transferAccount(entity, new RequestCallback<GameLoginResponse>() {
                    @Override
                    public void onSuccess(GameLoginResponse result)
                    {
                        handleBoundResult(result);
                    }
                    
                    @Override
                    public void onFailure(int errCode, String msg)
                    {
                        onBoundFailed2(errCode, msg);
                    }
                    
                    void handleBoundResult(GameLoginResponse result)
                    {
                        onBoundSuccess2();
                    }
                });
            }
            else
            {
                // Unknown tags return here, so only the three submit branches reach the loading
                // indicator below; the result handlers turn it off.
                return;
            }
            ((BaseActivity) getActivity()).showLoading(true);
        }
        else if (id == R.id.button_2)
        {
            // Resend path, used during the second phase.
            if (!NetworkUtils.isNetworkAvailable(getActivity()))
            {
                Toast.makeText(getActivity(), R.string.toast_invalid_network, Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onClick(), " + getActivity().getString(R.string.toast_invalid_network));
                return;
            }
            // Resends to the stored phoneNumber, then restarts the countdown. countdownTimer must
            // already exist, which is the case once the first code was sent, since that step
            // creates it.
            sendVerifyCode(phoneNumber);
            countdownTimer.stop();
            countdownTimer = new VerifyCodeCountdown(getActivity(), secondaryButton);
            countdownTimer.start();
        }
    }
    
    /**
     * Asks the server whether phoneNumber is registered and turns the reply into the primary
     * button's state tag and the tip text.
     */
    private void checkPhoneState()
    {
        Log.i("jiahao", "mPhoneNumber = " + phoneNumber);
        FunApiClient.getInstance().checkRegistered(new PhoneRequest(phoneNumber),
            new RequestCallback<StateResponse>() {
                @Override
                public void onSuccess(StateResponse result)
                {
                    handleStateResponse(result);
                }
                
                @Override
                public void onFailure(int errCode, String msg)
                {
                    // On failure it logs and shows the network toast. The state tag is left as it
                    // was, so with 11 characters the next primary press reruns the check.
                    Log.i(TAG, "checkPhoneState(), errCode=" + errCode + ", msg=" + msg);
                    final Activity aty = getActivity();
                    if (null == aty)
                    {
                        return;
                    }
                    aty.runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            Toast.makeText(aty, R.string.toast_invalid_network, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                
                void handleStateResponse(final StateResponse state)
                {
                    // The reply is applied on the UI thread because it changes views; it is
                    // skipped if the fragment has already detached.
                    final Activity aty = getActivity();
                    if (null == aty)
                    {
                        Log.i(TAG, "checkPhoneNumberState(), getActivity() is null.");
                        return;
                    }
                    aty.runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            Log.i("jiahao", "mModule = " + mode + ", state = " + state.getState());
                            // Stores the state exactly as reported; the button tag below holds the
                            // value derived from it for this mode.
                            phoneState = state.getState();
                            if (1 == mode)
                            { // mode=1, 注册
                                // Register continues for any state other than 2 or 3. Example:
                                // state 2 in mode 1 shows the registered tip and stores 3, while
                                // the same state 2 in mode 2 stores 1.
                                if (state.getState() == 3 || state.getState() == 2)
                                { // 已注册，不可继续
                                    phoneTips.setText(R.string.tips_phone_registered);
                                    phoneTips.setVisibility(View.VISIBLE);
                                    primaryButton.setTag(R.integer.btn_tag_state, 3);
                                }
                                else
                                { // 未注册，可继续
                                    phoneTips.setVisibility(View.GONE);
                                    primaryButton.setTag(R.integer.btn_tag_state, 1);
                                }
                            }
                            else if (2 == mode)
                            { // mode=2, 绑定
                                // Binding blocks only state 3; every other state may continue.
                                if (state.getState() == 3)
                                { // 已注册，不可继续
                                    phoneTips.setText(R.string.tips_phone_registered);
                                    phoneTips.setVisibility(View.VISIBLE);
                                    primaryButton.setTag(R.integer.btn_tag_state, 3);
                                }
                                else
                                { // 可继续
                                    phoneTips.setVisibility(View.GONE);
                                    primaryButton.setTag(R.integer.btn_tag_state, 1);
                                }
                            }
                            else if (3 == mode)
                            { // mode=3, 找回密码
                                // Reset is the inverse of register: states 2 or 3 continue, and
                                // any other state stores 4 and shows the unregistered tip.
                                if (state.getState() == 3 || state.getState() == 2)
                                { // 已注册，可继续
                                    phoneTips.setVisibility(View.GONE);
                                    primaryButton.setTag(R.integer.btn_tag_state, 1);
                                }
                                else
                                { // 未注册，不可继续
                                    phoneTips.setText(R.string.tips_phone_unregistered);
                                    phoneTips.setVisibility(View.VISIBLE);
                                    primaryButton.setTag(R.integer.btn_tag_state, 4);
                                }
                            }
                        }
                    });
                }
            });
    }
}
