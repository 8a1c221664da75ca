/*
 * Passes a vendor id to the controller's selectVendor with the fixed label "iab".
 */
package app.consent3

class IabConsentSelector(val outer: ConsentController):
    (String) -> Unit {

    override fun invoke(vendorId: String) {
        outer.selectVendor(vendorId, "iab")
    }

}
