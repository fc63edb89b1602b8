/*
 * Base holder for the adapter's rows: subclasses override its empty hooks, and setData is called
 * on every bind.
 */
package com.sk.weichat.wr.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

public class MyViewHolder  extends RecyclerView.ViewHolder{


    public String TAG = "";

    @SuppressLint("ResourceType")
    public MyViewHolder(View itemView) {
        super(itemView);
        if(TextUtils.isEmpty(TAG)){
            // getClass() returns the runtime subclass, so ItemServiceListViewHolder gets the TAG
            // "ItemServiceListViewHolder" followed by five spaces.
            String[] ss = getClass().getName().split("\\.");
            if(ss != null && ss.length >0 && ss[ss.length-1]!= null){
                TAG = ss[ss.length-1] + "     ";
            }
        }

    }

    public void setData(LocalOption item){

    }

    public void initView(View itemView) {

    }

    public void initData(LocalOption item) {
    }

    public void selfDefineFunction() {
    }

    public void clearData(LocalOption item){

    }

    public int DEFAULT_W = 0;
    public int DEFAULT_H = 0;
}
