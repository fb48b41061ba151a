/*
 * Turns the text passed in the launching intent into copybook pages of practice cells, one
 * character per cell, and exports those pages as PNG images or a PDF. onCreate runs in a fixed
 * order: saved settings are loaded, the settings bar and click handlers are set up, the text is
 * split into dataList, updatecopybookMode derives the page geometry and the cell sequence
 * newdataList, and createFont builds one page view per WORD_COUNT cells. Each settings popup edits
 * a shared field and rebuilds the pages, and on dismissal non-members get restoreDefault under
 * rules that differ per popup. Tapping the print bar persists all settings and leads through
 * saveImgPdfPrint to saveImageToLibrary, which renders every page into a bitmap.
 */
package com.welvobex.handwriting.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvobex.handwriting.BaseActivityNew;
import com.welvobex.handwriting.CopybookTypeAdapter;
import com.welvobex.handwriting.FTextView;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.adapter.MyPrintAdapter;
import com.welvobex.handwriting.config.HUserInfoNew;
import com.welvobex.handwriting.dialog.ChangeFontSizePopup;
import com.welvobex.handwriting.dialog.CookBookPopup;
import com.welvobex.handwriting.dialog.EcpbkDaochuPopup;
import com.welvobex.handwriting.dialog.FontStylePopup;
import com.welvobex.handwriting.dialog.GridStylePopup;
import com.welvobex.handwriting.dialog.PaperThemePopup;
import com.welvobex.handwriting.dialog.WordLinePopup;
import com.welvobex.handwriting.model.CopybookTypeBean;
import com.welvobex.handwriting.utils.ColorUtils;
import com.welvobex.handwriting.utils.DateTimeUtils;
import com.welvobex.handwriting.utils.PrintUtils;
import com.welvobex.handwriting.utils.SPUtils;
import com.welvobex.handwriting.utils.TextUtils;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Settings live in plain fields read by the popups, the page builders and the export path; after
 * the mode or column count changes, updatecopybookMode must run before createFont, because
 * createFont and generateCell read WORD_COUNT, cnum and pageHeight that it sets.
 */
public class ECopybookActivityNew extends BaseActivityNew {

    @BindView(R.id.img_finish)
    ImageView imgFinish;
    @BindView(R.id.img_right)
    ImageView imgRight;
    /**
     * The characters of the source text in order, filled once in initView and only read
     * afterwards; every layout mode rebuilds from it.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * The cell sequence actually laid out, with blank cells stored as " "; updatecopybookMode
     * clears and refills it from dataList, and generateCell slices it page by page.
     */
    private ArrayList<String> newdataList = new ArrayList<>();
    @BindView(R.id.e_liner_layout)
    LinearLayout eLinerLayout;

    /**
     * Only used to derive cnum; the cells that are drawn use a slightly smaller size computed in
     * generateCell.
     */
    int cellWidth;//每个格子的宽度
    /**
     * Set by updatecopybookMode and given to each page's GridLayout as its row count.
     */
    int cnum;//行数
    /**
     * Page height in pixels for a width-to-height ratio of 210 to 297, set in updatecopybookMode
     * and used as the height of every page view.
     */
    int pageHeight;

