/*
 * Shows purpose items in a RecyclerView with one extra trailing row whose status text is styled
 * from the store's onboarding save button. Submitted lists are diffed with ConsentDiffCallback.
 * Every holder gets the same store, configuration, switch flag and callbacks, and reports switch
 * changes and row taps by purpose id. The inflater is only set once the adapter is attached to a
 * RecyclerView, so holders can be created only after that.
 */
package app.consent2

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds
import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration
import databinding.ConsentPurposeBinding
import model.ConsentStore
import model.PurposeItem
import styling.ViewStyler
import views.ViewUtils

class ConsentListAdapter(
    val store: ConsentStore,
    val otConfig: OTConfiguration?,
    val showSwitch: Boolean,
    val onToggle: (String, Boolean) -> Unit,
    val onPurposeClick: (String) -> Unit,
) : ListAdapter<PurposeItem, ConsentListAdapter.ConsentViewHolder>(ConsentDiffCallback()) {
    /**
     * Accessing this before attachment throws UninitializedPropertyAccessException.
     */
    lateinit var inflater: LayoutInflater

    class ConsentViewHolder(
        val binding: ConsentPurposeBinding,
        val purpose: ConsentStore,
        val otConfig: OTConfiguration?,
        val showSwitch: Boolean,
        val onToggle: (String, Boolean) -> Unit,
        val onClick: (String) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        /** Binds a purpose row, or the trailing status row when [isButton] is set or there is no item. */
        fun bind(item: PurposeItem?, isButton: Boolean) {
            binding.row.isGone = isButton
            binding.description.isGone = isButton
            // The switch is shown only on purpose rows, and only when the adapter was built with
            // showSwitch. This also undoes a hidden switch left from an earlier bind of a recycled
            // holder.
            binding.toggle.isVisible = !isButton && showSwitch
            binding.statusText.isGone = !isButton
            // A null item also falls here. The last position is past the end of the list, so
            // getOrNull returns null for it.
            if (isButton || item == null) {
                // Handle button state
                val saveButton = purpose.onBoardingSaveButton
                if (saveButton != null && saveButton.isShown) {
                    with(binding.statusText) {
                        val style = saveButton.button
                        // The status text takes the button's background colour as its text colour.
                        // Color.parseColor throws if that string is not a colour it can parse.
                        setTextColor(Color.parseColor(style.backgroundColor))
                        ViewStyler.setFontFamily(this, style.font.family)
                        ViewStyler.applyFontStyle(this, style.font, otConfig)
                    }
                } else {
                    // With no save button, or one that is not shown, the trailing row shows
                    // nothing.
                    binding.statusText.isVisible = false
                }
            } else {
                binding.arrow.isVisible = true
                binding.title.text = item.label
                binding.title.labelFor = ResourceIds.switchButton
                binding.row.setOnClickListener(null)
                binding.row.setOnClickListener { onClick(item.id) }
                ViewStyler.applyTextStyle(binding.title, purpose.titleStyle)
                ViewUtils.applyChevron(binding.arrow, purpose.sectionStyle)
                ViewUtils.applyDescription(binding.description, purpose.descriptionStyle)

                bindPurpose(item)
            }
        }

        fun bindPurpose(item: PurposeItem) {
            // Set switch state first
            binding.toggle.apply {
                // The listener is detached first, so setting isChecked while rebinding a recycled
                // row does not call onToggle.
                setOnCheckedChangeListener(null)
                // Enabled and alpha are reset because a recycled holder may have last shown a
                // mandatory row.
                isEnabled = true
                alpha = 1f
                when (item.status) {
                    ConsentStatus.APPROVED -> {
                        isChecked = true
                        updateSwitchState(true)
                    }

                    ConsentStatus.REJECTED -> {
                        isChecked = false
                        updateSwitchState(false)
                    }

                    ConsentStatus.MANDATORY -> { // Mandatory = always ON, disabled
                        isChecked = true
                        updateSwitchState(true)
                        isEnabled = false
                        alpha = 0.5f
                    }

                    // The switch still gets a listener below, but it cannot be used while hidden.
                    ConsentStatus.LEGITIMATE -> { // Legitimate interest = switch hidden
                        isVisible = false
                    }

                    else -> {}
                }
                // The listener is attached only after the initial state is set, so only later user
                // changes are reported.
                setOnCheckedChangeListener { _, isChecked ->
                    onToggle(item.id, isChecked)
                    updateSwitchState(isChecked) // Update appearance when user interacts
                }
                contentDescription = purpose.switchContentDescription
            }
        }

        fun updateSwitchState(isOn: Boolean) {
            // The switch is styled from the store and gets the store's on or off text to match the
            // state.
            binding.toggle.run { ViewUtils.applySwitch(this, purpose.switchStyle, if (isOn) purpose.switchOnText else purpose.switchOffText) }
        }
    }

    /**
     * The extra row is the trailing status row. For example, 3 items give a count of 4 and
     * position 3 is the status row. An empty list still gives one row.
     */
    override fun getItemCount() = super.getItemCount() + 1

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        inflater = LayoutInflater.from(recyclerView.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConsentViewHolder = ConsentViewHolder(
        ConsentPurposeBinding.inflate(inflater, parent, false),
        store,
        otConfig,
        showSwitch,
        onToggle,
        onPurposeClick
    )

    /**
     * The last position is bound as the status row and every other position as a purpose row.
     */
    override fun onBindViewHolder(holder: ConsentViewHolder, position: Int) = holder.bind(currentList.getOrNull(position), position == itemCount - 1)
}
