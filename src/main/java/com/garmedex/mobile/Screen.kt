/*
 * Destinations that the navigation state in both flows can select.
 */
package com.garmedex.mobile

enum class Screen {
    Home,
    Admin,
    Scan,
    Dashboard,
    Profile,
    Result
}
