/*
 * Binds the four views PersonPageFragment marks with @BindView to their layout ids, on top of the
 * bindings made by SimpleListRefreshFragment_ViewBinding. The constructor runs the superclass
 * binding first, then looks up each view in source by id and type. unbind clears the same fields
 * and then the superclass's. Because target is set to null before the fields are cleared, a second
 * unbind throws.
 */
package com.jalnonex.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.base.SimpleListRefreshFragment_ViewBinding;
import com.jalnonex.view.HeadView;
import com.jalnonex.view.PersonInfoLayout;
import com.jalnonex.view.Tips;

public class PersonPageFragment_ViewBinding extends SimpleListRefreshFragment_ViewBinding {
  private PersonPageFragment target;

  @UiThread
  public PersonPageFragment_ViewBinding(PersonPageFragment target, View source) {
    // Inherited fields are bound before this class's own views.
    super(target, source);
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or has the wrong type; the
    // quoted text names the field in that error.
    target.rlPersonInfo = Utils.findRequiredViewAsType(source, R.id.rlPersonInfo, "field 'rlPersonInfo'", PersonInfoLayout.class);
    target.personHeadView = Utils.findRequiredViewAsType(source, R.id.personHeadView, "field 'personHeadView'", HeadView.class);
    target.personTips = Utils.findRequiredViewAsType(source, R.id.personTips, "field 'personTips'", Tips.class);
    target.tvShowLocation = Utils.findRequiredViewAsType(source, R.id.tvShowLocation, "field 'tvShowLocation'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonPageFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPersonInfo = null;
    target.personHeadView = null;
    target.personTips = null;
    target.tvShowLocation = null;

    // This class's own fields are released before the superclass releases its fields.
    super.unbind();
  }
}
