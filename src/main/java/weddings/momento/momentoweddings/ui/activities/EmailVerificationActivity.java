/*
 * Starts with the e-mail step and turns back presses into a return from the PIN step, resetting
 * the stored flag that marks the PIN screen as current.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.os.Bundle;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;
import weddings.momento.momentoweddings.ui.fragments.VerifyEmailFragment;

/**
 * Hosts the sign-in steps: the e-mail step sits in R.id.container and adds the PIN step on top of
 * it in the same container.
 */
public class EmailVerificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);
        // Skipped on recreation, because the fragment manager restores the saved fragments and
        // adding again would stack a second e-mail step.
        if (savedInstanceState == null) changeFragment(VerifyEmailFragment.getNewInstance(), R.id.container);
    }

    /**
     * Back on the PIN step clears the pin-validate flag and returns to the e-mail step, as the PIN
     * step's own back button does.
     */
    @Override
    public void onBackPressed() {
        // Any back-stack entry means the PIN step is on top; with none, back leaves the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            AppSharedPreferences.getInstance(this).setPinValidateScreen(false);
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }
}
