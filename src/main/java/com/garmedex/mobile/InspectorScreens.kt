/*
 * Compose screens for a signed-in inspector flow: login, home, lab setup, scanner, dashboard,
 * result and profile. Each screen keeps at most its own typed input in remember state and hands
 * everything else to the caller through lambdas, so navigation, roles and the scanned list live
 * outside these functions. They share the ScreenColumn frame and reuse ScanScreen and LabelDetails
 * from the screens package. HomeScreen and ResultScreen here are separate functions from the
 * same-named ones there, with different parameters.
 */
package com.garmedex.mobile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.garmedex.mobile.domain.MetrologyLabel
import com.garmedex.mobile.ui.ResultScreenViewModel
import com.garmedex.mobile.ui.screens.LabelDetails
import com.garmedex.mobile.ui.screens.ScanScreen
import com.garmedex.mobile.ui.screens.ScreenColumn

@Composable
fun LoginScreen(onLogin: (String, String) -> Unit) {
    // The typed values survive recomposition but not leaving the screen, and onLogin receives them
    // as typed, with no trimming or checks here.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    ScreenColumn("GarmeDex login") {
        OutlinedTextField(value = username, onValueChange = { username = it }, label = { Text("User name") })
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text("Password") },
            visualTransformation = PasswordVisualTransformation()
        )
        Button(onClick = { onLogin(username, password) }) { Text("Log in") }
    }
}

@Composable
fun HomeScreen(
    isAdmin: Boolean,
    onAdminClick: () -> Unit,
    onScanClick: () -> Unit,
    onDashboardClick: () -> Unit,
    onProfileClick: () -> Unit
) {
    ScreenColumn("Home") {
        Button(onClick = onScanClick) { Text("Scan") }
        Button(onClick = onDashboardClick) { Text("Dashboard") }
        Button(onClick = onProfileClick) { Text("Profile") }
        // The Admin entry is the only button that depends on the role, and isAdmin comes from the
        // caller.
        if (isAdmin) Button(onClick = onAdminClick) { Text("Admin") }
    }
}

@Composable
fun AdminLabSetupScreen(onGenerate: (scaleHash: String, hasCalibExpiry: Boolean, firmwareVersion: String) -> Unit) {
    var scaleHash by remember { mutableStateOf("") }
    var firmwareVersion by remember { mutableStateOf("") }
    // The switch starts off, so onGenerate gets false unless it was turned on.
    var hasCalibExpiry by remember { mutableStateOf(false) }
    ScreenColumn("Lab setup") {
        OutlinedTextField(value = scaleHash, onValueChange = { scaleHash = it }, label = { Text("Scale hash") })
        OutlinedTextField(value = firmwareVersion, onValueChange = { firmwareVersion = it }, label = { Text("Firmware version") })
        Row {
            Text("Calibration expiry")
            Switch(checked = hasCalibExpiry, onCheckedChange = { hasCalibExpiry = it })
        }
        // The three values are passed as typed, with no check that any field was filled.
        Button(onClick = { onGenerate(scaleHash, hasCalibExpiry, firmwareVersion) }) { Text("Generate") }
    }
}

@Composable
fun LoadedScannerScreen(vm: ScannerViewModel, onScanResult: (ScanResult) -> Unit, onBack: () -> Unit) {
    Column {
        // The view model turns a decoded label into a ScanResult before it reaches the caller. A
        // decode failure writes its message into vm.error, and because that field is Compose
        // state, the change recomposes this screen and shows the message below the scanner.
        ScanScreen(onClose = onBack, onLabelScanned = { onScanResult(vm.resultOf(it)) }, onError = { vm.error = it })
        // The message stays until something sets vm.error back, such as ScannerViewModel.reset.
        vm.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}

@Composable
fun InspectorDashboardScreen(
    scannedLabels: List<MetrologyLabel>,
    onScanResult: () -> Unit,
    onLabelClick: (MetrologyLabel) -> Unit,
    onBack: () -> Unit
) {
    ScreenColumn("Dashboard") {
        // Each row reads labelId, type and trustLevel separated by two spaces, and the whole row
        // is the click target that passes that label on.
        scannedLabels.forEach { label ->
            Text(
                "${label.labelId}  ${label.type}  ${label.trustLevel}",
                modifier = Modifier.clickable { onLabelClick(label) }
            )
        }
        Button(onClick = onScanResult) { Text("Scan again") }
        Button(onClick = onBack) { Text("Back") }
    }
}

@Composable
fun ResultScreen(vm: ResultScreenViewModel, caseId: String, adminMessage: String, onClose: () -> Unit) {
    ScreenColumn("Result") {
        Text("Case: $caseId")
        LabelDetails(vm.label)
        // The admin message line is left out when the string is empty.
        if (adminMessage.isNotEmpty()) Text(adminMessage)
        Button(onClick = onClose) { Text("Close") }
    }
}

@Composable
fun ProfileScreen(role: String, onBack: () -> Unit, onToggleRole: () -> Unit) {
    ScreenColumn("Profile") {
        Text("Role: $role")
        Button(onClick = onToggleRole) { Text("Switch role") }
        Button(onClick = onBack) { Text("Back") }
    }
}
