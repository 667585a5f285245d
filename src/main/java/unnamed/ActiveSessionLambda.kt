/*
 * Returns the state's session, or null when the state is busy or suppressed is true.
 */
package unnamed

import com.sydavex.cast.data.model.CastSessionAM

class ActiveSessionLambda : suspend (ScanCastState, Boolean) -> CastSessionAM? {
    override suspend fun invoke(state: ScanCastState, suppressed: Boolean): CastSessionAM? =
        state.session.takeUnless { state.busy || suppressed }
}
