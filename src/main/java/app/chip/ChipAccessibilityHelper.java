/*
 * Describes a chip's close icon to accessibility services as a separate virtual view. Virtual view
 * 0 always stands for the chip itself. Virtual view 1 stands for the close icon and is listed only
 * when the chip and its text drawable allow it. For view 1 the node gets a description, bounds, a
 * click action and the chip's enabled state.
 */
package app.chip;

import android.graphics.Rect;
import android.text.TextUtils;

import accessibility.NodeAction;
import accessibility.NodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import touch.VirtualViewHelper;

import town.pony.game.R;

public final class ChipAccessibilityHelper extends VirtualViewHelper {
    public final Chip chip;

    public ChipAccessibilityHelper(final Chip chip, final Chip host) {
        super(host);
        this.chip=chip;
    }

    @Override
    public final void getVisibleVirtualViewIds(final ArrayList list) {
        // Id 0 is listed unconditionally, so the list is never empty.
        list.add(0);
        Rect emptyBounds = Chip.x;
        if (chip.c()) {
            final ChipTextDrawable me= chip.f;
            // The null check on the drawable comes first, so a chip without one never reads
            // hasCloseIcon.
            if ((me != null && me.hasCloseIcon ? true : false) && chip.i != null) {
                list.add(1);
            }
        }
    }

    @Override
    public final void onPopulateNodeForVirtualView(int virtualViewId, final NodeInfo nodeInfo) {
        if (virtualViewId == 1) {
            final CharSequence contentDescription = chip.getCloseIconContentDescription();
            if (contentDescription != null) {
                nodeInfo.info.setContentDescription(contentDescription);
            } else {
                final CharSequence text = chip.getText();
                // The fallback string is formatted with the chip's text, or "" when the text is
                // empty. Trimming drops the space left around the empty text.
                final boolean hasText = true ^ TextUtils.isEmpty(text);
                nodeInfo.info.setContentDescription(chip.getContext().getString(R.string.mtrl_chip_close_icon_content_description, hasText ? text : "").trim());
            }
            nodeInfo.info.setBoundsInParent(Chip.a(chip));
            nodeInfo.addAction(NodeAction.CLICK);
            nodeInfo.info.setEnabled(chip.isEnabled());
            return;
        }
        // Every id other than 1, including 0, gets an empty description and the shared Chip.x
        // bounds.
        nodeInfo.info.setContentDescription("");
        nodeInfo.info.setBoundsInParent(Chip.x);
    }
}
