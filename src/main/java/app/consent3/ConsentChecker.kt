/*
 * Reports true only for a non-null vendor id that the store's vendor registry knows.
 */
package app.consent3

class ConsentChecker(val outer: ConsentViewModel):
    (String?) -> Boolean {

    override fun invoke(vendorId: String?): Boolean {
        val store = outer.consentStore()
        return vendorId != null && store.vendorRegistry.isKnown(vendorId)
    }

}
