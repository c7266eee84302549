/*
 * Collects BelsaRen's config source state into the shared ConfigSourceCollector instance,
 * suspending while it collects.
 */
package app.startup2

import app.resources.BelsaRen

suspend fun configSourceCollector2(){
    BelsaRen.configSourceState().collect(ConfigSourceCollector.INSTANCE)
}
