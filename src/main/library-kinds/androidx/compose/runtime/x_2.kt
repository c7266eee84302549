// Library-internal kinds of androidx/compose/runtime/x_2.kt, moved aside: copies of Compose runtime (slot-table removal) code that no built class creates; the real library runs them. Not compiled.
// Kind 1 is the Compose-compiled body of the RevenueCat dialog paywall's content lambda; PaywallDialogFragment builds it once, as its setContent { PaywallContent(...) } lambda.
import removal.RemovalCollector
import app.paywall3.PaywallDialogContent
import app.paywall3.PaywallDialogFragment
import app.paywall3.PaywallListenerAdapter
import app.paywall3.PaywallRequest

            0 -> {
                // controller receives m_2 values and forgotten g3_2 values; state and seq are only
                // passed on to a0_2.f.
                val controller = first as RemovalCollector
                val state = second as p3_2
                val seq = a as Int
                // Values of any other type are ignored.
                when (b) {
                    is m_2 -> controller.nodes.add(b)
                    is g3_2 -> {
                        // A g3_2 whose a is an s_2 is neither passed to a0_2.f nor forgotten.
                        if (b.a !is s_2) {
                            // a0_2.f is always called before the value is forgotten.
                            a0_2.f(state, seq, b)
                            controller.forget(b)
                        }
                    }
                    is s2_2 -> {
                        a0_2.f(state, seq, b)
                        // For s2_2 values, d() is called directly after a0_2.f, without going
                        // through the controller.
                        b.d()
                    }
                }
            }


            1 -> {
                val requestKey = first as PaywallRequest
                val fragment = second as PaywallDialogFragment
                val composer = a as Composer
                // mask carries the changed flags from the caller; only its low two bits are tested
                // here.
                val mask = b as Int
                // Under the Compose changed-flag convention, low bits 2 mean the inputs are
                // unchanged, so the group can be skipped while the composer allows skipping.
                if ((mask and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // The listener is created on every composition that is not skipped; only the
                // lambda below is remembered.
                val listener = PaywallListenerAdapter(fragment, requestKey)
                // Non-short-circuit `or` makes both changed() calls run, so the composer records
                // both fragment and requestKey on every pass.
                val invalid = composer.changed(fragment) or composer.changed(requestKey)
                var key = composer.rememberedValue()
                // Composer.Empty marks the first composition, when nothing has been remembered
                // yet.
                if (invalid || key == Composer.Empty) {
                    // The remembered lambda is a w2_2 of kind 2 that captures fragment and
                    // requestKey. It is rebuilt only on first composition or when either of them
                    // changes.
                    key = w2_2(2, fragment, requestKey)
                    composer.updateRememberedValue(key)
                }
                // The cast to () -> Unit is unchecked, and the trailing 0 passes no changed flags
                // to ShowPaywallContent.
                @Suppress("UNCHECKED_CAST")
                PaywallDialogContent.ShowPaywallContent(requestKey, listener, key as () -> Unit, composer, 0)
            }
