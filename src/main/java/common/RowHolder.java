/*
 * Package-private and holding no fields of its own, so only the adapters in this package create
 * it.
 */
package common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the project and statistics lists; its views are found by id when it is bound.
 */
final class RowHolder extends RecyclerView.ViewHolder {

    RowHolder(View view) {
        super(view);
    }
}
