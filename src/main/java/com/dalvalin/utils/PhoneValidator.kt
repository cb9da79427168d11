package com.dalvalin.utils

/**
 * matches needs the whole string to fit, so spaces or a country prefix make a number invalid.
 */
object PhoneValidator {
    /**
     * A mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9.
     */
    fun isValid(phone: String): Boolean = Regex("1[3-9]\\d{9}").matches(phone)
}
