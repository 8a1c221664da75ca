package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.example.tapestri.R

/** The banner layout's views. */
class BannerBinding(val root: View) {
    val bannerContainer: View = root.findViewById(R.id.banner_container)
    val topBar: View = root.findViewById(R.id.top_bar)
    val topTitle: TextView = root.findViewById(R.id.top_title)
    val closeIconTop: ImageView = root.findViewById(R.id.close_icon_top)
    val scrollView: View = root.findViewById(R.id.scroll_view)
    val defaultHeader: View = root.findViewById(R.id.default_header)
    val bannerLogo: ImageView = root.findViewById(R.id.banner_logo)
    val closeIcon: ImageView = root.findViewById(R.id.close_icon)
    val closeText: TextView = root.findViewById(R.id.close_text)
    val titleText: TextView = root.findViewById(R.id.title_text)
    val additionalDescAfterTitle: TextView = root.findViewById(R.id.additional_desc_after_title)
    val descriptionText: TextView = root.findViewById(R.id.description_text)
    val additionalDescAfterDescription: TextView = root.findViewById(R.id.additional_desc_after_description)
    val dpdTitle: TextView = root.findViewById(R.id.dpd_title)
    val dpdDescription: TextView = root.findViewById(R.id.dpd_description)
    val additionalDescAfterDpd: TextView = root.findViewById(R.id.additional_desc_after_dpd)
    val policyLink: TextView = root.findViewById(R.id.policy_link)
    val vendorListLink: TextView = root.findViewById(R.id.vendor_list_link)
    val showPreferencesLink: TextView = root.findViewById(R.id.show_preferences_link)
    val buttonLayout: View = root.findViewById(R.id.button_layout)
    val allowAllButton: Button = root.findViewById(R.id.allow_all_button)
    val rejectAllButton: Button = root.findViewById(R.id.reject_all_button)
    val showPreferencesButton: Button = root.findViewById(R.id.show_preferences_button)
    val closeButton: Button = root.findViewById(R.id.close_button)

    companion object {
        fun bind(view: View) = BannerBinding(view)
    }
}

/** A consent list row's views. */
class ConsentPurposeBinding(val root: View) {
    val row: View = root.findViewById(R.id.row)
    val title: TextView = root.findViewById(R.id.title)
    val description: TextView = root.findViewById(R.id.description)
    val toggle: Switch = root.findViewById(R.id.toggle)
    val statusText: TextView = root.findViewById(R.id.status_text)
    val arrow: ImageView = root.findViewById(R.id.arrow)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ConsentPurposeBinding(inflater.inflate(R.layout.consent_purpose, parent, attach))
    }
}
