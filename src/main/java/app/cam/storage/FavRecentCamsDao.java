package app.cam.storage;

import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb_Impl;

/**
 * Holds the insert adapters for favorite and recent cams against one database instance.
 */
public final class FavRecentCamsDao {
    public final CamsDb_Impl __db;
    public final EntityInsertAdapter __insertAdapterOfFavCams;
    public final EntityInsertAdapter __insertAdapterOfRecentCams;

    public FavRecentCamsDao(CamsDb_Impl camsDb_Impl) {
        this.__db = camsDb_Impl;
        this.__insertAdapterOfFavCams = new EntityInsertAdapter(0);
        this.__insertAdapterOfRecentCams = new EntityInsertAdapter(1);
    }
}
