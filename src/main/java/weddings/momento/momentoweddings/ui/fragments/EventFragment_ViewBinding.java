/*
 * Connects an EventFragment to its layout. The constructor looks up each required view by id,
 * stores it in the fragment's matching field, and routes clicks on action_button1 to showLeftMenu.
 * unbind reverses all of this.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class EventFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which uses it to tell whether the bindings are still live.
   */
  private EventFragment target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View view7f0c001c;

  @UiThread
  public EventFragment_ViewBinding(final EventFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so the layout must contain every view listed
    // here.
    target.viewDot = Utils.findRequiredView(source, R.id.vDot, "field 'viewDot'");
    target.rvEvents = Utils.findRequiredViewAsType(source, R.id.rvEvents, "field 'rvEvents'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    target.imgEmptyViewImg = Utils.findRequiredViewAsType(source, R.id.imgEmptyViewImg, "field 'imgEmptyViewImg'", ImageView.class);
    target.messageEmptyViewTxt = Utils.findRequiredViewAsType(source, R.id.messageEmptyViewTxt, "field 'messageEmptyViewTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_button1, "method 'showLeftMenu'");
    view7f0c001c = view;
    // The debouncing listener ignores a click that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLeftMenu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewDot = null;
    target.rvEvents = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.imgEmptyViewImg = null;
    target.messageEmptyViewTxt = null;

    view7f0c001c.setOnClickListener(null);
    view7f0c001c = null;
  }
}
