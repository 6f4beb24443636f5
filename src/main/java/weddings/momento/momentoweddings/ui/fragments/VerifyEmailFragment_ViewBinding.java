/*
 * Connects a VerifyEmailFragment's email field, label, progress bar and verify button to its
 * fields, and routes verify-button clicks to onClickVerifyBtn. unbind clears the fields and the
 * listener and may be called only once.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.views.ButtonRoundedCorner;

public class VerifyEmailFragment_ViewBinding implements Unbinder {
  private VerifyEmailFragment target;

  private View btnVerifyEmailView;

  @UiThread
  public VerifyEmailFragment_ViewBinding(final VerifyEmailFragment target, View source) {
    this.target = target;

    View view;
    // Throws at once if the layout has no edtEmail or if that view is not an EditText.
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    target.tvLabelEmail = Utils.findRequiredViewAsType(source, R.id.tvLabelEmail, "field 'tvLabelEmail'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", MaterialProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnVerifyEmail, "field 'btnVerifyEmail' and method 'onClickVerifyBtn'");
    target.btnVerifyEmail = Utils.castView(view, R.id.btnVerifyEmail, "field 'btnVerifyEmail'", ButtonRoundedCorner.class);
    // The button view is kept so unbind can remove its click listener.
    btnVerifyEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVerifyBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyEmailFragment target = this.target;
    // A second unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEmail = null;
    target.tvLabelEmail = null;
    target.progressBar = null;
    target.btnVerifyEmail = null;

    // The listener captures target, so removing it stops the button from keeping the fragment
    // reachable.
    btnVerifyEmailView.setOnClickListener(null);
    btnVerifyEmailView = null;
  }
}
