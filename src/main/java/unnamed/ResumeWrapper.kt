package unnamed

class ResumeWrapper(private val owner: LocationPermissionStep) {
    var saved: StepState? = null
    var result: Any? = null
    var label: Int = 0

    // Stores the result, flags the call as resumed and re-enters the owner's step
    suspend fun handle(result: Any?): Any? {
        this.result = result
        // The sign bit marks a resumed call, keeping the label bits intact.
        label = label or Int.MIN_VALUE
        return owner.handle(saved!!)
    }
}
