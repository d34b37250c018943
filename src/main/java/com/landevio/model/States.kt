/*
 * Immutable pair of a numeric state ID and its name, with data-class equality and copy.
 */
package com.landevio.model

data class States(val stateId: Int, val stateName: String)
