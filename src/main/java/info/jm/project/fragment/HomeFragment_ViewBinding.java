/*
 * Fills the eight view fields of HomeFragment from the inflated layout by their ids, and clears
 * them on unbind. Each lookup uses findRequiredViewAsType, which throws if the view is missing or
 * has another type, so fragment_home must hold all eight ids. HomeFragment binds again on every
 * onCreateView against its stored root view, so a new binding finds the same views each time.
 * unbind may run only once per binding.
 */
package info.jm.project.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.jm.project.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // The tab and pager fields are the ones initializeUI reads.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.idHomeTabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.idHomeViewpager, "field 'viewPager'", ViewPager.class);
    target.homeLayout = Utils.findRequiredViewAsType(source, R.id.idHomeLayout, "field 'homeLayout'", LinearLayout.class);
    target.homeSearchLayout = Utils.findRequiredViewAsType(source, R.id.idHomeSearchLayout, "field 'homeSearchLayout'", RelativeLayout.class);
    // The search result text, empty image and RecyclerView are the views that initializeUISearch
    // and updateResultText work on.
    target.mSearchTvResult = Utils.findRequiredViewAsType(source, R.id.idTvSearchResult, "field 'mSearchTvResult'", TextView.class);
    target.mSearchImgEmpty = Utils.findRequiredViewAsType(source, R.id.idImgSearchEmpty, "field 'mSearchImgEmpty'", ImageView.class);
    target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.idRecyclerSearch, "field 'mSearchRecyclerView'", RecyclerView.class);
    target.framelayoutLoading = Utils.findRequiredViewAsType(source, R.id.idHomeFragment_loading, "field 'framelayoutLoading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target is the guard: a second unbind throws here, because the first one set it to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.homeLayout = null;
    target.homeSearchLayout = null;
    target.mSearchTvResult = null;
    target.mSearchImgEmpty = null;
    target.mSearchRecyclerView = null;
    target.framelayoutLoading = null;
  }
}
