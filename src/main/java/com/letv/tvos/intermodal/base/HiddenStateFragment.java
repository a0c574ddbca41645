/*
 * Keeps a fragment's hidden or shown state across recreation. onSaveInstanceState stores isHidden
 * under "status_hidden", and when onCreate receives a saved bundle it reapplies that state with a
 * hide or show transaction.
 */
package com.letv.tvos.intermodal.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class HiddenStateFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果savedInstanceState为空，说明程序并不是被回收，直接走自己的生命周期
        if (savedInstanceState != null) {
            // 获取fragment隐藏标志
            boolean isSupportHidden = savedInstanceState.getBoolean("status_hidden");
            // 恢复隐藏/显示状态
            FragmentTransaction mFragTransaction = getFragmentManager().beginTransaction();
            // If the key is missing, it reads as false, so the fragment is shown.
            if (isSupportHidden) {
                mFragTransaction.hide(this);
            } else {
                mFragTransaction.show(this);
            }
            // commit only schedules the transaction, so the hide or show takes effect after
            // onCreate returns.
            mFragTransaction.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存隐藏标志
        outState.putBoolean("status_hidden", isHidden());
    }
}
