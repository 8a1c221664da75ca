package views

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import styling.ViewStyler
import uiconfig.TextConfig

/** Styles the parts of a consent list row. */
object ViewUtils {
    fun applyChevron(arrow: ImageView, color: String?) {
        if (!color.isNullOrEmpty()) arrow.setColorFilter(Color.parseColor(color))
    }

    /** A row shows its description only when the style gives it text. */
    fun applyDescription(description: TextView, style: TextConfig) {
        description.visibility = if (style.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        ViewStyler.setText(description, style.text)
        ViewStyler.applyTextStyle(description, style)
    }

    fun applySwitch(toggle: CompoundButton, color: String?, text: String?) {
        toggle.text = text
        if (!color.isNullOrEmpty()) toggle.buttonTintList = ColorStateList.valueOf(Color.parseColor(color))
    }
}
