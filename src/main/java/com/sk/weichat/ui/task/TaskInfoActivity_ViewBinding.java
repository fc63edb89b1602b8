/*
 * Copies the task detail screen's views out of a view tree into fields of a TaskInfoActivity (or
 * subclass) and later clears them. The constructor finds each view by id under source with Butter
 * Knife's Utils. Most lookups also cast to a declared type; the three bottom views are taken as
 * plain View. Construction fails if any id is missing or a cast does not fit. unbind nulls every
 * field it set and then its own target reference, so a second call throws.
 */
package com.sk.weichat.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sk.weichat.R;
import com.sk.weichat.view.MergerStatus;
import com.sk.weichat.view.SkinImageView;
import com.sk.weichat.view.SkinTextView;

/**
 * The type parameter lets one binding serve TaskInfoActivity or any subclass; the target is kept
 * only for unbind.
 */
public class TaskInfoActivity_ViewBinding<T extends TaskInfoActivity> implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null afterwards marks the bindings as
     * cleared.
     */
    protected T target;

    @UiThread
    public TaskInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // These seven title-bar lookups use the same ids and types as the rating screen's binding,
        // so both layouts must provide that title bar.
        target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", SkinImageView.class);
        target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", SkinTextView.class);
        target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", SkinTextView.class);
        target.pbTitleCenter = Utils.findRequiredViewAsType(source, R.id.pb_title_center, "field 'pbTitleCenter'", ProgressBar.class);
        target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", SkinImageView.class);
        target.ivTitleRightRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right_right, "field 'ivTitleRightRight'", SkinImageView.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", SkinTextView.class);

        // Each field's quoted name appears only in the failure message raised when the id is
        // missing or the view has another type; keep it matching the field.
        target.tasktypeTv = Utils.findRequiredViewAsType(source, R.id.task_typeTv, "field 'tasktypeTv'", TextView.class);
        target.taskTitleTv = Utils.findRequiredViewAsType(source, R.id.task_titleTv, "field 'taskTitleTv'", TextView.class);
        target.userNicknameTv = Utils.findRequiredViewAsType(source, R.id.user_nicknameTv, "field 'userNicknameTv'", TextView.class);
        target.serverNicknameTv = Utils.findRequiredViewAsType(source, R.id.server_nicknameTv, "field 'serverNicknameTv'", TextView.class);
        target.taskStarttimeTv = Utils.findRequiredViewAsType(source, R.id.task_starttimeTv, "field 'taskStarttimeTv'", TextView.class);
        target.taskPaytimeTv = Utils.findRequiredViewAsType(source, R.id.task_paytimeTv, "field 'taskPaytimeTv'", TextView.class);
        target.taskPayTypeTv = Utils.findRequiredViewAsType(source, R.id.task_payTypeTv, "field 'taskPayTypeTv'", TextView.class);
        target.taskServiveStarttimeTv = Utils.findRequiredViewAsType(source, R.id.task_serviveStarttimeTv, "field 'taskServiveStarttimeTv'", TextView.class);
        target.taskCloseTimeTv = Utils.findRequiredViewAsType(source, R.id.task_closeTimeTv, "field 'taskCloseTimeTv'", TextView.class);
        target.taskPriceTv = Utils.findRequiredViewAsType(source, R.id.task_priceTv, "field 'taskPriceTv'", TextView.class);
        target.taskContentTv = Utils.findRequiredViewAsType(source, R.id.task_contentTv, "field 'taskContentTv'", TextView.class);
        // The one Button on the screen is bound here; the layout must use Button or a subclass
        // under task_ensureBt.
        target.taskEnsureBt = Utils.findRequiredViewAsType(source, R.id.task_ensureBt, "field 'taskEnsureBt'", Button.class);

        // Cast to ScrollView, so the scroll container under this id must be that class.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);

        target.mergerStatus = Utils.findRequiredViewAsType(source, R.id.mergerStatus, "field 'mergerStatus'", MergerStatus.class);

        // Five row containers are cast to LinearLayout; replacing one in the layout with another
        // container type breaks construction.
        target.atiCreateTimeRootLl = Utils.findRequiredViewAsType(source, R.id.ati_create_time_root_ll, "field 'atiCreateTimeRootLl'", LinearLayout.class);
        target.atiPayTimeRootLl = Utils.findRequiredViewAsType(source, R.id.ati_pay_time_root_ll, "field 'atiPayTimeRootLl'", LinearLayout.class);
        target.atiPayTypeRootLl = Utils.findRequiredViewAsType(source, R.id.ati_pay_type_root_ll, "field 'atiPayTypeRootLl'", LinearLayout.class);
        target.atiActTimeRootLl = Utils.findRequiredViewAsType(source, R.id.ati_act_time_root_ll, "field 'atiActTimeRootLl'", LinearLayout.class);
        target.atiDealTimeRootLl = Utils.findRequiredViewAsType(source, R.id.ati_deal_time_root_ll, "field 'atiDealTimeRootLl'", LinearLayout.class);

        target.atiStateZiTv = Utils.findRequiredViewAsType(source, R.id.ati_state_zi_tv, "field 'atiStateZiTv'", TextView.class);

        // These three use findRequiredView with no cast, so any View type satisfies them and only
        // a missing id fails.
        target.atiPayTimeBottomV = Utils.findRequiredView(source, R.id.ati_pay_time_bottom_v, "field 'atiPayTimeBottomV'");
        target.atiPayTypeBottomV = Utils.findRequiredView(source, R.id.ati_pay_type_bottom_v, "field 'atiPayTypeBottomV'");
        target.atiDealTimeBottomV = Utils.findRequiredView(source, R.id.ati_deal_time_bottom_v, "field 'atiDealTimeBottomV'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the null test and the clearing below act on one reference.
        T target = this.target;
        // Reached on a second unbind, since the first call ends by nulling this.target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field releases the target's hold on the views; target code running after
        // this sees null fields.
        target.ivTitleLeft = null;
        target.tvTitleLeft = null;
        target.tvTitleCenter = null;
        target.pbTitleCenter = null;
        target.ivTitleRight = null;
        target.ivTitleRightRight = null;
        target.tvTitleRight = null;

        target.tasktypeTv = null;
        target.taskTitleTv = null;
        target.userNicknameTv = null;
        target.serverNicknameTv = null;
        target.taskStarttimeTv = null;
        target.taskPaytimeTv = null;
        target.taskPayTypeTv = null;
        target.taskServiveStarttimeTv = null;
        target.taskCloseTimeTv = null;
        target.taskPriceTv = null;
        target.taskContentTv = null;
        target.taskEnsureBt = null;

        target.scrollView = null;

        target.mergerStatus = null;

        target.atiCreateTimeRootLl = null;
        target.atiPayTimeRootLl = null;
        target.atiPayTypeRootLl = null;
        target.atiActTimeRootLl = null;
        target.atiDealTimeRootLl = null;

        target.atiStateZiTv = null;

        // The three untyped views are cleared like the rest, so every field set by the constructor
        // is nulled here.
        target.atiPayTimeBottomV = null;
        target.atiPayTypeBottomV = null;
        target.atiDealTimeBottomV = null;

        // Cleared last, after all fields, so the binding is spent and later unbind calls throw.
        this.target = null;
    }
}
