/*
 * Singleton Runnable whose run method does nothing when invoked.
 */
package com.landevio.view.activity

object IncidentIllnessActivityDeleteIncidentAndIllnessClosure : Runnable {

    override fun run() {
    }
}
