/*
 * Shows the home list of projects and sends the user to project creation or the premium page.
 * onCreate checks that every required view exists, builds the binding, wires the click handlers
 * and loads the list. showProjects reloads from projectDb for the current filterMode, rebuilds the
 * adapter and toggles the empty state. The list is also reloaded on every resume and whenever the
 * view model's projectsUpdated reports a change. allProjects is shared state: it is filled by
 * showProjects and read by onAddProjectClicked for the free-project limit.
 */
package fr.veldaria.easyknitcounter;

import handlers.ChangeHandler;
import handlers.ClickHandler;
import handlers.ObserverWrapper;
import handlers.ViewModelFactory;

import database.ProjectDatabase;

import common.ErrorMessages;
import common.ProjectAdapter;

import model.ProjectViewModel;

import binding.MainViewBinding;

import kotlin.jvm.JvmClassMappingKt;

import helpers.UiHelper;

import androidx.viewbinding.ViewBindings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelLazy;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.veldaria.easyknitcounter.Premium.PremiumManager;
import fr.veldaria.easyknitcounter.Premium.PremiumPageActivity;

import java.util.ArrayList;

import ads.BannerAd;

import banner.BannerHolder;

public final class MainActivity extends PremiumManager {

    /**
     * The initial filterMode, and the only filter under which the empty-state button appears.
     */
    public static final int DEFAULT_FILTER = 0;
    public MainViewBinding binding;
    /**
     * Replaced on every showProjects, and the adapter receives this same list.
     */
    public ArrayList allProjects;
    public ProjectDatabase projectDb;
    public int filterMode = DEFAULT_FILTER;
    /**
     * Created lazily on the first getValue in onCreate.
     */
    public final ViewModelLazy projectViewModel;

    public MainActivity() {
        ViewModelFactory factory = new ViewModelFactory(this, 0);
        // In ViewModelLazy's argument order, factory 1 supplies the store, factory 0 the
        // ViewModelProvider factory and factory 2 the creation extras.
        projectViewModel = new ViewModelLazy(JvmClassMappingKt.getKotlinClass(ProjectViewModel.class), new ViewModelFactory(this, 1), factory, new ViewModelFactory(this, 2));
    }

    public final void showProjects(int filterMode) {
        // The query uses the argument, while the empty-state check below reads the field. The
        // shown callers always pass the field, so the two agree.
        allProjects = projectDb.getProjects(this, filterMode);

        RecyclerView projectsList = binding.projectsList;
        // Each call installs a fresh LinearLayoutManager and ProjectAdapter over the newly loaded
        // list.
        projectsList.setLayoutManager(new LinearLayoutManager(this));
        projectsList.setAdapter(new ProjectAdapter(this, this.allProjects));

        binding.emptyLabel.setVisibility(this.allProjects.isEmpty() ? View.VISIBLE : View.GONE);
        // The empty-state button only shows when the current filter is the default one
        int visibility = allProjects.isEmpty() && this.filterMode == DEFAULT_FILTER ? View.VISIBLE : View.GONE;
        binding.btnEmptyState.setVisibility(visibility);
        // The listener is set again on every reload.
        binding.btnEmptyState.setOnClickListener(new ClickHandler(this, 4));
    }

