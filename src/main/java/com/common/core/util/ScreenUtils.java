/*
 * Screen helpers that read the display size in pixels and stop text fields from offering a copy
 * and paste menu.
 */
package com.common.core.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

public class ScreenUtils {

    /**
     * @return {width, height} of the screen in px
     */
    public static int[] measureScreen(Activity activity) {
        // Display metrics follow the current configuration, so width and height swap after a
        // rotation.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Blocks long-press and the selection menu, so the fields offer no copy or paste.
     */
    public static void banCopy_Paste(EditText[] edits) {
        // Returning false from onCreateActionMode cancels the selection action mode, so no cut,
        // copy or paste menu appears; one stateless callback is shared by all fields.
        ActionMode.Callback noMenu = new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        for (EditText edit : edits) {
            // Turning off long-click removes the long-press route into selection; the callback
            // also covers selection started by other gestures.
            edit.setLongClickable(false);
            edit.setCustomSelectionActionModeCallback(noMenu);
        }
    }
}
