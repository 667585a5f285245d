package unnamed

import androidx.fragment.app.FragmentActivity

/** A startup chain as its steps see it: the activity it runs on and the call that starts the next step. */
interface MultiTypeHolder {
    val activity: FragmentActivity

    val host: FragmentActivity
        get() = activity

    fun proceed()
}
