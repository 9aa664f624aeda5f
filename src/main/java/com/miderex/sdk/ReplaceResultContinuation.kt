package com.miderex.sdk

private class ReplaceResultContinuation(
    private val repository: VpnRepository,
) {

    /**
     * Returns the awaited pending replace result, unchanged.
     */
    suspend fun replaceResult(): Any? {
        return repository.pendingReplaceResult().await()
    }
}
