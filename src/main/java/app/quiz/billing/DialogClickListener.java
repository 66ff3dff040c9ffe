/*
 * The two shared instances differ only by variant number, and onClick returns at once in both
 * branches of its switch.
 */
package app.quiz.billing;

import android.content.DialogInterface;

// Click listeners that take no action.
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public static final DialogClickListener DISMISS_LISTENER = new DialogClickListener(0);

    public static final DialogClickListener OPTIONS_LISTENER = new DialogClickListener(1);

    /**
     * This is 0 for DISMISS_LISTENER and 1 for OPTIONS_LISTENER, and onClick is its only reader.
     */
    public final int variant;

    public DialogClickListener(int tpe) {
        variant = tpe;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (variant) {
            case 0:
                return;
            default:
                return;
        }
    }
}
