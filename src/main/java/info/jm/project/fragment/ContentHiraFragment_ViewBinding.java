/*
 * Connects ContentHiraFragment's annotated fields to views in its layout, and clears them on
 * unbind. The pager is required, so lookup fails if it is absent. The two buttons are optional and
 * stay null when missing.
 */
package info.jm.project.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.jm.project.R;
import info.jm.project.extended.PinchViewPager;

public class ContentHiraFragment_ViewBinding implements Unbinder {
  private ContentHiraFragment target;

  @UiThread
  public ContentHiraFragment_ViewBinding(ContentHiraFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.idContentViewPager, "field 'viewPager'", PinchViewPager.class);
    target.imgBtnPrev = Utils.findOptionalViewAsType(source, R.id.idImbContentHiraPrev, "field 'imgBtnPrev'", ImageButton.class);
    target.imgBtnNext = Utils.findOptionalViewAsType(source, R.id.idImbContentHiraNext, "field 'imgBtnNext'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentHiraFragment target = this.target;
    // unbind works once. A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.imgBtnPrev = null;
    target.imgBtnNext = null;
  }
}
