package com.garmedex.mobile.ui.theme

import androidx.compose.ui.graphics.Color

// GarmeDex Color Palette - Dark Theme
val DarkBlue = Color(0xFF0F172A)        // Main background
val SurfaceBlue = Color(0xFF1E293B)      // Surface
val PrimaryTeal = Color(0xFF2DD4BF)      // Primary accent
val SecondaryBlue = Color(0xFF38BDF8)    // Secondary
val AccentGreen = Color(0xFF4ADE80)      // Tertiary
val ErrorRed = Color(0xFFF87171)         // Error
val TextLight = Color(0xFFF8FAFC)        // Primary text
/**
 * Muted text color. It has no slot in DarkColorScheme, so MaterialTheme never applies it by
 * itself.
 */
val TextGray = Color(0xFF94A3B8)
