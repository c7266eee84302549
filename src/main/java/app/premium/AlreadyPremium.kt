/*
 * Stateless singleton AlbeVelAccessOutcome case; as a data object it compares and prints by name.
 */
package app.premium

import com.calnotec.inapp.sdk.domain.entity.AlbeVelAccessOutcome

data object AlreadyPremium : AlbeVelAccessOutcome()
