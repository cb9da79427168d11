/*
 * Tests the one-key unlock grid on the main screen. Tapping a door sends an open-door event, and
 * the grid orders doors by tap count. A door moves ahead only when its count passes the one before
 * it, and that order survives a new login. An account without a bound flat shows the empty view
 * instead of the grid.
 */
package com.dalvalin.app.unlock.onekey

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OneKeyUnlockTest {
    private fun grid(main: MainActivity) = main.findViewById<RecyclerView>(ViewIds.oneKeyUnlock)
    private fun doors(main: MainActivity) = (grid(main).adapter as DeviceAdapter).dataList.map { it.displayname }
    private fun tap(main: MainActivity, position: Int) {
        // The wait covers the grid binding the row again after a reorder or a fresh login.
        Host.waitUntil { grid(main).findViewHolderForAdapterPosition(position) != null }
        grid(main).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun opensTheTappedDoor() {
        val main = Host.login()
        Host.waitUntil { doors(main).size == 2 }
        assertEquals(listOf("小区大门", "1栋1单元门口机"), doors(main))
        tap(main, 1)
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.unlock_order_send) }
        assertEquals(listOf("opendoor 10100 13800000001"), Host.backend.doorEvents)
        assertEquals(listOf("1栋1单元门口机", "小区大门"), doors(main))
    }

    @Test
    fun doorsKeepTheirOrderByTapsAndAnUnboundFlatHasNone() {
        var main = Host.login()
        Host.waitUntil { doors(main).size == 2 }
        tap(main, 1)
        tap(main, 1)
        // Worked counts: with the doors first listed as gate then unit, the first tap hits the
        // unit (1) and it moves ahead; the second hits the gate (1), a tie, so nothing moves.
        assertEquals(listOf("1栋1单元门口机", "小区大门"), doors(main))
        tap(main, 1)
        // The gate reaches 2 taps against the unit's 1 and moves back to the front.
        assertEquals(listOf("小区大门", "1栋1单元门口机"), doors(main))
        tap(main, 1)
        tap(main, 1)
        // The unit is tapped to 2, a tie that moves nothing, then to 3, which puts it first again.
        assertEquals(listOf("1栋1单元门口机", "小区大门"), doors(main))

        main = Host.login()
        Host.waitUntil { doors(main).size == 2 && Host.backend.doorEvents.isEmpty() }
        // A new login for the same account brings back the last order, so tap counts outlast the
        // session.
        Host.waitUntil { doors(main) == listOf("1栋1单元门口机", "小区大门") }

        main = Host.login("13800000002")
        val empty = (grid(main).parent as View).findViewById<View>(ViewIds.emptyView)
        Host.waitUntil { Host.backend.doorEvents.isEmpty() && empty.visibility == View.VISIBLE }
        // The second account has no doors: the empty view shows, the grid is gone, and no door
        // event is sent.
        assertEquals(View.GONE, grid(main).visibility)
    }
}
