// Stands in for com.instabug.library.InstabugColorTheme (Instabug SDK).
package com.instabug.library;

public enum InstabugColorTheme {
    InstabugColorThemeLight
}
