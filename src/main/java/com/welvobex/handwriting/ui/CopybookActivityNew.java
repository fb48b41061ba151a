/*
 * Builds a printable handwriting copybook from the characters in the launching intent, shows it as
 * a column of page views, and exports those pages as gallery images, a shared PDF or a print job.
 * Stored preferences give the grid style, text colour, two transparencies and a layout mode.
 * updatecopybookMode turns the characters into a cell list, createFont splits that list into
 * pages, and generateCell fills each page's grid. Popup changes clear the pages and rebuild them.
 * Exports redraw each page view into a bitmap at a fixed size derived from the screen width;
 * without membership, PDF and print are limited to once a day.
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
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.MediaStore;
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

import androidx.annotation.NonNull;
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
import com.welvobex.handwriting.dialog.CpbkDaochuPopup;
import com.welvobex.handwriting.dialog.FontStylePopup;
import com.welvobex.handwriting.dialog.GridStylePopup;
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
 * Holds all layout and style state in mutable fields shared by the build, rebuild and export
 * paths. The page views inside eLinerLayout are the only store of rendered pages, so exports and
 * changeFontSize read them directly rather than the data lists.
 */
public class CopybookActivityNew extends BaseActivityNew {


    @BindView(R.id.e_liner_layout)
    LinearLayout eLinerLayout;
    @BindView(R.id.img_finish)
    ImageView imgFinish;
    @BindView(R.id.img_right)
    ImageView imgRight;
    /**
     * Characters of the input text, one per entry and in order. initView fills it once, so every
     * layout mode is rebuilt from the same source.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * Cells to lay out, one string per grid cell, with " " for blank cells. updatecopybookMode
     * rebuilds it from dataList, and generateCell reads it one page at a time.
     */
    private ArrayList<String> newdataList = new ArrayList<>();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * cellWidth, cnum, pageHeight and WORD_COUNT are all derived from the screen width in
     * updatecopybookMode, so they must be set before createFont runs.
     */
    int cellWidth;
    /**
     * Rows that fit on one page. WORD_COUNT counts one row fewer than this.
     */
    int cnum;
    private String text;

    /**
     * Cells per grid row. The layout modes also use it as the row length when they insert blanks
     * and repeats.
     */
    int COLUMN_COUNT = 10;
    int pageHeight;
    @BindView(R.id.ll_dayin)
    LinearLayout llDayin;
    /**
     * Matched literally against the cases in generateCell; a value with no case keeps the first
     * grid background. The grid popup's dismiss check compares against this default value.
     */
    String print_gride_style = "田字格";//网格类型
    /**
     * Matched literally against the colour cases in generateCell; a value with no case falls back
     * to the black colour resource.
     */
    String print_font_style = "黑色系";//文字颜色
    /**
     * Read as percentages: generateCell divides by 100 and scales to 0–255, so 50 gives text alpha
     * (int)(0.5 × 255) = 127 and 100 gives an opaque grid.
     */
    int pref_key_print_text_alpha = 50;
    int pref_key_print_gride_alpha = 100;
    @BindView(R.id.type_recyclerview)
    RecyclerView typeRecyclerview;
    private CopybookTypeAdapter copybookTypeAdapter;
    /**
     * Layout mode code. "1" alternates text rows with blank rows, "2" puts each character at the
     * start of its own row, and "3" fills each row with one repeated character. Any other value,
     * "0" included, lays the characters out densely.
     */
    String pref_copybook_mode = "0";
    private ArrayList<CopybookTypeBean> typeList = new ArrayList<>();
    /**
     * Overwritten with the cell width each time a boxed-style cell is built, and handed to
     * ChangeFontSizePopup together with esize.
     */
    float maxSize = 170;//取格子最大值
    /**
     * Current cell text size in px. generateCell recomputes it on every build and the size popup
     * overwrites it for changeFontSize, so a later rebuild replaces a size chosen in the popup.
     */
    float esize = 40;//取转换后的值

    int WORD_COUNT;
    /**
     * Refreshed in onResume, so returning from VipActivity picks up the new membership state
     * before the next export or popup dismissal.
     */
    private boolean isVip = false;
    /**
     * Typeface applied to every cell. initView loads it, so initView must run before createFont.
     */
    private Typeface typeface;


