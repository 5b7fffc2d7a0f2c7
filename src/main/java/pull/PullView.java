package pull;

/** The view a pull is drawn on. */
public interface PullView {
    int getScrollY();

    void postInvalidate();

    boolean postDelayed(Runnable action, long delayMillis);
}
