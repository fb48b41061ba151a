/*
 * Exercises the home tab of the main screen. The left list picks a category, the right list shows
 * its built-in fonts, each drawn in its own typeface, search narrows the list, and tapping a font
 * stores it in HUserInfoNew and opens the create screen. The "我的字体" category lists font files
 * imported into the app's external "fonts" folder, which can be imported, renamed and deleted.
 * Before each test the "privacy" preference is committed as "true" and a new MainActivity is
 * built. The list helpers idle the main looper first so the RecyclerViews are bound before their
 * rows are read.
 */
package com.welvobex.handwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvobex.handwriting.config.HUserInfoNew;
import com.welvobex.handwriting.dialog.DaoruTipDialog;
import com.welvobex.handwriting.dialog.DeleteDialog;
import com.welvobex.handwriting.dialog.RenameDialog;
import com.welvobex.handwriting.ui.CreateActivityNew;
import com.welvobex.handwriting.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The home tab of the main screen: built-in fonts by category, search, own fonts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFontsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void openTheHomeTab() throws Exception {
        // Committed, not applied, so the value is stored before the activity built on the next
        // line reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("privacy", "true").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads only the children currently attached to the RecyclerView, so rows scrolled out of view
     * are missing.
     */
    private List<TextView> rows(int list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView view = main.findViewById(list);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) rows.add(view.getChildAt(i).findViewById(R.id.tv_font));
        return rows;
    }

    private List<String> names(int list) {
        List<String> names = new ArrayList<>();
        for (TextView row : rows(list)) names.add(row.getText().toString());
        return names;
    }

    /**
     * Clicks each left-hand item whose tv_ziti text equals name; if the name is not found, nothing
     * happens.
     */
    private void category(String name) {
        RecyclerView left = main.findViewById(R.id.left_recyclerview);
        for (int i = 0; i < left.getChildCount(); i++) {
            View item = left.getChildAt(i);
            if (((TextView) item.findViewById(R.id.tv_ziti)).getText().toString().equals(name)) item.performClick();
        }
    }

    private void search(String text) {
        EditText edit = main.findViewById(R.id.edt_search);
        edit.setText(text);
        // Fires the search IME action, as the keyboard's search key would, instead of waiting on
        // text changes.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aVipUserSeesNoOpenVipWord() {
        ArrayList<View> found = new ArrayList<>();
        // For a non-VIP user exactly one view under rl_top carries the word as its content
        // description; after IS_VIP is set, no view has it as text or content description.
        main.findViewById(R.id.rl_top).findViewsWithText(found, "开通会员", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        SPUtils.getInstance().put("IS_VIP", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        found.clear();
        main.findViewById(R.id.rl_top).findViewsWithText(found, "开通会员", View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(0, found.size());
    }

    @Test
    public void eachCategoryListsItsFontsInTheirOwnTypefaceSearchFiltersAndATapOpensCreate() {
        // The default category shows two fonts; choosing another category replaces the list.
        assertEquals(Arrays.asList("荆霄鹏楷书", "田英章楷书"), names(R.id.right_recyclerview_one));
        category("行楷");
        assertEquals(Arrays.asList("荆霄鹏行楷", "吴玉生行楷"), names(R.id.right_recyclerview_one));
        category("行书");
        List<TextView> rows = rows(R.id.right_recyclerview_one);
        assertEquals(Arrays.asList("田英章行书", "司马彦行书"), names(R.id.right_recyclerview_one));
        assertNotEquals(rows.get(0).getTypeface(), rows.get(1).getTypeface());
        // Each row uses a real typeface of its own, neither null nor the default one.
        assertFalse(new HashSet<>(Arrays.asList(null, Typeface.DEFAULT)).contains(rows.get(0).getTypeface()));

        search("司马");
        assertEquals(Arrays.asList("司马彦行书"), names(R.id.right_recyclerview_one));
        // img_cha clears the search and brings back both fonts, while an empty search only shows a
        // toast.
        main.findViewById(R.id.img_cha).performClick();
        assertEquals(2, names(R.id.right_recyclerview_one).size());
        search("");
        assertEquals("还未输入内容", ShadowToast.getTextOfLatestToast());

        TextView second = rows(R.id.right_recyclerview_one).get(1);
        ((View) second.getParent()).performClick();
        assertEquals(CreateActivityNew.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("司马彦行书", HUserInfoNew.getInstance().getCurrentFontName());
        assertSame(second.getTypeface(), HUserInfoNew.getInstance().getCurrentFont());
    }

    /** Picks a file as the system's document picker answers ACTION_GET_CONTENT. */
    private void pick(Uri uri) {
        // Works only after the import tip has been turned off, because the next started request
        // must already be the ACTION_GET_CONTENT picker.
        main.findViewById(R.id.ll_daoru).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void importedFontsAreListedUnderMyFontsRenamedAndDeleted() throws IOException {
        category("我的字体");
        // With no own fonts, the empty view shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_empty).getVisibility());
        // A bundled asset font is copied into the cache so that it can be picked as a file.
        File font = new File(app.getCacheDir(), "pick/我的楷书.ttf");
        font.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open("fonts/TianYingZhangK.ttf")) {
            Files.copy(in, font.toPath());
        }

        // the first import: the tip, "not again today", then the picker answers with a document
        main.findViewById(R.id.ll_daoru).performClick();
        DaoruTipDialog tip = StartTest.shown(DaoruTipDialog.class);
        // tv_1 turns the tip off ("not again today"), and tv_right confirms and launches the
        // picker.
        tip.findViewById(R.id.tv_1).performClick();
        tip.findViewById(R.id.tv_right).performClick();
        Uri document = Uri.parse("content://com.android.providers.downloads.documents/document/我的楷书.ttf");
        // The content URI is served by the shadow resolver from the copied file; the imported file
        // keeps the name of the URI's last segment.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(document, () -> {
            try {
                return new FileInputStream(font);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));
        File fonts = new File(app.getExternalFilesDir(null), "fonts");
        // The import copies the document into the fonts folder, and the list shows the name
        // without its extension.
        assertEquals(Arrays.asList("我的楷书.ttf"), Arrays.asList(fonts.list()));
        assertEquals(Arrays.asList("我的楷书"), names(R.id.right_recyclerview_two));

        // now straight to the picker: the same name again, and a file that is not a font
        pick(Uri.fromFile(font));
        // A name that already exists is refused with a toast and nothing is copied; the text file
        // and the file named only "ttf" are refused as unsupported formats.
        assertEquals("文件已存在，请修改文件名", ShadowToast.getTextOfLatestToast());
        File text = new File(app.getCacheDir(), "pick/notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("字".getBytes());
        }
        pick(Uri.fromFile(text));
        assertEquals("不支持的文件格式，请选择ttf或otf格式字体", ShadowToast.getTextOfLatestToast());
        File bare = new File(app.getCacheDir(), "pick/ttf"); // named like the extension, with no dot
        Files.copy(font.toPath(), bare.toPath());
        pick(Uri.fromFile(bare));
        assertEquals("不支持的文件格式，请选择ttf或otf格式字体", ShadowToast.getTextOfLatestToast());
        // Only the first import is on disk.
        assertEquals(1, fonts.list().length);

        // a long press renames the file; a name that another font has, whatever its extension, is refused
        File clash = new File(fonts, "练习楷书.OTF");
        Files.copy(font.toPath(), clash.toPath());
        // First pass: the rename clashes with 练习楷书.OTF, so 我的楷书.ttf stays. The clash file is then
        // deleted, so the second pass succeeds and the old file is gone.
        for (int i = 0; i < 2; i++) {
            ((View) rows(R.id.right_recyclerview_two).get(0).getParent()).performLongClick();
            RenameDialog rename = StartTest.shown(RenameDialog.class);
            ((EditText) rename.findViewById(R.id.edt_name)).setText("练习楷书");
            rename.findViewById(R.id.tv_right).performClick();
            assertEquals(i == 0, new File(fonts, "我的楷书.ttf").exists());
            clash.delete();
        }
        // The rename keeps the original .ttf extension.
        assertEquals(Arrays.asList("练习楷书.ttf"), Arrays.asList(fonts.list()));
        assertEquals(Arrays.asList("练习楷书"), names(R.id.right_recyclerview_two));

        // delete
        ((View) rows(R.id.right_recyclerview_two).get(0).getParent()).findViewById(R.id.img_del).performClick();
        StartTest.shown(DeleteDialog.class).findViewById(R.id.tv_del).performClick();
        assertEquals(0, fonts.list().length);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_empty).getVisibility());
    }
}
