/*
 * Passes a vendor id to the controller's selectVendor with the fixed label "general".
 */
package app.consent3

class GeneralConsentSelector(val outer: ConsentController):
    (String) -> Unit {

    override fun invoke(vendorId: String) {
        outer.selectVendor(vendorId, "general")
    }

}
