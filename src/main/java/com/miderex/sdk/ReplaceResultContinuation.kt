package com.miderex.sdk

private class ReplaceResultContinuation(
    private val repository: VpnRepository,
) {

    /**
     * Returns whatever rkri yields for the pending replace result, unchanged.
     */
    suspend fun replaceResult(): Any? {
        val result = repository.pendingReplaceResult().rkri()
        return result
    }
}
