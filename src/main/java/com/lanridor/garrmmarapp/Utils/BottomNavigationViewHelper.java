/*
 * Sets up a bottom navigation bar so that every item shows its label and no item shifts.
 */
package com.lanridor.garrmmarapp.Utils;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

public class BottomNavigationViewHelper {

    /*---------all items keep their labels and stay in place----------*/
    public static void disableShiftMode(BottomNavigationView view) {
        // Labels show on every item, selected or not, whatever the number of items.
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
