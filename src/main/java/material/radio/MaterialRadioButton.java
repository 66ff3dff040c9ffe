package material.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import b2.k_2;

import com.ixmelin.cssquiz.R;

import d2.c_2;

public class MaterialRadioButton extends AppCompatRadioButton {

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
        k2.a_2.a(context, attrs, R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
        attrs,
        R.attr.radioButtonStyle);

    context = getContext();
    TypedArray a =
        k_2.d(
            context,
            attrs,
            j1.a_2.t,
            R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
    if (a.hasValue(0)) {
      m0.c_2.c(this, c_2.a(context, a, 0));
    }
    useMaterialThemeColors = a.getBoolean(1, false);

    a.recycle();
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    m0.c_2.c(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (useMaterialThemeColors && m0.c_2.b(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (tintList == null) {
      int colorControlActivated = u0.a_2.d(this, R.attr.colorControlActivated);
      int colorOnSurface = u0.a_2.d(this, R.attr.colorOnSurface);
      int colorSurface = u0.a_2.d(this, R.attr.colorSurface);

      int[][] states = STATE_COLORS;
      int[] colors = new int[states.length];
      colors[0] = u0.a_2.f(colorSurface, colorControlActivated, 1f);
      colors[1] = u0.a_2.f(colorSurface, colorOnSurface, 0.54f);
      colors[2] = u0.a_2.f(colorSurface, colorOnSurface, 0.38f);
      colors[3] = u0.a_2.f(colorSurface, colorOnSurface, 0.38f);
      tintList = new ColorStateList(states, colors);
    }
    return tintList;
  }
}
