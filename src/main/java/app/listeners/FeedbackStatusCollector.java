/*
 * Collects the feedback submission status flow and reflects it on the feedback screen. A loading
 * status shows the list's progress bar, and every other status hides it. A failure whose error has
 * a message logs that message with a prefix and also shows it as a toast. A feedback result tells
 * the activity that the submission finished. Each emission returns Unit at once, without
 * suspending.
 */
package app.listeners;

import app.coroutines.CollectionUtils;
import kotlin.Unit;
import app.ui.ViewUtils;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import obraro.liveearthcam.livestreetview.data.model.DataStatus;
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity;
import obraro.liveearthcam.livestreetview.ui.activities.FeedbackActivity;

public final class FeedbackStatusCollector implements FlowCollector {
    public final FeedbackActivity activity;

    public FeedbackStatusCollector(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object emit(Object status, Continuation continuation) {
        DataStatus data = (DataStatus) status;
        if(data instanceof DataStatus.Loading){
            BaseLocationActivity.setProgressBarVisible(this.activity.getBinding().itemList.progressBar, true);
        }else if(data instanceof DataStatus.Failure){
            BaseLocationActivity.setProgressBarVisible(this.activity.getBinding().itemList.progressBar, false);
            Throwable err = ((DataStatus.Failure)data).getError();
            // A failure with no error, or with an error that has no message, only hides the
            // spinner. Nothing is logged or shown.
            if (err != null) {
                String message = err.getMessage();
                if (message != null) {
                    CollectionUtils.logError("feedback submit error:".concat(message));
                    ViewUtils.showToastSafely(this.activity, message);
                }
            }
        }else if (data instanceof DataStatus.Feedback) {
            BaseLocationActivity.setProgressBarVisible(this.activity.getBinding().itemList.progressBar, false);
            // Called after the spinner is hidden, so the activity's handler never sees it still
            // spinning.
            this.activity.onFeedbackSubmitted();
        }else{
            // Any other status type only hides the spinner, so it does not stay visible after
            // loading.
            BaseLocationActivity.setProgressBarVisible(this.activity.getBinding().itemList.progressBar, false);
        }
        return Unit.INSTANCE;
    }
}
