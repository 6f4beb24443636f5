/*
 * ButterKnife view binding for ChatListFragment. The constructor finds each required view in the
 * inflated layout, casts it into the fragment's annotated field, and gives action_button1 a
 * debounced click listener that calls showLeftMenu. unbind nulls those fields and removes the
 * listener. It can run only once, and a second call throws IllegalStateException. ChatListFragment
 * keeps the instance from ButterKnife.bind in BaseFragment's unbinder, which onDestroyView calls.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class ChatListFragment_ViewBinding implements Unbinder {
  private ChatListFragment target;

  private View action_button1View;

  @UiThread
  public ChatListFragment_ViewBinding(ChatListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the quoted text names the field
    // in that error.
    view = Utils.findRequiredView(source, R.id.vDot, "field 'viewDot'");
    target.viewDot = Utils.castView(view, R.id.vDot, "field 'viewDot'", View.class);
    view = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = Utils.castView(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = Utils.castView(view, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.imgEmptyViewImg, "field 'imgEmptyViewImg'");
    target.imgEmptyViewImg = Utils.castView(view, R.id.imgEmptyViewImg, "field 'imgEmptyViewImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.messageEmptyViewTxt, "field 'messageEmptyViewTxt'");
    target.messageEmptyViewTxt = Utils.castView(view, R.id.messageEmptyViewTxt, "field 'messageEmptyViewTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_button1, "method 'showLeftMenu'");
    action_button1View = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the drawer only
    // once.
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
    ChatListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what lets the check above catch a second unbind.
    this.target = null;

    target.viewDot = null;
    target.progressBar = null;
    target.emptyView = null;
    target.imgEmptyViewImg = null;
    target.messageEmptyViewTxt = null;

    // Removing the listener stops the button from calling into the fragment after unbinding.
    action_button1View.setOnClickListener(null);
    action_button1View = null;
  }
}
