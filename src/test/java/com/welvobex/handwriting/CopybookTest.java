/*
 * Drives the copybook screens under Robolectric with native graphics. Text typed on the create
 * screen, or passed as the "text" extra, becomes pages of grid cells, and the tests check page and
 * cell counts, the chosen font, the copybook modes, popup style changes and their reset for
 * non-VIP users, image, PDF and print export, and the daily export limit. The helpers walk the
 * view tree: pages() is the page container, cells() flattens the grids of all pages into one list,
 * texts() renders the first cells as a string, and cellGrid() samples a cell's background bitmap.
 * Popups are reached through the newest window root. idle() runs after every click so that posted
 * work finishes before the asserts.
 */
package com.welvobex.handwriting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.print.IPrintManager;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.welvobex.handwriting.config.HUserInfoNew;
import com.welvobex.handwriting.ui.CopybookActivityNew;
import com.welvobex.handwriting.ui.CreateActivityNew;
import com.welvobex.handwriting.ui.ECopybookActivityNew;
import com.welvobex.handwriting.ui.PoetryActivityNew;
import com.welvobex.handwriting.ui.VipActivity;
import com.welvobex.handwriting.utils.DateTimeUtils;
import com.welvobex.handwriting.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The copybooks on the default Robolectric screen (320 px wide): the print copybook has 10 columns and
 * 8 rows of cells a page (80), the electronic one 6 columns and 5 rows (30).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CopybookTest {
    /**
     * Ten characters; repeat() cycles through them, so repeat(12) is the whole poem followed by
     * its first two characters again.
     */
    private static final String POEM = "春眠不觉晓处处闻啼鸟";

    /**
     * Runs before each test and resets two pieces of static, process-wide state. Once the cache is
     * cleared, FileProvider rebuilds its roots against the current test's storage directories
     * instead of those of an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots (of the first test's storage) in a static cache
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // the font chosen on the home page
        HUserInfoNew.getInstance().setCurrentFont(Typeface.SERIF).setCurrentFontName("宋体");
    }

    /**
     * Puts the text in the "text" extra and runs the activity through setup() (create, start,
     * resume, visible), so its pages are already built when it returns.
     */
    private static <T extends Activity> T open(Class<T> cls, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("text", text);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String repeat(int n) {
        StringBuilder s = new StringBuilder();
        // The modulo wraps the index, so n can exceed the poem's length; n = 0 yields an empty
        // string.
        for (int i = 0; i < n; i++) s.append(POEM.charAt(i % POEM.length()));
        return s.toString();
    }

    private static ViewGroup pages(Activity a) {
        return a.findViewById(R.id.e_liner_layout);
    }

    /**
     * Only GridLayout children of a page are cells, so the date line and any other page views are
     * skipped. Cells are gathered page by page, which makes index 80 the first cell of the second
     * print page. The cast throws if a grid holds any other view type.
     */
    private static List<FTextView> cells(Activity a) {
        List<FTextView> cells = new ArrayList<>();
        for (int i = 0; i < pages(a).getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pages(a).getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                if (page.getChildAt(j) instanceof GridLayout) {
                    GridLayout grid = (GridLayout) page.getChildAt(j);
                    for (int k = 0; k < grid.getChildCount(); k++) cells.add((FTextView) grid.getChildAt(k));
                }
            }
        }
        return cells;
    }

    private static String texts(Activity a, int n) {
        StringBuilder s = new StringBuilder();
        // trim() makes a cell holding only spaces count as blank, so "_" marks both empty and
        // space-filled cells. subList throws if fewer than n cells exist.
        for (FTextView cell : cells(a).subList(0, n)) s.append(cell.getText().toString().trim().isEmpty() ? "_" : cell.getText());
        return s.toString();
    }

    private static int cellGrid(Activity a) {
        Bitmap grid = ((BitmapDrawable) cells(a).get(0).getBackground()).getBitmap();
        // The mask drops the alpha byte so the centre pixel compares with a plain RGB constant.
        // Real pixel values depend on the class's NATIVE graphics mode, and the cast assumes the
        // first cell's background is a BitmapDrawable.
        return grid.getPixel(grid.getWidth() / 2, grid.getHeight() / 2) & 0xFFFFFF;
    }

    private static void idle() {
        // Advances the main looper clock by one second, running every task due in that window,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A view of the popup shown last (its content is a root namespace that findViewById doesn't enter). */
    private static <T extends View> T popup(int id) throws Exception {
        // mViews lists the root view of each window in the order they were added, so the last
        // entry belongs to the newest popup. The lookup returns null if that window holds no view
        // with the id.
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(WindowManagerGlobal.getInstance());
        return find((View) roots.get(roots.size() - 1), id);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, int id) {
        // Depth-first and pre-order: the view itself is checked before its children, and the first
        // match wins.
        if (view.getId() == id) return (T) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps a tool of the bottom bar, then an entry of the list of the popup it opens (-1: none). */
    private static void tool(Activity a, int tool, int entry) throws Exception {
        // Taps the bottom-bar item at position tool, then, unless entry is negative, the item at
        // position entry in the list of the popup that just opened.
        tap(a.findViewById(R.id.type_recyclerview), tool);
        if (entry >= 0) tap(popup(R.id.recycler_view), entry);
    }

    private static void tap(RecyclerView list, int position) {
        // Scrolling and idling first make sure the holder is laid out;
        // findViewHolderForAdapterPosition returns null for a position with no bound view, and the
        // click would then throw.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void close() throws Exception {
        // Taps tv_right of the newest popup. In the tests below this is the step where a non-VIP
        // choice is undone and the VIP screen is started.
        popup(R.id.tv_right).performClick();
        idle();
    }

    private static Intent next() {
        // Removes and returns the next started-activity intent, or null if none is queued, so each
        // call consumes one start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * ll_dayin opens the export sheet; choice is the id of the sheet entry to tap.
     */
    private static void export(Activity a, int choice) throws Exception {
        a.findViewById(R.id.ll_dayin).performClick();
        idle();
        popup(choice).performClick();
        idle();
    }

    private static File pdf(Activity a) {
        // The fixed file the PDF export writes: external storage, then a folder named after the
        // package.
        return new File(Environment.getExternalStorageDirectory(), a.getPackageName() + "/钢笔书法.pdf");
    }

    private static int pdfPages(Activity a) throws Exception {
        // ISO-8859-1 maps each byte to exactly one char, so the binary file survives as a string.
        // The header and trailer check confirms a whole PDF was written.
        String text = new String(Files.readAllBytes(pdf(a).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-") && text.endsWith("%%EOF\n"));
        // The trailing " /" keeps the /Pages tree node from matching. split gives one piece more
        // than there are matches, e.g. two page objects give three pieces, so 3 - 1 = 2.
        return text.split("/Type /Page /").length - 1;
    }

    @Test
    public void createdTextBecomesCopybookPagesInTheChosenFont() {
        // Empty text shows a toast and starts nothing. With text, the selected tab decides which
        // copybook opens.
        CreateActivityNew create = Robolectric.buildActivity(CreateActivityNew.class).setup().get();
        EditText edit = create.findViewById(R.id.edt_zitie);
        edit.setText("");
        create.findViewById(R.id.tv_create).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        edit.setText(POEM);
        // Selecting the electronic tab switches the tab backgrounds; tapping create then opens the
        // electronic copybook.
        create.findViewById(R.id.tv_dianzi).performClick();
        // the unselected tab is white, the selected one is not
        assertEquals(Color.WHITE, ((ColorDrawable) create.findViewById(R.id.tv_dayin).getBackground()).getColor());
        assertNotEquals(Color.WHITE, ((ColorDrawable) create.findViewById(R.id.tv_dianzi).getBackground()).getColor());
        create.findViewById(R.id.tv_create).performClick();
        assertEquals(ECopybookActivityNew.class.getName(), next().getComponent().getClassName());
        create.findViewById(R.id.tv_dayin).performClick();
        create.findViewById(R.id.tv_create).performClick();
        Intent intent = next();
        assertEquals(CopybookActivityNew.class.getName(), intent.getComponent().getClassName());

        // The intent the create screen started is fed to the copybook, so it gets the same extras.
        CopybookActivityNew copybook = Robolectric.buildActivity(CopybookActivityNew.class, intent).setup().get();
        assertEquals("宋体", ((TextView) copybook.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, pages(copybook).getChildCount());
        // the date line sits at the end (right) of the page
        assertEquals(View.TEXT_ALIGNMENT_TEXT_END, ((ViewGroup) pages(copybook).getChildAt(0)).getChildAt(0).getTextAlignment());
        // One page of 10 × 8 cells: the ten poem characters fill the first row, and cell 11 is
        // blank.
        assertEquals(80, cells(copybook).size());
        assertEquals(POEM + "_", texts(copybook, 11));
        assertEquals(Typeface.SERIF, cells(copybook).get(0).getTypeface());
        // The default print grid colour; the popup test below compares against the same value
        // after a reset.
        assertEquals(0xFFF3E0, cellGrid(copybook));
    }

    @Test
    public void randomCharactersAndAPickedPoemFillTheText() {
        CreateActivityNew create = Robolectric.buildActivity(CreateActivityNew.class).setup().get();
        EditText edit = create.findViewById(R.id.edt_zitie);
        // The random text is 195 characters long. Splitting on "" gives one string per char, so a
        // set of 195 means no character repeats.
        create.findViewById(R.id.action_hanzi).performClick();
        String random = edit.getText().toString();
        // (rows of a 15-column page - 1) * 15 distinct characters
        assertEquals(195, random.length());
        assertEquals(195, new HashSet<>(List.of(random.split(""))).size());
        create.findViewById(R.id.action_clear).performClick();
        assertEquals("", edit.getText().toString());

        create.findViewById(R.id.action_poetry).performClick();
        // The request is kept so that the poetry screen's result can be routed back to the create
        // screen.
        Intent request = next();
        PoetryActivityNew poetry = Robolectric.buildActivity(PoetryActivityNew.class, request).setup().get();
        RecyclerView list = poetry.findViewById(R.id.recycler_view);
        assertEquals(8, list.getAdapter().getItemCount());
        // Row 1 is the poem whose full text appears in the edit box below.
        assertEquals("春晓", ((TextView) list.getChildAt(1).findViewById(R.id.poetry_title)).getText().toString());
        list.getChildAt(1).performClick();
        assertTrue(poetry.isFinishing());
        // receiveResult passes the poetry screen's result intent to the create screen's
        // onActivityResult, which fills the edit box with the poem and its punctuation.
        shadowOf(create).receiveResult(request, Activity.RESULT_OK, shadowOf(poetry).getResultIntent());
        assertEquals("春眠不觉晓，处处闻啼鸟。\n夜来风雨声，花落知多少。", edit.getText().toString());
    }

    @Test
    public void pageCountAndCopybookModes() {
        // 80 characters fill one print page exactly; 81 spill one cell onto a second page. For
        // electronic pages of 30 cells, 31 characters spill in the same way.
        assertEquals(1, pages(open(CopybookActivityNew.class, repeat(80))).getChildCount());
        assertEquals(2, pages(open(CopybookActivityNew.class, repeat(81))).getChildCount());
        assertEquals(2, pages(open(ECopybookActivityNew.class, repeat(31))).getChildCount());

        // the saved styles are used when grid, colour and mode are all saved
        SPUtils.getInstance().put("PRINT_GRIDE_STYLE", "田字格");
        SPUtils.getInstance().put("PRINT_FONT_STYLE", "黑色系");
        SPUtils.getInstance().put("COPYBOOK_MODE", "1");
        // Mode "1": a row of text, then an empty row. Tracing repeat(12): cells 0–9 hold the poem,
        // cells 10–19 are blank, and the third row starts with the two remaining characters and a
        // blank.
        assertEquals("春眠不觉晓处处闻啼鸟__________春眠_", texts(open(CopybookActivityNew.class, repeat(12)), 23));
        SPUtils.getInstance().put("COPYBOOK_MODE", "2");
        // Mode "2": one character a row, in its first cell, with the other nine cells blank; 眠
        // opens the second row at cell 10.
        assertEquals("春_________眠", texts(open(CopybookActivityNew.class, "春眠"), 11));
        SPUtils.getInstance().put("COPYBOOK_MODE", "3");
        CopybookActivityNew trace = open(CopybookActivityNew.class, "春眠");
        // Mode "3": each character fills its whole row, ten 春 and then 眠 at cell 10.
        assertEquals("春春春春春春春春春春眠", texts(trace, 11));
        // In the second row, the leading character is fully opaque and the next copy is drawn at
        // half alpha.
        assertEquals(255, Color.alpha(cells(trace).get(10).getCurrentTextColor()));
        assertEquals(127, Color.alpha(cells(trace).get(11).getCurrentTextColor()));
    }

    @Test
    public void popupsChangeThePagesAndNonVipChoicesAreReset() throws Exception {
        CopybookActivityNew copybook = open(CopybookActivityNew.class, POEM);
        // Picking an entry applies it to the pages at once, before the popup is closed.
        tool(copybook, 0, 1);
        assertEquals(0xFFEBEE, cellGrid(copybook));
        // Closing as a non-VIP user starts the VIP screen and restores the default grid colour.
        close();
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(0xFFF3E0, cellGrid(copybook));

        // The text colour tool keeps alpha at 127 and changes only the RGB part; the reset brings
        // back black at the same alpha.
        tool(copybook, 1, 1);
        assertEquals(Color.argb(127, 0xE5, 0x39, 0x35), cells(copybook).get(0).getCurrentTextColor());
        close();
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(Color.argb(127, 0, 0, 0), cells(copybook).get(0).getCurrentTextColor());

        // Entry 2 of the mode tool gives the one-character-a-row layout; the reset brings back the
        // poem row.
        tool(copybook, 2, 2);
        assertEquals("春_________眠", texts(copybook, 11));
        close();
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(POEM, texts(copybook, 10));

        // img_right opens a size seek bar; its progress becomes the cells' text size directly, so
        // 20 gives 20.
        copybook.findViewById(R.id.img_right).performClick();
        idle();
        ((SeekBar) popup(R.id.seekbar)).setProgress(20);
        assertEquals(20f, cells(copybook).get(0).getTextSize(), 0);

        // With IS_VIP set, a fresh copybook keeps the pick after closing, and no VIP screen is
        // started.
        SPUtils.getInstance().put("IS_VIP", true);
        CopybookActivityNew vip = open(CopybookActivityNew.class, POEM);
        tool(vip, 0, 1);
        close();
        assertNull(next());
        assertEquals(0xFFEBEE, cellGrid(vip));
    }

    @Test
    public void exportsImagesAPdfAndTheDailyLimit() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 81 characters give two print pages, so each image export makes one insert per page.
        CopybookActivityNew copybook = open(CopybookActivityNew.class, repeat(81));
        // the host has no media store: the inserted images' streams go to memory
        List<ByteArrayOutputStream> images = new ArrayList<>();
        // URIs 1 to 4 cover two image exports of two pages each; each supplier adds a new
        // in-memory stream to images in the order they are opened.
        for (int i = 1; i <= 4; i++) {
            shadowOf(copybook.getContentResolver()).registerOutputStreamSupplier(
                    Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + i), () -> {
                        images.add(new ByteArrayOutputStream());
                        return images.get(images.size() - 1);
                    });
        }
        export(copybook, R.id.ll_save_img);
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(copybook.getContentResolver()).getInsertStatements();
        assertEquals(2, inserts.size());
        assertEquals("image/png", inserts.get(1).getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // 0x89 is the first byte of the PNG signature, checked on the second page's stream.
        assertEquals((byte) 0x89, images.get(1).toByteArray()[0]);
        assertEquals("字帖已保存到相册", ShadowToast.getTextOfLatestToast());

        export(copybook, R.id.ll_save_pdf);
        assertEquals(2, pdfPages(copybook));
        Intent share = next();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("application/pdf", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        // The export stores today's date under PRINT_TIME; the daily limit below is checked
        // against it.
        assertEquals(DateTimeUtils.getNowDate(), SPUtils.getInstance().getString("PRINT_TIME"));

        // a non-VIP user gets one PDF or print a day; images stay free
        export(copybook, R.id.ll_save_pdf);
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());
        export(copybook, R.id.ll_save_print);
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());
        export(copybook, R.id.ll_save_img);
        // The two earlier inserts plus two more from the second image export make four.
        assertEquals(4, shadowOf(copybook.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void printHandsThePdfToThePrintManager() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CopybookActivityNew copybook = open(CopybookActivityNew.class, POEM);
        // Collects the job name and the job object that the PrintManager passes to the service.
        List<Object> job = new ArrayList<>();
        // the host has no print service: the PrintManager gets one that keeps the job it is handed
        IPrintManager service = (IPrintManager) Proxy.newProxyInstance(IPrintManager.class.getClassLoader(),
                new Class<?>[]{IPrintManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("print")) job.addAll(List.of(args[0], args[1]));
                    return null;
                });
        ((ShadowContextImpl) Shadow.extract(copybook.getBaseContext()))
                .setSystemService(Context.PRINT_SERVICE, new PrintManager(copybook, service, 0, 0));
        export(copybook, R.id.ll_save_print);
        assertEquals("打印", job.get(0));
        // The job object keeps the app's PrintDocumentAdapter in mDocumentAdapter, which is read
        // here reflectively to drive layout and write by hand.
        Field documentAdapter = job.get(1).getClass().getDeclaredField("mDocumentAdapter");
        documentAdapter.setAccessible(true);

        File printed = File.createTempFile("printed", ".pdf");
        List<String> results = new ArrayList<>();
        PrintDocumentAdapter adapter = (PrintDocumentAdapter) documentAdapter.get(job.get(1));
        // onLayout is driven with null attributes; the callback records the document name that the
        // adapter reports.
        adapter.onLayout(null, null, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(android.print.PrintDocumentInfo info, boolean changed) {
                results.add(info.getName());
            }
        }, new Bundle());
        // The adapter writes all pages into the temp file, and the callback marks that the write
        // finished.
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFinished(PageRange[] pages) {
                    results.add("written");
                }
            });
        }
        // The order shows that layout ran before write.
        assertEquals(List.of("钢笔书法.pdf", "written"), results);
        // The printed bytes equal the saved PDF, so printing sends the same document that the PDF
        // export writes.
        assertArrayEquals(Files.readAllBytes(pdf(copybook).toPath()), Files.readAllBytes(printed.toPath()));
    }

    @Test
    public void electronicCopybookPaperThemeAndWordsPerLine() throws Exception {
        ECopybookActivityNew free = open(ECopybookActivityNew.class, POEM);
        // Entry 3 of the paper tool turns the page background black at once; closing as non-VIP
        // restores white.
        tool(free, 3, 3);
        assertEquals(Color.BLACK, ((ColorDrawable) pages(free).getBackground()).getColor());
        close();
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(Color.WHITE, ((ColorDrawable) pages(free).getBackground()).getColor());
        // The words-per-line tool opens no popup for a non-VIP user and goes straight to the VIP
        // screen, hence entry -1.
        tool(free, 4, -1);
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());

        SPUtils.getInstance().put("IS_VIP", true);
        ECopybookActivityNew vip = open(ECopybookActivityNew.class, POEM);
        tool(vip, 3, 3);
        close();
        assertEquals(Color.BLACK, ((ColorDrawable) pages(vip).getBackground()).getColor());
        // On the dark paper the grid and text colours change too; the text becomes white at half
        // alpha.
        assertEquals(0x3E2723, cellGrid(vip));
        assertEquals(Color.argb(127, 255, 255, 255), cells(vip).get(0).getCurrentTextColor());

        // A press and release just inside the left padding sets the lowest value of the track,
        // which the asserts expect to be 3.
        tool(vip, 4, -1);
        SeekBar seekBar = popup(R.id.seekbar);
        long now = SystemClock.uptimeMillis();
        float x = seekBar.getPaddingLeft() + 1;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(3, seekBar.getProgress());
        // Child 0 of a page is the date line, so the grid is child 1.
        GridLayout grid = (GridLayout) ((ViewGroup) pages(vip).getChildAt(0)).getChildAt(1);
        assertEquals(3, grid.getColumnCount());
        // With three columns the first six cells cover two rows, and the poem now needs a second
        // page.
        assertEquals("春眠不觉晓处", texts(vip, 6));
        assertEquals(2, pages(vip).getChildCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        export(vip, R.id.ll_save_pdf);
        // The PDF has as many pages as the screen shows.
        assertEquals(2, pdfPages(vip));
    }
}
