package com.velratix.talrizo.tv.module.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutIds;

import com.velratix.talrizo.tv.app.BaseFragmentTV;
import com.velratix.talrizo.tv.app.FocusHost;
import com.talrizo.core.app.DataModel;

public class AppDownloadFragment extends BaseFragmentTV {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.main_dance_app_download, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initWithArguments(Bundle arguments) {
        ((FocusHost)getActivity()).clearFocus();
    }

    @Override
    protected void reloadUi(DataModel result) {
    }

}
