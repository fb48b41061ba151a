/*
 * Opens each screen of the activity-based UI on its own: the splash screen, the home font list,
 * the create screen, the poem list, the electronic copybook and the two settings screens. Font
 * lists come from HUserInfo.instance after initFonts has read the external "fonts" folder. The
 * character set and the cells per page come from ConfigKt. nextStarted() pops the next started
 * activity and returns its class name, or null if none was started.
 */
package com.welvobex.handwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.welvobex.handwriting.ui.CopybookActivityNew;
import com.welvobex.handwriting.ui.WebXieyiActivity;

import config.ConfigKt;
import frameworks.HUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The screens of the older version, each opened on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class KotlinScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashShowsItsVersionThenMainAfterItsDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // MainActivity starts only after exactly 5000 ms: nothing has started at 4900 ms, and 100
        // ms later the splash screen has started it and is finishing.
        assertEquals("当前版本：V1.0.0", ((TextView) splash.findViewById(R.id.appVersionView)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeFragmentListsTheBuiltInFontsAndTheImportedOnes() throws IOException {
        // Two empty files with a .ttf name are enough for initFonts to list them as own fonts.
        File fonts = new File(app.getExternalFilesDir(null), "fonts");
        fonts.mkdirs();
        new File(fonts, "自选体.ttf").createNewFile();
        new File(fonts, "练习体.ttf").createNewFile();
        HUserInfo.instance.initFonts(app); // as SplashActivity does
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("privacy", "true").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist for the lookups below.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new HomeFragment()).commitNow();

        ListView list = main.findViewById(R.id.fontListView);
        assertEquals(9, list.getAdapter().getCount()); // three categories of two fonts, each with its title
        // Item 0 is the first category's title, so item 1 is its first font.
        assertEquals("田英章行书", list.getAdapter().getItem(1));
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // The second tab lists the own fonts: one title row and the two files.
        assertEquals(3, list.getAdapter().getCount());
        String first = (String) list.getAdapter().getItem(1), other = (String) list.getAdapter().getItem(2);
        // The file order is not fixed, so the two names are compared as a set.
        assertEquals(Set.of("自选体", "练习体"), Set.of(first, other));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tipView).getVisibility());

        // a long press renames an own font; the name of another is refused
        for (String name : new String[]{other, "新名体"}) {
            list.getAdapter().getView(1, null, list).findViewById(R.id.fontcell).performLongClick();
            AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
            ArrayList<View> edit = new ArrayList<>();
            rename.getWindow().getDecorView().findViewsWithText(edit, first, View.FIND_VIEWS_WITH_TEXT);
            ((EditText) edit.get(0)).setText(name);
            rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the first font was renamed; the other file is unchanged.
        assertEquals(Set.of("新名体.ttf", other + ".ttf"), Set.of(fonts.list()));
    }

    @Test
    public void createFillsRandomCharactersClearsAndOpensBothCopybooks() {
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        EditText text = create.findViewById(R.id.textView);
        // Every random character belongs to ConfigKt.hanzi, and none repeats.
        shadowOf(create).clickMenuItem(R.id.action_hanzi);
        String full = text.getText().toString();
        Set<Character> distinct = new HashSet<>();
        for (char c : full.toCharArray()) {
            assertTrue(ConfigKt.hanzi.indexOf(c) >= 0);
            distinct.add(c);
        }
        assertEquals(full.length(), distinct.size());
        // mode "2" (one character a row) fills one character for each full row of mode "0"
        PreferenceManager.getDefaultSharedPreferences(create).edit().putString("pref_copybook_mode", "2").commit();
        shadowOf(create).clickMenuItem(R.id.action_hanzi);
        // Mode "2" fills one character per row of mode "0", and a row has 15 cells, so the first
        // length is 15 times the second.
        assertEquals(full.length(), 15 * text.length());

        shadowOf(create).clickMenuItem(R.id.action_clear);
        assertEquals("", text.getText().toString());
        // With the text cleared, generateEButton shows a toast and starts nothing.
        create.findViewById(R.id.generateEButton).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        text.setText("永字八法");
        // generateEButton opens CopybookActivityNew and generateECButton opens ECopybookActivity;
        // both pass the text unchanged as "text".
        create.findViewById(R.id.generateEButton).performClick();
        Intent print = shadowOf(app).getNextStartedActivity();
        assertEquals(CopybookActivityNew.class.getName(), print.getComponent().getClassName());
        assertEquals("永字八法", print.getStringExtra("text"));
        create.findViewById(R.id.generateECButton).performClick();
        Intent electronic = shadowOf(app).getNextStartedActivity();
        assertEquals(ECopybookActivity.class.getName(), electronic.getComponent().getClassName());
        assertEquals("永字八法", electronic.getStringExtra("text"));
        shadowOf(create).clickMenuItem(android.R.id.home); // the action bar's up arrow
        assertTrue(create.isFinishing());
    }

    @Test
    public void poetryListsThePoemsAndATapOpensCreateWithThePoem() {
        PoetryActivity poetry = Robolectric.buildActivity(PoetryActivity.class).setup().get();
        ListView list = poetry.findViewById(R.id.poetryListView);
        // The list adapter holds every poem of getPoetryList, and tapping a row starts
        // CreateActivity with that poem's content in the "poetry" extra, then finishes the poetry
        // screen.
        assertEquals(poetry.getPoetryList().size(), list.getAdapter().getCount());
        assertTrue(list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(poetry.getPoetryList().get(0).getTitle(), ((TextView) row.findViewById(R.id.poetry_title)).getText().toString());
        row.performClick();
        Intent create = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(poetry.getPoetryList().get(0).getContent(), create.getStringExtra("poetry"));
        assertTrue(poetry.isFinishing());
    }

    private static ECopybookActivity open(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ECopybookActivity.class).putExtra("text", text);
        return Robolectric.buildActivity(ECopybookActivity.class, intent).setup().get();
    }

    /**
     * Returns the first GridLayout on the given page, skipping the other page views; it fails with
     * an AssertionError if the page has no grid.
     */
    private static GridLayout grid(LinearLayout pages, int page) {
        RelativeLayout rel = (RelativeLayout) pages.getChildAt(page);
        for (int i = 0; i < rel.getChildCount(); i++) {
            if (rel.getChildAt(i) instanceof GridLayout) return (GridLayout) rel.getChildAt(i);
        }
        throw new AssertionError("no grid on page " + page);
    }

    @Test
    public void eCopybookLaysOutPagesOfCellsForItsText() {
        ECopybookActivity copybook = open("春眠不觉晓");
        LinearLayout pages = copybook.findViewById(R.id.e_liner_layout);
        assertEquals(1, pages.getChildCount());
        // ConfigKt.getWORD_COUNT() is both the cell count of a page and the point where a new page
        // starts.
        int perPage = ConfigKt.getWORD_COUNT();
        assertEquals(perPage, grid(pages, 0).getChildCount());
        assertEquals("春", ((TextView) grid(pages, 0).getChildAt(0)).getText().toString());
        // Five characters fill cells 0 to 4, so cell 5 is empty.
        assertEquals("", ((TextView) grid(pages, 0).getChildAt(5)).getText().toString());

        StringBuilder longer = new StringBuilder();
        for (int i = 0; i < perPage; i++) longer.append('永');
        // One character more than a page holds makes a second page, starting with that character.
        pages = open(longer + "终").findViewById(R.id.e_liner_layout);
        assertEquals(2, pages.getChildCount());
        assertEquals("终", ((TextView) grid(pages, 1).getChildAt(0)).getText().toString());
        shadowOf(copybook).clickMenuItem(android.R.id.home);
        assertTrue(copybook.isFinishing());
    }

    @Test
    public void settingsScreensShowThePreferences() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("设置", settings.getTitle().toString());
        // The settings activity hosts a platform PreferenceFragment in R.id.content, and its
        // bottom navigation shows the settings item as selected.
        android.preference.PreferenceFragment platform = (android.preference.PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content);
        assertNotNull(platform.findPreference("pref_copybook_mode"));
        assertEquals(R.id.action_settings, ((BottomNavigationView) settings.findViewById(R.id.navigation)).getSelectedItemId());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("privacy", "true").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingFragment fragment = new SettingFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        assertNotNull(fragment.findPreference("pref_copybook_mode"));
        // The share preference is hidden in this build.
        assertFalse(fragment.findPreference("share_setting").isVisible()); // no WeChat here
        Preference feedback = fragment.findPreference("feedback");
        // The click listeners are called directly: feedback opens a dialog, and the privacy entry
        // starts WebXieyiActivity.
        feedback.getOnPreferenceClickListener().onPreferenceClick(feedback);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.wechat));
        Preference privacy = fragment.findPreference("privacy");
        privacy.getOnPreferenceClickListener().onPreferenceClick(privacy);
        assertEquals(WebXieyiActivity.class.getName(), nextStarted());
    }
}
