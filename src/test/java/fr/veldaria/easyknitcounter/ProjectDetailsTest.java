/*
 * Robolectric tests of the project details screen in both modes: open(0) starts it without a
 * PROJECT_ID extra to create a project, and any other id starts it on that project to edit it.
 * Results are checked in the database through TestData.query, which returns one value as text, or
 * null when no row matches, and also through toasts, snackbars, dialogs and the next started
 * activity. The tests expect a blank name to be refused, a third project to send a free user to
 * the premium page, edits to keep the flags they do not touch, and delete to remove the project's
 * parts as well.
 */
package fr.veldaria.easyknitcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import common.ErrorMessages;

import fr.veldaria.easyknitcounter.Premium.PremiumPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProjectDetailsTest {

    private static ProjectDetailsActivity open(int projectId) {
        Intent intent = new Intent(TestData.app(), ProjectDetailsActivity.class);
        // Zero leaves the extra out entirely, so the activity sees no PROJECT_ID at all.
        if (projectId != 0) {
            intent.putExtra("PROJECT_ID", projectId);
        }
        return Robolectric.buildActivity(ProjectDetailsActivity.class, intent).setup().get();
    }

    private static String projectCount() {
        return TestData.query("SELECT COUNT(*) FROM KnitProject");
    }

    @Test
    public void createRefusesABlankNameThenSavesWithItsMainPart() {
        ProjectDetailsActivity details = open(0);
        details.findViewById(R.id.btnPrimaryAction).performClick();
        // The snackbar is shown through the main looper, so the looper must be idled before its
        // text view exists.
        shadowOf(Looper.getMainLooper()).idle();
        View snackbarText = details.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(details.getString(R.string.AddEditFrag_NameYourProject), ((TextView) snackbarText).getText().toString());
        assertFalse(details.isFinishing());
        // A refused save leaves the screen open and writes no row.
        assertEquals("0", projectCount());

        ((EditText) details.findViewById(R.id.projectNameInput)).setText("Scarf");
        ((EditText) details.findViewById(R.id.needleSizeInput)).setText("4.5");
        // Here the secondary button saves a new project; the edit test saves through the primary
        // one.
        details.findViewById(R.id.btnSecondaryAction).performClick();

        assertTrue(details.isFinishing());
        assertEquals(ErrorMessages.K_ProjectCreated, ShadowToast.getTextOfLatestToast());
        // The needle size is stored as the typed text, and creating a project also creates a part
        // named Main under it.
        assertEquals("4.5", TestData.query("SELECT NeedleSize FROM KnitProject WHERE ProjectName = 'Scarf'"));
        assertEquals("Main", TestData.query("SELECT Name FROM KnitSubProject WHERE MainProjectId = "
                + "(SELECT Id FROM KnitProject WHERE ProjectName = 'Scarf')"));
    }

    @Test
    public void aThirdProjectOpensThePremiumPageForAFreeUser() {
        TestData.project("Scarf", false, true);
        TestData.project("Hat", false, true);
        ProjectDetailsActivity details = open(0);
        ((EditText) details.findViewById(R.id.projectNameInput)).setText("Socks");
        // Two projects are already seeded, so this third save opens the premium page instead of
        // writing a row.
        details.findViewById(R.id.btnPrimaryAction).performClick();

        assertFalse(details.isFinishing());
        // Still two rows, so nothing was saved before the redirect.
        assertEquals("2", projectCount());
        assertEquals(ErrorMessages.K_UserClickedOnPremiumFeature, ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(PremiumPageActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("USING_MENU", true));
    }

    @Test
    public void editFillsTheFieldsAndSavesTheUpdate() {
        // Seeded as pinned and without the stopwatch; the update must keep both.
        int id = TestData.project("Scarf", true, false);
        ProjectDetailsActivity details = open(id);
        EditText name = details.findViewById(R.id.projectNameInput);
        assertEquals("Scarf", name.getText().toString());
        assertEquals(details.getString(R.string.AddProjectActivity_modify_project_title),
                ((TextView) details.findViewById(R.id.detailsTitle)).getText().toString());
        assertEquals(details.getString(R.string.AddProjectActivity_update),
                ((Button) details.findViewById(R.id.btnSecondaryAction)).getText().toString());
        // In edit mode, the title and the secondary button switch to their modify and update
        // texts, and delete becomes visible.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnDelete).getVisibility());

        name.setText("Long scarf");
        details.findViewById(R.id.btnPrimaryAction).performClick();

        assertTrue(details.isFinishing());
        assertEquals("Long scarf", TestData.query("SELECT ProjectName FROM KnitProject WHERE Id = " + id));
        // Flags the form did not change are checked to make sure they survive the update.
        assertEquals("0", TestData.query("SELECT StopwatchVisible FROM KnitProject WHERE Id = " + id));
        assertEquals("1", TestData.query("SELECT IsPinned FROM KnitProject WHERE Id = " + id));
    }

    @Test
    public void deleteRemovesTheProjectAfterConfirmation() {
        int id = TestData.project("Scarf", false, true);
        ProjectDetailsActivity details = open(id);
        // A Main part is inserted through the activity's projectDb, so the delete has a
        // KnitSubProject row to remove.
        details.projectDb.insert(new models.ProjectNavigation("Main", id), details);
        details.findViewById(R.id.btnDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work posted by the confirmation run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(details.isFinishing());
        assertEquals("0", projectCount());
        // assertNull relies on TestData.query returning null when no part row is left.
        assertNull(TestData.query("SELECT Id FROM KnitSubProject WHERE MainProjectId = " + id));
    }
}
