/*
 * Runs two alternative Compose front ends, each driven by a single remembered Screen value that
 * callbacks reassign to switch what renders. MainActivity puts everything behind LoginScreen and
 * keeps the role, demo flags and scan history in composition state. Each scan from
 * LoadedScannerScreen becomes a MetrologyLabel that Dashboard lists and Result opens through a
 * per-label ResultScreenViewModel. GarmeDexAppActivity shows GarmeDexApp instead, where scans or
 * errors from ScanScreen go straight to Result and a login flag only chooses where closing
 * returns. Apart from the view models, the state lives in remember and lasts only as long as the
 * composition.
 */
package com.garmedex.mobile

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garmedex.mobile.domain.MetrologyLabel
import com.garmedex.mobile.domain.TrustLevel
import com.garmedex.mobile.ui.ResultScreenViewModel
import com.garmedex.mobile.ui.screens.AdminScreen
import com.garmedex.mobile.ui.screens.HomeScreen
import com.garmedex.mobile.ui.screens.ResultScreen
import com.garmedex.mobile.ui.screens.ScanScreen
import com.garmedex.mobile.ui.theme.GarmeDexTheme
import java.time.LocalDate

/**
 * Login-gated flow. Every navigation callback writes the remembered variables, and recomposition
 * picks the screen.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            var isLoggedIn by remember { mutableStateOf(false) }
            // Starts as Inspector, but LoginScreen replaces it with the typed username, so only
            // the exact username Admin unlocks the Admin branch and admin message; logging in as
            // user1 leaves the role as user1.
            var currentRole by remember { mutableStateOf("Inspector") }
            // Activity-scoped, unlike the remembered variables; its scannedLabels list is shared
            // with LoadedScannerScreen and is cleared or appended by the callbacks below.
            val scannerVm = viewModel<ScannerViewModel>()
            // Only ever appended to on each scan result, so it keeps every label from this
            // composition even after the view model's list is cleared.
            var scanHistory by remember { mutableStateOf(listOf<MetrologyLabel>()) }
            // Set only by a Dashboard click; when it is null, Result falls back to the newest
            // displayed scan.
            var clickedLabel by remember { mutableStateOf<MetrologyLabel?>(null) }
            var showNoResultsDialog by remember { mutableStateOf(false) }

            // The Admin setup screen sets demoHasCalibExpiry, and either flag can push a scanned
            // label to LOW trust.
            var demoHasCalibExpiry by remember { mutableStateOf(false) }
            var demoIsTampered by remember { mutableStateOf(false) }
            var currentScreen by remember { mutableStateOf(Screen.Home) }
            val scannedLabels = scannerVm.scannedLabels
            // Prefers the view model's list and falls back to scanHistory when it is empty.
            // Example: with three earlier scans in history and one scan since Home cleared the
            // list, Dashboard shows only that one; with no new scan it shows all three.
            val displayedScans = if (scannedLabels.isEmpty()) scanHistory else scannedLabels

            GarmeDexTheme {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    containerColor = Color.Transparent
                ) { innerPadding ->
                    Box(modifier = Modifier.padding(innerPadding)) {
                        // Before login only LoginScreen renders, and its callback stores the
                        // username as the role.
                        if (!isLoggedIn) {
                            LoginScreen(onLogin = { username, password ->
                                currentRole = username
                                isLoggedIn = true
                            })
                        } else {
                            // Maps each screen to its parent: Result goes back to Dashboard and
                            // every other screen to Home. On Home the later handler below takes
                            // the press instead, because the most recently composed enabled
                            // BackHandler wins, so back logs out there.
                            BackHandler {
                                currentScreen = 
                                    when (currentScreen) {
                                        Screen.Admin -> Screen.Home
                                        Screen.Scan -> Screen.Home
                                        Screen.Dashboard -> Screen.Home
                                        Screen.Result -> Screen.Dashboard
                                        Screen.Profile -> Screen.Home
                                        else -> Screen.Home
                                    }
                            }
                            when (currentScreen) {
                                Screen.Home -> {
                                    BackHandler {
                                        isLoggedIn = false
                                        currentScreen = Screen.Home
                                    }
                                    // Going to Scan or Dashboard first empties the view model's
                                    // list and hides the no-results dialog, so Dashboard shows
                                    // scanHistory until a new scan arrives.
                                    HomeScreen(isAdmin = (currentRole == "Admin"), onAdminClick = {
                                        currentScreen = Screen.Admin
                                    }, onScanClick = {
                                        scannerVm.scannedLabels = mutableListOf()
                                        showNoResultsDialog = false
                                        currentScreen = Screen.Scan
                                    }, onDashboardClick = {
                                        scannerVm.scannedLabels = mutableListOf()
                                        showNoResultsDialog = false
                                        currentScreen = Screen.Dashboard
                                    }, onProfileClick = {
                                        currentScreen = Screen.Profile
                                    })
                                }
                                Screen.Admin -> {
                                    // For any other role this branch renders nothing.
                                    if (currentRole == "Admin") {
                                        // Keeps hasCalibExpiry as the demo flag that later scans
                                        // are checked against, then returns Home.
                                        AdminLabSetupScreen(onGenerate = { scaleHash, hasCalibExpiry, firmwareVersion ->
                                            demoHasCalibExpiry = hasCalibExpiry
                                            currentScreen = Screen.Home
                                        })
                                    }
                                }
                                Screen.Scan -> {
                                    // Each scan becomes a Pump label with HIGH trust, unless
                                    // tampering is flagged or both the demo flag and the scan
                                    // report a calibration expiry. For example, demo true with
                                    // scan true gives LOW, and demo true with scan false gives
                                    // HIGH. The label is appended to both lists before reset, so
                                    // Dashboard shows it.
                                    LoadedScannerScreen(vm = scannerVm, onScanResult = { scanResult ->
                                        val isImpactedByBug = demoIsTampered ||
                                            (demoHasCalibExpiry && scanResult.hasCalibExpiry)

                                        val syntheticLabel = MetrologyLabel(
                                            version = 1,
                                            issuerId = 1,
                                            labelId = scanResult.labelId,
                                            type = "Pump",
                                            isActive = false,
                                            expiryDate = LocalDate.now(),
                                            trustLevel = if (isImpactedByBug) TrustLevel.LOW else TrustLevel.HIGH
                                        )
                            
                                        scanHistory = scanHistory + syntheticLabel
                                        scannerVm.scannedLabels = scannerVm.scannedLabels + syntheticLabel
                                        scannerVm.reset()
                                        currentScreen = Screen.Dashboard
                                    }, onBack = {
                                        scannerVm.reset()
                                        currentScreen = Screen.Home
                                    })
                                }
                                Screen.Dashboard -> {
                                    // Rescanning from here empties the view model list, so
                                    // Dashboard later shows only scans made after this point.
                                    InspectorDashboardScreen(scannedLabels = displayedScans, onScanResult = {
                                        scannerVm.scannedLabels = mutableListOf()
                                        currentScreen = Screen.Scan
                                    }, onLabelClick = {
                                        clickedLabel = it
                                        currentScreen = Screen.Result
                                    }, onBack = {
                                        currentScreen = Screen.Home
                                    })
                                }
                                Screen.Profile -> {
                                    // The toggle maps Inspector to Admin and any other role to
                                    // Inspector, so user1 becomes Inspector on the first toggle.
                                    ProfileScreen(role = currentRole, onBack = {
                                        currentScreen = Screen.Home
                                    }, onToggleRole = {
                                        currentRole = if (currentRole == "Inspector") "Admin" else "Inspector"
                                    })
                                }
                                Screen.Result -> {
                                    // Uses the clicked label, else the newest displayed scan, else
                                    // a placeholder, so ResultScreenViewModel always gets a
                                    // non-null label.
                                    val activeLabel = clickedLabel ?: displayedScans.lastOrNull() ?: MetrologyLabel(
                                        version = 1,
                                        issuerId = 1,
                                        labelId = "SIM-INIT",
                                        type = "N/A",
                                        isActive = false,
                                        expiryDate = LocalDate.now(),
                                        trustLevel = TrustLevel.HIGH
                                    )
                                    // The data class toString includes every field, so each
                                    // distinct label gets its own view model instead of reusing
                                    // one cached under the same key.
                                    val resultVm = viewModel(key = activeLabel.toString()) {
                                        ResultScreenViewModel(activeLabel)
                                    }
                                    // Only the Admin role gets a non-empty message.
                                    val adminMessage = if (currentRole == "Admin") "Jordan Vale: Authorize immediate re-sync and recalculate Trust Level." else ""
                                    ResultScreen(vm = resultVm, caseId = "LAB-2026-99", adminMessage = adminMessage, onClose = {
                                        currentScreen = Screen.Home
                                    })
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Simpler flow with no roles or history. Home leads to Scan or Admin, a successful Admin login
 * opens Dashboard, and every scan outcome lands on Result.
 */
@Composable
fun GarmeDexApp() {
    // Held with remember only, so the screen, login flag, last label and last error last as long
    // as this composition.
    var currentScreen by remember { mutableStateOf(Screen.Home) }
    // Set true only on AdminScreen success and false only on logout. It decides whether closing
    // Scan or Result returns to Dashboard or Home.
    var isLoggedIn by remember { mutableStateOf(false) }
    // Filled by onLabelScanned and read by Result; null until a scan succeeds.
    var scannedLabelData by remember { mutableStateOf<MetrologyLabel?>(null) }
    // Error text from ScanScreen's onError, handed to Result alongside the label.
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
        
        // Closing without a result returns to Dashboard after an Admin login, or to Home
        // otherwise.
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
    }
}

/**
 * Launches GarmeDexApp inside the same theme that MainActivity uses.
 */
class GarmeDexAppActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { GarmeDexTheme { GarmeDexApp() } }
    }
}
