// Stand-in for the Circle-Progress-View library (at.grabner.circleprogress): a plain progress ring.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a grey ring and fills it clockwise from the top in proportion to value / max value. The
 * ring is split into blockCount equal blocks with a small gap between them.
 */
public class CircleProgressView extends View {

    private static final float GAP_DEGREES = 4f;
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int blockCount = 1;
    private float maxValue = 100f;
    private float value = 0f;

    /**
     * Here attrs reach only View, so the library's own XML attributes (value, max value, block
     * count, colours) are ignored, unlike the library, which reads them.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(Color.rgb(27, 94, 32));
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
        invalidate();
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        rimPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);

        float filled = maxValue > 0 ? 360f * Math.max(0f, Math.min(value, maxValue)) / maxValue : 0f;
        float block = 360f / blockCount;
        float gap = blockCount > 1 ? GAP_DEGREES : 0f;
        for (int i = 0; i < blockCount; i++) {
            float start = i * block;
            float sweep = block - gap;
            canvas.drawArc(bounds, start - 90, sweep, false, rimPaint);
            float fill = Math.min(sweep, filled - start);
            if (fill > 0)
                canvas.drawArc(bounds, start - 90, fill, false, barPaint);
        }
    }
}