    public void onAddProjectClicked() {
        // A null premium flag counts as not premium.
        boolean hasPremiumSubscription = Boolean.TRUE.equals(EasyKnitCounterApp.premium);
        // Without premium, creating a third project opens the premium page instead
        if (!hasPremiumSubscription && allProjects.size() >= 2) {
            UiHelper.logEvent(this, ErrorMessages.K_UserClickedOnPremiumFeature);
            Intent intent = new Intent(this, PremiumPageActivity.class);
            intent.putExtra("USING_MENU", false);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ProjectDetailsActivity.class);
            // The details screen receives PROJECT_ID 0 from this path.
            intent.putExtra("PROJECT_ID", 0);
            startActivity(intent);
        }
    }

    /**
     * Colors are swapped between modes. colorPrimary is the background in light mode and the text
     * color in dark mode.
     */
    public final void styleActiveFilterButton(Button button) {
        // Only an explicit MODE_NIGHT_YES counts as dark. MODE_NIGHT_FOLLOW_SYSTEM is styled as
        // light even when the system theme is dark.
        boolean isDarkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
        int backgroundColorResId = isDarkMode ? R.color.colorNight : R.color.colorPrimary;
        int textColorResId = isDarkMode ? R.color.colorPrimary : R.color.colorSnow;

        button.setTextColor(ContextCompat.getColor(this, textColorResId));
        button.setBackgroundColor(ContextCompat.getColor(this, backgroundColorResId));
    }

    /**
     * Same night-mode test as the active style. Here the background is transparent and the text
     * takes the color that the active button uses as its background.
     */
    public final void styleInactiveFilterButton(Button button) {
        int textColorResId = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
                ? R.color.colorNight : R.color.colorPrimary;
        button.setTextColor(ContextCompat.getColor(this, textColorResId));
        button.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // The screen stays on while counting.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Keeps the current orientation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // Inflated without a parent; it is attached later through setContentView.
        View rootView = this.getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // id_value always holds the ID of the view being looked up. If a lookup fails, control
        // falls out of the nesting to the exception, which names that ID. For example, a missing
        // btnFilter2 produces a message naming R.id.btnFilter2.
        int id_value = R.id.btnPrimaryAction;
        ImageButton btnPrimaryAction = ViewBindings.findChildViewById(rootView, R.id.btnPrimaryAction);
        if (btnPrimaryAction != null) {
            id_value = R.id.btnEmptyState;
            Button btnEmptyState = ViewBindings.findChildViewById(rootView, R.id.btnEmptyState);
            if (btnEmptyState != null) {
                id_value = R.id.btnHint;
                // btnHint, buttonBar, headerLayout and homeTitle are only checked to exist; they
                // are not stored in the binding.
                if (ViewBindings.findChildViewById(rootView, R.id.btnHint) != null) {
                    id_value = R.id.btnFilter1;
                    Button btnFilter1 = ViewBindings.findChildViewById(rootView, R.id.btnFilter1);
                    if (btnFilter1 != null) {
                        id_value = R.id.btnFilter2;
                        Button btnFilter2 = ViewBindings.findChildViewById(rootView, R.id.btnFilter2);
                        if (btnFilter2 != null) {
                            id_value = R.id.btnMenu;
                            ImageButton btnMenu = ViewBindings.findChildViewById(rootView, R.id.btnMenu);
                            if (btnMenu != null) {
                                id_value = R.id.buttonBar;
                                if (ViewBindings.findChildViewById(rootView, R.id.buttonBar) != null) {
                                    id_value = R.id.drawerLayout;
                                    DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, R.id.drawerLayout);
                                    if (drawerLayout != null) {
                                        id_value = R.id.homeContainer;
                                        ConstraintLayout homeContainer = ViewBindings.findChildViewById(rootView, R.id.homeContainer);
                                        if (homeContainer != null) {
                                            id_value = R.id.headerLayout;
                                            if (ViewBindings.findChildViewById(rootView, R.id.headerLayout) != null) {
                                                id_value = R.id.projectsList;
                                                RecyclerView projectsList = ViewBindings.findChildViewById(rootView, R.id.projectsList);
                                                if (projectsList != null) {
                                                    id_value = R.id.emptyLabel;
                                                    TextView emptyLabel = ViewBindings.findChildViewById(rootView, R.id.emptyLabel);
                                                    if (emptyLabel != null) {
                                                        id_value = R.id.homeTitle;
                                                        if (ViewBindings.findChildViewById(rootView, R.id.homeTitle) != null) {
                                                            // The root of activity_main must be a
                                                            // RelativeLayout, or this cast throws.
                                                            RelativeLayout root = (RelativeLayout) rootView;
                                                            MainViewBinding main_binding = new MainViewBinding(0);
                                                            main_binding.btnPrimaryAction = btnPrimaryAction;
                                                            main_binding.btnEmptyState = btnEmptyState;
                                                            main_binding.btnFilter1 = btnFilter1;
                                                            main_binding.btnFilter2 = btnFilter2;
                                                            main_binding.btnMenu = btnMenu;
                                                            main_binding.drawerLayout = drawerLayout;
                                                            main_binding.homeContainer = homeContainer;
                                                            main_binding.projectsList = projectsList;
                                                            main_binding.emptyLabel = emptyLabel;
                                                            this.binding = main_binding;
                                                            this.setContentView(root);
                                                            // Must be assigned before showProjects runs below.
                                                            this.projectDb = new ProjectDatabase(this, 0);
                                                            // barNavView is found after setContentView and is
                                                            // not checked for null.
                                                            UiHelper.setupNavigation(findViewById(R.id.barNavView), this);
                                                            binding.btnPrimaryAction.setOnClickListener(new ClickHandler(this, 0));
                                                            binding.btnMenu.setOnClickListener(new ClickHandler(this, 1));
                                                            // btnFilter1 starts styled as active, which matches
                                                            // the initial filterMode of DEFAULT_FILTER.
                                                            styleActiveFilterButton(binding.btnFilter1);
                                                            styleInactiveFilterButton(binding.btnFilter2);
                                                            binding.btnFilter1.setOnClickListener(new ClickHandler(this, 2));
                                                            binding.btnFilter2.setOnClickListener(new ClickHandler(this, 3));
                                                            // onResume follows onCreate and calls showProjects
                                                            // again, so the list loads twice on first start.
                                                            this.showProjects(filterMode);
                                                            // Reload the list whenever the view model reports a change
                                                            ProjectViewModel viewModel = (ProjectViewModel) projectViewModel.getValue();
                                                            ChangeHandler changeHandler = new ChangeHandler(this, 0);
                                                            ObserverWrapper observer = new ObserverWrapper(0, changeHandler);
                                                            viewModel.projectsUpdated.observe(this, observer);
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the nested lookups returns null.
        String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id_value));
        throw new NullPointerException(message);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on each resume brings in changes made on other screens.
        showProjects(filterMode);

        // Premium users get no banner
        if (Boolean.TRUE.equals(EasyKnitCounterApp.premium)) {
            ViewGroup homeContainer = binding.homeContainer;
            BannerAd bannerView = BannerHolder.bannerView;
            if (bannerView != null) {
                homeContainer.removeView(bannerView);
            }
        }
    }
}
