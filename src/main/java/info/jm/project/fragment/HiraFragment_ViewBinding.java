/*
 * Fills the five view fields of HiraFragment from the inflated layout by their ids, and clears
 * them again on unbind. Each lookup uses findRequiredViewAsType, which throws if the view is
 * missing or has another type.
 */
package info.jm.project.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.jm.project.R;

public class HiraFragment_ViewBinding implements Unbinder {
  private HiraFragment target;

  @UiThread
  public HiraFragment_ViewBinding(HiraFragment target, View source) {
    this.target = target;

    target.hiraTitleTv = Utils.findRequiredViewAsType(source, R.id.idTvHiraTitre, "field 'hiraTitleTv'", TextView.class);
    target.hiraContentTv = Utils.findRequiredViewAsType(source, R.id.idTvHiraContent, "field 'hiraContentTv'", TextView.class);
    target.cleBtnText = Utils.findRequiredViewAsType(source, R.id.idTextBtnCle, "field 'cleBtnText'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.idScrollHira, "field 'scrollView'", ScrollView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.idCoordinatorLayoutHira, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HiraFragment target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so every later unbind call fails at the check
    // above.
    this.target = null;

    target.hiraTitleTv = null;
    target.hiraContentTv = null;
    target.cleBtnText = null;
    target.scrollView = null;
    target.coordinatorLayout = null;
  }
}
