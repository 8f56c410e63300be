package com.galsatro.drone.utils

import java.security.SecureRandom

/**
 * Random codes that make record ids unique, e.g. the suffix of a flight's order id.
 */
object SecureRandomCodeGenerator {
    private const val ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    private val random = SecureRandom()

    fun generateSecureRandomCode(length: Int = 8): String =
        String(CharArray(length) { ALPHABET[random.nextInt(ALPHABET.length)] })
}
