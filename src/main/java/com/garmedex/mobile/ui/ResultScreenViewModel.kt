/*
 * Holds the one label a result screen shows, fixed at construction.
 */
package com.garmedex.mobile.ui

import androidx.lifecycle.ViewModel
import com.garmedex.mobile.domain.MetrologyLabel

class ResultScreenViewModel(val label: MetrologyLabel) : ViewModel()
