/*
 * Stores one value of each type through MMKVClient, initializes MMKV again over the same files,
 * and checks that every value decodes back, that an unset key yields the given default, and that
 * encoding null clears a string.
 */
package com.calvafen.base.mmkv

import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MMKVClientTest {
    @Test
    fun encodedValuesDecodeBackAlsoAfterTheStoreIsRecreated() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context)
        MMKVClient.encode("ProductType", "NOVA")
        MMKVClient.encode("TCP_PORT", 14550)
        MMKVClient.encode("LASER_ENABLE", true)
        // A millisecond timestamp beyond the Int range, so it has to survive as a Long.
        MMKVClient.encode("LAST_DISARMED_TIME", 1_700_000_000_000L)
        MMKVClient.encode("FrontOverlap", 70.5)
        assertEquals("NOVA", MMKVClient.decodeString("ProductType"))

        MMKV.initialize(context) // as at the next start: the store is read again from its file
        assertEquals("NOVA", MMKVClient.decodeString("ProductType", "E2"))
        assertEquals(14550, MMKVClient.decodeInt("TCP_PORT"))
        assertTrue(MMKVClient.decodeBool("LASER_ENABLE"))
        assertEquals(1_700_000_000_000L, MMKVClient.decodeLong("LAST_DISARMED_TIME", 0))
        assertEquals(70.5, MMKVClient.decodeDouble("FrontOverlap", 25.0), 0.0)
        // UNSET was never encoded, so the passed default 999 comes back.
        assertEquals(999, MMKVClient.decodeInt("UNSET", 999))
        MMKVClient.encode("ProductType", null)
        assertNull(MMKVClient.decodeString("ProductType"))
    }
}
