/*
 * Represents the state of a data request as a closed set of cases: objects for loading, neutral
 * and feedback states, and classes that carry a loaded result or a failure. Because the class is
 * sealed, a when over DataStatus can cover every case without an else branch.
 */
package obraro.liveearthcam.livestreetview.data.model

import obraro.liveearthcam.livestreetview.data.model.country.CountryModelItem
import obraro.liveearthcam.livestreetview.data.model.nearby.NearbyPlaceModel
import obraro.liveearthcam.livestreetview.data.response.NewRoute

sealed class DataStatus {
    object Loading : DataStatus()
    object Neutral : DataStatus()
    object Feedback : DataStatus()
    class Countries(val data: List<CountryModelItem>) : DataStatus()
    class Timezones(val data: List<TimezoneModel>) : DataStatus()
    class Parking(val data: List<ParkingModel>) : DataStatus()
    class BorderCountries(val data: List<BorderCountryModel>) : DataStatus()
    /**
     * The cause may be null, so handlers cannot assume a Throwable is present.
     */
    class Failure(val error: Throwable?) : DataStatus()
    class Route(val data: NewRoute) : DataStatus()
    class Locations(val data: List<LocationModel>) : DataStatus()
    class GalleryImages(val data: ArrayList<GalleryImageModel>) : DataStatus()
    class NearbyPlaceDetail(val data: List<NearbyPlaceModel>) : DataStatus()
    class NearbyPlaceTypes(val data: List<NearbyPlaceTypeModel>) : DataStatus()

}
