/*
 * Adds a suspending startup step to PaymentService that only sends its preferences.
 */
package app.messenger

import com.example.tapestri.service.PaymentService

suspend fun PaymentService.startup() {
    this.sendPreferences()
}
