/*
 * Applies Material 3 theming with one fixed dark color scheme built from the palette colors, so
 * all content inside GarmeDexTheme gets black text on the accent colors and light text on the dark
 * background and surface.
 */
package com.garmedex.mobile.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// GarmeDex Material 3 Theme - Dark Mode Only
private val DarkColorScheme = darkColorScheme(
    primary = PrimaryTeal,
    onPrimary = Color.Black,
    secondary = SecondaryBlue,
    onSecondary = Color.Black,
    tertiary = AccentGreen,
    onTertiary = Color.Black,
    background = DarkBlue,
    onBackground = TextLight,
    surface = SurfaceBlue,
    onSurface = TextLight,
    error = ErrorRed
)

/**
 * Color roles left out of DarkColorScheme, such as onError, keep darkColorScheme defaults.
 */
@Composable
fun GarmeDexTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Always dark: darkTheme is ignored
    MaterialTheme(
        colorScheme = DarkColorScheme,
        content = content
    )
}
