/*
 * Binds MyProfileActivity's own view fields and its photo and submit click handlers on top of the
 * base profile binding, and clears them again in unbind so the views stop holding the activity.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.activities.profile.UserProfileBaseActivity_ViewBinding;
import weddings.momento.momentoweddings.ui.views.ButtonRoundedCorner;

public class MyProfileActivity_ViewBinding extends UserProfileBaseActivity_ViewBinding {
  private MyProfileActivity target;

  private View view2131296627;

  private View view2131296275;

  @UiThread
  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
    // The base binding runs first, filling the inherited fields such as the social icons.
    super(target, source);

    this.target = target;

    target.btnPrivateMessage = Utils.findRequiredViewAsType(source, R.id.btnPrivateMessage, "field 'btnPrivateMessage'", ButtonRoundedCorner.class);
    target.relationshipSpinner = Utils.findRequiredViewAsType(source, R.id.relationshipSpinner, "field 'relationshipSpinner'", AppCompatSpinner.class);
    target.edtAbout = Utils.findRequiredViewAsType(source, R.id.edtAbout, "field 'edtAbout'", EditText.class);
    View view;
    // One lookup serves both the imgUser field and the changeUserPicture click handler.
    view = Utils.findRequiredView(source, R.id.imvUserPhoto, "field 'imgUser' and method 'changeUserPicture'");
    target.imgUser = Utils.castView(view, R.id.imvUserPhoto, "field 'imgUser'", ImageView.class);
    view2131296627 = view;
    // The debouncing listener drops a second click fired in the same frame, so one tap does not
    // open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeUserPicture();
      }
    });
    // The submit button gets only a click handler, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.actionButton, "method 'onClickSubmit'");
    view2131296275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    MyProfileActivity target = this.target;
    // A second unbind throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPrivateMessage = null;
    target.relationshipSpinner = null;
    target.edtAbout = null;
    target.imgUser = null;

    // Listeners are removed so the views no longer reference the activity.
    view2131296627.setOnClickListener(null);
    view2131296627 = null;
    view2131296275.setOnClickListener(null);
    view2131296275 = null;

    super.unbind();
  }
}
