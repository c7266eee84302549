/*
 * Writes a location for a StreetViewViewModel in one of two ways, picked by mode. A copy made by
 * create keeps the owner and the location, and invoke runs that copy's body at once. No branch
 * suspends, so the write is done before invoke returns Unit.
 */
package app.data.viewmodel;

import app.cam.storage.LocationDao;
import app.cam.storage.LocationWriteAction;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import obraro.liveearthcam.livestreetview.data.model.LocationModel;

public final class SaveLocationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Only the value 0 is tested; every other value takes the home-location branch.
     */
    public final int mode;
    public final StreetViewViewModel owner;
    public final LocationModel location;

    public SaveLocationCoroutine(StreetViewViewModel streetViewViewModel, LocationModel locationModel, Continuation continuation, int i) {
        super(2, continuation);
        this.mode = i;
        this.owner = streetViewViewModel;
        this.location = locationModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Any mode other than 0 becomes 1 in the copy. For example, mode 5 yields a copy with mode
        // 1, which still takes the home-location branch.
        switch (this.mode) {
            case 0:
                return new SaveLocationCoroutine(this.owner, this.location, continuation, 0);
            default:
                return new SaveLocationCoroutine(this.owner, this.location, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches do the same thing: make a copy through create and run it.
        switch (this.mode) {
            case 0:
                SaveLocationCoroutine saveLocationCoroutine = (SaveLocationCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unitValue = Unit.INSTANCE;
                saveLocationCoroutine.invokeSuspend(unitValue);
                return unitValue;
            default:
                SaveLocationCoroutine saveLocationCoroutine2 = (SaveLocationCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unitValue2 = Unit.INSTANCE;
                saveLocationCoroutine2.invokeSuspend(unitValue2);
                return unitValue2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Mode 0 stores the location in the database, any other mode makes it the home location.
        switch (this.mode) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                StreetViewViewModel streetViewViewModel = this.owner;
                LocationModel locationModel = this.location;
                LocationDao locationDao = streetViewViewModel.getPlacesRepository();
                ((Long) androidx.room.util.DBUtil.performBlocking(locationDao.getDatabase(), false, true, new LocationWriteAction(locationDao, locationModel, 1))).longValue();
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                StreetViewViewModel streetViewViewModel2 = this.owner;
                LocationModel locationModel2 = this.location;
                // The id is stored under the home_location key before the LiveData is updated, so
                // an observer that reacts to the post finds the key already written.
                streetViewViewModel2.getTimezoneRepository().putInt("home_location", locationModel2.getId());
                // postValue may be called off the main thread; observers receive the value later,
                // on the main thread.
                streetViewViewModel2.getHomeLocation().postValue(locationModel2);
                return Unit.INSTANCE;
        }
    }
}
