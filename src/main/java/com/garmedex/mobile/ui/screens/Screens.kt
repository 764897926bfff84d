/*
 * Shared Compose building blocks for the app's screens: a titled, padded frame, a home screen, an
 * admin sign-in wrapper, a text-entry scanner, a label detail block and a result screen.
 * ScanScreen is where a typed code meets LabelDecoder. Its decoded label or error goes out through
 * callbacks, and LabelDetails and ResultScreen then display what came back. State is local to each
 * screen, and callers own navigation.
 */
package com.garmedex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garmedex.mobile.LoginScreen
import com.garmedex.mobile.domain.LabelDecoder
import com.garmedex.mobile.domain.MetrologyLabel

/** The frame of every screen: the theme's surface, with its content in a padded column. */
@Composable
fun ScreenColumn(title: String, content: @Composable ColumnScope.() -> Unit) {
    Surface(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, style = MaterialTheme.typography.headlineSmall)
            // content runs in ColumnScope, so the caller's items stack under the title.
            content()
        }
    }
}

@Composable
fun HomeScreen(
    isLoggedIn: Boolean = false,
    onNavigateToScan: () -> Unit,
    onNavigateToAdmin: () -> Unit = {},
    onNavigateToProfile: () -> Unit = {},
    onLogout: () -> Unit = {}
) {
    ScreenColumn("GarmeDex") {
        Button(onClick = onNavigateToScan) { Text("Scan") }
        // A signed-in user sees Profile and Log out; otherwise only Admin appears next to Scan.
        if (isLoggedIn) {
            Button(onClick = onNavigateToProfile) { Text("Profile") }
            Button(onClick = onLogout) { Text("Log out") }
        } else {
            Button(onClick = onNavigateToAdmin) { Text("Admin") }
        }
    }
}

// Sign-in is not rebuilt here: like LoginScreen, any user name and password are taken.
@Composable
fun AdminScreen(onLoginSuccess: () -> Unit, onBack: () -> Unit) {
    Column {
        // Both credentials are dropped, so any input, including blank fields, counts as success.
        LoginScreen(onLogin = { _, _ -> onLoginSuccess() })
        Button(onClick = onBack, modifier = Modifier.padding(horizontal = 16.dp)) { Text("Back") }
    }
}

// The camera scanner is a device: the code it reads is typed or pasted into the field instead.
@Composable
fun ScanScreen(onClose: () -> Unit, onLabelScanned: (MetrologyLabel) -> Unit, onError: (String) -> Unit) {
    var code by remember { mutableStateOf("") }
    ScreenColumn("Scan a label") {
        OutlinedTextField(value = code, onValueChange = { code = it }, label = { Text("Scanned code") })
        Button(onClick = {
            LabelDecoder.decode(code.trim())?.let(onLabelScanned) ?: onError("Not a valid label code")
        }) { Text("Verify") }
        Button(onClick = onClose) { Text("Close") }
    }
}

@Composable
fun LabelDetails(label: MetrologyLabel) {
    Text("Label: ${label.labelId}")
    Text("Type: ${label.type}")
    Text("Version ${label.version}, issuer ${label.issuerId}")
    Text("Active: ${if (label.isActive) "yes" else "no"}")
    Text("Expires: ${label.expiryDate}")
    Text("Trust level: ${label.trustLevel}")
}

@Composable
fun ResultScreen(label: MetrologyLabel?, error: String?, onScanAnother: () -> Unit, onClose: () -> Unit) {
    ScreenColumn("Result") {
        // Label and error are shown independently: both, either or neither may appear above the
        // buttons.
        label?.let { LabelDetails(it) }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(onClick = onScanAnother) { Text("Scan another") }
        Button(onClick = onClose) { Text("Close") }
    }
}
