package pull;

import host.PullPaints;

/**
 * The pull-to-refresh state drawn by its view: state 1 is the reload spinner (an arc turning
 * while the page loads), 2 the pull arrow growing with progress, 3 idle. Each change redraws.
 */
public final class PullGesture implements Runnable {
    private static final long FRAME_MILLIS = 16L;
    public final PullView view;
    public final PullPaints paints;
    public int mode = 3;
    public boolean pulling;
    public float startY;
    public float lastY;
    public float progress;
    public float shownProgress;
    public float spinProgress;
    public float arcBase = 360f;
    public float arcOffset;
    public float arcSweep = 300f;

    public PullGesture(PullView view, PullPaints paints) {
        this.view = view;
        this.paints = paints;
    }

    public void setState(int state) {
        mode = state;
        if (state == 1) {
            spinProgress = 0f;
            arcOffset = 0f;
            view.postDelayed(this, FRAME_MILLIS);
        } else if (state == 3) {
            progress = 0f;
            shownProgress = 0f;
        }
        view.postInvalidate();
    }

    /** One frame of the spinner: it drops in over the first frames, then keeps turning. */
    @Override
    public void run() {
        if (mode != 1) {
            return;
        }
        spinProgress = Math.min(1f, spinProgress + 0.08f);
        arcOffset = (arcOffset + 12f) % 360f;
        view.postInvalidate();
        view.postDelayed(this, FRAME_MILLIS);
    }
}