    /**
     * Equals COLUMN_COUNT times cnum; createFont divides the cell count by it to count pages, and
     * generateCell multiplies the page index by it to find a page's first cell.
     */
    int WORD_COUNT ;//每页字数
    /**
     * Restored from the COLUMN_COUNT preference by initFont and otherwise changed only through
     * WordLinePopup.
     */
    int COLUMN_COUNT = 6;//每行字数

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_dayin)
    LinearLayout llDayin;
    @BindView(R.id.type_recyclerview)
    RecyclerView typeRecyclerview;

    /**
     * Matched literally against the cases in generateCell; a value outside those cases falls to
     * the 田字格 drawable.
     */
    String print_gride_style = "田字格";//格子样式
    /**
     * Matched literally against generateCell's colour cases; an unknown value is drawn like 黑色系.
     */
    String print_font_style = "黑色系";//字体颜色
    /**
     * Text opacity as a percentage; generateCell divides by 100, so 50 gives an alpha of (int)
     * (255 * 0.5) = 127.
     */
    int pref_key_print_text_alpha = 50;
    /**
     * Grid background opacity as a percentage, applied the same way; 100 gives 255, fully opaque.
     */
    int pref_key_print_gride_alpha = 100;
    /**
     * Selects the layout in updatecopybookMode: "1" blank rows between text rows, "2" one
     * character per row, "3" each character repeated across its row, anything else the text as is.
     */
    String pref_copybook_mode = "0";
    String papercolor = "white";
    /**
     * generateCell overwrites both for each cell unless the grid style is 横线, so these start
     * values matter only until the first non-line page is built.
     */
    float maxSize = 170;
    float esize = 40;
    private CopybookTypeAdapter copybookTypeAdapter;
    private ArrayList<CopybookTypeBean> typeList = new ArrayList<CopybookTypeBean>();
    /**
     * Read from preferences in onResume, so it is refreshed after returning from VipActivity.
     */
    private boolean isVip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecopybook_new);
        ButterKnife.bind(this);
        // initFont must come before updatecopybookMode so a saved column count and mode shape the
        // first layout.
        initFont();
        initAdapter();
        initClick();
        initView();
        // updatecopybookMode needs dataList from initView and sets the geometry createFont reads,
        // so these three calls cannot be reordered.
        updatecopybookMode();
        createFont();
        // The paper goes on the whole scrolling column here; single pages receive it only when
        // they are exported.
        setPaper(eLinerLayout);
    }

    /**
     * Restores saved settings only when all four string keys hold a value, so a partial set keeps
     * every default; the three integers are read only in that case. The locals share the fields'
     * names, hence the this. prefix when copying.
     */
    private void initFont(){
        String print_gride_style = SPUtils.getInstance().getString("PRINT_GRIDE_STYLE");
        String print_font_style = SPUtils.getInstance().getString("PRINT_FONT_STYLE");
        String copybook_mode = SPUtils.getInstance().getString("COPYBOOK_MODE");
        String paper_color = SPUtils.getInstance().getString("PAPER_COLOR");
        if(!TextUtils.isEmpty(print_gride_style) && !TextUtils.isEmpty(print_font_style) && !TextUtils.isEmpty(copybook_mode) && !TextUtils.isEmpty(paper_color)){
            pref_key_print_text_alpha = SPUtils.getInstance().getInt("PRINT_TEXT_ALPHA",50);
            pref_key_print_gride_alpha = SPUtils.getInstance().getInt("PRINT_GRIDE_ALPHA",100);
            COLUMN_COUNT = SPUtils.getInstance().getInt("COLUMN_COUNT",6);
            papercolor = paper_color;
            this.print_gride_style = print_gride_style;
            this.print_font_style = print_font_style;
            this.pref_copybook_mode = copybook_mode;
        }
    }
    /**
     * Puts every setting back to the field initializer values, not only the one a popup changed,
     * then rebuilds the pages and repaints the column background.
     */
    private void restoreDefault(){
        print_gride_style = "田字格";//格子样式
        print_font_style = "黑色系";//字体颜色
        pref_key_print_text_alpha = 50;
        pref_key_print_gride_alpha = 100;
        pref_copybook_mode = "0";
        COLUMN_COUNT = 6;
        papercolor = "white";
        // Old pages must go first, because createFont only appends.
        eLinerLayout.removeAllViews();
        updatecopybookMode();
        createFont();
        setPaper(eLinerLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so membership gained in VipActivity takes effect on return; the
        // adapter is refreshed to redraw with the new state.
        isVip = SPUtils.getInstance().getBoolean("IS_VIP",false);
        copybookTypeAdapter.setVip(isVip);
        copybookTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the horizontal settings bar from five entries and routes taps by each entry's type
     * string rather than by position.
     */
    private void initAdapter() {
        typeList.add(new CopybookTypeBean(R.drawable.geziyangshi,"格子样式","1",false));
        typeList.add(new CopybookTypeBean(R.drawable.zitiyangshi,"字体样式","2",false));
        typeList.add(new CopybookTypeBean(R.drawable.zitiemoshi,"字帖模式","3",false));
        typeList.add(new CopybookTypeBean(R.drawable.zizhangzhuti,"纸张主题","4",false));
        typeList.add(new CopybookTypeBean(R.drawable.meihangzishu,"每行字数","5",true));

        copybookTypeAdapter = new CopybookTypeAdapter(typeList);
        typeRecyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
        typeRecyclerview.setAdapter(copybookTypeAdapter);

        copybookTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each popup applies changes live through its callback; its dismiss listener then
                // decides whether a non-member keeps them.
                switch (typeList.get(position).getType()){
                    case "1":
                        //格子风格
                        BasePopupWindow gridStyle = new GridStylePopup(mContext, print_gride_style,pref_key_print_gride_alpha,
                                new GridStylePopup.GridStyleInterfaces() {
                                    @Override
                                    public void changeGridStyle(String pzyangshi, int alpha) {
                                        print_gride_style = pzyangshi;
                                        pref_key_print_gride_alpha = alpha;
                                        // Grid style and alpha change neither the cell sequence
                                        // nor the geometry, so rebuilding with createFont alone is
                                        // enough.
                                        eLinerLayout.removeAllViews();
                                        createFont();
                                    }
                                }).setBackground(0);
                        gridStyle.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // A non-member keeps the result only if the style is still 田字格;
                                // any other style at dismissal resets every setting through
                                // restoreDefault.
                                if(!"田字格".equals(print_gride_style)){
                                    if(!isVip){
                                        restoreDefault();
                                    }
                                }
                            }
                        });
                        gridStyle.showPopupWindow();
                        break;
                    case "2":
                        //字体样式
                        BasePopupWindow fontStylePopup = new FontStylePopup(mContext, print_font_style, pref_key_print_text_alpha, new FontStylePopup.FontStyleInterfaces() {
                            @Override
                            public void changeFontStyle(String fontStyle, int alpha) {
                                print_font_style = fontStyle;
                                pref_key_print_text_alpha = alpha;
                                // Like the grid popup, colour and alpha leave geometry and cells
                                // unchanged, so no updatecopybookMode call is needed.
                                eLinerLayout.removeAllViews();
                                createFont();
                            }
                        }).setBackground(0);
                        fontStylePopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // Same rule for the colour family: only 黑色系 survives dismissal for
                                // a non-member.
                                if(!"黑色系".equals(print_font_style)){
                                    if(!isVip){
                                        restoreDefault();
                                    }
                                }
                            }
                        });
                        fontStylePopup.showPopupWindow();
                        break;
                    case "3":
                        //字帖模式
                        BasePopupWindow cookBookPopup = new CookBookPopup(mContext,pref_copybook_mode,new CookBookPopup.CookBookInterfaces() {
                            @Override
                            public void changeCookBook(String type) {
                                pref_copybook_mode = type;
                                // The mode changes the cell sequence, so updatecopybookMode has to
                                // rebuild newdataList before createFont lays it out.
                                eLinerLayout.removeAllViews();
                                updatecopybookMode();
                                createFont();
                            }
                        }).setBackground(0);
                        cookBookPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // For non-members this resets on every dismissal, even when no
                                // mode was picked.
                                if(!isVip){
                                    restoreDefault();
                                }
                            }
                        });
                        cookBookPopup.showPopupWindow();
                        break;
                    case "4":
                        //纸张主题
                        BasePopupWindow paperThemePopup = new PaperThemePopup(mContext,papercolor,new PaperThemePopup.PaperThemeInterfaces() {
                            @Override
                            public void changePaperTheme(String color) {
                                papercolor = color;
                                // Paper changes only backgrounds and the choice of cell drawables,
                                // so geometry stays; setPaper recolours the column and createFont
                                // switches to the white grid drawables on black paper.
                                eLinerLayout.removeAllViews();
                                setPaper(eLinerLayout);
                                createFont();
                            }
                        }).setBackground(0);
                        paperThemePopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // As with the mode popup, any dismissal resets the settings for a
                                // non-member.
                                if(!isVip){
                                    restoreDefault();
                                }
                            }
                        });
                        paperThemePopup.showPopupWindow();
                        break;
                    case "5":
                        //每行字数
                        if(isVip){
                            BasePopupWindow wordlinePopup = new WordLinePopup(mContext,COLUMN_COUNT, new WordLinePopup.WordLineInterfaces() {
                                @Override
                                public void changeWordLine(int num) {
                                    COLUMN_COUNT = num;
                                    // A new column count changes the cell size, the rows per page
                                    // and WORD_COUNT, which updatecopybookMode recomputes before
                                    // the pages are rebuilt.
                                    eLinerLayout.removeAllViews();
                                    updatecopybookMode();
                                    createFont();
                                }
                            }).setBackground(0);
                            wordlinePopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    if(!isVip){
                                        restoreDefault();
                                    }
                                }
                            });
                            wordlinePopup.showPopupWindow();
                        }else{
                            startActivity(new Intent(mContext, VipActivity.class));
                        }
                        break;
                }
            }
        });
    }

    private void initView(){
        tvTitle.setText(HUserInfoNew.getInstance().getCurrentFontName() + "");
        typeface = HUserInfoNew.getInstance().getCurrentFont();
        // The launching intent must carry the "text" extra, because replace is called on it
        // directly.
        text = getIntent().getStringExtra("text");
        text = text.replace("\n","").trim();
        // Splitting on the empty pattern yields one piece per character; the emptiness check keeps
        // empty pieces out of both lists. newdataList is filled here but cleared again by
        // updatecopybookMode.
        String[] arrays = text.split("");
        for(int i = 0; i < arrays.length; i++){
            if(!TextUtils.isEmpty(arrays[i])){
                dataList.add(arrays[i]);
                newdataList.add(arrays[i]);
            }
        }
    }

    private String text ;
    private Typeface typeface ;

    /**
     * Derives page geometry from the screen width and rebuilds newdataList for the current mode.
     * For a 1080-pixel width and six columns: pageHeight = 1080 / 210 * 297 = 5 * 297 = 1485,
     * cellWidth = 1040 / 6 = 173, cnum = 1445 / 173 = 8, and WORD_COUNT = 48.
     */
    private void updatecopybookMode(){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // The integer division happens first, so the height steps in multiples of 297 pixels;
        // saveImageToLibrary repeats this formula so its bitmaps match the page views.
        pageHeight = width / 210 * 297;
        // The 40 pixels leave room for the grid's 20-pixel padding on both sides.
        cellWidth = (width - 40) / COLUMN_COUNT;
        cnum = (pageHeight - 40) / cellWidth ;
        WORD_COUNT = COLUMN_COUNT * cnum;
        newdataList.clear();
        List<String> mlist = new ArrayList<>();
        switch (pref_copybook_mode){
            case "1":
                //每隔一行插入一行空格,循环上限随列表增长重新计算
                newdataList.addAll(dataList);
                // Example with six columns and eight characters: at i = 0 the bound is 8 * 2 / 6 +
                // 1 = 3, and six blanks go in at indices 6 to 11, pushing characters 6 and 7 to 12
                // and 13. At i = 1 the bound grows to 5; at i = 2 and 4 the targets 18 and 30
                // exceed the size 14, so nothing more is added. Only even i insert, at row i + 1,
                // so text stays on even rows with blank rows between.
                for(int i = 0; i < newdataList.size() * 2 / COLUMN_COUNT + 1; i++){
                    if(i % 2 == 0){
                        for(int j = 0; j < COLUMN_COUNT; j++){
                            int num = i + 1;
                            // Using <= allows an insert at index size, which appends; with exactly
                            // six characters this adds a trailing blank row.
                            if(num * COLUMN_COUNT + j <= newdataList.size())
                                newdataList.add(num * COLUMN_COUNT + j," ");
                        }
                    }
                }
                break;
            case "2":
                //每行首格写字,其余留空
                for(int i = 0; i < dataList.size(); i++){
                    mlist.add(dataList.get(i));
                    for(int j = 1; j < COLUMN_COUNT; j++){
                        mlist.add(" ");
                    }
                }
                newdataList.addAll(mlist);
                break;
            case "3":
                //描红模式
                for(int i = 0; i < dataList.size(); i++){
                    mlist.add(dataList.get(i));
                    for(int j = 1; j < COLUMN_COUNT; j++){
                        mlist.add(dataList.get(i));
                    }
                }
                newdataList.addAll(mlist);
                break;
            default:
                newdataList.addAll(dataList);
                break;
        }
    }

    /**
     * Appends one page per WORD_COUNT cells to eLinerLayout without clearing it, so every caller
     * removes the old pages first.
     */
    private void createFont() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        //当前多少页
        int allpages = (int) Math.ceil(Double.parseDouble(newdataList.size() + "") / WORD_COUNT);
        // This one LayoutParams object, centring the grid horizontally, is shared by every page's
        // grid.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // allpages rounds up: 100 cells at 48 per page give ceil(2.08) = 3 pages, the last partly
        // filled; an empty newdataList gives no pages at all.
        for (int i = 0; i < allpages; i++) {
            RelativeLayout pageLayout = new RelativeLayout(mContext);
            GridLayout gridLayout = new GridLayout(mContext);
            pageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,pageHeight));
            //把布局加入
            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,pageHeight);
            //设置页码
            RelativeLayout.LayoutParams pageNumberParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(mContext);
            int ids = View.generateViewId();//布局唯一值
            // The grid needs an id so the page-number view can be placed BELOW it; generateViewId
            // returns ids that do not clash with resource ids.
            gridLayout.setId(ids);
            pageNumberParams.addRule(RelativeLayout.BELOW, ids);
            // The page-number view is positioned and padded but left with empty text.
            textView.setText("");
            textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            textView.setLayoutParams(pageNumberParams);
            textView.setPadding(0,0,40,0);
            pageLayout.addView(textView);

            gridLayout.setLayoutParams(layoutParams);
            gridLayout.setPadding(20,20,20,0);
            gridLayout.setColumnCount(COLUMN_COUNT);
            gridLayout.setRowCount(cnum);
            generateCell(gridLayout, i);
            pageLayout.addView(gridLayout);
            eLinerLayout.addView(pageLayout, lparam);
        }
    }

    /**
     * Fills one page's grid with exactly WORD_COUNT cells; cells past the end of newdataList stay
     * empty but still get the grid background, so the last page is always complete. With 48 per
     * page and 100 cells, page 2 takes indices 96 to 99, four characters and 44 empty cells.
     */
    private void generateCell(GridLayout grid, int pagenum) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int start = pagenum * WORD_COUNT;
        // end is clamped to the list size so subList never runs past the end.
        int end = start + WORD_COUNT > newdataList.size() ? newdataList.size() : start + WORD_COUNT;
        int gridDrawable ;
        // On black paper the white drawable variants are used so the lines stay visible; both 回米格
        // styles share one drawable there, and an unknown style falls back to the normal 田字格
        // drawable under either paper.
        if("black".equals(papercolor)){
            switch (print_gride_style){
                case "田字格":
                    gridDrawable = R.drawable.gride_0_1_white;
                    break;
                case "米字格":
                    gridDrawable = R.drawable.gride_1_1_white;
                    break;
                case "回米格-红":
                case "回米格-黑":
                    gridDrawable = R.drawable.gride_2_1_white;
                    break;
                case "回田格":
                    gridDrawable = R.drawable.gride_3_0_white;
                    break;
                case "回宫格":
                    gridDrawable = R.drawable.gride_4_0_white;
                    break;
                case "九宫格":
                    gridDrawable = R.drawable.gride_5_0_white;
                    break;
                case "方格":
                    gridDrawable = R.drawable.gride_6_0_white;
                    break;
                case "横线":
                    gridDrawable = R.drawable.underline;
                    break;
                default:
                    gridDrawable = R.drawable.gride_0_1;
                    break;
            }
        }else{
            switch (print_gride_style){
                case "田字格":
                    gridDrawable = R.drawable.gride_0_1;
                    break;
                case "米字格":
                    gridDrawable = R.drawable.gride_1_1;
                    break;
                case "回米格-红":
                    gridDrawable = R.drawable.gride_2_0;
                    break;
                case "回米格-黑":
                    gridDrawable = R.drawable.gride_2_1;
                    break;
                case "回田格":
                    gridDrawable = R.drawable.gride_3_0;
                    break;
                case "回宫格":
                    gridDrawable = R.drawable.gride_4_0;
                    break;
                case "九宫格":
                    gridDrawable = R.drawable.gride_5_0;
                    break;
                case "方格":
                    gridDrawable = R.drawable.gride_6_0;
                    break;
                case "横线":
                    gridDrawable = R.drawable.underline;
                    break;
                default:
                    gridDrawable = R.drawable.gride_0_1;
                    break;
            }
        }

        List<String> childs = newdataList.subList(start, end);
        for (int i = 0; i < WORD_COUNT; i++) {
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // Cells are (width - 50) / COLUMN_COUNT square, slightly below cellWidth; at 1080
            // pixels and six columns that is 1030 / 6 = 171 against 173.
            layoutParams.width = (width - 50 )/COLUMN_COUNT;
            layoutParams.height = (width - 50 )/COLUMN_COUNT;
            FTextView textView = new FTextView(mContext);
            if(i < childs.size()){
                textView.setText(childs.get(i));
            }
            textView.setTag("cell");

            // Percentages become fractions here: 50 becomes 0.5 and 100 becomes 1.0.
            float textAlpha =  Float.parseFloat(""+(pref_key_print_text_alpha))/100;
            float gridAlpha =  Float.parseFloat(""+(pref_key_print_gride_alpha))/100;
            int color ;
            switch (print_font_style){
                case "黑色系":
                    color = R.color.font_style_black;
                    break;
                case "蓝色系":
                    color = R.color.font_style_blue;
                    break;
                case "青色系":
                    color = R.color.font_style_cyan;
                    break;
                case "绿色系":
                    color = R.color.font_style_green;
                    break;
                case "红色系":
                    color = R.color.font_style_red;
                    break;
                case "棕色系":
                    color = R.color.font_style_brown;
                    break;
                case "黄色系":
                    color = R.color.font_style_yellow;
                    break;
                case "紫色系":
                    color = R.color.font_style_purple;
                    break;
                default:
                    color = R.color.font_style_black;
                    break;
            }
            // On black paper the text is always white and the chosen colour family is ignored.
            if("black".equals(papercolor)){
                // In tracing mode the first column of each row holds the model at full opacity; i
                // % COLUMN_COUNT is the column on the page because every page starts at a multiple
                // of WORD_COUNT, itself a multiple of COLUMN_COUNT.
                if("3".equals(pref_copybook_mode)){
                    if(i % COLUMN_COUNT == 0){
                        textView.setTextColor(Color.argb(255,255,255,255));
                    }else{
                        textView.setTextColor(Color.argb((int)(255 * textAlpha),255,255,255));
                    }
                }else{
                    textView.setTextColor(Color.argb((int)(255 * textAlpha),255,255,255));
                }
            }else{
                // The colour resource is split by ColorUtils.int2Rgb, and its first three entries
                // are used as red, green and blue, with the text alpha added in front.
                int[] colors = ColorUtils.int2Rgb(getResources().getColor(color));
                if("3".equals(pref_copybook_mode)){
                    if(i % COLUMN_COUNT == 0){
                        textView.setTextColor(Color.argb(255,colors[0],colors[1],colors[2]));
                    }else{
                        textView.setTextColor(Color.argb((int)(255 * textAlpha),colors[0],colors[1],colors[2]));
                    }
                }else{
                    textView.setTextColor(Color.argb((int)(255 * textAlpha),colors[0],colors[1],colors[2]));
                }
            }

            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(gridDrawable);
            textView.getBackground().setAlpha((int)(255 * gridAlpha));
            textView.setTypeface(typeface);
            // The line style has no padding and a text size equal to the full cell width, and it
            // leaves maxSize and esize untouched.
            if("横线".equals(print_gride_style)){
                textView.setPadding(0,0,0,0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(layoutParams.width + ""));
            }else{
                // Every cell overwrites maxSize and esize, and since all cells share one width
                // they end as that width and the default size, e.g. 171 and (171 - 10) / 1.5 ≈
                // 107.3. Any rebuild therefore replaces a size picked in ChangeFontSizePopup.
                maxSize = layoutParams.width;
                esize = (layoutParams.width - 10) / 1.5f;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, esize);
                textView.setPadding(5,5,5,5);
            }
            // A new LayoutParams is made per cell, since each view holds on to the params it is
            // added with.
            grid.addView(textView, layoutParams);
        }
    }


    /**
     * Maps papercolor to a colour or drawable on the given view; a name outside these seven leaves
     * the background unchanged. It is applied to the whole column for display and to each page
     * just before export.
     */
    private void setPaper(ViewGroup group){
        switch (papercolor){
            case "white":
                group.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            case "pale":
                group.setBackgroundResource(R.drawable.pale);
                break;
            case "kraft":
                group.setBackgroundResource(R.drawable.kraft);
                break;
            case "brown":
                group.setBackgroundColor(Color.parseColor("#D6C89F"));
                break;
            case "gray":
                group.setBackgroundColor(Color.parseColor("#EAEAEF"));
                break;
            case "cream":
                group.setBackgroundResource(R.drawable.mise);
                break;
            case "black":
                group.setBackgroundColor(Color.parseColor("#000000"));
                break;
        }
    }


    /**
     * Walks column, then pages, then grids, then cells and applies esize to every TextView cell
     * without a rebuild; only grid children are touched, so the page-number view keeps its size.
     */
    private void changeFontSize() {
        for (int i = 0; i < eLinerLayout.getChildCount(); i++) {
            View child = eLinerLayout.getChildAt(i);
            View textView;
            if(child instanceof RelativeLayout){
                RelativeLayout relativeLayout = (RelativeLayout) child;
                for (int j = 0; j < relativeLayout.getChildCount(); j++) {
                    View mchild = relativeLayout.getChildAt(j);
                    if(mchild instanceof GridLayout){
                        ViewGroup gridLayout = (ViewGroup) mchild;
                        for (int k = 0; k < gridLayout.getChildCount(); k++) {
                            textView = gridLayout.getChildAt(k);
                            if (textView instanceof TextView) {
                                ((TextView) textView).setTextSize(TypedValue.COMPLEX_UNIT_PX, esize);
                            }
                        }
                    }
                }
            }
        }
    }

    private void initClick() {
        imgFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The popup gets maxSize and esize truncated to integers, e.g. 107.33 becomes 107;
               // the chosen size goes straight to the existing cells through changeFontSize.
               new ChangeFontSizePopup(mContext, (int) maxSize, (int)esize, new ChangeFontSizePopup.ChangeFontInterfaces() {
                   @Override
                   public void changeFont(int fontsize) {
                       esize = fontsize;
                       changeFontSize();
                   }
               }).setBackgroundColor(Color.TRANSPARENT).showPopupWindow();
            }
        });
        llDayin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Android 6.0 and later a missing storage permission is requested first, and
                // the export popup is then shown from onRequestPermissionsResult instead of here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //进行权限请求
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1024);
                    }else{
                        // The popup reports the chosen export type, which saveImgPdfPrint maps to
                        // a format and checks against membership.
                        new EcpbkDaochuPopup(mContext, new EcpbkDaochuPopup.EcpbkInterfaces() {
                            @Override
                            public void ecpbk(String type) {
                                saveImgPdfPrint(type);
                            }
                        }).showPopupWindow();
                    }
                } else {
                    new EcpbkDaochuPopup(mContext, new EcpbkDaochuPopup.EcpbkInterfaces() {
                        @Override
                        public void ecpbk(String type) {
                            saveImgPdfPrint(type);
                        }
                    }).showPopupWindow();
                }
                // Settings are saved on every tap, before any export choice and whether or not
                // permission is granted; all seven keys are written together, which keeps
                // initFont's all-or-nothing check consistent on the next launch.
                SPUtils.getInstance().put("PRINT_GRIDE_STYLE",print_gride_style);
                SPUtils.getInstance().put("PRINT_FONT_STYLE",print_font_style);
                SPUtils.getInstance().put("COPYBOOK_MODE",pref_copybook_mode);
                SPUtils.getInstance().put("PRINT_TEXT_ALPHA",pref_key_print_text_alpha);
                SPUtils.getInstance().put("PRINT_GRIDE_ALPHA",pref_key_print_gride_alpha);
                SPUtils.getInstance().put("COLUMN_COUNT",COLUMN_COUNT);
                SPUtils.getInstance().put("PAPER_COLOR",papercolor);
            }
        });
    }

    /**
     * Type "2" means PDF, saved as 钢笔书法.pdf, and any other type a PNG named by the current time in
     * milliseconds. Members export either format freely. For others, PRINT_TIME holds the day of
     * the last PDF: if it equals today, only type "1" still saves a PNG and other types open
     * VipActivity; otherwise a PDF records today and saves, while a PNG saves without recording.
     */
    private void saveImgPdfPrint(String type) {
        if(isVip){
            if("2".equals(type)){
                saveImageToLibrary(Environment.getExternalStorageDirectory() + File.separator + getPackageName(),
                        "钢笔书法.pdf",false);
            }else{
                saveImageToLibrary(Environment.getExternalStorageDirectory() + File.separator + getPackageName(),
                        System.currentTimeMillis() + ".png",true);
            }
        }else{
            String nowDate = DateTimeUtils.getNowDate();
            // The comparison uses the DateTimeUtils.getNowDate string, so the daily limit resets
            // whenever that string changes.
            if(nowDate.equals(SPUtils.getInstance().getString("PRINT_TIME"))){
                if("1".equals(type)){
                    saveImageToLibrary(Environment.getExternalStorageDirectory() + File.separator + getPackageName(),
                            System.currentTimeMillis() + ".png",true);
                }else{
                    startActivity(new Intent(mContext, VipActivity.class));
                }
            }else{
                if("2".equals(type)){
                    SPUtils.getInstance().put("PRINT_TIME",nowDate);
                    saveImageToLibrary(Environment.getExternalStorageDirectory() + File.separator + getPackageName(),
                            "钢笔书法.pdf",false);
                }else{
                    saveImageToLibrary(Environment.getExternalStorageDirectory() + File.separator + getPackageName(),
                            System.currentTimeMillis() + ".png",true);
                }
            }
        }
    }

    /**
     * Renders every page currently in eLinerLayout and either writes them as PNG images through
     * MediaStore or builds one PDF with PrintUtils in path, sharing it when the file has content.
     */
    private void saveImageToLibrary(String path, String filename, boolean isBitmap) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        Log.e("asd","saveImageToLibrary: "+path+"::"+filename);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // Same rounded A4 height as pageHeight, so each bitmap matches a page view.
        int height = width / 210 * 297;
        List<Bitmap> bitmapList = new ArrayList<>();
        for (int i = 0; i < eLinerLayout.getChildCount(); i++) {
            // Only RelativeLayout children are pages; anything else in the column is skipped.
            if (eLinerLayout.getChildAt(i) instanceof RelativeLayout) {
                RelativeLayout pageLayout = (RelativeLayout) eLinerLayout.getChildAt(i);
                // The paper background sits on the column, not the pages, so it is set on each
                // page to appear in its bitmap; it stays on the on-screen page afterwards.
                setPaper(pageLayout);
                bitmapList.add(loadBitmapFromView(pageLayout,width,height));
            }
        }
        if(isBitmap){
            // For PNGs savePicture uses only the file name as the display name, so nothing is
            // written into the directory created above.
            savePicture(bitmapList,path + File.separator + filename);
        }else{
            File pdfFile = PrintUtils.saveBitmapForPdf(bitmapList, path,filename);
            // A null or empty PDF is neither shared nor reported.
            if(pdfFile != null && pdfFile.length() > 0){
                Log.e("asd","saveImageToLibrary:pdf ");
                PrintUtils.shareFile(mContext,pdfFile);
            }
        }
    }

    /**
     * Hands the file at filePath to the system print service through MyPrintAdapter, with 打印 as
     * the job name.
     */
    private void onPrintPdf(String filePath) {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        printManager.print("打印", new MyPrintAdapter(this,filePath),null);
    }


    /**
     * 将View对象转换为bitmap对象保存
     */
    private Bitmap loadBitmapFromView(View v, int width,int height) {
        // 创建bitmap对象
        Bitmap b = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        // 创建画布
        Canvas c = new Canvas(b);

        // Laying the view out at exactly the bitmap size makes the page render at full size even
        // when it has not been measured to it.
        v.layout(0, 0, width,height);
        /** 绘制图像 */
        v.draw(c);

        // Scaling doubles each side without filtering, giving four times the pixels but no new
        // detail; a 1080 by 1485 page becomes 2160 by 2970, about 25.7 MB in ARGB_8888, and every
        // page stays in the list until saving finishes.
        Bitmap resizeBitmap = Bitmap.createScaledBitmap(
                b,
                width*2,
                height*2,
                false);
        return resizeBitmap;
    }

    /**
     * 保存图片到相册
     *
     * @param bitmapList
     * @param filename
     */
    private void savePicture(List<Bitmap> bitmapList, String filename) {
        // Each page becomes its own MediaStore image, and a success toast appears for each page
        // whose insert returns a Uri. A null Uri skips that page silently; an exception ends the
        // loop with one failure toast, while pages written before it remain.
        try {
            for (int i = 0; i < bitmapList.size(); i++) {
                Bitmap bitmap = bitmapList.get(i);
                ContentResolver contentResolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                // Every page uses the same display name, the file's own name, as a PNG like its
                // .png ending.
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(filename).getName());
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");

                // 插入图片信息
                Uri insertUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (insertUri != null) {
                    // try-with-resources closes the stream even when compress returns false.
                    try (OutputStream os = contentResolver.openOutputStream(insertUri)) {
                        if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                            os.flush();
                        }
                    }
                    Toast.makeText(mContext, "字帖已保存到相册", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "字帖保存失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Handles the request code 1024 used by the print handler; after a grant the export choice
     * goes straight to saveImageToLibrary with the same type-to-format mapping, not through
     * saveImgPdfPrint, and after a denial only a toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1024:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new EcpbkDaochuPopup(mContext, new EcpbkDaochuPopup.EcpbkInterfaces() {
                        @Override
                        public void ecpbk(String type) {
                            if("2".equals(type)){
                                saveImageToLibrary(Environment.getExternalStorageDirectory() + File.separator + getPackageName(),
                                        "钢笔书法.pdf",false);
                            }else{
                                saveImageToLibrary(Environment.getExternalStorageDirectory() + File.separator + getPackageName(),
                                        System.currentTimeMillis() + ".png",true);
                            }
                        }
                    }).showPopupWindow();
                } else {
                    showToast("存储权限已被禁用,请手动开启");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
