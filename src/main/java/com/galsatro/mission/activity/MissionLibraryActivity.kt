/*
 * Shows saved mission files in a two-column grid and lets the user create, import, open or mark
 * them for deletion. Imports go through a GetContent launcher: the picked document is turned into
 * a file path, a KML file first asks for a mission type, and any other file is parsed as a
 * waypoint mission. After a successful parse, the base file name is handed to the view model. The
 * view model's allAirline and sameNameMission LiveData drive the grid and a duplicate-name dialog,
 * and the list is reloaded each time the screen resumes.
 */
package com.galsatro.mission.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.persistence.MissionFileManager
import com.galsatro.mission.MissionManager
import com.galsatro.mission.R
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

    private lateinit var launcher: ActivityResultLauncher<String>
    private val adapter = AirlineAdapter()

    override fun initContentView(): Int {
        // The lateinit launcher is assigned here, and both import actions in initView call launch
        // on it, so this assignment must come before those clicks.
        launcher = registerForActivityResult(ActivityResultContracts.GetContent()) {
            if (it == null) return@registerForActivityResult
            // If uri2Path returns null, the import ends here with no message.
            val path = uri2Path(this, Uri.parse(it.toString())) ?: return@registerForActivityResult
            when {
                // This is a case-insensitive check on the last three characters, so "route.KML"
                // matches, and so does a name ending in "kml" without a dot.
                path.endsWith("kml", true) -> {
                    MissionTypeDialog(this, object : MissionTypeDialog.Event {
                        override fun onType(type: Int) {
                            parseFile(path, MissionType.find(type))
                        }
                    }).show()
                }

                else -> {
                    // ".plan" files and every other extension are parsed directly as waypoint
                    // missions, with no type dialog.
                    parseFile(path, MissionType.Waypoint)
                }
            }

        }
        return R.layout.activity_mission_library
    }

    /**
     * Whenever parse reports through onData, the file is recorded, whatever the Boolean holds.
     * onError does nothing here.
     */
    fun parseFile(filePath: String, missionType: MissionType) {
        MissionFileManager.getInstance().parse(filePath, missionType, object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) {
                var file = File(filePath)
                // Each occurrence of ".plan" or ".kml" is removed in any letter case, so
                // "/sdcard/Area.KML" becomes "Area" and "a.plan.kml" becomes "a".
                val filename = file.name.replace(".plan", "", true).replace(".kml", "", true)
                viewModel.insertMissionFile(filename)
            }

            override fun onError(error: HEQError?) {

            }
        })
    }


    override fun initVariableId(): Int {
        return 0
    }

    override fun initData() {
        super.initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here makes missions saved on the main screen appear when the user comes back.
        viewModel.loadMissionFile()
    }

    private fun initView() {
        //用于开启 Action 监听类型和跳转页面事件
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        adapter.event = object : AirlineAdapter.ClickEvent {
            override fun onCreate() {
                MissionTypeDialog(this@MissionLibraryActivity, object : MissionTypeDialog.Event {
                    override fun onType(type: Int) {
                        val intent = Intent(this@MissionLibraryActivity, MissionManager.getMainClass())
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

            // A long press queues the entity for deletion and shows the bottom bar. Tapping the
            // bar then calls deleteMissionFile for the queued entries.
            override fun onLongClick(entity: AirlineEntity) {
                viewModel.readyDeleteList.add(entity)
                binding.bottomBar.visibility = View.VISIBLE
            }

            // Opening an existing mission passes its type, plan path and id. The create flows pass
            // only "MissionType".
            override fun onSelect(airlineEntity: AirlineEntity) {
                val intent = Intent(this@MissionLibraryActivity, MissionManager.getMainClass())
                intent.putExtra("MissionType", airlineEntity.missionType)
                intent.putExtra("planPath", airlineEntity.filePath)
                intent.putExtra("MissionId", airlineEntity.airlineId)
                startActivity(intent)
            }
        }


        binding.groupCreateRoute.setOnClickListener {
            MissionTypeDialog(this, object : MissionTypeDialog.Event {
                override fun onType(type: Int) {
                    val intent = Intent(this@MissionLibraryActivity, MissionManager.getMainClass())
                    intent.putExtra("MissionType", type)
                    startActivity(intent)
                }
            }).show()

        }

        //删除airline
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

        // The adapter is attached only when the list has entries. An empty list hides the grid and
        // shows emptyMenu, and setData is not called.
        viewModel.allAirline.observe(this) { all ->
            if (all.isEmpty()) {
                binding.recyclerView.visibility = View.GONE
                binding.emptyMenu.visibility = View.VISIBLE
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyMenu.visibility = View.GONE
                adapter.setData(all)
                binding.recyclerView.adapter = adapter
            }
        }

        // Only a true value opens the dialog. "Both" keeps both files, "Replace" overwrites the
        // stored one, and "Cancel" leaves things unchanged.
        viewModel.sameNameMission.observe(this) { same ->
            if (same) {
                val dialog = HEQOptionsConfirmDialog(this, object : HEQOptionsConfirmDialog.Event {
                    override fun onBoth() {
                        viewModel.saveBothMissionFile()
                    }

                    override fun onReplace() {
                        viewModel.replaceMissionFile()
                    }

                    override fun onCancel() {

                    }

                })
                val tips = getString(R.string.app_mission_duplicate_file_name_tips)
                dialog.setMessage(tips)
                dialog.show()
            }
        }

    }


}
