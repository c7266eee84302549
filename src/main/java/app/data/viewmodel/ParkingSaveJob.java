/*
 * Acts as a two-argument suspend lambda that runs a ParkingWriteTask for one ParkingModel against
 * MainViewModel.parkingDao's database through DbUtil.performBlocking. Kind 0 selects task kind 0,
 * and every other kind selects task kind 1. invoke makes a fresh job through create, bound to the
 * continuation in its second argument, and runs its invokeSuspend at once before returning
 * UnitValue.INSTANCE. The first argument is cast to CoroutineScope and otherwise unused.
 */
package app.data.viewmodel;

import app.cam.storage.ParkingDao;
import app.cam.storage.ParkingWriteTask;
import app.continuation.Continuation;
import ek.CoroutineScope;
import app.db.DbUtil;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.primitives.UnitValue;
import app.stdlib.ResultUtils;
import app.suspend.SuspendLambda;
import obraro.liveearthcam.livestreetview.data.model.ParkingModel;

public final class ParkingSaveJob extends SuspendLambda implements Function2 {

    public final int kind;

    public final MainViewModel viewModel;

    public final ParkingModel cam;

    public ParkingSaveJob(final MainViewModel mainViewModel, final ParkingModel cam, final Continuation completion, final int kind) {
        super(2, completion);
        this.kind = kind;
        this.viewModel = mainViewModel;
        this.cam = cam;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(p0);
        final ParkingDao parkingDao = this.viewModel.parkingDao;
        switch (this.kind) {
            case 0:
                // Both branches pass the DAO's database and the flags false and true; only the
                // kind given to ParkingWriteTask differs.
                DbUtil.performBlocking(parkingDao.database, false, true, new ParkingWriteTask(parkingDao, this.cam, 0));
                break;
            default:
                DbUtil.performBlocking(parkingDao.database, false, true, new ParkingWriteTask(parkingDao, this.cam, 1));
                break;
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        // Any non-zero kind maps to 1 here, which keeps behaviour the same: a job built with kind
        // 5 runs task kind 1, and its copies carry kind 1.
        switch (this.kind) {
            case 0:
                return new ParkingSaveJob(this.viewModel, this.cam, continuation, 0);
            default:
                return new ParkingSaveJob(this.viewModel, this.cam, continuation, 1);
        }
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((ParkingSaveJob)this.create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(UnitValue.INSTANCE);
    }
}
