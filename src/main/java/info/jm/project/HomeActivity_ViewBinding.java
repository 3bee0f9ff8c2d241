/*
 * Binds the home screen's views to fields of a HomeActivity and later clears them, following
 * ButterKnife's Unbinder contract. The constructor looks up each view by resource id inside a
 * source view and casts it to the field's type. Five of the views are required and the rest are
 * optional. unbind() may be called at most once after construction, and it nulls every field the
 * constructor set.
 */
package info.jm.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound. The constructor sets it and unbind() resets it to null, which
   * then marks the bindings as already cleared.
   */
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // activity layout. The content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // A required lookup throws an IllegalStateException naming the field when the id is missing
    // from the source view or the view has another type, so the layout must contain these five
    // views.
    target.homeRootview = Utils.findRequiredViewAsType(source, R.id.idHomeRootview, "field 'homeRootview'", RelativeLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.idHomeCoordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.floatingModeButton = Utils.findRequiredViewAsType(source, R.id.idHomeFabButton, "field 'floatingModeButton'", FloatingActionButton.class);
    target.frameLoading = Utils.findRequiredViewAsType(source, R.id.idHomeFrame_loading, "field 'frameLoading'", FrameLayout.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.idHomeAvi, "field 'loadingAnimation'", AVLoadingIndicatorView.class);
    // An optional lookup returns null when the id is not found, so these fields stay null in
    // layouts that omit those views and callers must check them before use.
    target.homeToolbar = Utils.findOptionalViewAsType(source, R.id.idHomeToolbar, "field 'homeToolbar'", Toolbar.class);
    target.detailToolbar = Utils.findOptionalViewAsType(source, R.id.idDetailToolbar, "field 'detailToolbar'", Toolbar.class);
    target.tabletToolbar = Utils.findOptionalViewAsType(source, R.id.idHomeTabletToolbar, "field 'tabletToolbar'", Toolbar.class);
    target.frameContent = Utils.findOptionalViewAsType(source, R.id.content_frame, "field 'frameContent'", FrameLayout.class);
    target.frameContentList = Utils.findOptionalViewAsType(source, R.id.frame_contentList, "field 'frameContentList'", FrameLayout.class);
    target.frameContentDetails = Utils.findOptionalViewAsType(source, R.id.frame_contentDetails, "field 'frameContentDetails'", FrameLayout.class);
    target.layoutTabletToolbarLeft = Utils.findOptionalViewAsType(source, R.id.idHomeTabletToolbarLeft, "field 'layoutTabletToolbarLeft'", LinearLayout.class);
    target.layoutToolbarHome = Utils.findOptionalViewAsType(source, R.id.idHomeLayoutToolbar, "field 'layoutToolbarHome'", LinearLayout.class);
    target.layoutToolbarSearch = Utils.findOptionalViewAsType(source, R.id.idHomeToolbarSearch, "field 'layoutToolbarSearch'", LinearLayout.class);
    target.layoutTabletToolbarDetail = Utils.findOptionalViewAsType(source, R.id.idHomeTabletToolbarDetail, "field 'layoutTabletToolbarDetail'", RelativeLayout.class);
    target.imgTabletBtnSearch = Utils.findOptionalViewAsType(source, R.id.idHomeTabletSearchButton, "field 'imgTabletBtnSearch'", ImageButton.class);
    target.imgMobileBtnSearch = Utils.findOptionalViewAsType(source, R.id.idHomeMobileSearchButton, "field 'imgMobileBtnSearch'", ImageButton.class);
    target.imgBtnIcone = Utils.findOptionalViewAsType(source, R.id.idHomeIcone, "field 'imgBtnIcone'", ImageButton.class);
    target.imgTabletBtnSort = Utils.findOptionalViewAsType(source, R.id.idHomeTabletSortButton, "field 'imgTabletBtnSort'", ImageButton.class);
    target.imgMobileBtnSort = Utils.findOptionalViewAsType(source, R.id.idHomeMobileSortButton, "field 'imgMobileBtnSort'", ImageButton.class);
    target.idHomeSearchView = Utils.findOptionalViewAsType(source, R.id.idHomeSearchView, "field 'idHomeSearchView'", SearchView.class);
    target.imgBtnRetourSearch = Utils.findOptionalViewAsType(source, R.id.idHomeBtnRetourSearch, "field 'imgBtnRetourSearch'", ImageButton.class);
    target.imgBtnFullWidth = Utils.findOptionalViewAsType(source, R.id.idHomeTabletBtnFullWidth, "field 'imgBtnFullWidth'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local so the activity's fields can still be cleared after
    // this.target is reset.
    HomeActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each reference lets the views be garbage collected even if the activity object
    // outlives its layout. This list must match the fields assigned in the constructor.
    target.homeRootview = null;
    target.coordinatorLayout = null;
    target.floatingModeButton = null;
    target.frameLoading = null;
    target.loadingAnimation = null;
    target.homeToolbar = null;
    target.detailToolbar = null;
    target.tabletToolbar = null;
    target.frameContent = null;
    target.frameContentList = null;
    target.frameContentDetails = null;
    target.layoutTabletToolbarLeft = null;
    target.layoutToolbarHome = null;
    target.layoutToolbarSearch = null;
    target.layoutTabletToolbarDetail = null;
    target.imgTabletBtnSearch = null;
    target.imgMobileBtnSearch = null;
    target.imgBtnIcone = null;
    target.imgTabletBtnSort = null;
    target.imgMobileBtnSort = null;
    target.idHomeSearchView = null;
    target.imgBtnRetourSearch = null;
    target.imgBtnFullWidth = null;
  }
}
