/*
 * Plain holder for a symptom ID and a symptom name, both defaulting to empty strings.
 */
package com.landevio.model

class SymptomData(val symptomID: String = "", val symptomName: String = "")
