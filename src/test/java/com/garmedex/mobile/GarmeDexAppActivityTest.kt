/*
 * Robolectric UI tests that drive GarmeDexAppActivity by on-screen text, feeding it codes from
 * labelCode and checking the screens that follow. Each test starts from the signed-out home
 * screen, where Scan and Admin are shown.
 */
package com.garmedex.mobile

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
class GarmeDexAppActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<GarmeDexAppActivity>()

    private val expiry = LocalDate.of(2030, 1, 1)

    /**
     * onNodeWithText matches the whole text, and performClick fails when several nodes match, so
     * button labels must stay unique on the screen under test.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    /**
     * Starts with a Scan click, so callers must be on a screen that has one. The retry below types
     * directly because Scan another leads back to the code field.
     */
    private fun scan(code: String) {
        click("Scan")
        rule.onNodeWithText("Scanned code").performTextInput(code)
        click("Verify")
    }

    private fun assertShown(vararg texts: String) = texts.forEach { rule.onNodeWithText(it).assertExists() }

    @Test
    fun signedLabelShowsHighAndCloseReturnsHome() {
        scan(labelCode(0xBEEF, 3, expiry))
        assertShown("Label: LBL-BEEF", "Type: Meter", "Expires: 2030-01-01", "Trust level: HIGH")
        click("Close")
        assertShown("Scan", "Admin")
    }

    @Test
    fun wronglySignedLabelShowsLow() {
        // Same header but a MAC under another key, so only the trust level changes.
        scan(labelCode(0xBEEF, 3, expiry, key = "another key"))
        assertShown("Trust level: LOW")
    }

    @Test
    fun undecodableCodeShowsErrorUntilScanAnother() {
        scan("not a label")
        assertShown("Not a valid label code")
        click("Scan another")
        rule.onNodeWithText("Scanned code").performTextInput(labelCode(1, 1, expiry))
        click("Verify")
        assertShown("Label: LBL-1")
        rule.onNodeWithText("Not a valid label code").assertDoesNotExist()
    }

    @Test
    fun adminLogsInToDashboardWhereCloseReturnsAndLogsOut() {
        click("Admin")
        rule.onNodeWithText("User name").performTextInput("admin")
        click("Log in")
        scan(labelCode(1, 1, expiry))
        click("Close")
        assertShown("Log out")
        click("Scan")
        click("Close")
        click("Profile")
        click("Log out")
        assertShown("Scan", "Admin")
    }
}
