// Stand-in for the colour-picker library, which no registry here serves: told each colour the
// user touches on the wheel.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
