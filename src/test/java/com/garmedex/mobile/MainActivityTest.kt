/*
 * Robolectric UI tests that drive MainActivity through login, home, lab setup, scanner, dashboard,
 * result and profile by on-screen text. The user name typed at login decides the role: Admin shows
 * the Admin button and Inspector does not. Scans land on a dashboard whose rows read id, type and
 * trust level.
 */
package com.garmedex.mobile

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.time.LocalDate
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * One label that expired as of today and one that expires a year ahead; both are type 2, which
     * the dashboard rows show as Pump.
     */
    private val expired = labelCode(0x11, 2, LocalDate.now().minusDays(1))
    private val current = labelCode(0x22, 2, LocalDate.now().plusYears(1))

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    private fun logIn(name: String) {
        rule.onNodeWithText("User name").performTextInput(name)
        rule.onNodeWithText("Password").performTextInput("secret")
        click("Log in")
    }

    private fun scan(code: String) {
        rule.onNodeWithText("Scanned code").performTextInput(code)
        click("Verify")
    }

    private fun back() {
        // Waits for pending clicks to settle first, then sends back on the UI thread as the system
        // would.
        rule.waitForIdle()
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
    }

    @Test
    fun labSetupMakesExpiredLabelsLow() {
        logIn("Admin")
        click("Admin")
        // The calibration-expiry switch is the only toggleable node on lab setup, so this click
        // turns it on.
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("Scale hash").performTextInput("abc")
        click("Generate")
        click("Scan")
        scan(expired)
        // With the switch on, the expired label drops to LOW while the current one stays HIGH.
        rule.onNodeWithText("LBL-11  Pump  LOW").assertExists()
        click("Scan again")
        scan(current)
        rule.onNodeWithText("LBL-22  Pump  HIGH").assertExists()
    }

    @Test
    fun undecodableCodeShowsErrorAndStaysOnScanner() {
        logIn("Inspector")
        click("Scan")
        scan("not a label")
        rule.onNodeWithText("Not a valid label code").assertExists()
        rule.onNodeWithText("Scan a label").assertExists()
        click("Close")
        click("Scan")
        rule.onNodeWithText("Not a valid label code").assertDoesNotExist()
    }

    @Test
    fun eachResultVisitShowsTheClickedLabel() {
        logIn("Admin")
        click("Scan")
        scan(expired)
        // Without lab setup, the same expired label stays HIGH.
        click("LBL-11  Pump  HIGH")
        rule.onNodeWithText("Label: LBL-11").assertExists()
        rule.onNodeWithText("Case: LAB-2026-99").assertExists()
        rule.onNodeWithText("Jordan Vale: Authorize immediate re-sync and recalculate Trust Level.").assertExists()
        back()
        click("Scan again")
        scan(current)
        click("LBL-22  Pump  HIGH")
        rule.onNodeWithText("Label: LBL-22").assertExists()
        // Two backs go from result to dashboard, then from dashboard to home. Reopening the
        // dashboard must still list the first label and open that label, not the last one shown.
        back()
        back()
        click("Dashboard")
        click("LBL-11  Pump  HIGH")
        rule.onNodeWithText("Label: LBL-11").assertExists()
    }

    @Test
    fun profileSwitchGivesAndTakesAdmin() {
        logIn("Inspector")
        rule.onNodeWithText("Admin").assertDoesNotExist()
        click("Profile")
        click("Switch role")
        rule.onNodeWithText("Role: Admin").assertExists()
        back()
        click("Admin")
        rule.onNodeWithText("Lab setup").assertExists()
        back()
        click("Profile")
        click("Switch role")
        // Switching again takes admin back, and the Back button here returns home without it.
        click("Back")
        rule.onNodeWithText("Admin").assertDoesNotExist()
    }

    @Test
    fun backWalksTheScreensAndLogsOutFromHome() {
        logIn("Inspector")
        click("Dashboard")
        back()
        rule.onNodeWithText("Home").assertExists()
        // Back from home logs out to the login screen.
        back()
        rule.onNodeWithText("GarmeDex login").assertExists()
    }
}
