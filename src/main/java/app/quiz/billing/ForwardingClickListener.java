/*
 * Ignores which button was pressed and passes every click to onDialogButtonClicked on the
 * BaseActivity it holds.
 */
package app.quiz.billing;

import android.content.DialogInterface;

public final class ForwardingClickListener implements DialogInterface.OnClickListener {
    public final BaseActivity dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        dialog.onDialogButtonClicked();
    }

    public ForwardingClickListener(BaseActivity dialog) {
        this.dialog = dialog;
    }
}
