package model

import app.consent2.ConsentStatus
import uiconfig.ButtonConfig
import uiconfig.TextConfig

/** A consent purpose or vendor as a row of the consent list. */
class PurposeItem(val id: String, val label: String?, val status: ConsentStatus)

/** The save control of the consent list, shown in its trailing row. */
class SaveButton(val isShown: Boolean, val button: ButtonConfig)

/** The consent list's look: row styles, switch texts and its save control. */
class ConsentStore(
    val titleStyle: TextConfig,
    val descriptionStyle: TextConfig,
    /** The colour of the rows' chevrons. */
    val sectionStyle: String?,
    /** The colour of the switches. */
    val switchStyle: String?,
    val switchOnText: String?,
    val switchOffText: String?,
    val switchContentDescription: String?,
    val onBoardingSaveButton: SaveButton?,
)
