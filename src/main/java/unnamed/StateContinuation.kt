package unnamed

/**
 * Holds one suspended emitAll call's state between suspension and resumption.
 */
class StateContinuation {
    var scope: ValueCollector? = null
    var channel: ResultJob? = null
    var flag: Boolean = false
    var result: Any? = null
    var label: Int = 0

    // Stores the result, flags the call as resumed and re-enters the channel emitter
    suspend fun run(result: Any?): Any? {
        this.result = result
        // The sign bit marks a resumed call, keeping the label bits intact.
        this.label = this.label or Int.MIN_VALUE
        return ChannelFlows.emitAll(null, null, false)
    }
}
