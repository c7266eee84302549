// Kinds of app/listeners/MainActivityTask.kt, moved aside: the live cams screen's spotlight tour (kinds 0-2 start it
// through ActionGuard and MainActivity.startPendingTask/continueAfterGuard, kinds 3, 6, 10, 11 and else drive
// MainActivity.tourSpotlight). The tour's classes are missing (app/spotlight is out for good; its TourGuide has no
// next/dismiss; ActionGuard exists nowhere) and nothing creates these kinds. Not compiled.

import app.ui.ActionGuard

    /**
     * Cases 0 and 2 chain: case 0 runs the guard and hands it a task that continues with case 2
     * afterwards.
     */
            0 -> ActionGuard.runGuarded(activity, MainActivityTask(activity, 2))
            /**
             * Case 1 starts the pending task directly, without the guard that case 0 runs first.
             */
            1 -> MainActivity.startPendingTask(activity)
            2 -> MainActivity.continueAfterGuard(activity)
            /**
             * Case 3 ends the tour. It dismisses the spotlight if one is showing, records the
             * tourGuide preference as true, and then shows the map fragment's retry dialog when
             * that fragment exists.
             */
            3 -> {
                activity.tourSpotlight?.dismiss()
                activity.viewModel.repository.preferences.putBoolean("tourGuide", true)
                activity.camsMapFragment?.showRetryDialog()
            }
            // Cases 6 and above assume the tour spotlight exists and throw if it is null.
            6 -> activity.tourSpotlight!!.next()
            /**
             * Cases 6, 10, 11 and the else branch all do the same thing: move the spotlight one
             * step forward.
             */
            10 -> activity.tourSpotlight!!.next()
            11 -> activity.tourSpotlight!!.next()
            else -> activity.tourSpotlight!!.next()
