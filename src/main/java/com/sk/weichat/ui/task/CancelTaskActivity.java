/*
 * Shows the cancel-task layout with the action bar hidden; it keeps no state and has no logic.
 */
package com.sk.weichat.ui.task;

import android.os.Bundle;

import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;

//取消任务页面
public class CancelTaskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_task);
        getSupportActionBar().hide();


    }
}
