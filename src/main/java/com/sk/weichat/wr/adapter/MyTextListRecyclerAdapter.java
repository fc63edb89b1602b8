/*
 * Feeds a RecyclerView from a list of LocalOption records. Each record's itemType_loc becomes its
 * view type, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * passes the record to that holder's setData. Clicks on tagged child views, row clicks and long
 * presses all go to one OnItemClickListener. When singleSelect is on, a row click first runs
 * setSelect so that only that record stays selected. The list is shared with the caller rather
 * than copied, so list changes need a notify call, and destroy empties it.
 */
package com.sk.weichat.wr.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sk.weichat.R;

import java.util.List;

public class MyTextListRecyclerAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private static final String TAG = "MyTextListRecyclerAdapter     ";

    /**
     * Built once in the constructor from the given context and reused for every row that
     * onCreateViewHolder inflates.
     */
    private LayoutInflater inflater;

    /**
     * When true, a row click calls setSelect before the listener's onClick, so the listener
     * already sees the new selection. It has effect only if a listener was set before the row was
     * bound.
     */
    public boolean singleSelect = true;
    /**
     * Passed to setSelect on row clicks. When false, the selection flags still change but no
     * refresh is requested, so visible rows keep showing the old selection until something else
     * rebinds them.
     */
    public boolean isClickNotify = true;

    /**
     * Kept by reference and not copied, so the caller's edits to its list show up here. The
     * RecyclerView learns of them only through a notify call. It must not be null, since
     * getItemCount reads its size directly.
     */
    private List<LocalOption> mDatas;

    public Context context;

    /**
     * 最近创建的 Holder，destroy 时置为 null
     */
    public MyViewHolder holder;
    public MyTextListRecyclerAdapter(Context context, List<LocalOption> mData) {
        this.context = context;
        this.mDatas = mData;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Reset first so the field never points at the previous row's holder; afterwards it holds
        // the holder built for this view type.
        holder = null;
        // Each case inflates against parent for layout params but with attachToRoot false, because
        // RecyclerView attaches the view itself. Several StaItem types share one layout and holder
        // class and differ only in their bound data.
        switch (viewType) {

            case StaItem.ITEM_客服列表:
                view = inflater.inflate(R.layout.item_service_list, parent, false);
                holder = new ItemServiceListViewHolder(view);
                break;
            case StaItem.ITEM_任务列表_标题:
                view = inflater.inflate(R.layout.item_task_list_title, parent, false);
                holder = new ItemTaskListTitleViewHolder(view);
                break;
            case StaItem.ITEM_任务列表_全部:
                view = inflater.inflate(R.layout.item_task_list, parent, false);
                holder = new ItemTaskListDingcanViewHolder(view);
                break;
            case StaItem.ITEM_任务列表_没有数据提示语:
                view = inflater.inflate(R.layout.item_task_list_no_data_tip, parent, false);
                holder = new ItemTaskListNoDataTipViewHolder(view);
                break;
            case StaItem.ITEM_任务列表_全部执行退款用:
            case StaItem.ITEM_任务列表_全部执行:
                view = inflater.inflate(R.layout.item_task_by_zhixing_list, parent, false);
                holder = new ItemTaskListDingcanByZhixingViewHolder(view);
                break;
            case StaItem.ITEM_发布任务_线:
                // 画线
                view = inflater.inflate(R.layout.item_publish_task_line, parent, false);
                holder = new ItemPublishTaskLineViewHolder(view);
                break;
            case StaItem.ITEM_选择任务类别:
                // 选择任务类别
                view = inflater.inflate(R.layout.item_select_task_type, parent, false);
                holder = new ItemSelectTaskTypeViewHolder(view);
                break;
            case StaItem.ITEM_发布任务_单行_可编辑_有底线:
            case StaItem.ITEM_发布任务_单行_可编辑_无线:
                // 一行输入框
                view = inflater.inflate(R.layout.item_publish_task_one_line_can_edit, parent, false);
                holder = new ItemPublishTaskOneLineCanEditViewHolder(view);
                // setIsRecyclable(false) stops RecyclerView from handing this holder to another
                // position, so each edit row keeps its own view while it is in use. The other
                // editable rows and the scheme rows below do the same.
                holder.setIsRecyclable(false);
                break;
            case StaItem.ITEM_发布任务_单行_可编辑_数字_有底线:
            case StaItem.ITEM_发布任务_单行_可编辑_数字_无线:
            case StaItem.ITEM_发布需求_单行_可编辑_数字_有底线:
                // 一行输入框
                view = inflater.inflate(R.layout.item_publish_task_one_line_can_edit_number, parent, false);
                holder = new ItemPublishTaskOneLineCanEditNumberViewHolder(view);
                holder.setIsRecyclable(false);
                break;
            case StaItem.ITEM_发布任务_单行_可点击_无线:
            case StaItem.ITEM_发布任务_单行_可点击_有底线:
            case StaItem.ITEM_发布需求_单行_可点击_有底线:
                // 一行可点击
                view = inflater.inflate(R.layout.item_publish_task_one_line_can_click, parent, false);
                holder = new ItemPublishTaskOneLineCanClickViewHolder(view);
                break;
            case StaItem.ITEM_发布任务_单行_不可编辑_无线_黄字:
            case StaItem.ITEM_发布任务_单行_不可编辑_有底线_黄字:
            // Non-editable yellow-text task rows and the editable requirement row reuse the
            // editable one-line layout and holder, so any difference between them must come from
            // the bound LocalOption.
            case StaItem.ITEM_发布需求_单行_可编辑_有底线:
                view = inflater.inflate(R.layout.item_publish_task_one_line_can_edit, parent, false);
                holder = new ItemPublishTaskOneLineCanEditViewHolder(view);
                holder.setIsRecyclable(false);
                break;
            case StaItem.ITEM_发布任务_单行_可编辑_价格_有底线:
            case StaItem.ITEM_发布任务_单行_可编辑_价格_无线:
                // 一行输入框
                view = inflater.inflate(R.layout.item_publish_task_one_line_can_edit_price, parent, false);
                holder = new ItemPublishTaskOneLineCanEditPriceViewHolder(view);
                holder.setIsRecyclable(false);
                break;
            case StaItem.ITEM_发布任务_多行_可编辑:
            case StaItem.ITEM_发布需求_多行_可编辑:
                // 多行可编辑
                view = inflater.inflate(R.layout.item_publish_task_many_line_can_edit, parent, false);
                holder = new ItemPublishTaskManyLineCanEditViewHolder(view);
                holder.setIsRecyclable(false);
                break;
            case StaItem.ITEM_发布任务_服务对象:
                // 服务对象
                view = inflater.inflate(R.layout.item_publish_task_fwdx, parent, false);
                holder = new ItemPublishTaskFwdxViewHolder(view);
                break;
            case StaItem.ITEM_需求列表:
                // 需求列表
                view = inflater.inflate(R.layout.item_requirement_list, parent, false);
                holder = new ItemRequirementListViewHolder(view);
                break;
            case StaItem.ITEM_需求详情_单行_不可点击_无线:
            case StaItem.ITEM_需求详情_单行_不可点击_有底线:
                view = inflater.inflate(R.layout.item_req_detail_one_line_no_can_click, parent, false);
                holder = new ItemReqDetailOneLineNoCanClickViewHolder(view);
                break;
            case StaItem.ITEM_需求详情_多行_不可点击_上下线:
                // 多行不可点击上下线
                view = inflater.inflate(R.layout.item_req_detail_many_line_no_can_click, parent, false);
                holder = new ItemReqDetailManyLineNoCanClickViewHolder(view);
                break;
            case StaItem.ITEM_需求详情_方案:
                view = inflater.inflate(R.layout.item_req_detail_scheme, parent, false);
                // The scheme holders also receive the adapter's context through their
                // constructors.
                holder = new ItemReqDetailSchemeViewHolder(context,view);
                holder.setIsRecyclable(false);
                break;
            case StaItem.ITEM_需求详情_方案_单项:
                view = inflater.inflate(R.layout.item_req_detail_scheme_option, parent, false);
                holder = new ItemReqDetailSchemeOptionViewHolder(context,view);
                holder.setIsRecyclable(false);
                break;
            case StaItem.ITEM_新建修改方案:
                // 新建修改方案
                view = inflater.inflate(R.layout.item_new_modify_scheme, parent, false);
                holder = new ItemNewModifySchemeViewHolder(view);
                holder.setIsRecyclable(false);
                break;
            case StaItem.ITEM_新建修改方案_加号:
                // 新建修改方案 + 号
                view = inflater.inflate(R.layout.item_new_modify_scheme_add, parent, false);
                holder = new ItemNewModifySchemeAddViewHolder(view);
                holder.setIsRecyclable(false);
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the record's itemType_loc, so each record must carry one of the StaItem
        // values that onCreateViewHolder's switch handles.
        return mDatas.get(position).itemType_loc;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Rebinds the holder with the record at this position; a holder that does not override
        // setData leaves its view unchanged.
        holder.setData(mDatas.get(position));
        // Listeners are attached only if one is set at bind time, so setting it later affects rows
        // only after they are rebound. Each closure keeps this bind-time position, so after
        // inserts or removals the rows must be rebound (for example with notifyDataSetChanged)
        // before callbacks report current indexes.
        if (mOnItemClickListener != null) {
            // For each tag in StaItem.CLICKTAGS, findViewWithTag searches the row view and its
            // children. A match sends its clicks to clickTag with that tag: a view tagged
            // click_tag_remove_scheme in row 3 reports clickTag(3, "click_tag_remove_scheme").
            for (int i = 0; i < StaItem.CLICKTAGS.length; i++) {
                final String tag = StaItem.CLICKTAGS[i];
                View view = holder.itemView.findViewWithTag(tag);
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.clickTag(position, tag);
                        }
                    });
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(singleSelect) setSelect(position,isClickNotify);
                    mOnItemClickListener.onClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onLongClick(position);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    /**
     * Clears isSelect_loc on every record and sets it on the record at position, so at most one
     * stays selected: with records 1 and 3 selected, setSelect(2, true) leaves only 2. A position
     * outside the list throws IndexOutOfBoundsException. With isClickNotify true, every row is
     * rebound so the holders can show the change.
     */
    public void setSelect(int position,boolean isClickNotify) {
        for(int i = 0 ; i < mDatas.size() ;i++ ){
            LocalOption tmp = mDatas.get(i);
            if(tmp.isSelect_loc){
                tmp.isSelect_loc = false;
            }
        }
        mDatas.get(position).isSelect_loc = true;
        if(isClickNotify){
            notifyDataSetChanged();
        }
    }

    /**
     * Scans from index 0 and returns the first selected index, or -1 when the list is null or
     * nothing is selected; after setSelect(2, …) it returns 2.
     */
    public int getSelectIndex(){
        if(mDatas != null){
            for(int i = 0 ; i < mDatas.size() ;i++ ){
                LocalOption tmp = mDatas.get(i);
                if(tmp.isSelect_loc){
                    return i;
                }
            }
        }
        return -1;
    }



    /**
     * An abstract class rather than an interface, so clickTag can default to doing nothing while
     * onClick and onLongClick must be implemented.
     */
    public static abstract class OnItemClickListener {
        public abstract void onClick(int position);

        public void clickTag(int position, String tag) {

        }

        public abstract void onLongClick(int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Empties the shared list (the caller's own list object), tells the RecyclerView to drop every
     * row, and clears the reference to the last created holder.
     */
    public void destroy(){
        mDatas.clear();
        notifyDataSetChanged();
        holder = null;
    }
}
