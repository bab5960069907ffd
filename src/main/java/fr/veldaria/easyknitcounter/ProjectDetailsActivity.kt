/*
 * Shows a form for creating a project or editing an existing row of the KnitProject table, and
 * saves that form back to the database. onCreate inflates the layout and builds the binding by
 * hand from child views it looks up. It then opens two ProjectDatabase helpers and attaches
 * listener objects, each given this activity and an index. When the launching intent carries a
 * project id, onCreate also fills the fields and relabels the screen for editing. saveProject
 * reads the same binding fields plus the multiParts flag, then either updates the row matching
 * projectId or inserts a new row with a "Main" navigation entry. projectId must be set in onCreate
 * before saveProject runs, since it alone picks update or insert.
 */
package fr.veldaria.easyknitcounter

import listeners.ButtonClickListener
import listeners.CheckedChangeListener
import listeners.DialogClickListener
import listeners.FocusChangeListener
import listeners.ItemSelectedListener

import database.ProjectDatabase

import common.ErrorMessages

import com.google.android.material.snackbar.Snackbar

import models.ProjectNavigation
import models.ProjectRecord

import androidx.viewbinding.ViewBindings

import helpers.UiHelper

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.database.Cursor
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.Spinner
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat

import databinding.ActivityProjectDetailsBinding

import fr.veldaria.easyknitcounter.Premium.PremiumPageActivity


class ProjectDetailsActivity : AppCompatActivity() {

    /**
     * Built by hand in onCreate; reading it before onCreate has run throws because it is lateinit.
     */
    lateinit var binding: ActivityProjectDetailsBinding
    lateinit var projectDb: ProjectDatabase
    /**
     * Receives the "Main" navigation entry that saveProject creates for new single-part projects.
     */
    lateinit var subProjectDb: ProjectDatabase
    lateinit var extraDb: ProjectDatabase
    var appHelper: AppCompatDelegate? = null
    /**
     * Holds DEFAULT_PROJECT_ID for a new project; any other value is used as the Id of an existing
     * KnitProject row, both when pre-filling fields and when saving.
     */
    var projectId = DEFAULT_PROJECT_ID
    /**
     * This class never assigns it; saveProject stores it as HasMultiParts and uses it to decide
     * whether a "Main" navigation entry is created.
     */
    var multiParts = false
    /**
     * Assigned in onCreate with findViewById, which only works after setContentView.
     */
    lateinit var scrollView: ScrollView

    companion object {
        /**
         * Acts as the "no project" marker read from the intent extra; rows created by insert get
         * positive ids, so 0 does not clash with a real row.
         */
        const val DEFAULT_PROJECT_ID = 0
    }

