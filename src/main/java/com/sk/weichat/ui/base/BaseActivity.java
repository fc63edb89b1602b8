package com.sk.weichat.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sk.weichat.bean.EventMessage;

public class BaseActivity extends AppCompatActivity {
    public CoreManager coreManager;
    protected Context mContext;
    protected String TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG = getClass().getSimpleName();
        coreManager = new CoreManager(this);
    }

    public void onReceiveEvent(EventMessage message) {
    }
}
