/*
 * Dispatches each ValueAnimator frame to one of several targets, chosen by the integer kind fixed
 * at construction. Each branch casts target to the type its kind expects and pushes the animated
 * value into it: alpha for views and drawables, a glow or thumb tint color, a progress bar, or a
 * badge's indicator. The caller must pair kind with a matching target and give the animator Float
 * or Int values as that branch reads them, or the first frame throws ClassCastException.
 */
package com.hm.admanagerx.utility

import android.animation.ValueAnimator
import android.view.View

import app.binding.ActivitySpeedoMeterBinding

import com.calnotec.inapp.sdk.ui.components.AmbientGlowView
import com.calnotec.inapp.sdk.ui.components.CustomSwitchView

import de.PlanEntry

import la.BadgeDrawable
import la.BadgeVisibility

import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveWeatherActivity

import ta.IndicatorDelegate

import we.FadeAnimationController

import x0.ScreenFlashView

import ze.Logger

/** Shared animator update listener; [kind] selects how [target] is updated. */
class AnimatorUpdateDispatcher(@JvmField val target: Any, @JvmField val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                // Kind 0 hands the whole frame to HandlerResumeX, passing the animator through.
                HandlerResumeX.updateFromAnimator(target as HandlerResumeX, animator)
                return
            }
            1 -> {
                val value = target as PlanEntry
                val floatValue = animator.getAnimatedValue() as Float
                // Scales the 0..1 fraction to drawable alpha; for example, 0.5 gives 127.5,
                // truncated to 127.
                value.drawable.setAlpha((floatValue * 255.0f).toInt())
                value.fadeProgress = floatValue
                return
            }
            2 -> {
                (target as AmbientGlowView).setGlowColor(animator.getAnimatedValue() as Int)
                return
            }
            3 -> {
                val customSwitchView = target as CustomSwitchView
                // mutate() keeps the tint from spreading to other drawables that share this
                // background's constant state.
                val value2 = customSwitchView.thumbView.background.mutate()
                value2.setTint(animator.getAnimatedValue() as Int)
                return
            }
            4 -> {
                val view = target as View
                view.setAlpha(animator.getAnimatedValue() as Float)
                return
            }
            5 -> {
                val progressValueAfterLastPushPull: Int = animator.getAnimatedValue() as Int
                // The bare cast throws on a wrong type and otherwise lets the next line use target
                // as LiveWeatherActivity.
                target as LiveWeatherActivity
                target.binding.progressBar.setProgress(progressValueAfterLastPushPull)
                return
            }
            6 -> {
                val progressValueAfterLastPushPull2: Int = animator.getAnimatedValue() as Int
                val binding = target as ActivitySpeedoMeterBinding
                binding.speedProgress.setProgress(progressValueAfterLastPushPull2)
                return
            }
            7 -> {
                val drawable = target as BadgeDrawable
                val badgeVisibility = drawable.visibilityMode
                // A null visibilityMode counts as AUTOMATIC, so only ENABLED redraws directly; any
                // other mode passes progressAnimator's absoluteValue to the indicator, if there is
                // one.
                if ((if (badgeVisibility == null) BadgeVisibility.AUTOMATIC else badgeVisibility) == BadgeVisibility.ENABLED) {
                    drawable.invalidateSelf()
                } else {
                    val indicator: IndicatorDelegate? = drawable.indicator
                    if (indicator != null) {
                        indicator.setProgress(drawable.progressAnimator.absoluteValue())
                    }
                }
                return
            }
            8 -> {
                val controller = target as FadeAnimationController
                val floatValue2 = animator.getAnimatedValue() as Float
                controller.fadeView.setAlpha(floatValue2)
                return
            }
            else -> {
                val value = target as ScreenFlashView
                Logger.log("ScreenFlashView", "animateToFullOpacity: value = ${animator.getAnimatedValue() as Float}")
                value.alpha = animator.getAnimatedValue() as Float
                return
            }
        }
    }
}
