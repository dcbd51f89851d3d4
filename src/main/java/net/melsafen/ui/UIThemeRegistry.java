package net.melsafen.ui;

/**
 * Holds the application's UIThemeManager, created on first use.
 */
public class UIThemeRegistry {

    private static UIThemeManager instance;

    public static synchronized UIThemeManager getInstance() {
        if (instance == null)
            instance = new NedayeTohidUIThemeManager();
        return instance;
    }
}
