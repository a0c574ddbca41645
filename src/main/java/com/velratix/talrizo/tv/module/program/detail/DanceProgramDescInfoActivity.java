/*
 * Shows a program's title and description taken from the launching intent's extras, and closes
 * itself when the description is empty or missing.
 */
package com.velratix.talrizo.tv.module.program.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.talrizo.core.app.DataModel;

public class DanceProgramDescInfoActivity extends BaseActivityTV {
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(LayoutIds.activity_program_desc_info);

        Intent callingIntent = getIntent();

        // A missing title extra gives null, which the TextView shows as empty text.
        String programTitle = callingIntent.getStringExtra("KEY_S_PROGRAM_TITLE");
        String strInfo = callingIntent.getStringExtra("KEY_S_PROGRAM_DESC");

        if(TextUtils.isEmpty(strInfo)) {
            // finish() does not return early, so the text views are still filled before the
            // activity closes.
            finish();
        }
        TextView tvInfo = (TextView) findViewById(ViewIds.program_name);
        tvInfo.setText(programTitle);

        TextView tvContentInfo = (TextView) findViewById(ViewIds.program_info);
        tvContentInfo.setText(strInfo);
    }

    @Override
    protected void reloadUi(DataModel dataModel) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases drawables under the root view after the base class teardown has run.
        unbindDrawables(findViewById(ViewIds.rootView));
    }
}
