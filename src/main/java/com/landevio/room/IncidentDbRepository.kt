/*
 * Puts the incident and illness DAOs behind one object. The two LiveData lists are fetched once at
 * construction and refresh themselves as their tables change. Every other method passes straight
 * through to the matching DAO call.
 */
package com.landevio.room

import androidx.lifecycle.LiveData

class IncidentDbRepository(private val incidentDao: IncidentDao, private val illnessDao: IllnessDao) {

    val incidentList: LiveData<List<IncidentDataField>> = incidentDao.getIncidentList()
    val illnessList: LiveData<List<IllnessDataField>> = illnessDao.getIllnessList()

    suspend fun insertIncidentListData(incident: IncidentDataField) {
        incidentDao.insertIncidentListData(incident)
    }

    suspend fun insertIllnessListData(incident: IllnessDataField) {
        illnessDao.insertIllnessListData(incident)
    }

    /**
     * Blocking pass-through, so call it from a background thread. The suspend methods, by
     * contrast, are moved off the main thread by Room itself.
     */
    fun getIncidentList(childId: String): List<IncidentDataField> = incidentDao.getIncidentListNew(childId)

    fun getIllnessList(childId: String): List<IllnessDataField> = illnessDao.getIllnessListNew(childId)

    suspend fun deleteIncident(childIncidentId: String) {
        incidentDao.deleteIncidentList(childIncidentId)
    }

    suspend fun deleteIllness(childIllnessId: String) {
        illnessDao.deleteIllnessList(childIllnessId)
    }

    fun getIncidentMarkAsReadStatus(childIncidentId: String) = incidentDao.markAsReadStatus(childIncidentId)
}
