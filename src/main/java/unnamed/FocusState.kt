package unnamed

/** While suppressFocus is set, screens leave the focus where it is instead of restoring it. */
object FocusState {
    @JvmField
    var suppressFocus = false
}
