/*
 * Shows the mission's waypoints as a list in which only the selected waypoint opens its edit panel
 * and every other row shows a title only. Selection is held in selectItem and matched by index, so
 * a bean's index is also used as its adapter position in every row refresh. setSelect,
 * setLocationMove, changeType and the row handlers all change that shared selection, write edits
 * straight into the WayPointBean, then refresh rows. Changes reach the host only through the Event
 * and ChangeTypeEvent listeners.
 */
package com.galsatro.mission.adapter

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.utils.Utils
import com.galsatro.mission.R
import com.galsatro.mission.bean.WayPointBean
import com.calvafen.base.utils.KeyBoardUtils
import com.calvafen.mvvmlazy.utils.common.ToastUtils
import kotlin.math.abs

class WayPointsAdapter(data: MutableList<WayPointBean>) : BaseMultiItemQuickAdapter<WayPointBean, BaseViewHolder>(data) {

    var event: Event? = null
    var changeTypeEvent: ChangeTypeEvent? = null

    /**
     * Until setSelect is called, selection is a fresh WayPointBean, and a row opens only if its
     * index equals that bean's index.
     */
    private var selectItem: WayPointBean = WayPointBean()
    private var allAltitude: Double = 80.0

    /**
     * All nine item types use the same layout. Registering them only lets the base adapter accept
     * each bean's item type; convert picks the row's text from item.type instead.
     */
    init {
        addItemType(-1, R.layout.item_waypoint)
        addItemType(0, R.layout.item_waypoint)
        addItemType(1, R.layout.item_waypoint)
        addItemType(2, R.layout.item_waypoint)
        addItemType(3, R.layout.item_waypoint)
        addItemType(4, R.layout.item_waypoint)
        addItemType(5, R.layout.item_waypoint)
        addItemType(13, R.layout.item_waypoint)
        addItemType(14, R.layout.item_waypoint)
    }


    /**
     * Refreshes the whole list because two rows change: the one that was open must collapse and
     * the new one must expand.
     */
    fun setSelect(item: WayPointBean) {
        selectItem = item
        notifyDataSetChanged()
    }


    /**
     * Nudges the selected point by 0.000001 degrees: 2 raises latitude, 3 lowers it, 0 lowers
     * longitude and 1 raises it, so latitude 30.0 with direction 2 becomes 30.000001. Index 0 and
     * negative indexes are ignored, which keeps the first point fixed. Any other direction value
     * moves nothing but still refreshes the row and calls onChange.
     */
    fun setLocationMove(direction: Int) {
        if (selectItem.index <= 0) {
            return
        }
        when (direction) {
            2 -> {
                selectItem.heqLatLng.latitude += 0.000001
            }
            3 -> {
                selectItem.heqLatLng.latitude -= 0.000001
            }
            0 -> {
                selectItem.heqLatLng.longitude -= 0.000001
            }
            1 -> {
                selectItem.heqLatLng.longitude += 0.000001
            }
        }
        notifyItemChanged(selectItem.index)
        event?.onChange(selectItem)
    }

    /**
     * Rebinds only the selected row, for when its bean has been edited outside this adapter.
     */
    fun notifyChange() {
        notifyItemChanged(selectItem.index)
    }


    /**
     * The type is written before the refresh so that convert rebinds the row with the labels of
     * the new type.
     */
    fun changeType(type: WaypointType) {
        selectItem.type = type
        event?.onChange(selectItem)
        notifyItemChanged(selectItem.index)
    }

