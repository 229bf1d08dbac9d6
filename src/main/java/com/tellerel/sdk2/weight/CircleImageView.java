/*
 * Draws the image clipped to a circle centred in the view, with a diameter equal to the view's
 * shorter side.
 */
package com.tellerel.sdk2.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn clipped to a circle (the head picture).
 */
public class CircleImageView extends ImageView {
    /**
     * Kept as a field and reset on each draw, so no Path is allocated per frame.
     */
    private final Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 200 by 120 view the radius is 60, so the circle fills the full height and sits
        // centred horizontally.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore bracket the clip so it does not affect anything drawn later on the same
        // canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
