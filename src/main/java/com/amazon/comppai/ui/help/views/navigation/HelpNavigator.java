package com.amazon.comppai.ui.help.views.navigation;

/**
 * Navigating actions from help center
 */
public interface HelpNavigator {
    /**
     * Opens the article at the given URL as a help page.
     */
    void showArticle(String articleUrlString);
    void showMainMenu();
    void showTopics();
    void showSearch();
}
