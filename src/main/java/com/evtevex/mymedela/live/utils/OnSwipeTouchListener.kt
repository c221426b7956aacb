/*
 * Turns raw touch events into swipe callbacks. onTouch feeds each event to a GestureDetector built
 * in init with the inner GestureListener, which classifies flings by direction. Subclasses
 * override the four open onSwipe methods, which do nothing by default. Taps, double taps and long
 * presses reach only private empty methods.
 */
package com.evtevex.mymedela.live.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

open class OnSwipeTouchListener(c: Context?) : View.OnTouchListener {
    private val gestureDetector: GestureDetector

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Any exception from the detector is swallowed and reported as not handled.
        return try {
            gestureDetector.onTouchEvent(motionEvent)
        } catch (e: Exception) {
            false
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        private val SWIPE_THRESHOLD = 100
        private val SWIPE_VELOCITY_THRESHOLD = 100
        /**
         * Returning true from onDown claims the gesture, so later move and up events reach the
         * detector and onFling can fire.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onClick()
            return super.onSingleTapUp(e)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onDoubleClick()
            return super.onDoubleTap(e)
        }

        override fun onLongPress(e: MotionEvent) {
            onLongClick()
            super.onLongPress(e)
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // e1 can be null when the down event was not seen; then no swipe is reported.
            if (e1 != null) {
                try {
                    val diffY = e2.y - e1.y
                    val diffX = e2.x - e1.x
                    // The larger axis wins, and both distance and speed must exceed 100. With
                    // diffX 150, diffY 40 and velocityX 300, onSwipeRight runs; with diffX -90,
                    // nothing runs.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {
                                onSwipeRight()
                            } else {
                                onSwipeLeft()
                            }
                        }
                    } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        // Screen y grows downward, so a negative diffY is an upward swipe.
                        if (diffY < 0) {
                            onSwipeUp()
                        } else {
                            onSwipeDown()
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            // Always false, so the fling is reported as unconsumed even after a swipe callback
            // runs.
            return false
        }
    }

    private fun onLongClick() {}
    private fun onDoubleClick() {}
    private fun onClick() {}
    open fun onSwipeRight() {}
    open fun onSwipeLeft() {}
    open fun onSwipeUp() {}
    open fun onSwipeDown() {}

    /**
     * gestureDetector is assigned here rather than at its declaration. init runs during
     * construction, before any touch can arrive.
     */
    init {
        gestureDetector = GestureDetector(c, GestureListener())
    }
}
