/*
 * Modal screen for adding a note to the checkout. onCreate inflates the view, registers observers
 * on the view model and only then calls init, so the title and any saved note reach observers that
 * are already listening. The button sends the typed text to the view model. A success event
 * returns RESULT_OK and closes the screen, and an error shows a dialog built from a string
 * resource id.
 */
package co.belvirex.app.checkout.modules.notes

import android.app.Activity
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.checkout.databinding.ActivityNotesBinding
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

class NotesActivity : BaseModalActivity() {

    /**
     * Created on first access, which is in setupObservers. ViewModelProvider returns the same
     * instance across configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[NotesViewModel::class.java] }

    private lateinit var binding: ActivityNotesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNotesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupView()
        setupObservers()
        setupClicks()
        // Must follow setupObservers so the values init publishes reach this screen.
        viewModel.init()
    }

    private fun setupView() {
        binding.addNotesButton.setDefaultRippleTint()
        binding.notesEditText.requestFocus()
    }

    private fun setupObservers() {
        with(viewModel) {
            setupObserver(titleLiveData to ::titleObserver)
            setupObserver(notesLiveData to ::notesObserver)
            setupObserver(errorLiveData to ::errorObserver)
            setupSingleEventObserver(successLiveEvent to ::successObserver)
        }
    }

    private fun titleObserver(title: String) {
        setupModalToolbar(binding.toolbar, title)
    }

    private fun notesObserver(notes: String?) {
        // A null or blank saved note leaves the field as it is, so the user's text is not replaced
        // with nothing.
        if (notes.isNullOrBlank()) return

        binding.notesEditText.setText(notes)
    }

    /**
     * message is a string resource id, not the text itself.
     */
    private fun errorObserver(message: Int) {
        DialogHelper.showErrorDialog(this, message)
    }

    private fun successObserver() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun setupClicks() {
        binding.addNotesButton.setSafeOnClickListener {
            // Blank text is ignored by updateNotes, so the screen stays open with no dialog.
            viewModel.updateNotes(binding.notesEditText.text.toString())
        }
    }

}
