/*
 * Unit tests of LabelDecoder on codes from labelCode: valid, wrongly signed, unsigned and
 * malformed.
 */
package com.garmedex.mobile.domain

import com.garmedex.mobile.labelCode
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LabelDecoderTest {
    private val expiry = LocalDate.of(2030, 1, 1)

    @Test
    fun signedLabelDecodesWithHighTrust() {
        // The id is negative as an Int but comes back as eight uppercase hex digits, and type 4
        // decodes as FlowMeter.
        val code = labelCode(0xA1B2C3D4.toInt(), 4, expiry)
        val expected = MetrologyLabel(1, 7, "LBL-A1B2C3D4", "FlowMeter", true, expiry, TrustLevel.HIGH)
        assertEquals(expected, LabelDecoder.decode(code))
        // The bare Base45 payload after the query key decodes to the same label as the full code.
        assertEquals(expected, LabelDecoder.decode(code.substringAfter("?q=")))
    }

    @Test
    fun wrongOrMissingSignatureGivesLowTrust() {
        assertEquals(TrustLevel.LOW, LabelDecoder.decode(labelCode(1, 1, expiry, key = "another key"))!!.trustLevel)
        // Fifteen characters are five pairs, exactly the ten header bytes with no MAC.
        val headerOnly = labelCode(1, 1, expiry).substringAfter("?q=").take(15)
        assertEquals(TrustLevel.LOW, LabelDecoder.decode(headerOnly)!!.trustLevel)
    }

    @Test
    fun undecodableCodesGiveNull() {
        val code = labelCode(1, 1, expiry)
        assertNull(LabelDecoder.decode(code.dropLast(27))) // 8 bytes: shorter than the header
        assertNull(LabelDecoder.decode(code.replaceAfter("?q=", "abc"))) // no lower case in Base45
        assertNull(LabelDecoder.decode(code.dropLast(2))) // a lone character at the end
        // Three colons give 44 + 44 × 45 + 44 × 2025 = 91124.
        assertNull(LabelDecoder.decode(code.replaceAfter("?q=", ":::"))) // above 65535
    }
}
