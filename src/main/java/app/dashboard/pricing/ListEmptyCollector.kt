/*
 * Collects a flow in one of two modes, set by which constructor builds it. In mode 0 each emitted
 * product list goes to onItems, followed by an empty or not-empty signal. In mode 1 each emission
 * runs a database query and pushes its result into another collector. Fields the chosen mode does
 * not use stay null, so emit reads state to decide which ones it may dereference.
 */
package app.dashboard.pricing

import com.android.billingclient.api.ProductDetails
import app.database.Database
import app.query.runQuery
import kotlinx.coroutines.flow.FlowCollector

class ListEmptyCollector : FlowCollector<Any?> {

    /**
     * The only setting both modes share: it picks which signal fires in mode 0 and is passed to
     * the query in mode 1.
     */
    val showOnEmpty: Boolean
    val onItems: ((List<ProductDetails>?) -> Unit)?
    val onNotEmpty: (() -> Unit)?
    val onEmpty: (() -> Unit)?
    val block: ((Any?) -> Any?)?
    val flow: FlowCollector<Any?>?
    val database: Database?
    val state: Int

    // product list collector
    constructor(
        onItems: (List<ProductDetails>?) -> Unit,
        showOnEmpty: Boolean,
        onNotEmpty: () -> Unit,
        onEmpty: () -> Unit
    ) {
        state = 0
        flow = null
        database = null
        block = null
        this.onItems = onItems
        this.showOnEmpty = showOnEmpty
        this.onNotEmpty = onNotEmpty
        this.onEmpty = onEmpty
    }

    // runs the query for every emission and forwards its result downstream
    constructor(
        flow: FlowCollector<Any?>,
        database: Database,
        showOnEmpty: Boolean,
        block: (Any?) -> Any?
    ) {
        state = 1
        onItems = null
        onNotEmpty = null
        onEmpty = null
        this.flow = flow
        this.database = database
        this.showOnEmpty = showOnEmpty
        this.block = block
    }

    override suspend fun emit(value: Any?) {
        if (state == 0) {
            @Suppress("UNCHECKED_CAST")
            val items = value as List<ProductDetails>?
            onItems!!.invoke(items)
            // A null list calls only onItems. With showOnEmpty false and three items, onNotEmpty
            // runs; with showOnEmpty true and an empty list, onEmpty runs. The other two
            // combinations signal nothing.
            if (items != null) {
                if (items.isNotEmpty() && !showOnEmpty) {
                    onNotEmpty!!.invoke()
                } else if (items.isEmpty() && showOnEmpty) {
                    onEmpty!!.invoke()
                }
            }
        } else {
            // The emitted value is ignored, so every emission just triggers a fresh query.
            flow!!.emit(runQuery(database!!, true, showOnEmpty, block!!))
        }
    }
}
