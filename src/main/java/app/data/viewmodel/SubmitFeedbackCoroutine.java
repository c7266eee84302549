/*
 * Sends a feedback form for a StreetViewViewModel and tracks it on the view model's feedback
 * status flow. The body sets Loading, logs every field as one comma-joined line, then builds the
 * request and enqueues it with a FeedbackCallback that holds the view model and the context. An
 * exception thrown while building or enqueuing sets a Failure with a localized message; any later
 * status change is left to the callback. create copies all eleven values into a new instance, and
 * invoke runs it without suspending.
 */
package app.data.viewmodel;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.data.model.DataStatus;
import timber.log.Timber;

public final class SubmitFeedbackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StreetViewViewModel owner;
    /**
     * May be null; when it is absent, it is sent as a real null rather than as text.
     */
    public final Integer rating;
    public final String type;
    public final String title;
    public final String description;
    public final String email;
    public final String phone;
    public final String city;
    public final String country;
    public final String deviceModel;
    public final Context context;

    public SubmitFeedbackCoroutine(StreetViewViewModel streetViewViewModel, Integer num, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, Context context, Continuation continuation) {
        super(2, continuation);
        this.owner = streetViewViewModel;
        this.rating = num;
        this.type = str;
        this.title = str2;
        this.description = str3;
        this.email = str4;
        this.phone = str5;
        this.city = str6;
        this.country = str7;
        this.deviceModel = str8;
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Integer num = this.rating;
        String str = this.type;
        String str2 = this.title;
        String str3 = this.description;
        return new SubmitFeedbackCoroutine(this.owner, num, str, str2, str3, this.email, this.phone, this.city, this.country, this.deviceModel, this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SubmitFeedbackCoroutine submitFeedbackCoroutine = (SubmitFeedbackCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        submitFeedbackCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Context context = this.context;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        StreetViewViewModel streetViewViewModel = this.owner;
        kotlinx.coroutines.flow.MutableStateFlow feedbackStatus = streetViewViewModel.getFeedbackStatus();
        // Loading is set before the log line and the request, so it is already in place before any
        // failure below replaces it.
        feedbackStatus.setValue(DataStatus.Loading.INSTANCE);
        StringBuilder sb = new StringBuilder("feedback:\n");
        Integer num = this.rating;
        // StringBuilder writes a null value as the text null, so a missing rating shows as null in
        // the log even though it is sent as a real null. For a rating of 4, the line starts with
        // feedback, a newline, then 4 and a comma.
        sb.append(num);
        sb.append(",");
        sb.append(this.type);
        sb.append(",");
        sb.append(this.title).append(",").append(this.description).append(",");
        sb.append(this.email).append(",").append(this.phone).append(",");
        sb.append(this.city).append(",").append(this.country).append(",");
        String str = this.deviceModel;
        sb.append(str);
        sb.append(",");
        sb.append("2.8.47");
        Timber.d(sb.toString());
        try {
            // The same version string that appears in the log is sent as the last argument.
            streetViewViewModel.getPreferences().sendFeedback(num != null ? num.toString() : null, this.type, this.title, this.description, this.email, this.phone, this.city, this.country, str, "2.8.47")
                    .enqueue(new FeedbackCallback(streetViewViewModel, context));
        } catch (Exception e) {
            Timber.d("Feedback exception:" + e);
            // The exception's own message is only logged; the status carries the localized text
            // from the string resource instead.
            Throwable th = new Throwable(context.getString(R.string.something_went_wrong_please_try_again));
            DataStatus.Failure failure = new DataStatus.Failure(th);
            feedbackStatus.setValue(failure);
        }
        return Unit.INSTANCE;
    }
}
