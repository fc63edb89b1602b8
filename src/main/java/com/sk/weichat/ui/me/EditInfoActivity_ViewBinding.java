/*
 * Connects the edit-info screen's views to fields of an EditInfoActivity. The constructor looks
 * each view up by id in the given root and stores it in the target. unbind sets every one of those
 * fields back to null and drops the target. The constructor must run after the layout is in place,
 * and unbind may run only once.
 */
package com.sk.weichat.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sk.weichat.R;

public class EditInfoActivity_ViewBinding<T extends EditInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another class; the
    // quoted text names the field in that error.
    target.showNickNameEt = Utils.findRequiredViewAsType(source, R.id.show_nick_name_et, "field 'showNickNameEt'", EditText.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    target.educationEt = Utils.findRequiredViewAsType(source, R.id.education_et, "field 'educationEt'", EditText.class);
    target.interestEt = Utils.findRequiredViewAsType(source, R.id.interest_et, "field 'interestEt'", EditText.class);
    target.evaluationEt = Utils.findRequiredViewAsType(source, R.id.evaluation_et, "field 'evaluationEt'", EditText.class);
    // sexEt is bound as a TextView, not an EditText, so the target field must accept a TextView.
    target.sexEt = Utils.findRequiredViewAsType(source, R.id.sex_et, "field 'sexEt'", TextView.class);
    target.sexSelectRl = Utils.findRequiredViewAsType(source, R.id.sex_select_rl, "field 'sexSelectRl'", RelativeLayout.class);
    target.birthdaySelectRl = Utils.findRequiredViewAsType(source, R.id.birthday_select_rl, "field 'birthdaySelectRl'", RelativeLayout.class);
    target.birthdayTv = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'birthdayTv'", TextView.class);
    target.serverConstellationEt = Utils.findRequiredViewAsType(source, R.id.server_constellation_et, "field 'serverConstellationEt'", EditText.class);
    target.serverLevelEt = Utils.findRequiredViewAsType(source, R.id.server_level_et, "field 'serverLevelEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, after target was cleared below, fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.showNickNameEt = null;
    target.addressEt = null;
    target.educationEt = null;
    target.interestEt = null;
    target.evaluationEt = null;
    target.sexEt = null;
    target.sexSelectRl = null;
    target.birthdaySelectRl = null;
    target.birthdayTv = null;
    target.serverConstellationEt = null;
    target.serverLevelEt = null;

    this.target = null;
  }
}
