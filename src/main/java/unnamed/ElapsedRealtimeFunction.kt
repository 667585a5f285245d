/*
 * Wraps the monotonic since-boot clock, deep sleep included, as a function.
 */
package unnamed

import android.os.SystemClock

val elapsedRealtimeClock: () -> Long = SystemClock::elapsedRealtime