    /**
     * Returns false only when nothing is saved: when the name is blank (a top snackbar is shown)
     * or when a non-premium user already has two or more projects (the premium page is opened).
     * Every other path returns true.
     */
    fun saveProject(): Boolean {
        val projectName = binding.projectNameText.text.toString()

        // isBlank rejects both an empty name and a whitespace-only one such as "   ".
        if (projectName.isBlank()) {
            val snackbar = Snackbar.make(
                binding.rootLayout,
                getString(R.string.AddEditFrag_NameYourProject),
                Snackbar.LENGTH_LONG
            )
            // Show the message at the top of the screen
            val snackbarView = snackbar.view
            val params = snackbarView.layoutParams as FrameLayout.LayoutParams
            params.gravity = Gravity.TOP
            snackbarView.layoutParams = params
            // The snackbar's action button gets the snackbar itself and index 0.
            snackbar.setAction(getString(R.string.snackbar_ok), DialogClickListener(snackbar, 0))
            snackbar.show()
            return false
        }

        // With an ArrayAdapter the item id equals the position, so the first spinner entry stores
        // 0 and the second stores 1. onCreate reads this number back with setSelection.
        val type = binding.projectTypeSpinner.selectedItemId.toInt()

        // A non-default id means edit mode, which always takes this update path and never reaches
        // the project-count limit below.
        if (projectId != DEFAULT_PROJECT_ID) {
            // Id was given, we're modifying an existing project.
            // Just update it.
            val hasMultiParts = multiParts
            val needleSize = binding.needleSizeText.text.toString()
            val yarnDetails = binding.yarnDetailsText.text.toString()
            val dyeLot = binding.dyeLotText.text.toString()
            val stopwatchVisible = binding.stopwatchSwitch.isChecked
            val secondCounterVisible = binding.secondCounterSwitch.isChecked

            val db = projectDb.writableDatabase
            try {
                val values = ContentValues()
                values.put("ProjectName", projectName)
                // ContentValues keeps booleans, which SQLite stores as 1 or 0; the reader in
                // onCreate depends on that by comparing getInt with 1.
                values.put("HasMultiParts", hasMultiParts)
                values.put("NeedleSize", needleSize)
                values.put("YarnDetails", yarnDetails)
                values.put("DyeLot", dyeLot)
                // StartingDate and IsPinned are left out, so the stored values are kept.
                values.put("ProjectType", type)
                values.put("StopwatchVisible", stopwatchVisible)
                values.put("SecondCounterVisible", secondCounterVisible)
                // The where clause names the integer projectId, so at most that one row changes.
                db.update("KnitProject", values, "Id = " + projectId, null)
            } catch (e: Exception) {
                UiHelper.diplayAndLogErrorMessage(this, ErrorMessages.K_ErrorUpdatingProject)
            } finally {
                // Closing in finally releases the connection whether or not update threw.
                db.close()
            }
            return true
        }

        // Else create a new project.

        // Check that we have less than 2 projects to autorize
        if (EasyKnitCounterApp.premium != true) {
            // Reached when premium is false or null, because the check compares with true.
            val countDb = projectDb.readableDatabase
            val countCursor = countDb.rawQuery("SELECT COUNT(*) FROM KnitProject", null)
            // COUNT(*) always yields exactly one row, so the fallback 0 applies only if that row
            // cannot be read.
            val nbOfAlreadyExistingProjects = if (countCursor.moveToFirst()) countCursor.getInt(0) else 0
            countCursor.close()
            countDb.close()

            // For example, with two rows already stored a third creation is refused, while one
            // existing row still allows a second.
            if (nbOfAlreadyExistingProjects >= 2) {
                UiHelper.diplayAndLogErrorMessage(
                    this,
                    ErrorMessages.K_UserClickedOnPremiumFeature
                )

                val intent = Intent(this, PremiumPageActivity::class.java)
                // The premium page is told it was opened from here rather than from a menu.
                intent.putExtra("USING_MENU", false)
                startActivity(intent)

                return false
            }
        }

        // Create new project
        val needleSize = binding.needleSizeText.text.toString()
        val yarnDetails = binding.yarnDetailsText.text.toString()
        val dyeLot = binding.dyeLotText.text.toString()
        val hasMultiParts = multiParts
        val stopwatchVisible = binding.stopwatchSwitch.isChecked
        val secondCounterVisible = binding.secondCounterSwitch.isChecked

        val db = projectDb.writableDatabase
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; the catch
        // branch turns a thrown exception into 0.
        val newId: Long = try {
            val values = ContentValues()
            values.put("ProjectName", projectName)
            values.put("HasMultiParts", hasMultiParts)
            values.put("NeedleSize", needleSize)
            values.put("YarnDetails", yarnDetails)
            values.put("DyeLot", dyeLot)
            // New rows start with an empty StartingDate and unpinned; the update path leaves both
            // columns as stored.
            values.put("StartingDate", "")
            values.put("IsPinned", false)
            values.put("ProjectType", type)
            values.put("StopwatchVisible", stopwatchVisible)
            values.put("SecondCounterVisible", secondCounterVisible)
            db.insert("KnitProject", null, values)
        } catch (e: Exception) {
            UiHelper.diplayAndLogErrorMessage(this, ErrorMessages.K_ErrorCreatingProject)
            0L
        } finally {
            db.close()
        }

        // The success message appears only for a real row id, so neither -1 nor 0 shows it.
        if (newId > 0) {
            UiHelper.diplayAndLogErrorMessage(this, ErrorMessages.K_ProjectCreated)
        }

        // Projects saved as multi-part get no automatic navigation entry here.
        if (!multiParts) {
            // The project only has one "part", we create the corresponding "part"/sub-project
            val navInfo = ProjectNavigation("Main", newId.toInt())
            // The navigation entry is tied to the project through the new row id, narrowed to Int.
            subProjectDb.insert(navInfo, this)
        }

        return true
    }

