/*
 * Template for a chat bubble holder. createView inflates the subclass's layout for the direction,
 * lets initView find its views, then wires the root click. bind stores the message and calls
 * fillData on each reuse. sendReadMessage sets a received message's read flag and hides the unread
 * dot when the subclass enables it.
 */
package com.sk.weichat.view.chatHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sk.weichat.R;
import com.sk.weichat.bean.message.ChatMessage;

/** Base of the chat bubbles: a layout by direction, views found once, filled per message. */
public abstract class AChatHolderInterface {
    protected Context mContext;
    protected ChatMessage mdata;
    protected boolean isMysend;
    protected View mRootView;
    private View mUnreadView;

    protected abstract int itemLayoutId(boolean isMysend);

    protected abstract void initView(View view);

    protected abstract void fillData(ChatMessage message);

    /**
     * Does nothing by default; subclasses override it to react to taps on mRootView.
     */
    protected void onRootClick(View v) {
    }

    public boolean enableUnRead() {
        return false;
    }

    public View createView(Context context, ViewGroup parent, boolean mySend) {
        mContext = context;
        isMysend = mySend;
        // Inflated without attaching, because the ListView adds the row itself.
        View view = LayoutInflater.from(context).inflate(itemLayoutId(mySend), parent, false);
        initView(view);
        mUnreadView = view.findViewById(R.id.unread_img_view);
        // mRootView is set only if initView assigned it, so the click hookup has to follow
        // initView.
        if (mRootView != null) {
            mRootView.setOnClickListener(this::onRootClick);
        }
        return view;
    }

    public void bind(ChatMessage message) {
        // mdata is set before fillData, so fillData and later clicks see the current message.
        mdata = message;
        fillData(message);
    }

    /** Marks a received message read and hides its unread dot. */
    public void sendReadMessage(ChatMessage message) {
        // Skips null, own and already-read messages, so repeated calls do nothing.
        if (message == null || message.isMySend() || message.isSendRead()) {
            return;
        }
        message.setSendRead(true);
        // The dot is hidden only when the subclass enables unread and its layout has
        // unread_img_view.
        if (enableUnRead() && mUnreadView != null) {
            mUnreadView.setVisibility(View.GONE);
        }
    }
}
