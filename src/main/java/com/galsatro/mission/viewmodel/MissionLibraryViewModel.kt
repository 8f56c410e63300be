/*
 * Saves the current mission plan as a JSON .plan file in the mission folder, records it as an
 * AirlineEntity row, and republishes the full list through allAirline. Loading, deleting and every
 * save run on the IO dispatcher and end by reloading the list. When insertMissionFile finds a row
 * with the same name, it only posts sameNameMission and keeps the name. A later replaceMissionFile
 * or saveBothMissionFile call then finishes that save and clears the name.
 */
package com.galsatro.mission.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.persistence.bean.plan.PlanTransformer
import com.galsatro.mission.database.AirlineEntity
import com.galsatro.mission.database.MissionDatabase
import com.calvafen.mvvmlazy.base.BaseViewModel
import com.calvafen.mvvmlazy.utils.file.FileUtils
import java.io.FileWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MissionLibraryViewModel : BaseViewModel() {
    /**
     * A blank AirlineEntity is put at index 0 whenever the table has rows, so 3 rows post 4 items,
     * while an empty table posts an empty list.
     */
    val allAirline = MutableLiveData<List<AirlineEntity>>()

    /**
     * Callers fill this list, and deleteMissionFile deletes each entry but never clears it.
     */
    val readyDeleteList: MutableList<AirlineEntity> = mutableListOf()

    private val deleteList: MutableList<AirlineEntity> = mutableListOf()

    /**
     * Posted true only on a name clash; nothing here posts false.
     */
    val sameNameMission = MutableLiveData<Boolean>()
    /**
     * Holds the clashing name between insertMissionFile and the follow-up call; while null, both
     * follow-ups do nothing.
     */
    private var fileName: String? = null

    fun loadMissionFile() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = MissionDatabase.database.airlineDao().getAll().toMutableList()

            if (list.isNotEmpty()) {
                list.add(0, AirlineEntity())
            }
            allAirline.postValue(list)
        }
    }

    fun deleteMissionFile() {
        viewModelScope.launch(Dispatchers.IO) {
            readyDeleteList.forEach {
                MissionDatabase.database.airlineDao().delete(it)
            }
            // Runs after every delete in this coroutine, so the reload sees the final table.
            loadMissionFile()
        }
    }

    fun insertMissionFile(fileName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // An exact-name match sends the save to the clash branch instead of writing anything.
            var missionEntity = MissionDatabase.database.airlineDao().getByName(fileName)

            if (missionEntity != null) {
                // Remember the name so the user can choose to replace or keep both
                this@MissionLibraryViewModel.fileName = fileName
                sameNameMission.postValue(true)
            } else {
                val plan = PlanTransformer.instance.exportPlan()
                // For example, the name Survey gives missionPath/Survey.plan.
                val filepath = FileUtils.missionPath + "/" + fileName + ".plan"

                val tempfile = FileWriter(filepath)
                tempfile.write(Gson().toJson(plan))
                tempfile.close()
                missionEntity = AirlineEntity()
                missionEntity.missionType = MissionModel.instance.missionType.value
                missionEntity.name = fileName
                missionEntity.filePath = filepath
                MissionDatabase.database.airlineDao().insert(missionEntity)
                loadMissionFile()
            }
        }
    }

    fun replaceMissionFile() {
        fileName?.let {
            viewModelScope.launch(Dispatchers.IO) {
                val entity = MissionDatabase.database.airlineDao().getByName(it)
                if (entity != null) {
                    // Removing the old row keeps a single row with this name, and FileWriter
                    // without append overwrites the same file path.
                    MissionDatabase.database.airlineDao().delete(entity)
                }

                val plan = PlanTransformer.instance.exportPlan()
                val filepath = FileUtils.missionPath + "/" + it + ".plan"
                val tempfile = FileWriter(filepath)
                tempfile.write(Gson().toJson(plan))
                tempfile.close()
                val missionEntity = AirlineEntity()
                missionEntity.missionType = MissionModel.instance.missionType.value
                missionEntity.filePath = filepath
                missionEntity.name = it
                MissionDatabase.database.airlineDao().insert(missionEntity)
                // Clearing the name makes a repeated call a no-op until the next clash.
                fileName = null
                loadMissionFile()
            }

        }
    }

    fun saveBothMissionFile() {
        fileName?.let {
            viewModelScope.launch(Dispatchers.IO) {
                val plan = PlanTransformer.instance.exportPlan()
                val filepath =
                    FileUtils.missionPath + "/" + it + "-Buc" + ".plan"
                val tempfile = FileWriter(filepath)
                tempfile.write(Gson().toJson(plan))
                tempfile.close()
                val missionEntity = AirlineEntity()
                missionEntity.missionType = MissionModel.instance.missionType.value
                missionEntity.filePath = filepath
                missionEntity.name = it + "-Buc"
                MissionDatabase.database.airlineDao().insert(missionEntity)
                fileName = null
                loadMissionFile()
            }
        }
    }
}
