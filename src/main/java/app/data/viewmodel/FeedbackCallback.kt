/*
 * Turns the outcome of a Retrofit feedback request into a DataStatus on the view model's
 * feedbackStatus flow. A successful HTTP response sets DataStatus.Feedback. A non-2xx response, a
 * network failure, or an exception while handling the response each set a Failure. That Failure
 * carries the same localized "something went wrong" text, so observers never see the raw error.
 */
package app.data.viewmodel

import android.content.Context
import app.coroutines.CollectionUtils
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedbackCallback(
    private val viewModel: StreetViewViewModel,
    private val context: Context
) : Callback<Unit> {
    /**
     * Only the log line keeps the throwable's own message.
     */
    override fun onFailure(call: Call<Unit>, e: Throwable) {
        CollectionUtils.log("Feedback onFailure:" + e.message)
        viewModel.feedbackStatus.value =
            DataStatus.Failure(Throwable(context.getString(R.string.something_went_wrong_please_try_again)))
    }

    override fun onResponse(
        call: Call<Unit>,
        response: Response<Unit>
    ) {
        CollectionUtils.log("Feedback onResponse:" + response.code() + "," + response.message() + "," + response.isSuccessful)

        try {
            // isSuccessful holds only for codes 200 to 299, so a 404 or 500 takes the else branch.
            if (response.isSuccessful)
                viewModel.feedbackStatus.value = DataStatus.Feedback
            else
                viewModel.feedbackStatus.value =
                    DataStatus.Failure(Throwable(context.getString(R.string.something_went_wrong_please_try_again)))
        } catch (e: Exception) {
            viewModel.feedbackStatus.value =
                DataStatus.Failure(Throwable(context.getString(R.string.something_went_wrong_please_try_again)))
        }
    }
}
