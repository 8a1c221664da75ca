/*
 * Forwards a vendor consent change to the controller's updateConsent with the fixed label "iab".
 */
package app.consent3

class IabConsentListener(val outer: ConsentController):
    (String, Boolean) -> Unit {

    override fun invoke(vendorId: String, consent: Boolean) {
        outer.updateConsent(vendorId, consent, "iab")
    }

}
