/*
 * Applies one vendor's consent choice to the view model's store, marking the vendor as selected
 * and refreshing the store.
 */
package app.consent3

class ConsentUpdater(val outer: ConsentViewModel):
    (String, Boolean) -> Unit {

    override fun invoke(vendorId: String, consent: Boolean) {

        val store = outer.consentStore()
        store.oneTrustSdk?.updateSDKConsentStatus(vendorId, consent)
        store.selectedVendors.add(vendorId)

        // Store the selected vendors under the id mapped from this vendor
        val purposeId = store.idMapper.mapId(vendorId)
        if (purposeId != null) {
            store.vendorPurposes.put(purposeId, store.selectedVendors)
        }

        store.refresh()

        // A true choice calls acceptAll on the store; a false one only sets its consent flag to
        // false.
        if (consent) {
            store.acceptAll()
        } else {
            store.consentFlag.set(false)
        }
    }

}
