/*
 * Waits 10 ms on a background thread, then passes offset plus 7 to the test activity's
 * showResultPercent on the UI thread.
 */
package app.quiz.billing;

import android.os.AsyncTask;

import com.ixmelin.cssquiz.ActivityTest;

public class DelayedUpdateTask extends AsyncTask<Void, Void, Integer> {
    public final int offset;
    public final ActivityTest activity;

    public DelayedUpdateTask(int offset, ActivityTest activity) {
        this.offset = offset;
        this.activity = activity;
    }

    @Override
    public Integer doInBackground(Void... unused) {
        // Brief pause before the result is posted back to the activity.
        try {
            Thread.sleep(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, offset 3 posts 10, even when the sleep is interrupted.
        return offset + 7;
    }

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Leaves alone an activity that was torn down while the task slept.
        if (activity != null && !activity.isDestroyed()) {
            activity.showResultPercent(result);
        }
    }
}
