package com.garmedex.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.garmedex.mobile.domain.MetrologyLabel
import com.garmedex.mobile.ui.screens.AdminScreen
import com.garmedex.mobile.ui.screens.HomeScreen
import com.garmedex.mobile.ui.screens.ResultScreen
import com.garmedex.mobile.ui.screens.ScanScreen

@Composable
fun GarmeDexApp() {
    // Held with remember only, so the screen, login flag, last label and last error last as long
    // as this composition.
    var currentScreen by remember { mutableStateOf(Screen.Home) }
    // Set true only on AdminScreen success and false only on logout. It decides whether closing
    // Scan or Result returns to Dashboard or Home.
    var isLoggedIn by remember { mutableStateOf(false) }
    var scannedLabelData by remember { mutableStateOf<MetrologyLabel?>(null) }
    var lastError by remember { mutableStateOf<String?>(null) }

    when (currentScreen) {
        Screen.Home -> HomeScreen(
            onNavigateToScan = { currentScreen = Screen.Scan },
            onNavigateToAdmin = { currentScreen = Screen.Admin }
        )
        
        Screen.Admin -> AdminScreen(
            onLoginSuccess = {
                isLoggedIn = true
                currentScreen = Screen.Dashboard
            },
            onBack = { currentScreen = Screen.Home }
        )
        
        Screen.Scan -> ScanScreen(
            onClose = { currentScreen = if (isLoggedIn) Screen.Dashboard else Screen.Home },
            onLabelScanned = {
                scannedLabelData = it
                currentScreen = Screen.Result
            },
            onError = {
                lastError = it
                currentScreen = Screen.Result
            }
        )

        // Each exit clears both label and error, so the next Result visit shows only the newest
        // scan outcome.
        Screen.Result -> ResultScreen(
            label = scannedLabelData,
            error = lastError,
            onScanAnother = {
                scannedLabelData = null
                lastError = null
                currentScreen = Screen.Scan
            },
            onClose = {
                scannedLabelData = null
                lastError = null
                currentScreen = if (isLoggedIn) Screen.Dashboard else Screen.Home
            }
        )

        // Dashboard and Profile both render HomeScreen in logged-in mode with identical callbacks.
        // The screen value alone tells them apart.
        Screen.Dashboard -> {
            HomeScreen(
                isLoggedIn = true,
                onNavigateToScan = { currentScreen = Screen.Scan },
                onNavigateToProfile = { currentScreen = Screen.Profile },
                onLogout = { 
                    isLoggedIn = false
                    currentScreen = Screen.Home 
                }
            )
        }

        Screen.Profile -> {
            HomeScreen(
                isLoggedIn = true,
                onNavigateToScan = { currentScreen = Screen.Scan },
                onNavigateToProfile = { currentScreen = Screen.Profile },
                onLogout = { 
                    isLoggedIn = false
                    currentScreen = Screen.Home 
                }
            )
        }

        else -> {}
    }
}
