/*
 * Shared base of the quiz screens. It maps level numbers to titles and inflates the options menu.
 * It handles the menu's two items: a confirmed reset of saved scores, and a plain-text report sent
 * through the system share chooser.
 */
package app.quiz.billing;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixmelin.cssquiz.R;

// The screens' common part: level titles and the options menu, which resets the progress or reports a question.
public class BaseActivity extends AppCompatActivity {

    public String getLevelTitle(int level) {
        // The level indexes the levelTitles array directly, so it must run from 0 to the array's
        // length minus one.
        return getResources().getStringArray(R.array.levelTitles)[level];
    }

    // Clears the saved scores
    public void resetProgress() {
        // Removes every key in the SHARED preferences file; apply writes in the background.
        getSharedPreferences("SHARED", MODE_PRIVATE).edit().clear().apply();
    }

    // What a report tells about the current screen
    public String getReportMessage() {
        // Empty here, so a report from a screen that does not override this sends empty text.
        return "";
    }

    public void onDialogButtonClicked() {
        resetProgress();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_reset) {
            // The reset runs only through the positive button; cancel just dismisses the dialog.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.resetConfirm)
                    .setPositiveButton(android.R.string.ok, new ForwardingClickListener(this))
                    .setNegativeButton(android.R.string.cancel, DialogClickListener.DISMISS_LISTENER)
                    .show();
            return true;
        }
        if (item.getItemId() == R.id.menu_report) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getReportMessage());
            startActivity(Intent.createChooser(intent, getString(R.string.menuReport)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
