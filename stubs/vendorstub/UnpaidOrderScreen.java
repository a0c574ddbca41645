package vendorstub;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The screen of the TV makers' pay-app stand-ins (Hisense's QcPayActivity, Domy's
 * CashPayActivity): the order's lines, white on the maker's colour, and a focused 返回 button
 * that closes the activity. Lines that are null are left out.
 */
public final class UnpaidOrderScreen {

    private UnpaidOrderScreen() {
    }

    public static void show(Activity activity, int background, String... lines) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setGravity(Gravity.CENTER);
        screen.setBackgroundColor(background);
        for (String line : lines) {
            if (line == null) {
                continue;
            }
            TextView text = new TextView(activity);
            text.setText(line);
            text.setTextColor(Color.WHITE);
            text.setTextSize(28);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 8, 0, 8);
            screen.addView(text);
        }
        Button close = new Button(activity);
        close.setText("返回");
        close.setOnClickListener(v -> activity.finish());
        screen.addView(close, new LinearLayout.LayoutParams(320, LinearLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(screen);
        close.requestFocus();
    }
}
