/*
 * Wires ServiceInfoActivity's view fields and its chat click to the inflated layout in the
 * ButterKnife manner used by the activity's ButterKnife.bind call. The constructor looks up each
 * view id in source, checks its type and stores it in the matching field of target, failing if a
 * view is missing or of the wrong type. Only the chat button also gets a click listener, which
 * forwards to onClickView. unbind clears every field it set, detaches that listener and drops
 * target, after which a second call throws.
 */
package com.sk.weichat.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sk.weichat.R;
import com.sk.weichat.view.MergerStatus;
import com.sk.weichat.view.SkinImageView;
import com.sk.weichat.view.SkinTextView;
import com.youth.banner.Banner;

public class ServiceInfoActivity_ViewBinding<T extends ServiceInfoActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses a null target to detect a repeated
     * unbind.
     */
    protected T target;

    /**
     * Kept separately from target.chatBt because unbind nulls that field first and still has to
     * detach this view's listener afterwards.
     */
    private View chatBtView;

    @UiThread
    public ServiceInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the given
        // class; the quoted text names the field in that error.
        target.serviceNicknameTv = Utils.findRequiredViewAsType(source, R.id.service_nicknameTv, "field 'serviceNicknameTv'", TextView.class);
        target.addressOnlineTv = Utils.findRequiredViewAsType(source, R.id.address_onlineTv, "field 'addressOnlineTv'", TextView.class);
        target.aboutHe = Utils.findRequiredViewAsType(source, R.id.about_he, "field 'aboutHe'", TextView.class);
        target.serverNumberTv = Utils.findRequiredViewAsType(source, R.id.server_numberTv, "field 'serverNumberTv'", TextView.class);
        target.commentNumberTv = Utils.findRequiredViewAsType(source, R.id.comment_numberTv, "field 'commentNumberTv'", TextView.class);
        target.dynamicNumberTv = Utils.findRequiredViewAsType(source, R.id.dynamic_numberTv, "field 'dynamicNumberTv'", TextView.class);
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'", TextView.class);
        target.levelTv = Utils.findRequiredViewAsType(source, R.id.levelTv, "field 'levelTv'", TextView.class);
        target.educationTv = Utils.findRequiredViewAsType(source, R.id.educationTv, "field 'educationTv'", TextView.class);
        target.serverIdTv = Utils.findRequiredViewAsType(source, R.id.server_IdTv, "field 'serverIdTv'", TextView.class);
        target.interestIv = Utils.findRequiredViewAsType(source, R.id.interestIv, "field 'interestIv'", ImageView.class);
        target.interestTv = Utils.findRequiredViewAsType(source, R.id.interestTv, "field 'interestTv'", TextView.class);
        target.characterTV = Utils.findRequiredViewAsType(source, R.id.characterTV, "field 'characterTV'", TextView.class);
        target.pictureIv1 = Utils.findRequiredViewAsType(source, R.id.pictureIv1, "field 'pictureIv1'", ImageView.class);
        target.pictureIv2 = Utils.findRequiredViewAsType(source, R.id.pictureIv2, "field 'pictureIv2'", ImageView.class);
        target.pictureIv3 = Utils.findRequiredViewAsType(source, R.id.pictureIv3, "field 'pictureIv3'", ImageView.class);

        // The chat button is looked up once and used for both the field and the click listener, so
        // its error text names both.
        View view = Utils.findRequiredView(source, R.id.chatBt, "field 'chatBt' and method 'onClickView'");
        target.chatBt = Utils.castView(view, R.id.chatBt, "field 'chatBt'", Button.class);
        chatBtView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap does
        // not run onClickView, and with it the friend writes and chat launch, twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onClickView chooses its action by the view id, so only this button's id reaches
                // its chat branch.
                target.onClickView(v);
            }
        });
        target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", SkinImageView.class);
        target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", SkinTextView.class);
        target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", SkinTextView.class);
        target.pbTitleCenter = Utils.findRequiredViewAsType(source, R.id.pb_title_center, "field 'pbTitleCenter'", ProgressBar.class);
        target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", SkinImageView.class);
        target.ivTitleRightRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right_right, "field 'ivTitleRightRight'", SkinImageView.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", SkinTextView.class);
        target.mergerStatus = Utils.findRequiredViewAsType(source, R.id.mergerStatus, "field 'mergerStatus'", MergerStatus.class);
        // Binding this field does not configure the banner; updateUI sets its images and starts it
        // when both avatar URLs are present.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.constellationTv = Utils.findRequiredViewAsType(source, R.id.constellationTv, "field 'constellationTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run only once per binding; the null check turns a second call into an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.serviceNicknameTv = null;
        target.addressOnlineTv = null;
        target.aboutHe = null;
        target.serverNumberTv = null;
        target.commentNumberTv = null;
        target.dynamicNumberTv = null;
        target.addressTv = null;
        target.levelTv = null;
        target.educationTv = null;
        target.serverIdTv = null;
        target.interestIv = null;
        target.interestTv = null;
        target.characterTV = null;
        target.pictureIv1 = null;
        target.pictureIv2 = null;
        target.pictureIv3 = null;
        target.chatBt = null;
        target.ivTitleLeft = null;
        target.tvTitleLeft = null;
        target.tvTitleCenter = null;
        target.pbTitleCenter = null;
        target.ivTitleRight = null;
        target.ivTitleRightRight = null;
        target.tvTitleRight = null;
        target.mergerStatus = null;
        target.banner = null;
        target.constellationTv = null;

        // Removing the listener drops the button's reference to this binding and, through it, to
        // the activity, which the anonymous listener would otherwise keep alive.
        chatBtView.setOnClickListener(null);
        chatBtView = null;

        // Clearing target last marks the binding as used up for the check at the top of unbind.
        this.target = null;
    }
}
