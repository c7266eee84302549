/*
 * Wraps one parking insert or delete as a function of a connection, in the form performBlocking
 * takes as its block. It takes its adapters from the given ParkingDao, so that DAO must be fully
 * constructed first, and it always returns null.
 */
package app.cam.storage;

import obraro.liveearthcam.livestreetview.data.model.ParkingModel;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public final class ParkingWriteTask implements Function1 {
    // 0 deletes the model, anything else inserts it.
    public final int kind;
    public final ParkingDao dao;
    public final ParkingModel model;

    public ParkingWriteTask(ParkingDao parkingDao, ParkingModel parkingModel, int i) {
        this.kind = i;
        this.dao = parkingDao;
        this.model = parkingModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a SQLiteConnection; anything else fails the cast.
        SQLiteConnection camsSink = (SQLiteConnection) obj;
        switch (this.kind) {
            case 0:
                // Deletes by id through the DAO's parking delete adapter.
                this.dao.__deleteAdapterOfParkingModel.handle(camsSink, this.model);
                break;
            default:
                this.dao.__insertAdapterOfParkingModel.insert(camsSink, this.model);
                break;
        }
        return null;
    }
}
