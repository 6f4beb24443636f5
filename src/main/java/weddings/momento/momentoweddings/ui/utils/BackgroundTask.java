/*
 * Wraps three optional Runnables in an AsyncTask. pre runs on the UI thread before the work,
 * background runs on the worker thread, and post runs on the UI thread after it finishes. Any of
 * the three may be null and is then skipped.
 */
package weddings.momento.momentoweddings.ui.utils;

import android.os.AsyncTask;

public class BackgroundTask extends AsyncTask<Void, Void, Void> {

    Runnable pre;
    Runnable post;
    Runnable background;


    public BackgroundTask(Runnable pre, Runnable background, Runnable post) {
        this.pre = pre;
        this.background = background;
        this.post = post;
    }

    @Override
    protected void onPreExecute() {
        if (pre != null)
            pre.run();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (post != null)
            post.run();
    }

    @Override
    protected Void doInBackground(Void... voids) {

        if (background != null)
            background.run();
        return null;
    }
}
