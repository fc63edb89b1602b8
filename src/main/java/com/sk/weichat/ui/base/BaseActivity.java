/*
 * Base activity that gives each screen a context, a tag from its class name and a CoreManager. It
 * forwards every EventMessage posted on the EventBus to onReceiveEvent on the main thread. The
 * forwarding goes through a separate EventReceiver, registered in onCreate and unregistered in
 * onDestroy, so a subclass may also register itself for its own event types, as ChatActivity does.
 */
package com.sk.weichat.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sk.weichat.bean.EventMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class BaseActivity extends AppCompatActivity {
    public CoreManager coreManager;
    protected Context mContext;
    protected String TAG;
    private final EventReceiver eventReceiver = new EventReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG = getClass().getSimpleName();
        coreManager = new CoreManager(this);
        EventBus.getDefault().register(eventReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(eventReceiver);
    }

    /**
     * Does nothing by default; subclasses override it to react to EventMessage posts.
     */
    public void onReceiveEvent(EventMessage message) {
    }

    /** Hands each EventMessage posted on the EventBus to the activity's onReceiveEvent. */
    public static class EventReceiver {
        private final BaseActivity activity;

        EventReceiver(BaseActivity activity) {
            this.activity = activity;
        }

        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onEvent(EventMessage message) {
            activity.onReceiveEvent(message);
        }
    }
}
