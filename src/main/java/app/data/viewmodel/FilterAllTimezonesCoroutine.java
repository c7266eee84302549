/*
 * Filters the repository's full timezone list by a search query and publishes the matches as a
 * Timezones status on the owner's parking flow. invoke creates a copy bound to the new
 * continuation and runs its body straight away. Nothing suspends, so the status is published
 * before invoke returns. create ignores its scope argument and carries over only the owner and the
 * query.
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

public final class FilterAllTimezonesCoroutine extends SuspendLambda implements Function2 {
    public final DataStatusViewModel owner;
    public final String query;

    public FilterAllTimezonesCoroutine(DataStatusViewModel dataStatusViewModel, String str, Continuation continuation) {
        super(2, continuation);
        this.owner = dataStatusViewModel;
        this.query = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FilterAllTimezonesCoroutine(this.owner, this.query, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FilterAllTimezonesCoroutine filterAllTimezonesCoroutine = (FilterAllTimezonesCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        filterAllTimezonesCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        DataStatusViewModel viewModel = this.owner;
        ArrayList arrayList = new ArrayList();
        // The list is read from the repository on every run, with no null check, unlike the filter
        // over the view model's own locations.
        for (Object obj2 : (Iterable) ej.p_2.J0(viewModel.repository.getTimezones())) {
            TimezoneModel timezoneModel = (TimezoneModel) obj2;
            // An entry is kept if the S test passes for its name, for the country name derived
            // from its timezone id, or for its standard. The OR stops at the first test that
            // passes, so each entry is added at most once.
            if (bk.s_2.S(timezoneModel.getName(), this.query, true) || bk.s_2.S(ViewUtils.getCountryName(timezoneModel.getTimezoneId()), this.query, true) || bk.s_2.S(timezoneModel.getTimezoneStandard(), this.query, true)) {
                arrayList.add(obj2);
            }
        }
        kotlinx.coroutines.flow.a1_2 parking = (kotlinx.coroutines.flow.a1_2) viewModel.parkingMutable;
        DataStatus.Timezones timezones = new DataStatus.Timezones(arrayList);
        // An empty match list is still published as a Timezones status.
        parking.j(null, timezones);
        return Unit.INSTANCE;
    }
}
