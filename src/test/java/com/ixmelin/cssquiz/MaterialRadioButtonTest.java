/*
 * Checks that MaterialRadioButton takes its button tint from the theme only when
 * useMaterialThemeColors is true. Two buttons, one with the attribute true and one false, are
 * built on a running ActivityMain and placed in its content view. The themed button's tint list is
 * then compared with colours read from the theme. Enabled and checked must give
 * colorControlActivated, enabled alone must give colorOnSurface layered at 54% over colorSurface,
 * and checked alone must give the same layering at 38%. The plain button must have no tint list at
 * all.
 */
package com.ixmelin.cssquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.ColorStateList;
import android.widget.FrameLayout;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;

import material.radio.MaterialRadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// A radio button tinted with the theme's colours.
@RunWith(RobolectricTestRunner.class)
public class MaterialRadioButtonTest {

    @Test
    public void themeColorsTintTheButtonOnlyWhenAsked() {
        ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
        MaterialRadioButton themed = new MaterialRadioButton(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true").build());
        MaterialRadioButton plain = new MaterialRadioButton(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "false").build());
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(themed);
        parent.addView(plain);
        activity.setContentView(parent);

        ColorStateList tint = CompoundButtonCompat.getButtonTintList(themed);
        int activated = MaterialColors.getColor(themed, R.attr.colorControlActivated);
        int surface = MaterialColors.getColor(themed, R.attr.colorSurface);
        int onSurface = MaterialColors.getColor(themed, R.attr.colorOnSurface);
        int checked = android.R.attr.state_checked, enabled = android.R.attr.state_enabled;
        assertEquals(activated, tint.getColorForState(new int[] {enabled, checked}, 0));
        assertEquals(MaterialColors.layer(surface, onSurface, 0.54f), tint.getColorForState(new int[] {enabled}, 0));
        // The state array holds no state_enabled, so this asks for the disabled colour of a
        // checked button.
        assertEquals(MaterialColors.layer(surface, onSurface, 0.38f), tint.getColorForState(new int[] {checked}, 0));
        assertNull(CompoundButtonCompat.getButtonTintList(plain));
    }
}
