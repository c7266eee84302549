package app.analytics

/** The discount flow's trace log: the app's one logger under the name these files use. */
typealias DiscountLogger = logging.Logger
