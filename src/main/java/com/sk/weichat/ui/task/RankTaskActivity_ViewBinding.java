/*
 * Copies the rating screen's views out of a view tree into fields of a RankTaskActivity (or
 * subclass) and later clears them. The constructor finds each view by id under source and casts it
 * to the declared type with Butter Knife's Utils. It fails at construction if any id is absent or
 * holds another view type. unbind nulls every field it set, then drops its own target reference,
 * so it may be called only once per binding.
 */
package com.sk.weichat.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sk.weichat.R;
import com.sk.weichat.view.MergerStatus;
import com.sk.weichat.view.SkinImageView;
import com.sk.weichat.view.SkinTextView;
import com.xingliuhua.xlhratingbar.XLHRatingBar;

/**
 * The type parameter lets one binding serve RankTaskActivity or any subclass; it keeps the target
 * only so unbind can reach the same fields.
 */
public class RankTaskActivity_ViewBinding<T extends RankTaskActivity> implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null afterwards marks the bindings as
     * cleared.
     */
    protected T target;

    @UiThread
    public RankTaskActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup searches source's tree by id and casts to the given class; the quoted text
        // only names the field in the failure message, so keep it in step if the field is renamed.
        target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", SkinImageView.class);
        target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", SkinTextView.class);
        target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", SkinTextView.class);
        target.pbTitleCenter = Utils.findRequiredViewAsType(source, R.id.pb_title_center, "field 'pbTitleCenter'", ProgressBar.class);
        target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", SkinImageView.class);
        target.ivTitleRightRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right_right, "field 'ivTitleRightRight'", SkinImageView.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", SkinTextView.class);

        target.mergerStatus = Utils.findRequiredViewAsType(source, R.id.mergerStatus, "field 'mergerStatus'", MergerStatus.class);

        target.serverSuccess = Utils.findRequiredViewAsType(source, R.id.server_success, "field 'serverSuccess'", TextView.class);
        // Both rating bars are cast to XLHRatingBar, so the layout must use that widget under
        // these two ids or construction fails.
        target.ServiceSatisfactionBr = Utils.findRequiredViewAsType(source, R.id.Service_SatisfactionBr, "field 'ServiceSatisfactionBr'", XLHRatingBar.class);
        target.accomplishSatisfaction = Utils.findRequiredViewAsType(source, R.id.accomplish_Satisfaction, "field 'accomplishSatisfaction'", TextView.class);
        target.accomplishSatisfactionBr = Utils.findRequiredViewAsType(source, R.id.accomplish_SatisfactionBr, "field 'accomplishSatisfactionBr'", XLHRatingBar.class);
        target.evaluationEt = Utils.findRequiredViewAsType(source, R.id.evaluationEt, "field 'evaluationEt'", EditText.class);
        target.tishitv = Utils.findRequiredViewAsType(source, R.id.tishitv, "field 'tishitv'", TextView.class);
        target.evaluationSubmitBt = Utils.findRequiredViewAsType(source, R.id.evaluation_submitBt, "field 'evaluationSubmitBt'", Button.class);

        target.artRlltRl = Utils.findRequiredViewAsType(source, R.id.art_rllt_rl, "field 'artRlltRl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the null test and the clearing below work on one reference.
        T target = this.target;
        // A second unbind lands here, because the last step of the first call nulls this.target.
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
        target.mergerStatus = null;

        target.serverSuccess = null;
        target.ServiceSatisfactionBr = null;
        target.accomplishSatisfaction = null;
        target.accomplishSatisfactionBr = null;
        target.evaluationEt = null;
        target.tishitv = null;
        target.evaluationSubmitBt = null;
        target.artRlltRl = null;


        // Cleared last, once all fields are null, so the binding is spent and any later unbind
        // throws.
        this.target = null;
    }
}
