/*
 * Shows the content error screen with an image, a styled message and a retry button. Text and
 * ripple colours come from the hosting activity. Retry only calls
 * OmniMerSalesPosterHandler.refresh(). This fragment does not watch the result; the activity
 * replaces it when the handler emits its next state.
 */
package se.soltavex.features.omnimer.salesposter

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import se.soltavex.R
import se.soltavex.databinding.FragmentOmniIpsumErrorBinding
import se.soltavex.utils.TextStyleUtils
import se.soltavex.utils.getColor
import se.soltavex.utils.getLineSpacingExtraFromStyle

class OmniMerSalesPosterFragmentError: Fragment(R.layout.fragment_omni_ipsum_error){

    /**
     * Non-null only between onCreateView and onDestroyView. Reading binding outside that window
     * throws.
     */
    private var _binding: se.soltavex.databinding.FragmentOmniIpsumErrorBinding? = null
    private val binding: se.soltavex.databinding.FragmentOmniIpsumErrorBinding
        get() = _binding!!

    /**
     * Lazy so the activity is looked up on first use in onViewCreated. Doing it during
     * construction would fail, because the fragment is not attached yet.
     */
    private val primary by lazy { requireActivity().getColor(null, R.color.primary) }
    private val textPrimary by lazy { requireActivity().getColor(null, R.color.text_primary) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = se.soltavex.databinding.FragmentOmniIpsumErrorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.omniIpsumErrorImage.setImageResource(R.drawable.ic_content_error_logo)
        val omniIpsumErrorText = binding.omniIpsumErrorText
        // Takes the extra line spacing from the h7 style, with a multiplier of 1f, so the spacing
        // matches the h7 styling applied to the text just below.
        omniIpsumErrorText.setLineSpacing(
            requireActivity().getLineSpacingExtraFromStyle(
                TextStyleUtils.getTextStyle(null, R.style.h7)
            ),
            1f
        )
        omniIpsumErrorText.text = TextStyleUtils.applyTextStyle(
                getString(R.string.content_error_msg),
                null,
                R.style.h7,
                textPrimary,
                requireActivity()
            )

        val omniIpsumErrorButton = binding.omniIpsumErrorButton
        omniIpsumErrorButton.text = TextStyleUtils.applyTextStyle(
                getString(R.string.content_error_button),
                null,
                R.style.button,
                primary,
                requireActivity()
            )
        // The ripple uses the same primary colour as the button text.
        omniIpsumErrorButton.rippleColor = ColorStateList.valueOf(primary)
        omniIpsumErrorButton.setOnClickListener { OmniMerSalesPosterHandler.refresh() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; the fragment instance can outlive its view.
        _binding = null
    }
}
