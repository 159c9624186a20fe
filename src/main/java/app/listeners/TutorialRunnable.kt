package app.listeners

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.telvero.colosseum2.MainActivity
import com.telvero.colosseum2.MyInfoActivity
import com.telvero.colosseum2.R
import com.telvero.colosseum2.WorldBoss2MainActivity
import java.util.Arrays

class TutorialRunnable(val id: Int, val argument: Any?): Runnable {

    override fun run() {
        // The argument's type depends on id. Any id other than 0 to 2 expects a
        // WorldBoss2MainActivity, and a wrong type throws ClassCastException.
        when (id) {
            0 -> {
                val activity = argument as MainActivity

                // Each overlay is inflated into its own new FrameLayout.
                var parent = FrameLayout(activity)
                val overlay1 = LayoutInflater.from(activity).inflate(R.layout.layout_target, parent)
                val tvMain = overlay1.findViewById(R.id.tv) as TextView
                tvMain.setText(R.string.tutorial_main1)
                val builder1 = x8.j_2.a_2()
                builder1.a(activity.findViewById<View>(R.id.ll_dungeon))
                var shape = z8.a_2()
                builder1.c = overlay1
                val target1 = x8.j_2(builder1.a, shape, builder1.b, overlay1)
                parent = FrameLayout(activity)
                val overlay2 = LayoutInflater.from(activity).inflate(R.layout.layout_target, parent)
                val tv = overlay2.findViewById(R.id.tv) as TextView
                tv.setText(R.string.tutorial_main2)
                val builder2 = x8.j_2.a_2()
                builder2.a(activity.findViewById<View>(R.id.ll_myinfo))
                shape = z8.a_2()
                builder2.c = overlay2
                val target2 = x8.j_2(builder2.a, shape, builder2.b, overlay2)
                parent = FrameLayout(activity)
                val overlay3 = LayoutInflater.from(activity).inflate(R.layout.layout_target, parent)
                val tv2 = overlay3.findViewById(R.id.tv) as TextView
                tv2.setText(R.string.tutorial_main3)
                val builder3 = x8.j_2.a_2()
                builder3.a(activity.findViewById<View>(R.id.ll_boss))
                shape = z8.a_2()
                builder3.c = overlay3
                val target3 = x8.j_2(builder3.a, shape, builder3.b, overlay3)
                val builder = x8.b_2.a_2(activity)
                // The targets keep the order dungeon, my info, boss.
                builder.a = Arrays.copyOf(arrayOf(target1, target2, target3), 3)
                builder.d = e0.a_2.c_2.a(activity, R.color.spotlightBackground)
                // builder.b is also the fade-in duration in milliseconds.
                builder.b = 1000L

                val spotlightDrawable = x8.i_2(activity, builder.d)
                val targets = builder.a
                // Null targets throw IllegalArgumentException with this message.
                requireNotNull(targets) { "targets should not be null. " }
                val root = activity.window.decorView as ViewGroup
                val anim = builder.b
                val interpolator = builder.c

                val spotlightView = x8.b_2(
                    spotlightDrawable,
                    targets,
                    anim,
                    interpolator,
                    root
                )

                // fade the spotlight overlay in
                val spotlightListener = x8.c_2(spotlightView)
                val animator =
                    ObjectAnimator.ofFloat(spotlightDrawable, "alpha", 0f, 1f)
                animator.setDuration(anim)
                animator.interpolator = interpolator
                animator.addListener(spotlightListener)
                animator.start()

                overlay1.setOnClickListener(ButtonClickListener2(0, spotlightView))
                overlay2.setOnClickListener(MultiActionClickListener3(1, spotlightView))
                overlay3.setOnClickListener(MultiActionClickListener(1, spotlightView))
            }
            1 -> {
                val activity = argument as MyInfoActivity
                activity.clickPending = false
            }
            2 -> {
                val comp = argument as AuctionRefreshTask2
                var criView = comp.activity.criView
                // Each run lowers the progress by 100.
                criView.progress = criView.progress - 100
            }
            else -> {
                val activity = argument as WorldBoss2MainActivity
                activity.butterflyButton.visibility = View.GONE
                // The button is hidden and its flag is cleared together.
                activity.butterflyActive = false
            }
        }
    }


}
