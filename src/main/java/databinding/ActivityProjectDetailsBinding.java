/*
 * Holds the details screen's views in public final fields, each stored once by the constructor and
 * never replaced. The constructor takes seventeen views by position, and several share a type:
 * four EditTexts, three Buttons, three switches, two RelativeLayouts and two Spaces. Passing two
 * views of one type in swapped order still compiles but wires the wrong view, so every call must
 * follow the parameter order exactly.
 */
package databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The project details screen's views, in constructor order.
 */
public final class ActivityProjectDetailsBinding {

    public final RelativeLayout root;
    public final Button saveButton;
    public final Button secondSaveButton;
    public final ImageButton backButton;
    public final Button deleteButton;
    public final EditText dyeLotText;
    public final EditText needleSizeText;
    /**
     * A second RelativeLayout beside root; nothing here requires the two to be different views.
     */
    public final RelativeLayout rootLayout;
    public final EditText projectNameText;
    public final Space space1;
    public final Space space2;
    public final Spinner projectTypeSpinner;
    /**
     * The three switches are told apart only by their position among the constructor arguments.
     */
    public final SwitchCompat multiPartsSwitch;
    public final SwitchCompat secondCounterSwitch;
    public final SwitchCompat stopwatchSwitch;
    public final TextView titleText;
    public final EditText yarnDetailsText;

    /**
     * Parameters follow the field order above one for one, and each is stored as passed.
     */
    public ActivityProjectDetailsBinding(RelativeLayout root, Button saveButton, Button secondSaveButton,
            ImageButton backButton, Button deleteButton, EditText dyeLotText, EditText needleSizeText,
            RelativeLayout rootLayout, EditText projectNameText, Space space1, Space space2,
            Spinner projectTypeSpinner, SwitchCompat multiPartsSwitch, SwitchCompat secondCounterSwitch,
            SwitchCompat stopwatchSwitch, TextView titleText, EditText yarnDetailsText) {
        this.root = root;
        this.saveButton = saveButton;
        this.secondSaveButton = secondSaveButton;
        this.backButton = backButton;
        this.deleteButton = deleteButton;
        this.dyeLotText = dyeLotText;
        this.needleSizeText = needleSizeText;
        this.rootLayout = rootLayout;
        this.projectNameText = projectNameText;
        this.space1 = space1;
        this.space2 = space2;
        this.projectTypeSpinner = projectTypeSpinner;
        this.multiPartsSwitch = multiPartsSwitch;
        this.secondCounterSwitch = secondCounterSwitch;
        this.stopwatchSwitch = stopwatchSwitch;
        this.titleText = titleText;
        this.yarnDetailsText = yarnDetailsText;
    }
}
