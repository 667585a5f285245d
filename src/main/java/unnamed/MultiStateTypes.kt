package unnamed

/** A multi-state view's state, as the ixsavo.okmultistate callbacks hold it. */
class StateHolder

/** A multi-state view's update callback, as ixsavo.okmultistate's UpCallbackFunction is given it. */
class UpdateCallback

/** A step's saved startup chain, which ResumeWrapper re-enters the step with. */
typealias StepState = MultiTypeHolder

/** Runs the app's init steps; StateMachineContinuation re-enters it with itself as the continuation. */
interface InitStepRunner {
    fun runInitSteps(continuation: kotlin.coroutines.Continuation<Any?>): Any?
}
