/*
 * Helpers that turn any Exception thrown by a block into a fallback value or action.
 */
package valbelix.mshom.msvm.api.utils

/** The block's value, or orElse's when the block throws. */
inline fun <T> ex(block: () -> T, orElse: () -> T): T = try {
    block()
} catch (e: Exception) {
    orElse()
}

inline fun runOrElse(block: () -> Unit, orElse: () -> Unit) = ex(block, orElse)
