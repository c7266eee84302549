package maps

/** The parking screen's step: IDLE (browsing the map) or ADDRESS_READY (the shown address is to be parked at). */
enum class ParkingState { IDLE, ADDRESS_READY }
