package core

/** Marks the app's Application class (Koin). */
interface ApplicationMarker
