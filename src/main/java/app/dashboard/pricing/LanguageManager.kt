package app.dashboard.pricing

/** The app's language holder, one instance shared through Koin (the Dashboard resolves it). */
class LanguageManager
