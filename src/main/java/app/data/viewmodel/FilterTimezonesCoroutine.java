/*
 * Filters the owner's locations list by a search query and publishes the matching timezones on the
 * countries flow. Like the other filters, invoke builds a copy through create and runs its body to
 * completion; the body cannot suspend. The countries flow is shared with LoadingStateCoroutine and
 * FailureHandlerCoroutine.
 */
package app.data.viewmodel;

import app.ui.ViewUtils;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import obraro.liveearthcam.livestreetview.data.model.DataStatus;
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel;

public final class FilterTimezonesCoroutine extends SuspendLambda implements Function2 {
    public final DataStatusViewModel owner;
    public final String query;

    public FilterTimezonesCoroutine(DataStatusViewModel dataStatusViewModel, String str, Continuation continuation) {
        super(2, continuation);
        this.owner = dataStatusViewModel;
        this.query = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FilterTimezonesCoroutine(this.owner, this.query, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FilterTimezonesCoroutine filterTimezonesCoroutine = (FilterTimezonesCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        filterTimezonesCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        DataStatusViewModel viewModel = this.owner;
        Iterable locations = viewModel.locations;
        // A null locations list skips both filtering and publishing, so the flow keeps whatever
        // status it had before.
        if (locations != null) {
            ArrayList arrayList = new ArrayList();
            for (Object item : locations) {
                TimezoneModel timezoneModel = (TimezoneModel) item;
                // This is the same three-way test as the full-list filter: name, then the country
                // name from the timezone id, then the standard. Each entry is added at most once.
                if (bk.s_2.S(timezoneModel.getName(), this.query, true) || bk.s_2.S(ViewUtils.getCountryName(timezoneModel.getTimezoneId()), this.query, true) || bk.s_2.S(timezoneModel.getTimezoneStandard(), this.query, true)) {
                    arrayList.add(item);
                }
            }
            // Results go to the countries flow, not to the parking flow used by
            // FilterAllTimezonesCoroutine.
            kotlinx.coroutines.flow.a1_2 countries = (kotlinx.coroutines.flow.a1_2) viewModel.countriesMutable;
            DataStatus.Timezones timezones = new DataStatus.Timezones(arrayList);
            // An empty result is still published.
            countries.j(null, timezones);
        }
        return Unit.INSTANCE;
    }
}
