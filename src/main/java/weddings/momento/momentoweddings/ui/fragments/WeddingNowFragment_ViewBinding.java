/*
 * Connects WeddingNowFragment's list, refresh layout and dot view to the views of its inflated
 * layout, and clears those fields again on unbind. The constructor does all lookups at once, so
 * the fragment's fields are usable right after it returns; unbind must run at most once per
 * binding.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class WeddingNowFragment_ViewBinding implements Unbinder {
  private WeddingNowFragment target;

  @UiThread
  public WeddingNowFragment_ViewBinding(WeddingNowFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or has another view class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.viewDot = Utils.findRequiredView(source, R.id.vDot, "field 'viewDot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WeddingNowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above instead of clearing the
    // fields again.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.viewDot = null;
  }
}
