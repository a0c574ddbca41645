package com.dalsaria.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Dalsaria pay screen (the vendor's billing service, not in the tree). It answers
 * at once that the order given in "order" was not paid: result OK with "back" 0 and the order's
 * trade number in "Out_trade_no", as BaseActivityTV reads it; "back" 1 would mean paid.
 */
public class DalsaRiaPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("back", 0);
        data.putExtra("Out_trade_no", getIntent().getStringExtra("order"));
        setResult(RESULT_OK, data);
        finish();
    }
}
