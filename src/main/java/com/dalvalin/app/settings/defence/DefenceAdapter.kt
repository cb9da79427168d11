/*
 * Grid adapter that shows one cell per zone: its type name, its kind and location text, and a
 * state icon. bindItemViewHolder takes the kind and location from the zone's descr, picks a set of
 * four icons by comparing the kind to localized strings, and passes them to applyState. applyState
 * enables or disables the cell and picks one icon by the zone's state.
 */
package com.dalvalin.app.settings.defence

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.entity.ZoneInfoItem
import com.dalvalin.ui.BaseAdapter
import com.dalvalin.ui.BaseViewHolder
import android.view.View

class DefenceAdapter(context: Context) : BaseAdapter<ZoneInfoItem>(context) {

    private fun getStringById(resId: Int): String {
        return context.getString(resId)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent, R.layout.item_zone)
    }

    override fun getItemCount(): Int {
        // Counts the list held by BaseAdapter, which ZoneInfoObserver clears and refills on each
        // load.
        return itemsInternal.size
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        val zoneType = holder.findView(R.id.zoneType) as TextView
        val imageView = holder.findView(R.id.imageView) as ImageView
        val loc = holder.findView(R.id.loc) as TextView
        val content = holder.findView(R.id.content) as TextView

        val zone = itemsInternal[position]
        val zoneTypeArr = context.resources.getStringArray(R.array.zone_type)
        // zoneType is used directly as an index into the zone_type string array, so it must be
        // within the array's bounds.
        zoneType.text = zoneTypeArr[zone.zoneType]
        // descr is read as "kind&location". For example, "Smoke&Kitchen" gives content "Smoke" and
        // location "Kitchen". Without an "&", only the type text is set, and content, location,
        // icon and enabled state are left unchanged.
        if (zone.descr.contains("&")) {
            val kind = zone.descr.split("&")[0]
            content.text = kind
            loc.text = zone.descr.split("&")[1]

            // Filled in a fixed order, indexed by state 0 to 3: able, set, dis and alarm icons.
            val iconResArr = ArrayList<Int>()

            // The kind is matched against localized strings; any other kind gets the default icons.
            when (kind) {
                getStringById(R.string.inf) -> {
                    iconResArr.add(R.drawable.security_ableinf)
                    iconResArr.add(R.drawable.security_setinf)
                    iconResArr.add(R.drawable.security_disinf)
                    iconResArr.add(R.drawable.security_alarminf)
                }

                getStringById(R.string.other) -> {
                    iconResArr.add(R.drawable.security_abledef)
                    iconResArr.add(R.drawable.security_setdef)
                    iconResArr.add(R.drawable.security_disdef)
                    iconResArr.add(R.drawable.security_alarmdef)
                }

                getStringById(R.string.smoke) -> {
                    iconResArr.add(R.drawable.security_ablesmk)
                    iconResArr.add(R.drawable.security_setsmk)
                    iconResArr.add(R.drawable.security_dissmk)
                    iconResArr.add(R.drawable.security_alarmsmk)
                }

                // The sos kind uses the same icon for all four states.
                getStringById(R.string.sos) -> {
                    iconResArr.add(R.drawable.security_sosrecd)
                    iconResArr.add(R.drawable.security_sosrecd)
                    iconResArr.add(R.drawable.security_sosrecd)
                    iconResArr.add(R.drawable.security_sosrecd)
                }

                getStringById(R.string.gas) -> {
                    iconResArr.add(R.drawable.security_ablegas)
                    iconResArr.add(R.drawable.security_setgas)
                    iconResArr.add(R.drawable.security_disdef)
                    iconResArr.add(R.drawable.security_alarmgas)
                }

                getStringById(R.string.mag) -> {
                    iconResArr.add(R.drawable.security_ablemag)
                    iconResArr.add(R.drawable.security_setmag)
                    iconResArr.add(R.drawable.security_dismag)
                    iconResArr.add(R.drawable.security_alarmmag)
                }

                getStringById(R.string.pull_rope) -> {
                    iconResArr.add(R.drawable.security_abledef)
                    iconResArr.add(R.drawable.security_setdef)
                    iconResArr.add(R.drawable.security_disdef)
                    iconResArr.add(R.drawable.security_alarmdef)
                }

                else -> {
                    iconResArr.add(R.drawable.security_abledef)
                    iconResArr.add(R.drawable.security_setdef)
                    iconResArr.add(R.drawable.security_disdef)
                    iconResArr.add(R.drawable.security_alarmdef)
                }
            }

            // Binding is reached only for a descr that contains "&".
            val state = zone.state
            val itemView = holder.itemView
            applyState(state, iconResArr, imageView, itemView)
        }
    }

    /**
     * Requires icons to hold four entries; a state outside 0 to 4 leaves the enabled flag
     * unchanged, and it indexes the list anyway.
     */
    private fun applyState(
        state: Int,
        icons: ArrayList<Int>,
        imageView: ImageView,
        itemView: View
    ) {
        when (state) {
            0 -> {
                itemView.isEnabled = true
            }

            1 -> {
                itemView.isEnabled = true
            }

            // States 2 and 3 disable the cell; the presenter also sends no toggle for these
            // states.
            2 -> {
                itemView.isEnabled = false
            }

            3 -> {
                itemView.isEnabled = false
            }

            4 -> {
                itemView.isEnabled = true
            }
        }
        // The zone state is used directly as the icon index; state 4, armed like 1, shows the armed
        // icon.
        imageView.setImageResource(icons[if (state == 4) 1 else state])
    }
}
