/*
 * Gives TypeAdapter a second name; both names refer to the same type.
 */
package com.landevio.adapter

typealias StatusAdapter = TypeAdapter
