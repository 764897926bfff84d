/*
 * Trust rating a MetrologyLabel carries, either HIGH or LOW.
 */
package com.garmedex.mobile.domain

enum class TrustLevel {
    LOW, HIGH
}
