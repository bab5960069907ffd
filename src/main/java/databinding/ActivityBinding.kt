package databinding

import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.cardview.widget.CardView

// The row counter screen's views, in the order RowCounterActivity passes them.
class ActivityBinding(
    val root: RelativeLayout,
    val stopwatchLayout: LinearLayout,
    val stopwatchStartButton: ImageButton,
    val header: RelativeLayout,
    val backButton: ImageButton,
    val stopwatchPauseButton: ImageButton,
    val stopwatchResetButton: ImageButton,
    val projectNameText: TextView,
    val partNameText: TextView,
    val repeatInput: EditText,
    val descriptionInput: EditText,
    val descriptionLengthText: TextView,
    val secondCountText: TextView,
    val secondSpace: Space,
    val rowSpace: Space,
    val rowCountText: TextView,
    val rowLayout: CardView,
    val rowPlusButton: ImageButton,
    val rowResetButton: ImageButton,
    val rowMinusButton: ImageButton,
    val secondCounterLayout: CardView,
    val secondPlusButton: ImageButton,
    val secondResetButton: ImageButton,
    val secondMinusButton: ImageButton,
    val stopwatchText: TextView
)
