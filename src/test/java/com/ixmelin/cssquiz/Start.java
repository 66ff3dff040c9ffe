/*
 * Renders ActivityMain in Robolectric's native graphics mode, so that drawing produces real
 * pixels. It walks the decor view to print the visible texts, then writes the drawn screen as a
 * PNG. print recurses depth first and skips a hidden view together with its whole subtree, so
 * texts inside a GONE or INVISIBLE container never print.
 */
package com.ixmelin.cssquiz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The app's start here: launches ActivityMain, prints the texts on its screen and saves the screen as
// target/screen.png. It asserts nothing; the README's start command runs it.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
        View screen = activity.getWindow().getDecorView();
        System.out.println("Title: " + activity.getTitle());
        print(screen);
        // The bitmap takes the decor view's laid-out size, which setupActivity has already
        // measured. A width or height of 0 would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // target/screen.png is relative to the working directory. The target folder must already
        // exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are skipped, so blank lines are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
