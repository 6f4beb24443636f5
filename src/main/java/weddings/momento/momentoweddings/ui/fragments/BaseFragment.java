/*
 * Abstract base for the app's fragments. It ties each view's lifetime to EventBus registration and
 * ButterKnife unbinding, and forwards navigation, progress and alert calls to the host. Subclasses
 * must implement setTag, which runs in every onViewCreated and fills the tag used as the
 * back-stack name in addChildFragment. The host-forwarding helpers cast getActivity() to
 * BaseActivity, so they need an attached fragment hosted by a BaseActivity.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;

public abstract class BaseFragment extends Fragment {
    /**
     * Set by the subclass's setTag during onViewCreated, and null before the first view is
     * created.
     */
    protected String tag;
    private String title = "";

    /**
     * Subclasses that bind views with ButterKnife store the binding here so onDestroyView can
     * release it.
     */
    protected Unbinder unbinder;

    public abstract void setTag();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTag();
        // EventBus throws if the same object registers twice, so this must stay paired with the
        // unregister in onDestroyView. The @Subscribe method onEvent gives this class the
        // subscriber method that EventBus requires for registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Unregisters once per destroyed view, so a recreated view can register again in the next
        // onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    protected void changeFragment(BaseFragment baseFragment, int containerId) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.changeFragment(baseFragment, containerId);
    }

    protected void addFragment(BaseFragment baseFragment, int containerId) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.addFragment(baseFragment, containerId);
    }

    /**
     * Replaces without adding to the back stack, so pressing back does not bring back the previous
     * child.
     */
    protected void changeChildFragment(BaseFragment baseFragment, int containerId) {
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerId, baseFragment);
        fragmentTransaction.commit();
    }

    protected void addChildFragment(BaseFragment baseFragment, int containerId) {
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(containerId, baseFragment);
        // The entry name is whatever setTag last stored in the child, and stays null if the
        // child's view has not been created yet.
        fragmentTransaction.addToBackStack(baseFragment.getFragmentTag());
        fragmentTransaction.commit();
    }

    public String getFragmentTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected void addFragment(BaseFragment baseFragment) {
    }

    protected void launchActivity(Class clazz, boolean finish) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.launchActivity(clazz, finish);
    }

    public void showProgressDialog(int stringId) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // Resolves stringId with getString, so it must be a valid string resource unless a
        // subclass overrides this method.
        baseActivity.showProgressDialog(getString(stringId));
    }

    public void dismissProgress() {
        ((BaseActivity) getActivity()).dismissProgress();
    }

    protected void showAlert(int requestCode, String message, String buttonText) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.showAlertDialog(requestCode, message, buttonText);
    }

    public void onAlertDismiss(int requestCode) {
    }

    public void onBackPressed() {
    }

    /**
     * An empty handler for String events that subclasses can override; it also keeps the
     * registration in onViewCreated valid.
     */
    @Subscribe
    public void onEvent(String event) {
    }

    public void updateDotView() {
    }
}
