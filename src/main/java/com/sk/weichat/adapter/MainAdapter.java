/*
 * Backs the service deck with a list of customer-service accounts shared with the caller. Each
 * card shows the account's nick name and avatar and takes its size from ServiceFragment's static
 * card dimensions. remove deletes from that same list and refreshes the deck.
 */
package com.sk.weichat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sk.weichat.R;
import com.sk.weichat.bean.Customer;
import com.sk.weichat.fragment.ServiceFragment;

import java.util.List;

/** The cards of the service deck: avatar and nick name of each account. */
public class MainAdapter extends BaseAdapter {
    private final List<Customer> mList;
    private final Activity mActivity;

    public MainAdapter(List<Customer> list, Activity activity) {
        mList = list;
        mActivity = activity;
    }

    public void remove(int index) {
        // An index outside the list does nothing and throws no exception.
        if (index >= 0 && index < mList.size()) {
            mList.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new card is inflated on every call; convertView is not reused.
        View card = mActivity.getLayoutInflater().inflate(R.layout.item_service_card, parent, false);
        // A card dimension of zero or less falls back to MATCH_PARENT for that side.
        card.setLayoutParams(new ViewGroup.LayoutParams(ServiceFragment.cardWidth > 0 ? ServiceFragment.cardWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                ServiceFragment.cardHeight > 0 ? ServiceFragment.cardHeight : ViewGroup.LayoutParams.MATCH_PARENT));
        Customer c = mList.get(position);
        ((TextView) card.findViewById(R.id.card_nickname_tv)).setText(c.getNickname());
        // The default avatar shows while loading, and also when the URL fails or is null.
        Glide.with(mActivity).load(c.getOAvatarUrl()).placeholder(R.drawable.avatar_normal)
                .error(R.drawable.avatar_normal).into((ImageView) card.findViewById(R.id.card_avatar_iv));
        return card;
    }
}
