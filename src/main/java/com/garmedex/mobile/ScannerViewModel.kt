/*
 * Holds scanner state that Compose observes and maps a decoded label to a ScanResult.
 */
package com.garmedex.mobile

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.garmedex.mobile.domain.MetrologyLabel
import java.time.LocalDate

data class ScanResult(val labelId: String, val hasCalibExpiry: Boolean)

class ScannerViewModel : ViewModel() {
    var scannedLabels by mutableStateOf(listOf<MetrologyLabel>())
    var error by mutableStateOf<String?>(null)

    /**
     * isBefore is strict: a label expiring today gives false, and one that expired yesterday gives
     * true.
     */
    fun resultOf(label: MetrologyLabel) = ScanResult(label.labelId, label.expiryDate.isBefore(LocalDate.now()))

    fun reset() {
        // Only the error is cleared; scannedLabels is kept.
        error = null
    }
}