    /**
     * Listeners are set again on every bind, so each lambda acts on the bean bound to the holder
     * at that moment.
     */
    override fun convert(holder: BaseViewHolder, item: WayPointBean) {
        holder.itemViewType
        val title: TextView = holder.getView(R.id.title)
        val waypointMain: ConstraintLayout = holder.getView(R.id.waypoint_main)
        val delete: ImageView = holder.getView(R.id.delete)
        val dropDownMenu: ImageView = holder.getView(R.id.drop_down_menu)
        val altitudeInput: EditText = holder.getView(R.id.altitude_input)
        val latInput: EditText = holder.getView(R.id.lat)
        val lonInput: EditText = holder.getView(R.id.lon)
        val pointType: TextView = holder.getView(R.id.point_type)
        val pointTypeDesc: TextView = holder.getView(R.id.point_type_desc)
        val altitudeText: TextView = holder.getView(R.id.altitude)
        if (item.index == selectItem.index) {
            title.visibility = View.GONE
            waypointMain.visibility = View.VISIBLE
        } else {
            title.visibility = View.VISIBLE
            waypointMain.visibility = View.GONE
        }

        // Listeners are called before the row is removed, so they still see the item in the list.
        // Selection then moves to the row that slid into the deleted position, or to the new last
        // row. For example, with rows 0 to 2, deleting 2 selects data[1], and deleting 1 also
        // selects data[1], the former row 2. This relies on item.index staying unchanged after
        // remove.
        delete.setOnClickListener {
            if (event != null) {
                event?.onDelete(item)
            }
            if (changeTypeEvent != null) {
                changeTypeEvent?.onAltitudeChange(item)
            }
            val oldIndex = item.index
            remove(item)

            if (oldIndex > data.size - 1) {
                setSelect(data[data.size - 1])
            } else {
                setSelect(data[item.index])
            }
            if (event != null) {
                event?.onSelect(selectItem)
            }
        }

        title.setOnClickListener {
            setSelect(item)
            if (event != null) {
                event?.onSelect(item)
            }
        }

        // Each bind replaces the field text from the bean, so anything typed but not committed is
        // lost when the row rebinds.
        altitudeInput.setText("${item.altitude}")
        latInput.setText("${item.heqLatLng.latitude}")
        lonInput.setText("${item.heqLatLng.longitude}")

        // The value is committed only when the keyboard action fires. Text that is not a number
        // throws inside the try, so the bean stays unchanged and the keyboard stays open. Altitude
        // edits go to changeTypeEvent and not to event.onChange. The action is always consumed by
        // returning true.
        altitudeInput.setOnEditorActionListener { v, _, _ ->
            try {
                val altitude = v.text.toString().toDouble()
                item.altitude = altitude
                if (changeTypeEvent != null) {
                    changeTypeEvent?.onAltitudeChange(item)
                }
                KeyBoardUtils.closeKeyboard(altitudeInput, context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }

        // Latitude outside plus or minus 90 shows a toast and leaves the bean unchanged, so 91.5
        // is rejected and -90 is accepted.
        latInput.setOnEditorActionListener { v, _, _ ->
            try {
                val latitude = v.text.toString().toDouble()
                if (abs(latitude) > 90) {
                    val string = context.getString(R.string.mission_invalid_lat_lng)
                    ToastUtils.showLong(string)
                    return@setOnEditorActionListener true
                }
                item.heqLatLng.latitude = latitude
                if (event != null) {
                    event?.onChange(item)
                }
                KeyBoardUtils.closeKeyboard(altitudeInput, context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }

        // Same as latitude, with a bound of 180: 180 is accepted and 180.5 is rejected.
        lonInput.setOnEditorActionListener { v, _, _ ->
            try {
                val longitude = v.text.toString().toDouble()
                if (abs(longitude) > 180) {
                    val string = context.getString(R.string.mission_invalid_lat_lng)
                    ToastUtils.showLong(string)
                    return@setOnEditorActionListener true
                }
                item.heqLatLng.longitude = longitude
                if (event != null) {
                    event?.onChange(item)
                }
                KeyBoardUtils.closeKeyboard(altitudeInput, context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }

        // On a VTOL aircraft, rows 0 and 1 cannot change type; otherwise only row 0 is locked. Row
        // 1 therefore opens the picker only when the aircraft is not VTOL.
        dropDownMenu.setOnClickListener {
            //VTOL 时前两个点不可更换类型
            if (Utils.isVTOL()) {
                if (item.index > 1) {
                    changeTypeEvent?.onClick()
                }
                return@setOnClickListener
            }
            if (item.index >= 1) {
                changeTypeEvent?.onClick()
            }
        }
        pointType.setOnClickListener {
            if (Utils.isVTOL()) {
                if (item.index > 1) {
                    changeTypeEvent?.onClick()
                }
                return@setOnClickListener
            }
            if (item.index >= 1) {
                changeTypeEvent?.onClick()
            }
        }
        // Waypoint and takeoff rows get the same labels. Takeoff and launch hide the delete
        // button, and launch also disables altitude input and leaves the index out of its title.
        // Types not listed set no labels, and visibility or enabled state set here is not reset
        // for other types.
        when (item.type) {
            WaypointType.WAYPOINT -> {
                title.text =
                    context.getString(R.string.app_waypoint) + " " + item.index
                pointType.text = context.getString(R.string.app_waypoint)
                pointTypeDesc.text = context.getString(R.string.app_waypoint_desc)
                altitudeInput.visibility = View.VISIBLE
                altitudeText.visibility = View.VISIBLE
            }
            WaypointType.TAKEOFF -> {
                title.text =
                    context.getString(R.string.app_waypoint) + " " + item.index
                pointType.text = context.getString(R.string.app_waypoint)
                pointTypeDesc.text = context.getString(R.string.app_waypoint_desc)
                altitudeInput.visibility = View.VISIBLE
                altitudeText.visibility = View.VISIBLE
                delete.visibility = View.GONE
            }
            WaypointType.LAUNCH -> {
                title.text =
                    context.getString(R.string.app_mission_launch)
                pointType.text = context.getString(R.string.app_mission_launch)
                altitudeInput.isEnabled = false
                pointTypeDesc.text = context.getString(R.string.app_waypoint_desc)
                altitudeInput.visibility = View.VISIBLE
                altitudeText.visibility = View.VISIBLE
                delete.visibility = View.GONE
            }
            WaypointType.THROW_SINGLE -> {
                title.text =
                    context.getString(R.string.app_throw_single) + " " + item.index
                pointType.text = context.getString(R.string.app_throw_single)
                pointTypeDesc.text = context.getString(R.string.app_throw_single_desc)
                altitudeInput.visibility = View.VISIBLE
                altitudeText.visibility = View.VISIBLE
            }
            WaypointType.THROW_ALL -> {
                title.text =
                    context.getString(R.string.app_throw_all) + " " + item.index
                pointType.text = context.getString(R.string.app_throw_all)
                pointTypeDesc.text = context.getString(R.string.app_throw_all_desc)
                altitudeInput.visibility = View.VISIBLE
                altitudeText.visibility = View.VISIBLE
            }
            WaypointType.LOITER_ALT -> {
                title.text =
                    context.getString(R.string.app_loiter_alt) + " " + item.index
                pointType.text = context.getString(R.string.app_loiter_alt)
                pointTypeDesc.text = context.getString(R.string.app_loiter_alt_desc)
                altitudeInput.visibility = View.VISIBLE
                altitudeText.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    /**
     * onChange follows a coordinate or type edit, onSelect follows a selection made by tap or by
     * delete, and onDelete comes just before a row is removed.
     */
    interface Event {
        fun onChange(item: WayPointBean)
        fun onSelect(item: WayPointBean)
        fun onDelete(item: WayPointBean)
    }

    /**
     * onClick asks the host to open the type picker. onAltitudeChange follows an altitude commit
     * and is also called when a row is deleted.
     */
    interface ChangeTypeEvent {
        fun onClick()
        fun onAltitudeChange(item: WayPointBean)
    }

}
