package app.cam.storage;

import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb_Impl;

/**
 * Pairs insert kind 3 with delete kind 1, which both target the parking table.
 */
public final class ParkingDao {
    public final CamsDb_Impl __db;
    public final EntityDeleteAdapter __deleteAdapterOfParkingModel;
    public final EntityInsertAdapter __insertAdapterOfParkingModel;

    public ParkingDao(CamsDb_Impl camsDb_Impl) {
        this.__db = camsDb_Impl;
        this.__insertAdapterOfParkingModel = new EntityInsertAdapter(3);
        this.__deleteAdapterOfParkingModel = new EntityDeleteAdapter(1);
    }
}
