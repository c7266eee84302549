package app.dashboard.pricing

import xk.PlacesApiService

/** The nearby places API as the nearby screens use it. */
class PlacesApi(val api: PlacesApiService)
