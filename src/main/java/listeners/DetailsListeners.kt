/*
 * Small listener classes for the project details screen, each fixed to an action or field number
 * when created and working on the ProjectDetailsActivity it holds. Saving and deleting go through
 * that activity and its projectDb. The focus listener only scrolls, and the spinner listener only
 * recolours.
 */
package listeners

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import fr.veldaria.easyknitcounter.ProjectDetailsActivity
import fr.veldaria.easyknitcounter.R

// The details screen's clicks: 0 back, 1 and 2 save and close, 3 delete after a confirmation.
class ButtonClickListener(private val activity: ProjectDetailsActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any action other than 0 and 3 saves. The screen closes only when saveProject returns
        // true, so a failed save keeps it open.
        when (action) {
            0 -> activity.finish()
            3 -> AlertDialog.Builder(activity)
                .setMessage(R.string.delete_confirm)
                .setPositiveButton(R.string.delete) { _, _ ->
                    activity.projectDb.deleteProject(activity.projectId, activity)
                    // Closes right after the delete, so the deleted project is not left on screen.
                    activity.finish()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
            else -> if (activity.saveProject()) activity.finish()
        }
    }
}

// 0: the multi-parts switch sets multiParts.
class CheckedChangeListener(private val activity: ProjectDetailsActivity, private val action: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (action == 0) activity.multiParts = isChecked
    }
}

// 0: the snackbar's action dismisses it.
class DialogClickListener(private val snackbar: Snackbar, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (action == 0) snackbar.dismiss()
    }
}

// Scrolls the focused field (0 name, 1 needle size, 2 yarn details, 3 dye lot) into view.
class FocusChangeListener(private val activity: ProjectDetailsActivity, private val field: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) return
        // y adds up each view's top while walking up to scrollView, giving the field's offset in
        // the scroll content: a field at top 40 in a layout at top 300 gives 340.
        var y = 0
        val binding = activity.binding
        // field must be 0 to 3, or indexing the list throws.
        var view: View = listOf(binding.projectNameText, binding.needleSizeText, binding.yarnDetailsText, binding.dyeLotText)[field]
        // The walk stops only at scrollView, so the field must sit inside it; otherwise the cast
        // fails once the parents run out.
        do {
            y += view.top
            view = view.parent as View
        } while (view !== activity.scrollView)
        activity.scrollView.smoothScrollTo(0, y)
    }
}

// Shows the chosen project type in the app's colour.
class ItemSelectedListener(private val activity: ProjectDetailsActivity, private val context: Context) :
    AdapterView.OnItemSelectedListener {
    /**
     * view can be null, and the safe cast then colours nothing.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        (view as? TextView)?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        // The spinner always keeps a selection.
    }
}
