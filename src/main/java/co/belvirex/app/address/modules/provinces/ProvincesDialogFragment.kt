/*
 * Shows a searchable, sorted list of provinces in a dialog and reports the picked one to the host
 * before closing. newInstance puts the names into the arguments, and onViewCreated passes them to
 * ProvincesViewModel, which sorts them. Search text makes the view model re-filter the list, and
 * its LiveData pushes each result to the adapter. An adapter click goes through the view model and
 * back as provinceSelectedLiveData, which notifies the listener captured in onAttach and dismisses
 * the dialog.
 */
package co.belvirex.app.address.modules.provinces

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.address.R
import co.belvirex.app.address.databinding.DialogFragmentProvincesBinding
import co.belvirex.app.address.utils.adapters.ProvincesAdapter
import co.belvirex.app.address.utils.listeners.ProvinceClickListener
import co.belvirex.app.address.utils.listeners.ProvincePickerListener
import co.belvirex.app.modules.base.BaseDialogFragment
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.setBlendSrcAtopColor
import co.belvirex.commonandroid.extensions.edittext.afterTextChanged
import co.belvirex.commonandroid.extensions.edittext.hideKeyboard

class ProvincesDialogFragment : BaseDialogFragment<DialogFragmentProvincesBinding>(), ProvinceClickListener {

    /**
     * Lazily obtained through ViewModelProvider with this fragment as owner, so the sorted list
     * and filter state survive configuration changes.
     */
    private val viewModel: ProvincesViewModel by lazy {
        ViewModelProvider(this)[ProvincesViewModel::class.java]
    }

    /**
     * The adapter receives this fragment as its click listener, so row taps arrive in
     * onProvinceClicked.
     */
    private val adapter: ProvincesAdapter by lazy { ProvincesAdapter(this) }

    /**
     * Stays null when the host context does not implement ProvincePickerListener; a selection then
     * still closes the dialog but reaches no one.
     */
    private var provincePickerListener: ProvincePickerListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ProvinceDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFragmentProvincesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, resetting the displayed list to the full sorted set;
        // missing arguments mean the fragment was not built through newInstance.
        arguments?.getStringArray(PROVINCES_KEY)?.let {
            viewModel.setProvinces(it)
        } ?: throw IllegalArgumentException("Provinces list must be provided. Use newInstance method.")

        setupView()
        setupObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null instead of throwing when the host lacks the interface.
        provincePickerListener = context as? ProvincePickerListener
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment but the view does not, so it is detached
        // before the view goes away.
        binding.provincesRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onProvinceClicked(province: String) {
        viewModel.onProvinceClicked(province)
    }

    private fun setupView() {
        setupAdapter()
        setupProvincesSearch()
    }

    private fun setupAdapter() {
        binding.provincesRecyclerView.adapter = adapter
    }

    private fun setupProvincesSearch() {
        binding.provincesSearch.apply {
            ContextCompat.getDrawable(context, co.belvirex.app.R.drawable.ic_search)?.let {
                it.setBlendSrcAtopColor(ContextCompat.getColor(context, co.belvirex.app.R.color.black))

                setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
            }

            // Every edit re-filters the full list by case-insensitive substring, e.g. "AL" keeps
            // any name containing "al".
            afterTextChanged {
                viewModel.onSearchChanged(it)
            }

            // Returning true consumes the editor action after hiding the keyboard.
            setOnEditorActionListener { _, _, _ ->
                clearFocus()
                hideKeyboard()
                true
            }
        }
    }

    private fun setupObservers() {
        setupObserver(viewModel.displayedProvincesLiveData to adapter::provinces)
        setupObserver(viewModel.provinceSelectedLiveData to ::provinceSelectedObserver)
    }

    internal fun provinceSelectedObserver(provinceSelected: String?) {
        provincePickerListener?.onProvinceSelected(provinceSelected)

        // Dismisses even when the selected value is null.
        closeDialog()
    }

    private fun closeDialog() {
        if (binding.provincesSearch.hasFocus()) {
            binding.provincesSearch.hideKeyboard()
        }

        dismiss()
    }

    /**
     * The static companion object serves as a way to pass data to the fragment
     */
    companion object {
        const val TAG = "provincesTag"
        private const val PROVINCES_KEY = "provinces"

        /**
         * Methods that initializes the Fragment
         *
         * @param provinces holds the list of provinces to display
         */
        fun newInstance(provinces: List<String>): ProvincesDialogFragment {
            val fragment = ProvincesDialogFragment()

            val args = Bundle()
            // Bundle stores String arrays, so the list is converted before saving.
            args.putStringArray(PROVINCES_KEY, provinces.toTypedArray())
            fragment.arguments = args

            return fragment
        }
    }
}
