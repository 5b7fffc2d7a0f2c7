package display;

import android.view.WindowManager;

public final class CutoutHelper {
    private CutoutHelper() {
    }

    /** Lets content lie in the short-edge display cutouts. */
    public static void setCutoutMode(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
