/*
 * Shows one mission-planning screen at a time, as a fragment inside a host container with a
 * matching map component on a shared map widget. Calls must come in order: with, into and
 * attachMap, plus setEvent, before the first show, because show reads the lateinit fields
 * unguarded and each fragment copies the event only when it is first created. show hides the
 * previous type's fragment and records the new type. It then adds or reveals that type's fragment
 * and, one second later, wires the map and plan path into it. dismiss, isFPVMax and connect reach
 * whichever fragment the stored type names, and only once it has been added.
 */
package com.galsatro.mission

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.galsatro.mapkit.IMapComponent
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mission.enums.MissionType
import com.galsatro.mission.fragment.AirlineFragment
import com.galsatro.mission.fragment.CorridorFragment
import com.galsatro.mission.fragment.MissionBaseFragment
import com.galsatro.mission.fragment.SurveyFragment
import com.galsatro.mission.fragment.WaypointFragment
import com.galsatro.mission.mapui.corridor.CorridorMissionMap
import com.galsatro.mission.mapui.survey.SurveyMissionMap
import com.galsatro.mission.mapui.waypoint.WaypointMap
import com.galsatro.mission.mapui.waypoint.WaypointV2Map

class MissionLoadManager {

    private lateinit var supportFragmentManager: FragmentManager
    /**
     * Container view id that fragments are added into; it stays 0 until into is called.
     */
    private var missionViewId: Int = 0
    private lateinit var mapWidget: MapWidget
    /**
     * Read only when a lazy fragment is first built, so a later setEvent does not reach fragments
     * that already exist.
     */
    private var missionEvent: MissionBaseFragment.Event? = null
    var missionType: MissionType = MissionType.Waypoint




    /**
     * Each fragment is created once and reused, so hiding and showing keep its state between
     * switches.
     */
    private val airlineFragment: AirlineFragment by lazy {
        AirlineFragment.newInstance().also {
            it.event = missionEvent
        }
    }

    private val waypointFragment: WaypointFragment by lazy {
        WaypointFragment()
    }

    private val surveyFragment : SurveyFragment by lazy {
        SurveyFragment.newInstance().also {
            it.event = missionEvent
        }
    }

    private val corridorFragment : CorridorFragment by lazy {
        CorridorFragment.newInstance().also {
            it.event = missionEvent
        }
    }

    /**
     * Left internal so other code in the module can reach the same waypoint map that show
     * attaches.
     */
    internal val waypointMap: WaypointMap by lazy {
        WaypointMap()
    }

    private val waypointV2Map : WaypointV2Map by lazy {
        WaypointV2Map()
    }

    private val surveyMissionMap: SurveyMissionMap by lazy {
        SurveyMissionMap()
    }

    private val corridorMissionMap: CorridorMissionMap by lazy {
        CorridorMissionMap()
    }

    fun setEvent(event: MissionBaseFragment.Event) {
        missionEvent = event
    }

    /**
     * A shared lazily built instance, created on first access to instance.
     */
    companion object {
        private val manager: MissionLoadManager by lazy {
            MissionLoadManager()
        }

        val instance: MissionLoadManager
            get() = manager
    }




    fun into(id: Int) {
        missionViewId = id
    }

    /**
     * Must run before show, which uses the fragment manager without checking it.
     */
    fun with(activity: AppCompatActivity) {
        supportFragmentManager = activity.supportFragmentManager
    }

    fun attachMap(mapWidget: MapWidget) {
        this.mapWidget = mapWidget
    }

    /**
     * Acts on the type stored in missionType and does nothing before with has been called.
     */
    fun dismiss(){
        if (!::supportFragmentManager.isInitialized) {
            return
        }
        when(missionType){
            MissionType.Waypoint->{
                // Returning when the tag is absent also keeps the lazy fragment from being created
                // just to be hidden.
                if (supportFragmentManager.findFragmentByTag("airline") == null) {
                    return
                }
                supportFragmentManager.beginTransaction().hide(airlineFragment).commitAllowingStateLoss()
                airlineFragment.changeHidden(true)
            }
            MissionType.Mapping2D->{
                if (supportFragmentManager.findFragmentByTag("survey") == null) {
                    return
                }
                supportFragmentManager.beginTransaction().hide(surveyFragment).commitAllowingStateLoss()
                surveyFragment.changeHidden(true)
            }
            MissionType.MappingStrip->{
                if (supportFragmentManager.findFragmentByTag("corridor") == null) {
                    return
                }
                supportFragmentManager.beginTransaction().hide(corridorFragment).commitAllowingStateLoss()
                corridorFragment.changeHidden(true)
            }
            else->{

            }
        }
    }


