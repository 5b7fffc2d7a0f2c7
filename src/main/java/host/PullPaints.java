package host;

import android.graphics.Paint;

/** Paints of the pull-to-refresh drawing: a white disc with a dark arc and arrowhead. */
public final class PullPaints {
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PullPaints(int strokeWidth) {
        circlePaint.setColor(0xFFFFFFFF);
        arcPaint.setColor(0xFF333333);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arrowPaint.setColor(0xFF333333);
    }
}
