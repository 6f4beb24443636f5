/*
 * Shared base for the app's activities: it registers each instance with the default EventBus from
 * onCreate to onDestroy and tints the status bar. It also offers helpers for starting activities,
 * swapping fragments, hiding the keyboard and showing dialogs. Each activity keeps at most one
 * alert and one progress dialog in fields, replacing or reusing them on later calls. Subclasses
 * receive bus events by adding their own @Subscribe methods.
 */
package weddings.momento.momentoweddings.ui.activities.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sendbird.android.BaseMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.dialogs.SingleButtonAlert;
import weddings.momento.momentoweddings.ui.fragments.BaseFragment;

public class BaseActivity extends AppCompatActivity implements DialogInterface.OnDismissListener, SingleButtonAlert.AlertActionListener {
    private SingleButtonAlert singleButtonAlert;
    private ProgressDialog mProgressDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets subclass @Subscribe methods get posts as soon as the activity
        // exists; onDestroy unregisters so a destroyed activity gets no more.
        EventBus.getDefault().register(this);
        getWindow().setStatusBarColor(getResources().getColor(R.color.bgLightColor));

    }

    @Override
    protected void onDestroy() {
        // A progress dialog still showing would leak its window with the destroyed activity.
        dismissProgress();
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * Empty subscriber for String events; together with onMessageReceived it gives every subclass
     * subscriber methods, since EventBus refuses to register a class that has none.
     */
    @Subscribe
    public void onEvent(String eventBusData) {


    }

    @Subscribe
    public void onMessageReceived(BaseMessage baseMessage) {


    }

    public void launchActivity(Class<?> cls, boolean finishCurrentActivity) {
        launchActivity(cls, null, finishCurrentActivity);
    }

    public void launchActivity(Class<?> cls, Bundle bundle, boolean finishCurrentActivity) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            // The whole bundle goes under the single extra key "bundle", so the started activity
            // must read it with that key.
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
        if (finishCurrentActivity) {
            finish();
        }
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void addFragment(BaseFragment baseFragment, int containerId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(containerId, baseFragment);
        // Added on top in the container and recorded on the back stack under the fragment's tag,
        // so Back removes it again.
        fragmentTransaction.addToBackStack(baseFragment.getFragmentTag());
        fragmentTransaction.commit();
    }

    public void changeFragment(BaseFragment baseFragment, int containerId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A replace is not put on the back stack, so Back does not bring the previous fragment
        // back.
        fragmentTransaction.replace(containerId, baseFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onActionDone() {
    }

    @Override
    public void onActionDone(int actionCode) {

    }

    public void showAlertDialog(String msg, String btnTitle) {
        // Dismissing first keeps one alert on screen at a time; the field then points at the new
        // one.
        dismissAlert();
        singleButtonAlert = SingleButtonAlert.newInstance(msg, btnTitle);
        singleButtonAlert.show(getSupportFragmentManager(), null);
        singleButtonAlert.setAlertActionListener(this);
    }

    public void showAlertDialog(int actionCode, String msg, String btnTitle) {
        dismissAlert();
        singleButtonAlert = SingleButtonAlert.newInstance(actionCode, msg, btnTitle);
        singleButtonAlert.show(getSupportFragmentManager(), null);
        singleButtonAlert.setAlertActionListener(this);
    }

    protected void dismissAlert() {
        if (singleButtonAlert != null)
            singleButtonAlert.dismiss();
    }

    public void showProgressDialog(String message) {
        // An existing dialog is reused. If it is showing, the call returns and the old message
        // stays: showing "A" then "B" leaves "A". If it is hidden, its message is updated and it
        // is shown again.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                return;
            }
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
            mProgressDialog.setOnDismissListener(this);
        } else {
            // The first dialog cannot be cancelled by Back or an outside tap, so only
            // dismissProgress closes it.
            mProgressDialog = new ProgressDialog(this, R.style.AlertDialogStyle);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }
    }

    public void showProgressDialog(int message) {
        showProgressDialog(getString(message));
    }

    public void dismissProgress() {

        // Does nothing when no dialog was made or it is already hidden, so onDestroy can call it
        // unconditionally.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


}