    /**
     * Forwards the FPV maximised flag only to the current type's fragment, and only if that
     * fragment has been added.
     */
    fun isFPVMax(max : Boolean){
        if (!::supportFragmentManager.isInitialized) {
            return
        }
        when(missionType){
            MissionType.Waypoint->{
                if (supportFragmentManager.findFragmentByTag("airline") == null) {
                    return
                }
                airlineFragment.isFPVMax(max)
            }
            MissionType.Mapping2D->{
                if (supportFragmentManager.findFragmentByTag("survey") == null) {
                    return
                }
                surveyFragment.isFPVMax(max)
            }
            MissionType.MappingStrip->{
                if (supportFragmentManager.findFragmentByTag("corridor") == null) {
                    return
                }
                corridorFragment.isFPVMax(max)
            }
            else->{

            }
        }
    }

    /**
     * Same lookup as isFPVMax: a call before the current fragment has been added does nothing.
     */
    fun connect(){
        if (!::supportFragmentManager.isInitialized) {
            return
        }
        when(missionType){
            MissionType.Waypoint->{
                if (supportFragmentManager.findFragmentByTag("airline") == null) {
                    return
                }
               airlineFragment.connect()
            }
            MissionType.Mapping2D->{
                if (supportFragmentManager.findFragmentByTag("survey") == null) {
                    return
                }
                surveyFragment.connect()
            }
            MissionType.MappingStrip->{
                if (supportFragmentManager.findFragmentByTag("corridor") == null) {
                    return
                }
               corridorFragment.connect()
            }
            else->{

            }
        }
    }

    fun show(missionType: MissionType,path: String? = null) {
        // dismiss runs before missionType is updated, so it hides the fragment of the type shown
        // before.
        dismiss()
        this.missionType = missionType
        if (missionType == MissionType.Waypoint) {
            // The tag marks whether the fragment was ever added; the first show adds it and later
            // shows only reveal it.
            if (supportFragmentManager.findFragmentByTag("airline") == null) {
                supportFragmentManager
                    .beginTransaction()
                    .add(missionViewId, airlineFragment, "airline")
                    .commit()

            } else {
                supportFragmentManager.beginTransaction().show(airlineFragment)
                    .commit()
                airlineFragment.changeHidden(false)

            }
            // The transaction is committed asynchronously, and this block runs 1000 ms later on
            // the map widget's handler, where it adds the map component and passes the path.
            mapWidget.postDelayed({
                mapWidget.addComponent(waypointMap)
                Log.e("TAG", "show: waypointMap" )

                // The fragment receives the waypoint map only when the map reports it is attached
                // to the widget.
                waypointMap.addComponentEvent(object : IMapComponent.ComponentEvent {
                    override fun onMapAttached() {
                        airlineFragment.setWaypointMap(waypointMap)
                    }

                    override fun onMapDetached() {

                    }

                })
                airlineFragment.setPlanPath(path)

            }, 1000)
        } else if (missionType == MissionType.Mapping2D) {
            if (supportFragmentManager.findFragmentByTag("survey") == null) {
                supportFragmentManager.beginTransaction()
                    .add(missionViewId, surveyFragment, "survey").commitAllowingStateLoss()

            } else {
                supportFragmentManager.beginTransaction().show(surveyFragment).commitAllowingStateLoss()
                surveyFragment.changeHidden(false)

            }
            // Survey and corridor maps are bound to the widget directly and handed to their
            // fragment at once, with no attach callback.
            mapWidget.postDelayed({
                surveyMissionMap.bindMapview(mapWidget)
                surveyFragment.setSurveyMap(surveyMissionMap)
                surveyFragment.setPlanPath(path)

            }, 1000)
        } else {
            // Any type other than Waypoint and Mapping2D ends up here and shows the corridor
            // fragment.
            if (supportFragmentManager.findFragmentByTag("corridor") == null) {
                supportFragmentManager
                    .beginTransaction()
                    .add(missionViewId, corridorFragment, "corridor")
                    .commitAllowingStateLoss()

            } else {
                supportFragmentManager.beginTransaction().show(corridorFragment).commitAllowingStateLoss()
                corridorFragment.changeHidden(false)

            }
            mapWidget.postDelayed({
                corridorMissionMap.bindMapview(mapWidget)
                corridorFragment.setCorridorMap(corridorMissionMap)
                corridorFragment.setPlanPath(path)

            }, 1000)
        }
    }

}
