/*
 * Builds the header item of the navigation drawer from a name and subtitle, and derives up to two
 * uppercase initials from the name. It has no icon or click listener and always uses the header
 * item type.
 */
package com.amazon.comppai.ui.main.drawer;

import android.text.TextUtils;

import com.amazon.comppai.ui.main.views.adapters.NavigationAdapter.ItemType;

/**
 * Model for a header of a navigation drawer item.
 */
public class DrawerHeaderItem extends DrawerItem {

    private String initials = "";

    public DrawerHeaderItem(String header, String subtitle, Boolean showDivider, String analyticsTag) {
        super(header, subtitle, 0, null, ItemType.ITEM_TYPE_HEADER, showDivider, analyticsTag, null);

        // Initials come from the first character of the whole string and of the last
        // space-separated word. "jane doe" gives "JD" and "Jane" gives "J". An empty or null
        // header keeps "".
        if (!TextUtils.isEmpty(header)) {
            initials = String.valueOf(Character.toUpperCase(header.charAt(0)));
            String[] arr = header.split(" ");
            // String.split drops trailing empty strings, so when there is more than one element
            // the last one is non-empty. "Jane " yields only ["Jane"], so it gives "J".
            if (arr.length > 1) {
                initials += Character.toUpperCase(arr[arr.length - 1].charAt(0));
            }
        }
    }

    public String getInitials() {
        return initials;
    }
}
