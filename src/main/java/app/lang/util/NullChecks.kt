package app.lang.util

import java.util.Objects

object NullChecks {
    /**
     * Throws a NullPointerException with the given message if the value is null,
     * otherwise returns the value.
     */
    @JvmStatic
    fun <T> requireNotNull(value: T, message: String): T {
        // The value comes back unchanged so a caller can check and assign in one expression.
        Objects.requireNonNull(value, message)
        return value
    }
}
