/*
 * Wires OurStoryActivity's action_button1 to onClickedBack through a debounced click listener, so
 * a quick double tap finishes the activity only once; no view fields are bound. unbind may run
 * only once and removes the listener again.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class OurStoryActivity_ViewBinding implements Unbinder {
    private OurStoryActivity target;

    private View view2131296285;

    @UiThread
    public OurStoryActivity_ViewBinding(OurStoryActivity target) {
        // Searches the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OurStoryActivity_ViewBinding(final OurStoryActivity target, View source) {
        this.target = target;

        View view;
        // Throws if action_button1 is not in the layout, and the message names onClickedBack.
        view = Utils.findRequiredView(source, R.id.action_button1, "method 'onClickedBack'");
        view2131296285 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OurStoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        view2131296285.setOnClickListener(null);
        view2131296285 = null;
    }
}
