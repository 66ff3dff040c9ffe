/*
 * Radio button that tints itself either from an explicit buttonTint attribute or from the theme's
 * activated, on-surface and surface colors. The constructor applies the theme overlay and reads
 * both attributes, and onAttachedToWindow applies the theme tint only when no tint is set yet. The
 * theme tint list is built once and cached in tintList.
 */
package material.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.ixmelin.cssquiz.R;

public class MaterialRadioButton extends AppCompatRadioButton {

  /**
   * Order must match the colors array in getMaterialThemeColorsTintList: enabled checked, enabled
   * unchecked, disabled checked, disabled unchecked.
   */
  public static final int[][] STATE_COLORS =
      new int[][] {
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
      };

  public boolean useMaterialThemeColors;

  public ColorStateList tintList;

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    super(
        MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
        attrs,
        R.attr.radioButtonStyle);

    // Uses the wrapped context so attributes resolve with the theme overlay applied.
    context = getContext();
    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context,
            attrs,
            R.styleable.MaterialRadioButton,
            R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
    if (a.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
      CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context, a, R.styleable.MaterialRadioButton_buttonTint));
    }
    useMaterialThemeColors = a.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);

    // The TypedArray must be recycled once all attributes have been read.
    a.recycle();
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    // Turning it off clears the tint to null rather than restoring an earlier one.
    CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // An explicit tint, such as one from buttonTint, wins over the theme colors.
    if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (tintList == null) {
      int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
      int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
      int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);

      int[][] states = STATE_COLORS;
      int[] colors = new int[states.length];
      // Each color is blended over the surface: checked takes the full activated color, unchecked
      // on-surface at 54 percent alpha, both disabled states on-surface at 38 percent.
      colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1f);
      colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
      colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
      colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
      tintList = new ColorStateList(states, colors);
    }
    return tintList;
  }
}
