/*
 * Filters the owner's cached place types by their translated label and publishes the matches as a
 * NearbyPlaceTypes status on the filtered place-types flow. create makes a fresh copy for each
 * run, carrying only the owner and the query. invoke runs that copy to completion at once, since
 * the body never suspends.
 */
package app.data.viewmodel;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import obraro.liveearthcam.livestreetview.data.model.DataStatus;
import obraro.liveearthcam.livestreetview.data.model.NearbyPlaceTypeModel;

public final class FilterPlaceTypesCoroutine extends SuspendLambda implements Function2 {
    public final NearbyPlacesRepository owner;
    public final String query;

    public FilterPlaceTypesCoroutine(NearbyPlacesRepository nearbyPlacesRepository, String str, Continuation continuation) {
        super(2, continuation);
        this.owner = nearbyPlacesRepository;
        this.query = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FilterPlaceTypesCoroutine(this.owner, this.query, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FilterPlaceTypesCoroutine filterPlaceTypesCoroutine = (FilterPlaceTypesCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        filterPlaceTypesCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        NearbyPlacesRepository repository = this.owner;
        ArrayList placeTypes = repository.repository.placeTypes;
        // When no place types are cached yet, the body does nothing and leaves the filtered flow
        // as it was.
        if (placeTypes != null) {
            ArrayList arrayList = new ArrayList();
            for (Object obj2 : placeTypes) {
                // Only the translated label is tested, with the third argument of S set to true.
                if (bk.s_2.S(((NearbyPlaceTypeModel) obj2).getPlaceTypeTranslated(), this.query, true)) {
                    arrayList.add(obj2);
                }
            }
            // ShowLoadingCoroutine writes its Loading status to this same flow, so this flow
            // carries both the loading state and the filtered results.
            kotlinx.coroutines.flow.a1_2 filtered = repository.filteredPlaceTypes;
            DataStatus.NearbyPlaceTypes nearbyPlaceTypes = new DataStatus.NearbyPlaceTypes(arrayList);
            filtered.j(null, nearbyPlaceTypes);
        }
        return Unit.INSTANCE;
    }
}
