package app.ads

/** What names the device to the consent state: a label (an id) and a tag that goes with it. */
interface AdValue {
    val label: String?
    val tag: String
}
