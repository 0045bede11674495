/*
 * Lets a hosted fragment set the action bar title from a string resource.
 */
package com.amazon.comppai.ui.common.views.navigation;

/**
 * Implemented by a host activity that lets its fragments set the action bar's title.
 */
public interface ActionBarController {
    void setTitle(int titleResId);
}
