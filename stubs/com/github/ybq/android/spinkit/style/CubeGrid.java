// Stand-in for the spinner library's CubeGrid, which no reachable registry serves: a 3x3 grid of
// solid squares whose size follows the level that ProgressBar animates.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CubeGrid extends Drawable {

    private final Paint paint = new Paint();

    public CubeGrid() {
        paint.setColor(0xFF1E88E5);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cell = b.width() / 3f;
        // All nine squares share one size here; SpinKit's CubeGrid scales each square with its own
        // delay.
        float half = cell * (0.15f + 0.7f * Math.abs(getLevel() / 10000f - 0.5f));
        for (int i = 0; i < 9; i++) {
            float x = b.left + cell * (i % 3 + 0.5f), y = b.top + cell * (i / 3 + 0.5f);
            canvas.drawRect(x - half, y - half, x + half, y + half, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
