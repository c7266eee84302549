package app.listeners

/** A map screen's route step: nothing asked (IDLE), a route being set (ROUTING), the route shown (NAVIGATING). */
enum class LoadState { IDLE, ROUTING, NAVIGATING }
