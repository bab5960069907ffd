/*
 * Robolectric tests of the home screen. Each test builds MainActivity with setup(), seeds projects
 * through TestData, clicks views, and then checks either the list adapter's item count or the
 * Intent the shadow activity recorded as the next one started. Purchase state lives in static
 * members such as EasyKnitCounterApp.premium, so the unpaid() teardown resets it after every test
 * to keep it from carrying into the next. The tests expect a free user to be limited to two
 * projects, drawer entries to tag their intents with USING_MENU true, and the banner to leave the
 * layout once premium is bought.
 */
package fr.veldaria.easyknitcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import banner.BannerHolder;

import billing.PremiumStore;

import com.google.android.material.navigation.NavigationView;

import fr.veldaria.easyknitcounter.Premium.PremiumPageActivity;
import fr.veldaria.easyknitcounter.stats.StatsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void unpaid() {
        // freeUserSeesTheBannerAndPremiumUserNone records a purchase, so every test is brought
        // back to unpaid here.
        PremiumStore.recordPurchase(false);
    }

    private static MainActivity home() {
        // setup() runs create, start, resume and visible, so the list is loaded when the test gets
        // the activity.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static int count(MainActivity home) {
        return ((RecyclerView) home.findViewById(R.id.projectsList)).getAdapter().getItemCount();
    }

    private static Intent next(MainActivity home) {
        // getNextStartedActivity returns the oldest Intent not yet read and removes it, so each
        // call moves on to the next launch.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void emptyStateStartsANewProject() {
        MainActivity home = home();
        // With no projects seeded, the empty label is visible; the -1 default below proves that
        // the button's Intent really carries PROJECT_ID, set to 0.
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyLabel).getVisibility());
        home.findViewById(R.id.btnEmptyState).performClick();

        Intent intent = next(home);
        assertEquals(ProjectDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("PROJECT_ID", -1));
    }

    @Test
    public void filtersListAllThenPinnedProjects() {
        TestData.project("Scarf", false, true);
        // Only Hat has its first flag set, which the details test shows becomes IsPinned 1; it is
        // the one row btnFilter2 keeps.
        TestData.project("Hat", true, true);
        MainActivity home = home();
        assertEquals(2, count(home));

        Button pinned = home.findViewById(R.id.btnFilter2);
        pinned.performClick();
        assertEquals(1, count(home));
        assertEquals(2, home.filterMode);
        // The selected filter button's text turns colorSnow, and going back to btnFilter1 returns
        // it to colorPrimary.
        assertEquals(ContextCompat.getColor(home, R.color.colorSnow), pinned.getCurrentTextColor());
        // With projects present, the empty-state button is gone.
        assertEquals(View.GONE, home.findViewById(R.id.btnEmptyState).getVisibility());

        home.findViewById(R.id.btnFilter1).performClick();
        assertEquals(2, count(home));
        assertEquals(ContextCompat.getColor(home, R.color.colorPrimary), pinned.getCurrentTextColor());
    }

    @Test
    public void addOpensDetailsBelowTwoProjectsAndThePremiumPageAtTwo() {
        TestData.project("Scarf", false, true);
        MainActivity home = home();
        home.findViewById(R.id.btnPrimaryAction).performClick();
        // With one project, the add button still opens the details screen.
        assertEquals(ProjectDetailsActivity.class.getName(), next(home).getComponent().getClassName());

        TestData.project("Hat", false, true);
        // A fresh activity is built so that it starts with both seeded projects.
        home = home();
        home.findViewById(R.id.btnPrimaryAction).performClick();
        Intent intent = next(home);
        assertEquals(PremiumPageActivity.class.getName(), intent.getComponent().getClassName());
        // The default true makes the assertion fail if the extra is missing; the add path opens
        // the premium page with USING_MENU false, unlike the drawer entries.
        assertFalse(intent.getBooleanExtra("USING_MENU", true));
    }

    @Test
    public void rowOpensCounterEditOpensDetailsAndPinReloads() {
        int id = TestData.project("Scarf", false, true);
        MainActivity home = home();
        RecyclerView list = home.findViewById(R.id.projectsList);
        // Idling the main looper lets the RecyclerView lay out; without it, getChildAt(0) would
        // have no row to return.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals("Scarf", ((TextView) row.findViewById(R.id.projectName)).getText().toString());

        row.performClick();
        Intent intent = next(home);
        assertEquals(RowCounterActivity.class.getName(), intent.getComponent().getClassName());
        // The row click and the edit click both pass the project's own Id as PROJECT_ID.
        assertEquals(id, intent.getIntExtra("PROJECT_ID", 0));
        row.findViewById(R.id.btnEdit).performClick();
        intent = next(home);
        assertEquals(ProjectDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("PROJECT_ID", 0));

        // The adapter is captured to show that pinning reloads the list by installing a new
        // adapter rather than changing the old one.
        RecyclerView.Adapter<?> before = list.getAdapter();
        row.findViewById(R.id.btnPin).performClick();
        // TestData.query returns the column as text, so IsPinned 1 is compared as "1".
        assertEquals("1", TestData.query("SELECT IsPinned FROM KnitProject WHERE Id = ?", String.valueOf(id)));
        assertNotSame(before, list.getAdapter());
    }

    @Test
    public void menuOpensTheDrawerWhoseEntriesOpenEachScreen() {
        MainActivity home = home();
        home.findViewById(R.id.btnMenu).performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // Robolectric draws no frames, so the slide is stepped by hand.
        for (int i = 0; i < 50; i++) {
            // Fifty steps of 20 ms cover one second of animation, and computeScroll moves the
            // drawer after each step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView nav = home.findViewById(R.id.barNavView);
        // entries and screens are parallel arrays: the i-th menu id must start the i-th activity
        // class.
        int[] entries = {R.id.nav_projects, R.id.nav_stats, R.id.nav_settings, R.id.nav_premium};
        Class<?>[] screens = {MainActivity.class, StatsActivity.class, SettingsActivity.class, PremiumPageActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // performIdentifierAction runs the item as if it were tapped; flags of 0 ask for no
            // special handling.
            nav.getMenu().performIdentifierAction(entries[i], 0);
            Intent intent = next(home);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The default false means every drawer launch has to set USING_MENU to true.
            assertTrue(intent.getBooleanExtra("USING_MENU", false));
        }
    }

    @Test
    public void freeUserSeesTheBannerAndPremiumUserNone() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View container = controller.get().findViewById(R.id.homeContainer);
        // BannerHolder.bannerView is a single shared view, and a free user's home screen attaches
        // it directly to homeContainer.
        assertSame(container, BannerHolder.bannerView.getParent());

        PremiumStore.recordPurchase(true);
        // Pausing and resuming lets the activity re-read the purchase without being rebuilt;
        // afterwards the banner has no parent.
        controller.pause().resume();
        assertTrue(EasyKnitCounterApp.premium);
        assertNull(BannerHolder.bannerView.getParent());
    }

    @Test
    public void purchaseOnThePremiumPageAnswersUnpaid() {
        PremiumPageActivity page = Robolectric.buildActivity(PremiumPageActivity.class).setup().get();
        // In this test environment, a purchase click leaves premium false and shows the unpaid
        // status text.
        page.findViewById(R.id.btnPurchase).performClick();

        assertFalse(EasyKnitCounterApp.premium);
        assertEquals(page.getString(R.string.premium_unpaid),
                ((TextView) page.findViewById(R.id.premiumStatus)).getText().toString());
    }
}