    /**
     * Any touch on the screen first hides the soft keyboard of whichever view has focus. The event
     * is still passed on unchanged, so taps keep working as normal.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        currentFocus?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Lock the screen in its current orientation
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

        // Inflated with no parent, so the view only gets attached when setContentView runs below.
        val rootView = layoutInflater.inflate(R.layout.activity_project_details, null, false)

        // Looks up a required child view, failing when it is missing
        fun <T : View> requireChild(id: Int): T {
            // Searches the descendants of rootView and throws, naming the resource, when the id is
            // absent.
            return ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )
        }

        val saveButton: Button = requireChild(R.id.btnPrimaryAction)
        val secondSaveButton: Button = requireChild(R.id.btnSecondaryAction)
        val backButton: ImageButton = requireChild(R.id.btnClose)
        // Results that are not kept only check that the view exists in the layout; a missing one
        // stops onCreate with the exception above.
        requireChild<Button>(R.id.btnHint)
        val deleteButton: Button = requireChild(R.id.btnDelete)
        requireChild<LinearLayout>(R.id.buttonBar)
        val dyeLotText: EditText = requireChild(R.id.dyeLotInput)
        requireChild<LinearLayout>(R.id.fieldsLayout)
        requireChild<LinearLayout>(R.id.contentLayout)
        val needleSizeText: EditText = requireChild(R.id.needleSizeInput)
        // The layout root must be a RelativeLayout, otherwise this cast throws.
        val rootLayout = rootView as RelativeLayout
        val projectNameText: EditText = requireChild(R.id.projectNameInput)
        val space1: Space = requireChild(R.id.spaceTop)
        requireChild<ScrollView>(R.id.ScrollView)
        val space2: Space = requireChild(R.id.spaceBottom)
        val projectTypeSpinner: Spinner = requireChild(R.id.projectTypeSpinner)
        val multiPartsSwitch: SwitchCompat = requireChild(R.id.switchMultiParts)
        val secondCounterSwitch: SwitchCompat = requireChild(R.id.switchSecondCounter)
        val stopwatchSwitch: SwitchCompat = requireChild(R.id.switchStopwatch)
        val titleText: TextView = requireChild(R.id.detailsTitle)
        val yarnDetailsText: EditText = requireChild(R.id.yarnDetailsInput)

        // Arguments are positional and must follow the binding constructor's order; rootLayout is
        // passed twice, as the root and as the rootLayout field used by the snackbar.
        binding = ActivityProjectDetailsBinding(
            rootLayout, saveButton, secondSaveButton, backButton,
            deleteButton, dyeLotText, needleSizeText, rootLayout, projectNameText,
            space1, space2, projectTypeSpinner, multiPartsSwitch, secondCounterSwitch,
            stopwatchSwitch, titleText, yarnDetailsText
        )
        setContentView(rootLayout)

        scrollView = findViewById<View>(R.id.ScrollView) as ScrollView

        // Two helpers are created from the same class with different second arguments; projectDb
        // serves KnitProject reads and writes here.
        projectDb = ProjectDatabase(this, 0)
        subProjectDb = ProjectDatabase(this, 4)

        // Get project information.
        // Did we pass a projectId, in which case we'll fill all  the fields
        // with the project information, or did we give no ID?
        projectId = intent.getIntExtra("PROJECT_ID", DEFAULT_PROJECT_ID)

        // Buttons listeners
        binding.backButton.setOnClickListener(ButtonClickListener(this, 0))
        // Both save buttons get listeners with separate indexes, 1 and 2.
        binding.saveButton.setOnClickListener(ButtonClickListener(this, 1))
        binding.secondSaveButton.setOnClickListener(ButtonClickListener(this, 2))
        binding.multiPartsSwitch.setOnCheckedChangeListener(CheckedChangeListener(this, 0))

        // Project type spinner
        val types: MutableList<String> = ArrayList()
        types.add(getString(R.string.AddProjectActivity_knitting_type))
        types.add(getString(R.string.AddProjectActivity_crochet_type))

        val adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item, types
        )
        binding.projectTypeSpinner.setAdapter(adapter)
        // The listener receives this activity both as the context and as the activity.
        binding.projectTypeSpinner.setOnItemSelectedListener(ItemSelectedListener(this, this))

        // Fill text boxes with infos if we have any
        if (projectId != DEFAULT_PROJECT_ID) {
            // Pre-fill fields
            val db = projectDb.readableDatabase
            var projectInfos: ProjectRecord? = null
            var cursor: Cursor? = null
            // Any exception while querying or reading leaves projectInfos null after the error
            // message is shown.
            try {
                // The row is selected by the integer id and limited to one.
                cursor = db.rawQuery(
                    ("SELECT * FROM KnitProject WHERE Id = "
                            + projectId) + " LIMIT 1", null
                )
                // An empty result also leaves projectInfos null, which leads to the not-found
                // message below.
                if (cursor.moveToFirst()) {
                    // getColumnIndex returns -1 for a missing column, and the getter calls below
                    // then throw into the catch.
                    val idColumnIndex = cursor.getColumnIndex("Id")
                    val nameColumnIndex = cursor.getColumnIndex("ProjectName")
                    val hasMultipartsColumnIndex = cursor.getColumnIndex("HasMultiParts")
                    val neckleSizeColumnIndex = cursor.getColumnIndex("NeedleSize")
                    val yarnDetailsColumnIndex = cursor.getColumnIndex("YarnDetails")
                    val dyeLotColumnIndex = cursor.getColumnIndex("DyeLot")
                    val startingDateColumnIndex = cursor.getColumnIndex("StartingDate")
                    val isPinnedColumnIndex = cursor.getColumnIndex("IsPinned")
                    val projectTypeColumnIndex = cursor.getColumnIndex("ProjectType")
                    val stopwatchVisibleColumnIndex = cursor.getColumnIndex("StopwatchVisible")
                    val secondTimerVisibleColumnIndex = cursor.getColumnIndex("SecondCounterVisible")

                    val id = cursor.getInt(idColumnIndex)
                    val projectName: String = cursor.getString(nameColumnIndex)
                    // Flags are stored as 1 or 0, so any value other than 1 reads as false.
                    val hasMultiparts = (cursor.getInt(hasMultipartsColumnIndex) == 1)
                    val neckleSize = cursor.getString(neckleSizeColumnIndex)
                    val yarnDetails = cursor.getString(yarnDetailsColumnIndex)
                    val dyeLot = cursor.getString(dyeLotColumnIndex)
                    val startingDate = cursor.getString(startingDateColumnIndex)
                    val isPinned = (cursor.getInt(isPinnedColumnIndex) == 1)
                    val projectType = cursor.getInt(projectTypeColumnIndex)
                    val stopwatchVisible = (cursor.getInt(stopwatchVisibleColumnIndex) == 1)
                    val secondCountervisible = (cursor.getInt(secondTimerVisibleColumnIndex) == 1)

                    projectInfos = ProjectRecord(
                        id,
                        projectName,
                        hasMultiparts,
                        neckleSize,
                        yarnDetails,
                        dyeLot,
                        startingDate,
                        isPinned,
                        projectType,
                        stopwatchVisible,
                        secondCountervisible
                    )
                }
            } catch (e: Exception) {
                UiHelper.diplayAndLogErrorMessage(this, ErrorMessages.K_ErrorGettingProject)
            }

            // Runs after the catch too, so the cursor and connection are closed even when reading
            // failed.
            cursor?.close()
            // Closed after the try, so the connection is released whether reading succeeded or
            // failed.
            db.close()

            if (projectInfos == null) {
                UiHelper.diplayAndLogErrorMessage(this, ErrorMessages.K_ErrorProjectNotFound)
            } else {
                // Fill fields
                binding.projectNameText.setText(projectInfos.projectName)
                binding.multiPartsSwitch.isChecked = projectInfos.hasMultiParts

                val stopwatchVisible = projectInfos.stopwatchVisible
                // A null value in the record falls back to showing the stopwatch; the same rule
                // applies to the second counter below.
                val showStopwatch = stopwatchVisible ?: true
                binding.stopwatchSwitch.isChecked = showStopwatch

                val secondCounterVisible = projectInfos.secondCounterVisible
                val showSecondCounter = secondCounterVisible ?: true
                binding.secondCounterSwitch.isChecked = showSecondCounter

                binding.needleSizeText.setText(projectInfos.needleSize)
                binding.dyeLotText.setText(projectInfos.dyeLot)
                binding.yarnDetailsText.setText(projectInfos.yarnDetails)
                // The stored ProjectType is used as an index into the types list built above.
                binding.projectTypeSpinner.setSelection(projectInfos.projectType)
            }

            // The edit-mode labels and delete button are applied even when the row was not found.
            binding.titleText.text = getString(R.string.AddProjectActivity_modify_project_title)
            binding.saveButton.text = getString(R.string.AddProjectActivity_update)
            binding.secondSaveButton.text = getString(R.string.AddProjectActivity_update)
            // The delete button is made visible only in edit mode; in creation mode it keeps its
            // layout default.
            binding.deleteButton.setVisibility(View.VISIBLE)
        }

        // Each text field gets its own focus listener index, from 0 to 3, in this field order.
        binding.projectNameText.onFocusChangeListener = FocusChangeListener(this, 0)
        binding.needleSizeText.onFocusChangeListener = FocusChangeListener(this, 1)
        binding.yarnDetailsText.onFocusChangeListener = FocusChangeListener(this, 2)
        binding.dyeLotText.onFocusChangeListener = FocusChangeListener(this, 3)

        // Buttons
        binding.deleteButton.setOnClickListener(ButtonClickListener(this, 3))
    }
}
