/*
 * Turns a list of ProjectRecord items that the caller owns into item_project rows. The list is
 * kept by reference, so the caller must tell the adapter about any change to it. Clicks leave
 * along two paths: open starts another screen with the project id as an extra, and the pin control
 * writes the new state through the activity's projectDb and then raises projectsUpdated on the
 * view model. The adapter never reloads its own data; the refresh comes from whatever observes
 * that flag.
 */
package common;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fr.veldaria.easyknitcounter.MainActivity;
import fr.veldaria.easyknitcounter.ProjectDetailsActivity;
import fr.veldaria.easyknitcounter.R;
import fr.veldaria.easyknitcounter.RowCounterActivity;

import java.util.List;

import model.ProjectViewModel;
import models.ProjectRecord;

/**
 * The home list: a row opens the row counter, its edit control the details, its pin control
 * toggles the pin and reports the change to the view model.
 */
public final class ProjectAdapter extends RecyclerView.Adapter<RowHolder> {

    private final MainActivity activity;
    private final List<ProjectRecord> projects;

    public ProjectAdapter(MainActivity activity, List<ProjectRecord> projects) {
        this.activity = activity;
        this.projects = projects;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        ProjectRecord project = projects.get(position);
        // Project type 1 shows the crochet label; every other value, 0 included, shows knitting.
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.projectName)).setText(project.getProjectName());
        ((TextView) row.findViewById(R.id.projectType)).setText(project.getProjectType() == 1
                ? R.string.AddProjectActivity_crochet_type : R.string.AddProjectActivity_knitting_type);
        View pin = row.findViewById(R.id.btnPin);
        pin.setAlpha(project.isPinned() ? 1f : 0.4f);
        // Listeners are set on every bind because a recycled holder still carries the listeners of
        // the project it showed before.
        row.setOnClickListener(v -> open(RowCounterActivity.class, project.getId()));
        row.findViewById(R.id.btnEdit).setOnClickListener(v -> open(ProjectDetailsActivity.class, project.getId()));
        pin.setOnClickListener(v -> {
            // The bound record is not changed, so its isPinned keeps the old value until the list
            // is reloaded.
            activity.projectDb.setPinned(project.getId(), !project.isPinned(), activity);
            ((ProjectViewModel) activity.projectViewModel.getValue()).projectsUpdated.setValue(true);
        });
    }

    private void open(Class<?> screen, int projectId) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("PROJECT_ID", projectId);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }
}
