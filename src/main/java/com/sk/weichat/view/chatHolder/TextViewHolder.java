/*
 * Fallback bubble that shows a message's raw content as text, using the sent or the received
 * layout depending on isMysend.
 */
package com.sk.weichat.view.chatHolder;

import android.view.View;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.bean.message.ChatMessage;

/** Any message without a card of its own: its content as text. */
class TextViewHolder extends AChatHolderInterface {
    @Override
    protected int itemLayoutId(boolean isMysend) {
        return isMysend ? R.layout.chat_from_item_text : R.layout.chat_to_item_text;
    }

    @Override
    protected void initView(View view) {
        // fillData casts mRootView to TextView, so chat_warp_view must be a TextView in both the
        // sent and the received layout.
        mRootView = view.findViewById(R.id.chat_warp_view);
    }

    @Override
    protected void fillData(ChatMessage message) {
        ((TextView) mRootView).setText(message.getContent());
    }
}