    /**
     * The call order matters: stored settings load first, then the input text and typeface, then
     * the cell list, and only then the page views, because createFont reads newdataList,
     * WORD_COUNT and typeface. initView also fills newdataList, but updatecopybookMode clears and
     * rebuilds it right after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copybook_new);
        ButterKnife.bind(this);

        initFont();
        initAdapter();
        initClick();
        initView();
        updatecopybookMode();
        createFont();
        setPaper(eLinerLayout);
    }

    /**
     * Restores the settings the print button handler saved last time. The two alphas and three
     * styles are taken only when all three string keys are non-empty; otherwise every field keeps
     * its initial default. A missing alpha key reads as 50 or 100.
     */
    private void initFont() {
        String gride_style = SPUtils.getInstance().getString("PRINT_GRIDE_STYLE");
        String font_style = SPUtils.getInstance().getString("PRINT_FONT_STYLE");
        String copybook_mode = SPUtils.getInstance().getString("COPYBOOK_MODE");

        if (!TextUtils.isEmpty(gride_style) && !TextUtils.isEmpty(font_style) && !TextUtils.isEmpty(copybook_mode)) {
            pref_key_print_text_alpha = SPUtils.getInstance().getInt("PRINT_TEXT_ALPHA", 50);
            pref_key_print_gride_alpha = SPUtils.getInstance().getInt("PRINT_GRIDE_ALPHA", 100);
            print_gride_style = gride_style;
            print_font_style = font_style;
            pref_copybook_mode = copybook_mode;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVip = SPUtils.getInstance().getBoolean("IS_VIP", false);
    }

    /**
     * Resets every style and mode field to the same values the field initialisers use, then
     * rebuilds the cells and pages. The old pages must be removed first because createFont only
     * appends. generateCell recomputes esize during the rebuild.
     */
    private void restoreDefault() {
        print_gride_style = "田字格";//网格类型
        print_font_style = "黑色系";//文字颜色
        pref_key_print_text_alpha = 50;
        pref_key_print_gride_alpha = 100;
        pref_copybook_mode = "0";
        eLinerLayout.removeAllViews();
        updatecopybookMode();
        createFont();
        setPaper(eLinerLayout);
    }

    /**
     * 创建字帖
     */
    private void createFont() {
        // A single params object shared by every page's grid; it keeps each grid horizontally
        // centred in its page.
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The page count rounds up: 300 cells with WORD_COUNT 130 give ceil(2.31) = 3 pages, and
        // an empty cell list gives 0 pages.
        int pageCount = (int) Math.ceil(Double.parseDouble("" + newdataList.size()) / WORD_COUNT);//获取生成的页数

        gridParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        for (int i = 0; i < pageCount; i++) {
            // Each page is a RelativeLayout of fixed height pageHeight, the same height the export
            // capture uses. It holds a date line at the top, the grid, and a footer of QR image,
            // caption and page number, all placed below the grid by its id.
            RelativeLayout relativeLayout = new RelativeLayout(mContext);

            GridLayout gridLayout = new GridLayout(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    pageHeight);
            relativeLayout.setLayoutParams(params);


            //-----------组装数据-------------
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            TextView firstText = new TextView(mContext);
            firstText.setLayoutParams(layoutParams);
            firstText.setId(View.generateViewId());

            // Header and footer sizes are raw pixels, not scaled pixels, so this text stays 14 px
            // at any display density.
            firstText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
            firstText.setText("______年____月____日");
            firstText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            firstText.setPadding(0, 30, 30, 0);
            // 添加到布局中
            relativeLayout.addView(firstText);


            TextView thirdText = new TextView(mContext);
            TextView secondText = new TextView(mContext);
            // The grid id is generated before the footer views are built because their BELOW and
            // ALIGN rules refer to it. RelativeLayout resolves these rules by id, so the grid can
            // be added after the footer views.
            int gridId = View.generateViewId();//网格id
            gridLayout.setId(gridId);

            //二维码
            ImageView imageQR = new ImageView(mContext);
            imageQR.setImageResource(R.drawable.new_qr);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(70, 70);
            imageParams.addRule(RelativeLayout.BELOW, gridId);
            imageParams.addRule(RelativeLayout.ALIGN_START, gridId);
            // The 20 px margin matches the grid's 20 px left padding.
            imageParams.leftMargin = 20;
            imageQR.setLayoutParams(imageParams);
            //第二行
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_START, gridId);
            layoutParams.addRule(RelativeLayout.BELOW, gridId);
            secondText.setText("本字帖由【钢笔书法】App生成\n扫码下载");
            secondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
            secondText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            secondText.setLayoutParams(layoutParams);
            // The 100 px left padding keeps the caption clear of the 70 px QR image and its 20 px
            // margin.
            secondText.setPadding(100, 0, 0, 10);
            relativeLayout.addView(secondText);


            //第三行
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50);
            layoutParams.addRule(RelativeLayout.ALIGN_END, gridId);
            layoutParams.addRule(RelativeLayout.BELOW, gridId);
            // Page numbers shown to the user are 1-based.
            thirdText.setText("第" + (i + 1) + "页");
            thirdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
            thirdText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            thirdText.setLayoutParams(layoutParams);
            thirdText.setPadding(0, 0, 25, 0);
            relativeLayout.addView(thirdText);

            // 添加到布局中
            relativeLayout.addView(imageQR);

            //-----------组装数据-------------

            layoutParams.addRule(RelativeLayout.BELOW, gridId);
            gridLayout.setLayoutParams(gridParams);
            // The 50 px top padding pushes the first row below the date line, since no rule places
            // the grid under that text.
            gridLayout.setPadding(20, 50, 20, 0);
            //设置列数
            gridLayout.setColumnCount(COLUMN_COUNT);
            gridLayout.setRowCount(cnum);
            //在格子布局中添加子视图 TextView
            generateCell(gridLayout, i);
            // 添加到布局中
            relativeLayout.addView(gridLayout);
            eLinerLayout.addView(relativeLayout);


            firstText.setTextColor(Color.argb(255, 0, 0, 0));
            thirdText.setTextColor(Color.argb(255, 0, 0, 0));
            secondText.setTextColor(Color.argb(255, 0, 0, 0));
        }
    }

    /**
     * 生成一页的格子
     */
    private void generateCell(GridLayout grid, int page) {
        // Default background, also kept when print_gride_style matches no case below.
        int resid = R.drawable.gride_0_1;
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // Page p covers newdataList from p × WORD_COUNT up to (p + 1) × WORD_COUNT. lastIndex
        // clamps the end so the last page's subList stays in range: with 300 cells and WORD_COUNT
        // 130, page 2 reads 260 to 300.
        int index = page * WORD_COUNT;

        int lastIndex = index + WORD_COUNT > newdataList.size() ? newdataList.size() : index + WORD_COUNT;

        switch (print_gride_style) {
            case "田字格":
                resid = R.drawable.gride_0_1;
                break;

            case "米字格":
                resid = R.drawable.gride_1_1;
                break;

            case "回米格-红":
                resid = R.drawable.gride_2_0;
                break;
            case "回米格-黑":
                resid = R.drawable.gride_2_1;
                break;

            case "回田格":
                resid = R.drawable.gride_3_0;
                break;

            case "回宫格":
                resid = R.drawable.gride_4_0;
                break;

            case "九宫格":
                resid = R.drawable.gride_5_0;
                break;

            case "方格":
                resid = R.drawable.gride_6_0;
                break;

            case "横线":
                resid = R.drawable.underline;
                break;
        }

        List<String> subList = newdataList.subList(index, lastIndex);
        // Every page gets exactly WORD_COUNT cells. Cells past the end of subList get no text, so
        // the last page is padded with empty squares of the same grid.
        for (int i = 0; i < WORD_COUNT; i++) {
            FTextView ftv = null;
            //动态GridLayout.LayoutParams必须初始化
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Cells are the same size as cellWidth from updatecopybookMode: a 1080 px wide screen
            // gives (1080 − 50) / 10 = 103 px squares.
            params.width = (screenWidth - 50) / COLUMN_COUNT;
            params.height = (screenWidth - 50) / COLUMN_COUNT;
            ftv = new FTextView(mContext);
            if (i < subList.size()) {
                ftv.setText(subList.get(i));//字体内容
            }
            // Converts a percentage to a fraction, e.g. 50 becomes 0.5, which later gives alpha
            // (int)(0.5 × 255) = 127.
            float font_alpha = Float.parseFloat("" + pref_key_print_text_alpha) / 100;//文字透明度
            float gride_alpha = Float.parseFloat("" + pref_key_print_gride_alpha) / 100;//网格透明度

            int fontColor = R.color.font_style_black;
            switch (print_font_style) {
                case "黑色系":
                    fontColor = R.color.font_style_black;
                    break;
                case "红色系":
                    fontColor = R.color.font_style_red;
                    break;
                case "绿色系":
                    fontColor = R.color.font_style_green;
                    break;
                case "紫色系":
                    fontColor = R.color.font_style_purple;
                    break;
                case "蓝色系":
                    fontColor = R.color.font_style_blue;
                    break;
                case "黄色系":
                    fontColor = R.color.font_style_yellow;
                    break;
                case "青色系":
                    fontColor = R.color.font_style_cyan;
                    break;

                case "棕色系":
                    fontColor = R.color.font_style_brown;
                    break;
            }

            // The colour resource is split into red, green and blue so the chosen text alpha can
            // replace the colour's own alpha below.
            int[] rgb = ColorUtils.int2Rgb(getResources().getColor(fontColor));

            // In mode "3" the first cell of each row, where i is a multiple of COLUMN_COUNT, is
            // fully opaque, and the copies after it use the faded text alpha. WORD_COUNT is a
            // multiple of COLUMN_COUNT, so i % COLUMN_COUNT finds the row start on every page.
            if ("3".equals(pref_copybook_mode)) {
                if (i % COLUMN_COUNT == 0) {
                    ftv.setTextColor(Color.argb(255, rgb[0], rgb[1], rgb[2]));
                } else {
                    ftv.setTextColor(Color.argb((int) (font_alpha * 255), rgb[0], rgb[1], rgb[2]));
                }
            } else {
                ftv.setTextColor(Color.argb((int) (font_alpha * 255), rgb[0], rgb[1], rgb[2]));
            }
            ftv.setGravity(Gravity.CENTER);
            ftv.setBackgroundResource(resid);
            // The grid transparency applies only to the background drawable and is set apart from
            // the text alpha.
            ftv.getBackground().setAlpha((int) (gride_alpha * 255));
            ftv.setTypeface(typeface);
            // Ruled-line style uses no padding and a text size equal to the cell width, e.g. 103
            // px for a 103 px cell.
            if ("横线".equals(print_gride_style)) {
                ftv.setPadding(0, 0, 0, 0);
                ftv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat("" + params.width));
            } else {
                // Boxed styles use a text size of (width − 10) / 1.5, e.g. (103 − 10) / 1.5 = 62
                // px, with 5 px padding on each side. maxSize and esize end up holding the last
                // cell's values, which the font-size popup starts from.
                maxSize = params.width;
                esize = (params.width - 10) / 1.5f;
                ftv.setTextSize(TypedValue.COMPLEX_UNIT_PX, esize);
                ftv.setPadding(5, 5, 5, 5);
            }

            grid.addView(ftv, params);

        }
    }


    /**
     * Paints the view white so captured page bitmaps get an opaque background instead of
     * transparent pixels.
     */
    private void setPaper(ViewGroup viewGroup) {

        viewGroup.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * 组装数据
     */
    private void updatecopybookMode() {
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // Integer division runs first, so the height is (screenWidth / 210) * 297 and not a true
        // A4 ratio: a 1080 px screen gives 5 * 297 = 1485, not 1527. Page capture in
        // saveImageToLibrary and savePdfOrPrint repeats this same formula, so a change here must
        // be made there too.
        pageHeight = screenWidth / 210 * 297;
        // Worked through for a 1080 px screen: pageHeight 1485, cellWidth 103, cnum (1485 − 40) /
        // 103 = 14 rows, and WORD_COUNT 10 × 13 = 130 cells per page.
        cellWidth = (screenWidth - 50) / COLUMN_COUNT;
        //计算网格数量
        cnum = (pageHeight - 40) / cellWidth;
        //格子数
        WORD_COUNT = COLUMN_COUNT * (cnum - 1);
        // newdataList is cleared and rebuilt from dataList on every call, so a mode change never
        // stacks on blanks or repeats inserted earlier.
        newdataList.clear();
        List<String> subList = new ArrayList<>();
        // Maps mode codes "1" to "3" onto 0 to 2. "0" and unknown codes stay at −1 and take the
        // dense default branch.
        int mode = -1;
        switch (pref_copybook_mode) {
            case "1":
                mode = 0;
                break;
            case "2":
                mode = 1;
                break;
            case "3":
                mode = 2;
                break;
        }

        switch (mode) {
            case 0:
                // Alternating rows: after the text is copied, COLUMN_COUNT blanks are inserted at
                // the start of every odd row. The loop bound is re-evaluated as the list grows,
                // and once a row's first blank goes in, the rest follow. With 25 characters,
                // blanks go in at 10–19 and 30–39, giving text, blank, text, blank, 5 text cells:
                // 45 cells in all. The <= test appends a blank row after a final full text row, so
                // 20 characters give 40 cells.
                newdataList.addAll(dataList);
                for (int i = 0; i < newdataList.size() * 2 / COLUMN_COUNT + 1; i++) {
                    if (i % 2 == 0) {
                        for (int j = 0; j < COLUMN_COUNT; j++) {
                            if ((i + 1) * COLUMN_COUNT + j <= newdataList.size()) {
                                newdataList.add((i + 1) * COLUMN_COUNT + j, " ");
                            }
                        }
                    }
                }
                break;
            case 1:
                // One row per character: the character followed by COLUMN_COUNT − 1 blanks, so 3
                // characters give 30 cells, each character in column 0.
                for (int i = 0; i < dataList.size(); i++) {
                    subList.add(dataList.get(i));
                    for (int j = 1; j < COLUMN_COUNT; j++) {
                        subList.add(" ");
                    }
                }
                newdataList.addAll(subList);
                break;
            case 2:
                // One row per character, repeated COLUMN_COUNT times. generateCell draws the first
                // copy in each row opaque and the rest faded.
                for (int i = 0; i < dataList.size(); i++) {
                    subList.add(dataList.get(i));
                    for (int j = 1; j < COLUMN_COUNT; j++) {
                        subList.add(dataList.get(i));
                    }
                }
                newdataList.addAll(subList);

                break;
            default:
                newdataList.addAll(dataList);
                break;
        }
    }

    /**
     * Takes the current font name and typeface from HUserInfoNew and splits the "text" extra into
     * single characters. The launching intent must carry that extra. Line breaks are removed and
     * outer whitespace is trimmed first, and entries the project's TextUtils reports as empty are
     * skipped.
     */
    private void initView() {
        tvTitle.setText("" + HUserInfoNew.getInstance().getCurrentFontName());
        typeface = HUserInfoNew.getInstance().getCurrentFont();
        text = getIntent().getStringExtra("text").replace("\n", "").trim();
        String[] strings = text.split("");
        for (int i = 0; i < strings.length; i++) {
            if (!TextUtils.isEmpty(strings[i])) {
                // dataList keeps the source characters. The copy in newdataList is replaced once
                // onCreate reaches updatecopybookMode.
                dataList.add(strings[i]);
                newdataList.add(strings[i]);
            }
        }

    }

    /**
     * Builds three toolbar entries whose type codes "1", "2" and "3" open the grid, colour and
     * layout-mode popups. Each popup callback writes its values straight into the fields and
     * rebuilds the pages; only a mode change also reruns updatecopybookMode, because grid and
     * colour leave the cell list unchanged. For users without membership, the dismiss listeners
     * reset everything through restoreDefault: after any grid but the default, any colour but
     * black, and after every mode popup.
     */
    private void initAdapter() {

        typeList.clear();
        typeList.add(new CopybookTypeBean(R.drawable.geziyangshi, "格子样式", "1", false));
        typeList.add(new CopybookTypeBean(R.drawable.zitiyangshi, "字体样式", "2", false));
        typeList.add(new CopybookTypeBean(R.drawable.zitiemoshi, "字帖模式", "3", false));
        copybookTypeAdapter = new CopybookTypeAdapter(typeList);
        typeRecyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        typeRecyclerview.setAdapter(copybookTypeAdapter);

        copybookTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int type = -1;
                switch (typeList.get(position).getType()) {
                    case "1":
                        //格子
                        type = 0;
                        break;
                    case "2":
                        type = 1;
                        break;
                    case "3":
                        type = 2;
                        break;

                }
                switch (type) {
                    case 0:
                        // removeAllViews must come before createFont, which appends pages rather
                        // than replacing them.
                        BasePopupWindow popupWindow = new GridStylePopup(mContext, print_gride_style, pref_key_print_gride_alpha, new GridStylePopup.GridStyleInterfaces() {
                            @Override
                            public void changeGridStyle(String print_gride_style, int pref_key_print_gride_alpha) {
                                CopybookActivityNew.this.print_gride_style = print_gride_style;
                                CopybookActivityNew.this.pref_key_print_gride_alpha = pref_key_print_gride_alpha;
                                eLinerLayout.removeAllViews();
                                //重新创建字帖
                                createFont();
                            }
                        }).setBackground(Color.TRANSPARENT);

                        popupWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (!"田字格".equals(print_gride_style) && !isVip) {
                                    restoreDefault();
                                }
                            }
                        });
                        popupWindow.showPopupWindow();
                        break;
                    case 1:
                        popupWindow = new FontStylePopup(mContext, print_font_style, pref_key_print_text_alpha, new FontStylePopup.FontStyleInterfaces() {
                            @Override
                            public void changeFontStyle(String print_font_style, int pref_key_print_text_alpha) {
                                CopybookActivityNew.this.print_font_style = print_font_style;
                                CopybookActivityNew.this.pref_key_print_text_alpha = pref_key_print_text_alpha;
                                eLinerLayout.removeAllViews();
                                //重新创建字帖
                                createFont();
                            }
                        }).setBackground(Color.TRANSPARENT);
                        popupWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (!"黑色系".equals(print_font_style) && !isVip) {
                                    restoreDefault();
                                }
                            }
                        });
                        popupWindow.showPopupWindow();
                        break;
                    case 2:
                        popupWindow = new CookBookPopup(mContext, pref_copybook_mode, new CookBookPopup.CookBookInterfaces() {
                            @Override
                            public void changeCookBook(String copybook_mode) {
                                // The cell list depends on the mode, so it is rebuilt before the
                                // pages.
                                pref_copybook_mode = copybook_mode;
                                eLinerLayout.removeAllViews();
                                //重新创建字帖
                                updatecopybookMode();
                                createFont();
                            }
                        }).setBackground(Color.TRANSPARENT);

                        popupWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (!isVip) {
                                    restoreDefault();
                                }
                            }
                        });
                        popupWindow.showPopupWindow();

                        break;
                }
            }
        });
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
                // The size popup starts from the cell width and the current text size. Its result
                // only restyles existing cells through changeFontSize and is not saved to
                // preferences.
                ChangeFontSizePopup popupWindow = new ChangeFontSizePopup(mContext, (int) maxSize, (int) esize, new ChangeFontSizePopup.ChangeFontInterfaces() {
                    @Override
                    public void changeFont(int fontSize) {
                        esize = fontSize;
                        changeFontSize();
                    }
                });
                //设置背景色
                popupWindow.setBackgroundColor(Color.TRANSPARENT).showPopupWindow();
            }
        });
        llDayin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On API 23 and later, storage permission is requested first when it is missing.
                // In that case the export popup appears from onRequestPermissionsResult with
                // request code 1024 instead of here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1024);
                    } else {
                        //弹出对话框
                        CpbkDaochuPopup popupWindow = new CpbkDaochuPopup(mContext, new CpbkDaochuPopup.CpbkInterfaces() {
                            @Override
                            public void cpbk(String state) {
                                saveImgPdfPrint(state);
                            }
                        });
                        popupWindow.showPopupWindow();
                    }

                } else {
                    //弹出对话框
                    CpbkDaochuPopup popupWindow = new CpbkDaochuPopup(mContext, new CpbkDaochuPopup.CpbkInterfaces() {
                        @Override
                        public void cpbk(String state) {
                            saveImgPdfPrint(state);
                        }
                    });
                    popupWindow.showPopupWindow();
                }

                // The current settings are saved on every tap, whether or not an export follows,
                // and initFont reads them on the next launch.
                SPUtils.getInstance().put("PRINT_GRIDE_STYLE", print_gride_style);
                SPUtils.getInstance().put("PRINT_FONT_STYLE", print_font_style);
                SPUtils.getInstance().put("COPYBOOK_MODE", pref_copybook_mode);
                SPUtils.getInstance().put("PRINT_TEXT_ALPHA", pref_key_print_text_alpha);
                SPUtils.getInstance().put("PRINT_GRIDE_ALPHA", pref_key_print_gride_alpha);
            }
        });
    }

    //图片、PDF、打印
    private void saveImgPdfPrint(String state) {
        // State codes from the export popup: "1" saves images, "2" saves and shares a PDF, "3"
        // prints. Members get all three. Others can always save images, but PDF and print only
        // once a day, tracked by storing today's date under PRINT_TIME; a second PDF or print
        // request on the same day opens VipActivity instead.
        if (isVip) {
            if ("2".equals(state)) {
                //保存pdf
                savePdfOrPrint(Environment.getExternalStorageDirectory() + File.separator + getPackageName(), "钢笔书法.pdf", false);
            } else if ("1".equals(state)) {
                //保存图片
                saveImageToLibrary(Environment.getExternalStorageDirectory() + File.separator + getPackageName(), System.currentTimeMillis() + ".png");
            } else if ("3".equals(state)) {
                //打印
                savePdfOrPrint(Environment.getExternalStorageDirectory() + File.separator + getPackageName(), "钢笔书法.pdf", true);
            }
        } else {
            // The comparison is by the string from DateTimeUtils.getNowDate, so the daily
            // allowance renews when that string changes.
            String nowDate = DateTimeUtils.getNowDate();
            if (nowDate.equals(SPUtils.getInstance().getString("PRINT_TIME"))) {
                if ("1".equals(state)) {
                    //保存图片
                    saveImageToLibrary(Environment.getExternalStorageDirectory() + File.separator + getPackageName(), System.currentTimeMillis() + ".png");
                } else {
                    startActivity(new Intent(mContext, VipActivity.class));
                }
            } else {
                if ("2".equals(state)) {
                    // The date is stored before the export runs, so a failed export still uses up
                    // that day's allowance.
                    SPUtils.getInstance().put("PRINT_TIME", nowDate);
                    //保存pdf
                    savePdfOrPrint(Environment.getExternalStorageDirectory() + File.separator + getPackageName(), "钢笔书法.pdf", false);
                } else if ("1".equals(state)) {
                    //保存图片
                    saveImageToLibrary(Environment.getExternalStorageDirectory() + File.separator + getPackageName(), System.currentTimeMillis() + ".png");
                } else if ("3".equals(state)) {
                    SPUtils.getInstance().put("PRINT_TIME", nowDate);
                    //打印
                    savePdfOrPrint(Environment.getExternalStorageDirectory() + File.separator + getPackageName(), "钢笔书法.pdf", true);
                }
            }
        }

    }

    /**
     * Captures every page view in eLinerLayout into a bitmap and hands the list to savePicture.
     * Images go through MediaStore, so the folder part of the path plays no role in where they are
     * stored.
     */
    private void saveImageToLibrary(String file, String name) {

        final File f = new File(file);
        if (f.exists()) {
            f.mkdirs();
        }

        List<Bitmap> bitmapList = new ArrayList<Bitmap>();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Uses the same page height formula as updatecopybookMode, so the capture matches each
        // page's laid-out height: a 1080 px screen gives 1080 × 1485.
        int pageHeight = screenWidth / 210 * 297;

        RelativeLayout rl = null;
        for (int i = 0; i < eLinerLayout.getChildCount(); i++) {
            if (eLinerLayout.getChildAt(i) instanceof RelativeLayout) {
                rl = (RelativeLayout) eLinerLayout.getChildAt(i);
                setPaper(rl);
                Bitmap bitmap = loadBitmapFromView(rl, screenWidth, pageHeight);
                bitmapList.add(bitmap);
            }
        }
        savePicture(bitmapList, file + File.separator + name);
    }

    //保存pdf
    private void savePdfOrPrint(String file, String name, boolean isPrint) {
        // Creates the target folder if it is missing, so that PrintUtils.saveBitmapForPdf can
        // write the PDF there from the captured pages.
        final File f = new File(file);
        if (!f.exists()) {
            f.mkdirs();
        }

        List<Bitmap> bitmapList = new ArrayList<Bitmap>();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int pageHeight = screenWidth / 210 * 297;

        RelativeLayout rl = null;
        for (int i = 0; i < eLinerLayout.getChildCount(); i++) {
            if (eLinerLayout.getChildAt(i) instanceof RelativeLayout) {
                rl = (RelativeLayout) eLinerLayout.getChildAt(i);
                setPaper(rl);
                Bitmap bitmap = loadBitmapFromView(rl, screenWidth, pageHeight);
                bitmapList.add(bitmap);
            }
        }
        //创建PDF
        if (bitmapList.size() > 0) {
            File pdf = PrintUtils.saveBitmapForPdf(bitmapList, file, name);
            if (isPrint) {
                if (pdf != null) {
                    onPrintPdf(pdf.getPath());
                }
            } else {
                if (pdf != null && pdf.length() > 0) {

                    PrintUtils.shareFile(mContext, pdf);
                    Toast.makeText(CopybookActivityNew.this, "pdf保存成功", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            showToast("保存数据为空,请重试!");
        }

    }

    /**
     * 打印PDF
     */
    private void onPrintPdf(String filePath) {
        //Get a PrintManager instance
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        //Create a print item adapter instance
        PrintDocumentAdapter printAdapter = new MyPrintAdapter(this, filePath);
        //Create a print job with name and adapter instance
        printManager.print("打印", printAdapter, null);
    }

    /**
     * 将布局转化为bitmap
     *
     * @param scrollView 控件
     * @param w          scrollview截屏尺寸-宽
     * @param h          scrollview截屏尺寸-高
     */
    private Bitmap loadBitmapFromView(View scrollView, int w, int h) {
        // Draws the view at exactly w × h by forcing a layout at the origin, so the bitmap keeps
        // the full page size whatever the view's position in eLinerLayout. The result is then
        // scaled 2× without filtering, giving 2160 × 2970 px on a 1080 px screen.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.layout(0, 0, w, h);
        scrollView.draw(canvas);
        Bitmap dest = Bitmap.createScaledBitmap(bitmap, w * 2, h * 2, false);
        return dest;
    }

    /**
     * 保存图片到相册
     */
    private void savePicture(List<Bitmap> bitmapList, String pathName) {
        try {
            for (int i = 0; i < bitmapList.size(); i++) {
                Bitmap bitmap = bitmapList.get(i);
                ContentResolver contentResolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                // Every page is inserted under the same display name, the file's own name, as a PNG
                // like its .png ending, and a toast is shown for each saved page. Any exception
                // stops the remaining pages with a failure message.
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(pathName).getName());
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                // insert returns null when no row can be created, and that page is then skipped
                // with no message.
                Uri image = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (image != null) {
                    try (OutputStream outputStream = contentResolver.openOutputStream(image)) {
                        // The quality argument of 100 has no effect for lossless PNG.
                        if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                            outputStream.flush();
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
     * 改变字体大小
     */
    private void changeFontSize() {
        // Walks each page, then the page's GridLayout, then its TextView cells, and sets each
        // cell's text size in px to esize. Nothing is rebuilt, so colours, padding and cell sizes
        // stay as they are. The date, caption and page-number texts sit directly in the page
        // layout, outside the grid, so they keep 14 px.
        for (int i = 0; i < eLinerLayout.getChildCount(); i++) {
            View view = eLinerLayout.getChildAt(i);
            if (view instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) view;
                for (int j = 0; j < relativeLayout.getChildCount(); j++) {
                    View jview = relativeLayout.getChildAt(j);
                    if (jview instanceof GridLayout) {
                        GridLayout gridLayout = (GridLayout) jview;
                        for (int k = 0; k < gridLayout.getChildCount(); k++) {
                            View kview = gridLayout.getChildAt(k);
                            if (kview instanceof TextView) {
                                ((TextView) kview).setTextSize(TypedValue.COMPLEX_UNIT_PX, esize);
                            }
                        }
                    }
                }
            }
        }
    }

    private void changeWhiteTheme() {
        float font_alpha = Float.parseFloat("" + pref_key_print_text_alpha) / 100;//文字透明度
        float gride_alpha = Float.parseFloat("" + pref_key_print_gride_alpha) / 100;//网格透明度
        for (int i = 0; i < eLinerLayout.getChildCount(); i++) {
            View view = eLinerLayout.getChildAt(i);
            if (view instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) view;
                for (int j = 0; j < relativeLayout.getChildCount(); j++) {
                    View jview = relativeLayout.getChildAt(j);
                    if (jview instanceof GridLayout) {
                        GridLayout gridLayout = (GridLayout) jview;
                        for (int k = 0; k < gridLayout.getChildCount(); k++) {
                            View kview = gridLayout.getChildAt(k);
                            if (kview instanceof FTextView) {
                                TextView ftv = (TextView) kview;
                                if ("3".equals(pref_copybook_mode)) {
                                    if (i % COLUMN_COUNT == 0) {
                                        ftv.setTextColor(Color.argb(255, 255, 255, 255));
                                    } else {
                                        ftv.setTextColor(Color.argb((int) (font_alpha * 255), 255, 255, 255));
                                    }
                                } else {
                                    ftv.setTextColor(Color.argb((int) (font_alpha * 255), 255, 255, 255));
                                }
                                ftv.getBackground().setAlpha((int) (gride_alpha * 255));
                            }
                        }
                    }
                }
            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1024 matches the request code used by the print button. On grant the export popup is
        // shown. A refusal, or an empty result array from an interrupted request, shows a toast
        // asking the user to enable storage access manually.
        if (requestCode == 1024) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CpbkDaochuPopup popupWindow = new CpbkDaochuPopup(mContext, new CpbkDaochuPopup.CpbkInterfaces() {
                    @Override
                    public void cpbk(String state) {
                        if ("2".equals(state)) {
                            //保存pdf
                            savePdfOrPrint(Environment.getExternalStorageDirectory() + File.separator + getPackageName(), "钢笔书法.pdf", false);
                        } else if ("1".equals(state)) {
                            //保存图片
                            saveImageToLibrary(Environment.getExternalStorageDirectory() + File.separator + getPackageName(), System.currentTimeMillis() + ".png");
                        } else if ("3".equals(state)) {
                            //打印
                            savePdfOrPrint(Environment.getExternalStorageDirectory() + File.separator + getPackageName(), "钢笔书法.pdf", true);
                        }
                    }
                });
                popupWindow.showPopupWindow();
            } else {
                showToast("存储权限已被禁用,请手动开启");
            }
        }

    }
}
