/*
 * Applies one change to the stored timezones: type 0 deletes timezoneModel through the
 * repository's timezoneDao, and any other type adds it.
 */
package app.data.viewmodel

import obraro.liveearthcam.livestreetview.data.model.TimezoneModel

class TimezoneUpdateContinuation(
    val type: Int,
    private val viewModel: DataStatusViewModel,
    val timezoneModel: TimezoneModel
) {
    fun invokeSuspend() {
        if (type == 0)
            viewModel.repository.timezoneDao.deleteTimezone(timezoneModel)
        else viewModel.repository.timezoneDao.addTimezone(timezoneModel)
    }
}
