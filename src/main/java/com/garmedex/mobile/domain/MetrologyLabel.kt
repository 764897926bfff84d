/*
 * Decoded fields of one label together with its trust rating.
 */
package com.garmedex.mobile.domain

import java.time.LocalDate

data class MetrologyLabel(
    val version: Int,
    val issuerId: Int,
    val labelId: String,
    val type: String,
    val isActive: Boolean,
    val expiryDate: LocalDate,
    val trustLevel: TrustLevel
)
