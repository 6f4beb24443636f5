/*
 * Connects a TimeLineFragment's layout views to the fragment's fields and wires three clickable
 * views to its handler methods; unbind then undoes all of it. The constructor looks up each id
 * under source, and a missing view or one of the wrong type throws at once. The binding holds the
 * fragment until unbind is called, and unbind can run only once.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import weddings.momento.momentoweddings.R;

public class TimeLineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TimeLineFragment target;

  /**
   * The clicked views are kept so unbind can detach their listeners; this covers
   * new_attach_layout, which has no field in the fragment.
   */
  private View btnCreatePostView;
  private View actionMenuLayoutView;
  private View newAttachLayoutView;

  @UiThread
  public TimeLineFragment_ViewBinding(final TimeLineFragment target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.btnCreatePost, "field 'btnCreatePost' and method 'onClickNewPost'");
    target.btnCreatePost = Utils.castView(view, R.id.btnCreatePost, "field 'btnCreatePost'", Button.class);
    btnCreatePostView = view;
    // ButterKnife's debouncing listener ignores a repeat tap that arrives before the first one has
    // been handled, so a quick double tap calls onClickNewPost only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNewPost();
      }
    });
    target.bottomProgressLayout = Utils.findRequiredViewAsType(source, R.id.bottomProgressLayout, "field 'bottomProgressLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.action_menu_view, "field 'actionMenuView' and method 'showLeftMenu'");
    target.actionMenuView = Utils.castView(view, R.id.action_menu_view, "field 'actionMenuView'", LinearLayout.class);
    actionMenuLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLeftMenu();
      }
    });
    target.viewDot = Utils.findRequiredView(source, R.id.vDot, "field 'viewDot'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", MaterialProgressBar.class);
    view = Utils.findRequiredView(source, R.id.new_attach_layout, "method 'onClickNewPostAttachment'");
    newAttachLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNewPostAttachment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCreatePost = null;
    target.bottomProgressLayout = null;
    target.actionMenuView = null;
    target.viewDot = null;
    target.progressBar = null;

    // Each anonymous listener captures target, so clearing it stops the views from keeping the
    // fragment reachable.
    btnCreatePostView.setOnClickListener(null);
    btnCreatePostView = null;
    actionMenuLayoutView.setOnClickListener(null);
    actionMenuLayoutView = null;
    newAttachLayoutView.setOnClickListener(null);
    newAttachLayoutView = null;
  }
}
