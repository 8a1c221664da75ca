package styling

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration
import model.BannerState
import uiconfig.FontConfig
import uiconfig.LinkConfig
import uiconfig.TextConfig
import uiconfig.VendorConfig

/** Applies the consent screens' texts, colours and fonts to their views. */
object ViewStyler {

    /** The banner texts may hold HTML. */
    fun setText(view: TextView, text: String?) {
        view.text = if (text.isNullOrEmpty()) "" else Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    }

    fun styleText(view: TextView, config: TextConfig, color: String?, isTitle: Boolean, otConfiguration: OTConfiguration?) {
        if (!color.isNullOrEmpty()) view.setTextColor(Color.parseColor(color))
        applyFont(view, config.font, otConfiguration)
        if (isTitle && config.font.fontStyle.isNullOrEmpty()) view.setTypeface(view.typeface, Typeface.BOLD)
    }

    fun applyTextStyle(view: TextView, config: TextConfig) {
        if (!config.textColor.isNullOrEmpty()) view.setTextColor(Color.parseColor(config.textColor))
        applyFont(view, config.font, null)
    }

    fun applyFont(view: TextView, font: FontConfig, otConfiguration: OTConfiguration?) {
        setFontFamily(view, font.family)
        applyFontStyle(view, font, otConfiguration)
        if (!font.fontSize.isNullOrEmpty()) view.textSize = font.fontSize.toFloat()
    }

    fun setFontFamily(view: TextView, family: String?) {
        if (!family.isNullOrEmpty()) view.typeface = Typeface.create(family, view.typeface?.style ?: Typeface.NORMAL)
    }

    fun applyFontStyle(view: TextView, font: FontConfig, otConfiguration: OTConfiguration?) {
        val style = when (font.fontStyle) {
            "bold" -> Typeface.BOLD
            "italic" -> Typeface.ITALIC
            "bold_italic" -> Typeface.BOLD_ITALIC
            else -> return
        }
        view.setTypeface(view.typeface, style)
    }

    /** Links are underlined, in the vendor list's link colour where it has one. */
    fun applyLinkColor(view: TextView, vendorConfig: VendorConfig?) {
        view.paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        val color = vendorConfig?.linkColor
        if (!color.isNullOrEmpty()) view.setTextColor(Color.parseColor(color))
    }

    /** A link's colour is its own, else the banner's links colour. */
    fun styleLink(view: TextView, link: LinkConfig, vendorConfig: VendorConfig?, state: BannerState, otConfiguration: OTConfiguration?) {
        applyLinkColor(view, vendorConfig)
        val color = link.textConfig.textColor?.takeIf { it.isNotEmpty() } ?: state.linksTextColor
        if (!color.isNullOrEmpty()) view.setTextColor(Color.parseColor(color))
        applyFont(view, link.textConfig.font, otConfiguration)
    }
}

/** Gives a view the text a screen reader reads for it. */
class TitleDelegate(val text: String?) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.contentDescription = text
    }
}

/** Logs how loading an image went; Glide then goes on as it would. */
class LogRequestListener(val tag: String, val url: String?) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        Log.w(tag, "could not load $url", e)
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource,
                                 isFirstResource: Boolean): Boolean {
        Log.d(tag, "loaded $url")
        return false
    }
}
