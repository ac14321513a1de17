// Stand-in for the colour-picker library, which no registry here serves: a wheel of colours in
// density steps, hue around it and saturation outwards; a touch selects the colour under it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Paints density rings by density sectors of dots at full HSV value, with hue set by sector and
 * saturation by ring. A touch inside the radius picks its dot's colour and tells the listener.
 * Unlike the library, the enum offers only CIRCLE and no FLOWER.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE { CIRCLE }

    private final int density;
    private final OnColorSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor;

    public ColorPickerView(Context context, int initialColor, int density, OnColorSelectedListener listener) {
        super(context);
        this.selectedColor = initialColor;
        this.density = density;
        this.listener = listener;
        setMinimumHeight((int) (240 * context.getResources().getDisplayMetrics().density));
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /** The colour of the step at ring (0 innermost) and sector, both counted in density steps. */
    private int colorOf(int ring, int sector) {
        return Color.HSVToColor(new float[]{sector * 360f / density, (ring + 1f) / density, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = radius() / density;
        for (int ring = 0; ring < density; ring++) {
            for (int sector = 0; sector < density; sector++) {
                double angle = Math.toRadians((sector + .5) * 360 / density);
                float distance = (ring + .5f) * step;
                paint.setColor(colorOf(ring, sector));
                canvas.drawCircle(getWidth() / 2f + (float) (Math.cos(angle) * distance),
                        getHeight() / 2f + (float) (Math.sin(angle) * distance), step / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        double distance = Math.hypot(dx, dy);
        if (distance > radius()) {
            return false;
        }
        double degrees = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        int ring = Math.min(density - 1, (int) (distance / radius() * density));
        selectedColor = colorOf(ring, (int) (degrees / 360 * density) % density);
        listener.onColorSelected(selectedColor);
        return true;
    }
}
