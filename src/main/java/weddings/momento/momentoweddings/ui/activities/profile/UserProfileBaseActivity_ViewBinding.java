/*
 * Wires UserProfileBaseActivity to its layout: seven views are looked up and stored in the
 * activity's fields. Clicks on the back button and the three social buttons are routed to the
 * activity's handler methods. The back button is optional and may be absent from a layout; every
 * other view is required. unbind reverses this, clearing the fields and detaching each listener it
 * set.
 */
package weddings.momento.momentoweddings.ui.activities.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class UserProfileBaseActivity_ViewBinding implements Unbinder {
  private UserProfileBaseActivity target;

  private View view2131296584;

  private View view2131297050;

  private View view2131297052;

  private View view2131297053;

  @UiThread
  public UserProfileBaseActivity_ViewBinding(UserProfileBaseActivity target) {
    // The decor view is the search root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileBaseActivity_ViewBinding(final UserProfileBaseActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the stated type,
    // naming the field in the message.
    target.imvUserPhoto = Utils.findRequiredViewAsType(source, R.id.imvUserPhoto, "field 'imvUserPhoto'", ImageView.class);
    target.imvLinkedIn = Utils.findRequiredViewAsType(source, R.id.imvLinkedin, "field 'imvLinkedIn'", ImageView.class);
    target.imvFacebook = Utils.findRequiredViewAsType(source, R.id.imvFacebook, "field 'imvFacebook'", ImageView.class);
    target.imvInstagram = Utils.findRequiredViewAsType(source, R.id.imvInstagram, "field 'imvInstagram'", ImageView.class);
    target.btnPrivateMessage = Utils.findRequiredViewAsType(source, R.id.btnPrivateMessage, "field 'btnPrivateMessage'", Button.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.iBtnAction = Utils.findRequiredViewAsType(source, R.id.actionButton, "field 'iBtnAction'", LinearLayout.class);
    // Plain findViewById because the back button is optional: when it returns null, no listener is
    // set and the field stays null.
    view = source.findViewById(R.id.iBtnBack);
    if (view != null) {
      view2131296584 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBack();
        }
      });
    }
    // Required: a layout without this view makes binding throw.
    view = Utils.findRequiredView(source, R.id.viewFacebookBtn, "method 'onClickFacebookIcon'");
    view2131297050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFacebookIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewInstagramBtn, "method 'onClickInstagramIcon'");
    view2131297052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInstagramIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewLinkedinBtn, "method 'onClickLinkedinIcon'");
    view2131297053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLinkedinIcon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileBaseActivity target = this.target;
    // Calling unbind twice throws rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvUserPhoto = null;
    target.imvLinkedIn = null;
    target.imvFacebook = null;
    target.imvInstagram = null;
    target.btnPrivateMessage = null;
    target.tvUserName = null;
    target.iBtnAction = null;

    // Checked for null because the optional back button may never have been found; the three
    // social buttons were required, so their fields are set.
    if (view2131296584 != null) {
      view2131296584.setOnClickListener(null);
      view2131296584 = null;
    }
    view2131297050.setOnClickListener(null);
    view2131297050 = null;
    view2131297052.setOnClickListener(null);
    view2131297052 = null;
    view2131297053.setOnClickListener(null);
    view2131297053 = null;
  }
}
