/*
 * Shows a looping loading animation: on creation it inflates the layout, registers four color and
 * icon steps on a LoadingView, attaches a listener and starts the animation. The home item
 * finishes the activity.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.utils.LoadingView;

public class LoadingActivity extends AppCompatActivity
{
    private LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        init();
    }

    private void init()
    {
        // The layout must hold a LoadingView under this id; any other view type fails the cast.
        mLoadingView = (LoadingView) findViewById(R.id.loading_view_repeat);
        // Steps are indexed 0 to 3 by the third argument, each pairing a color with a drawable.
        mLoadingView.addAnimation(Color.parseColor("#FFD200"), R.drawable.ic_momento, 0);
        mLoadingView.addAnimation(Color.parseColor("#2F5DA9"), R.drawable.ic_comment, 1);
        mLoadingView.addAnimation(Color.parseColor("#FF4218"), R.drawable.ic_group, 2);
        mLoadingView.addAnimation(Color.parseColor("#C7E7FB"), R.drawable.ic_heart_full, 3);
        // Only the end callback does anything, writing a debug log line; the start and repeat
        // callbacks are empty.
        mLoadingView.addListener(new LoadingView.LoadingListener()
        {
            @Override
            public void onAnimationEnd(int mCount)
            {
                Log.d("jordan", "onAnimationEnd");
            }

            @Override
            public void onAnimationRepeat(int mCount)
            {
            }

            @Override
            public void onAnimationStart(int mCount)
            {

            }
        });
        // Called last, once all four steps and the listener are registered.
        mLoadingView.startAnimation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Returns true to consume the home item; other items go to the superclass.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
