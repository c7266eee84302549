/*
 * Routes one incoming value to a stored target according to an integer kind, covering billing
 * results, purchase queries and font request replies. The target is mutable, so an instance made
 * with the no-argument constructor has kind 0 and must have its target set before accept is
 * called.
 */
package app.dispatch4

import app.billing3.BillingResult
import app.billing3.BillingResultListener
import app.billing3.PurchaseLists
import app.billing3.PurchasesResponseListener
import app.callback.Consumer
import app.fonts.FontRequestWorker
import app.fonts.FontResult
import app.serialization.cache.ResultReceiver
import java.util.ArrayList

class ConsumerDispatcher(var target: Any?, private val kind: Int) : Consumer {
    constructor() : this(null, 0)

    @Override
    override fun accept(o:Any?) {
        when(kind){
            3->{
                val result=o as BillingResult
                // Replies with two fresh, empty purchase lists, whatever the result contains.
                val purchases=PurchaseLists(ArrayList<Any?>(), ArrayList<Any?>())
                (target as PurchasesResponseListener).onQueryPurchasesResponse((result), (purchases))
            }
            2->{
                val fontResult = o as FontResult?
                val lock: Any = FontRequestWorker.LOCK
                // Take the pending replies for this key under the lock, then notify outside it
                val list: ArrayList<*> = synchronized(lock) {
                    val pending = FontRequestWorker.PENDING_REPLIES
                    // With no pending replies for this key, accept returns without notifying
                    // anyone; otherwise the key is removed so each waiting consumer is notified
                    // once.
                    val found = pending.get(target as String?) as ArrayList<*>? ?: return
                    pending.remove(target as String?)
                    found
                }
                var i: Int = 0
                // Consumers are called after the lock is released, so they may take the lock again
                // themselves.
                while (i < list.size) {
                    (list[i] as Consumer).accept(fontResult)
                    i++
                }
            }
            1->{
                var fontResult = o as FontResult?
                if (fontResult == null) {
                    fontResult = FontResult(-3)
                }
                (target as ResultReceiver).onResult((fontResult))
            }
            0->{
                if (target == null) throw NullPointerException("Listener is not set.")
                (target as Consumer).accept(o)
            }
            else ->{
                val listener=target as BillingResultListener
                listener.onBillingResult(o as BillingResult)
            }
        }
    }
}
