/*
 * Runs one of four UI actions chosen by id, casting argument to the type that action needs: 0
 * starts a three-step spotlight tutorial on MainActivity, 1 clears MyInfoActivity's clickPending,
 * 2 lowers progressBar2 of an AuctionRefreshTask2's activity by 100, and any other id hides
 * WorldBoss2MainActivity's butterflyButton and clears butterflyActive. An id paired with the wrong
 * argument type fails the cast with a ClassCastException.
 */
package app.listeners

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.telvero.colosseum2.MainActivity
import com.telvero.colosseum2.MyInfoActivity
import com.telvero.colosseum2.R
import com.telvero.colosseum2.WorldBoss2MainActivity
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.Target
import com.takusemba.spotlight.shape.Circle

class TutorialRunnable(val id: Int, val argument: Any?): Runnable {

    override fun run() {
        when (id) {
            0 -> {
                val activity = argument as MainActivity

                // inflate with a non-null root attaches the layout to that root and returns the
                // root, so overlay1 is this FrameLayout itself; a new FrameLayout per target keeps
                // the three overlays separate views.
                var parent = FrameLayout(activity)
                val overlay1 = LayoutInflater.from(activity).inflate(R.layout.layout_target, parent)
                val tvMain = overlay1.findViewById(R.id.tv) as TextView
                tvMain.setText(R.string.tutorial_main1)
                val builder1 = Target.Builder()
                // The anchor is looked up in the activity, so its current layout must hold
                // ll_dungeon, as it must hold ll_myinfo and ll_boss below.
                builder1.setAnchor(activity.findViewById<View>(R.id.ll_dungeon))
                var shape = Circle(100f)
                builder1.setOverlay(overlay1)
                val target1 = builder1.setShape(shape).build()
                parent = FrameLayout(activity)
                val overlay2 = LayoutInflater.from(activity).inflate(R.layout.layout_target, parent)
                val tv = overlay2.findViewById(R.id.tv) as TextView
                tv.setText(R.string.tutorial_main2)
                val builder2 = Target.Builder()
                builder2.setAnchor(activity.findViewById<View>(R.id.ll_myinfo))
                shape = Circle(100f)
                builder2.setOverlay(overlay2)
                val target2 = builder2.setShape(shape).build()
                parent = FrameLayout(activity)
                val overlay3 = LayoutInflater.from(activity).inflate(R.layout.layout_target, parent)
                val tv2 = overlay3.findViewById(R.id.tv) as TextView
                tv2.setText(R.string.tutorial_main3)
                val builder3 = Target.Builder()
                builder3.setAnchor(activity.findViewById<View>(R.id.ll_boss))
                shape = Circle(100f)
                builder3.setOverlay(overlay3)
                val target3 = builder3.setShape(shape).build()
                val builder = Spotlight.Builder(activity)
                // Targets are shown in this order, which is the order the click handlers below
                // step through.
                builder.setTargets(target1, target2, target3)
                builder.setBackgroundColorRes(R.color.spotlightBackground)
                // The duration is also the fade-in time in milliseconds.
                builder.setDuration(1000L)
                val spotlight = builder.build()
                spotlight.start()

                // A tap on an overlay moves on to the next target; the last one ends the tutorial.
                overlay1.setOnClickListener { spotlight.next() }
                overlay2.setOnClickListener { spotlight.next() }
                overlay3.setOnClickListener { spotlight.finish() }
            }
            1 -> {
                val activity = argument as MyInfoActivity
                activity.clickPending = false
            }
            2 -> {
                val comp = argument as AuctionRefreshTask2
                var criView = comp.activity.progressBar2
                // Subtracts 100 from the current value, e.g. 250 becomes 150; any bound on a
                // result below zero is left to the view's progress setter.
                criView.progress = criView.progress - 100
            }
            else -> {
                // Every id other than 0, 1 and 2 lands here.
                val activity = argument as WorldBoss2MainActivity
                activity.butterflyButton.visibility = View.GONE
                activity.butterflyActive = false
            }
        }
    }


}
