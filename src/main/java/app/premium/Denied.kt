/*
 * Stateless singleton AlbeVelAccessOutcome case, one shared instance that callers can match
 * directly.
 */
package app.premium

import com.calnotec.inapp.sdk.domain.entity.AlbeVelAccessOutcome

data object Denied : AlbeVelAccessOutcome()
