/*
 * Shows saved flight missions as a two-column grid and lets the user open one, start a new one,
 * import a file or delete entries. The grid and an empty-state view follow the view model's
 * airline list, which is reloaded on every resume. An imported file goes through the system
 * content picker, is turned into a filesystem path, and is parsed by MissionFileManager; when the
 * parser reports data, its trimmed name goes to the view model. A same-name flag from the view
 * model then raises a keep-both-or-replace dialog. Opening or creating a mission starts
 * MainActivity with the mission type in the "MissionType" extra.
 */
package com.galsatro.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import com.galsatro.R
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.persistence.MissionFileManager
import com.galsatro.mission.adapter.AirlineAdapter
import com.galsatro.mission.database.AirlineEntity
import com.galsatro.mission.databinding.ActivityMissionLibraryBinding
import com.galsatro.mission.dialog.HEQOptionsConfirmDialog
import com.galsatro.mission.dialog.MissionTypeDialog
import com.galsatro.mission.viewmodel.MissionLibraryViewModel
import com.calvafen.base.utils.uri2Path
import com.calvafen.mvvmlazy.base.activity.BaseVmDbActivity
import java.io.File

class MissionLibraryActivity : BaseVmDbActivity<MissionLibraryViewModel, ActivityMissionLibraryBinding>() {
    private val adapter = AirlineAdapter()
    /**
     * Assigned in initContentView; both import entry points call launch on it, so that method must
     * have run before any click.
     */
    private lateinit var launcher: ActivityResultLauncher<String>

    override fun initContentView(): Int {
        val activity = this
        launcher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri == null) return@registerForActivityResult
            // If the content URI cannot be mapped to a path, the import is dropped with no
            // message.
            val filePath = uri2Path(activity, Uri.parse(uri.toString())) ?: return@registerForActivityResult
            // The match ignores case, so "route.KML" asks for a mission type while "route.plan" or
            // "route.txt" is parsed as Waypoint.
            if (filePath.endsWith("kml", true)) {
                MissionTypeDialog(activity, object : MissionTypeDialog.Event {
                    override fun onType(type: Int) {
                        parseFile(filePath, MissionType.find(type))
                    }
                }).show()
            } else {
                parseFile(filePath, MissionType.Waypoint)
            }
        }
        return R.layout.activity_mission_library
    }


    /**
     * Parsing reports back through the callback; the mission is recorded only from onData, and
     * nothing is inserted when onError is called.
     */
    fun parseFile(filePath: String, missionType: MissionType) {
        MissionFileManager.getInstance().parse(filePath, missionType, object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) {
                // Mission name is the file name without its known extensions
                val fileName = File(filePath).name
                    .replace(".plan", "", true)
                    .replace(".kml", "", true)
                    .replace(".txt", "", true)
                viewModel.insertMissionFile(fileName)
            }

            override fun onError(error: HEQError?) {
            }

        })
    }

    override fun initData() {
        super.initData()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Reloads on every resume, so the grid is refreshed after returning from MainActivity or the
     * file picker.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadMissionFile()
    }

    private fun initView() {
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        adapter.event = object : AirlineAdapter.ClickEvent {

            override fun onCreate() {
                MissionTypeDialog(this@MissionLibraryActivity, object : MissionTypeDialog.Event {
                    override fun onType(type: Int) {
                        val intent = Intent(this@MissionLibraryActivity, MainActivity::class.java)
                        intent.putExtra("MissionType", type)
                        startActivity(intent)
                    }
                }).show()
            }

            override fun onFileImport() {
                launcher.launch("*/*")
            }

            override fun onMission() {

            }

            // A long press queues the entity in the view model's pending-delete list and shows the
            // bottom bar; tapping that bar asks the view model to delete the queued entries.
            override fun onLongClick(entity: AirlineEntity) {
                viewModel.readyDeleteList.add(entity)
                binding.bottomBar.visibility = View.VISIBLE
            }

            // An existing mission passes its type, file path and id under "MissionType",
            // "planPath" and "MissionId"; the create paths pass only "MissionType".
            override fun onSelect(airlineEntity: AirlineEntity) {
                val intent = Intent(this@MissionLibraryActivity, MainActivity::class.java)
                intent.putExtra("MissionType", airlineEntity.missionType)
                intent.putExtra("planPath", airlineEntity.filePath)
                intent.putExtra("MissionId", airlineEntity.airlineId)
                startActivity(intent)
            }
        }
        val activity = this
        binding.groupCreateRoute.setOnClickListener {
            MissionTypeDialog(activity, object : MissionTypeDialog.Event {
                override fun onType(type: Int) {
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.putExtra("MissionType", type)
                    activity.startActivity(intent)
                }
            }).show()
        }

        binding.bottomBar.setOnClickListener {
            viewModel.deleteMissionFile()
        }
        binding.groupImportKml.setOnClickListener {
            launcher.launch("*/*")
        }
        binding.back.setOnClickListener {
            finish()
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        viewModel.allAirline.observe(this) {
            // On an empty list the grid is hidden rather than cleared; the adapter is only given
            // data and attached when there are entries.
            if (it.isEmpty()) {
                binding.recyclerView.visibility = View.GONE
                binding.emptyMenu.visibility = View.VISIBLE
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyMenu.visibility = View.GONE
                adapter.setData(it)
                binding.recyclerView.adapter = adapter
            }
        }

        viewModel.sameNameMission.observe(this) {
            // The dialog appears only when the flag is true; cancelling calls nothing on the view
            // model.
            if (it) {
                val dialog = HEQOptionsConfirmDialog(this@MissionLibraryActivity, object : HEQOptionsConfirmDialog.Event {
                    override fun onCancel() {

                    }

                    override fun onBoth() {
                        viewModel.saveBothMissionFile()
                    }

                    override fun onReplace() {
                        viewModel.replaceMissionFile()
                    }

                })
                dialog.setMessage(getString(R.string.app_mission_duplicate_file_name_tips))
                dialog.show()
            }
        }
    }

    override fun initVariableId(): Int {
        return 0
    }


}
