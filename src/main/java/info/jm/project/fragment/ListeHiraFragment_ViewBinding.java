/*
 * Butter Knife view binding for ListeHiraFragment: the constructor looks up each annotated view in
 * the inflated layout by id and stores it in the matching field, and unbind clears those fields
 * again.
 */
package info.jm.project.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.jm.project.R;

public class ListeHiraFragment_ViewBinding implements Unbinder {
    private ListeHiraFragment target;

    @UiThread
    public ListeHiraFragment_ViewBinding(ListeHiraFragment target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or of another type; the string names the field
        // in that error.
        target.recyclerViewList = Utils.findRequiredViewAsType(source, R.id.idRecyclerListeHira, "field 'recyclerViewList'", RecyclerView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.idTvListeHiraResult, "field 'tvResult'", TextView.class);
        target.imgSearchEmpty = Utils.findRequiredViewAsType(source, R.id.idImSearchEmpty, "field 'imgSearchEmpty'", ImageView.class);
        target.viewMask = Utils.findRequiredView(source, R.id.masqueRecyclerView, "field 'viewMask'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ListeHiraFragment target = this.target;
        // A second unbind throws because the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewList = null;
        target.tvResult = null;
        target.imgSearchEmpty = null;
        target.viewMask = null;
    }
}
