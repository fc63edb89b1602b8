/*
 * Implements each AChatHolderInterface hook as a no-op: itemLayoutId returns 0, and initView,
 * onRootClick and fillData ignore their arguments.
 */
package com.sk.weichat.view.chatHolder;

import android.view.View;

import com.sk.weichat.bean.message.ChatMessage;

public class TaskViewHolder extends AChatHolderInterface {
    @Override
    protected int itemLayoutId(boolean isMysend) {
        return 0;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void onRootClick(View view) {

    }

    @Override
    protected void fillData(ChatMessage message) {

    }
}
