/*
 * Binds a list of chat messages to this ListView through an inner adapter that reads the list
 * directly. Rows are typed by holder kind and direction, so a recycled row returns with a holder
 * of the same kind in its tag, and bind refills it. setData keeps the caller's list itself, so
 * changes to that list show after notifyDataSetInvalidated, which can also jump to the newest row.
 */
package com.sk.weichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.view.chatHolder.AChatHolderInterface;
import com.sk.weichat.view.chatHolder.ChatHolderFactory;

import java.util.ArrayList;
import java.util.List;

/** The message list of a chat, oldest first; each row is drawn by the holder of its type. */
public class ChatContentView extends ListView {
    private List<ChatMessage> mData = new ArrayList<>();
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two types per holder kind, one for each direction; this count must cover every value
            // getItemViewType returns.
            return ChatHolderFactory.KINDS * 2;
        }

        @Override
        public int getItemViewType(int position) {
            ChatMessage m = mData.get(position);
            // For example, kind 3 sent by me gives 3*2+1 = 7 and received gives 6; ListView
            // requires the result to stay below getViewTypeCount.
            return ChatHolderFactory.kind(m.getType()) * 2 + (m.isMySend() ? 1 : 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatMessage m = mData.get(position);
            AChatHolderInterface holder;
            // A new row gets a holder and view from the factory; a recycled row already holds the
            // right holder in its tag because it shares the view type.
            if (convertView == null) {
                holder = ChatHolderFactory.create(ChatHolderFactory.kind(m.getType()));
                convertView = holder.createView(getContext(), parent, m.isMySend());
                convertView.setTag(holder);
            } else {
                holder = (AChatHolderInterface) convertView.getTag();
            }
            holder.bind(m);
            return convertView;
        }
    };

    public ChatContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
    }

    public void setData(List<ChatMessage> data) {
        // The list is kept by reference, not copied.
        mData = data;
        notifyDataSetInvalidated(true);
    }

    public void notifyDataSetInvalidated(boolean scrollToBottom) {
        mAdapter.notifyDataSetChanged();
        // The emptiness check avoids selecting index -1.
        if (scrollToBottom && !mData.isEmpty()) {
            setSelection(mData.size() - 1);
        }
    }
}
