/*
 * Stand-in for the app-store update service's request: says which screen asked for the update.
 */
package lib.common.service.update

class UpdateRequest {

    var source: String = ""
        private set

    fun setSource(source: String) {
        this.source = source
    }
}
