package remoteconfig

/** Outcome of one remote config fetch: Success, KeptLastGood or DefaultConfig. */
abstract class FetchResult
