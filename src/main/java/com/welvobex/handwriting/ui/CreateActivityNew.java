/*
 * Builds the text of a new copybook and hands it to one of two copybook screens. onCreate fills in
 * a sample poem, works out how many rows fit a page and starts in print mode. The
 * random-characters button sizes its text from that row count and the stored COPYBOOK_MODE. The
 * poem button gets its text back through onActivityResult. The create button sends the edited text
 * to whichever screen isDayin selects.
 */
package com.welvobex.handwriting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvobex.handwriting.BaseActivityNew;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.utils.SPUtils;
import com.welvobex.handwriting.utils.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import config.ConfigKt;

/**
 * Create a copybook: type the text, clear it, fill it with random characters or a poem picked in
 * PoetryActivityNew, then open it as a print copybook or an electronic copybook (extra "text").
 */
public class CreateActivityNew extends BaseActivityNew {
    @BindView(R.id.img_finish)
    ImageView imgFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.action_clear)
    ImageView actionClear;
    @BindView(R.id.action_hanzi)
    ImageView actionHanzi;
    @BindView(R.id.action_poetry)
    ImageView actionPoetry;
    @BindView(R.id.tv_dayin)
    TextView tvDayin;
    @BindView(R.id.tv_dianzi)
    TextView tvDianzi;
    @BindView(R.id.edt_zitie)
    EditText edtZitie;
    @BindView(R.id.tv_create)
    TextView tvCreate;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * Cells per row: it divides the screen width when the row count is derived, and it multiplies
     * rows in randomHanzi.
     */
    private static final int COLUMN_COUNT = 15;
    /**
     * Request code of the poem picker; onActivityResult only accepts results that carry it.
     */
    private static final int REQUEST_POETRY = 1001;
    /**
     * Rows per page, derived in onCreate before any click is wired; randomHanzi reads it.
     */
    private int cnum;
    // true: print copybook, false: electronic copybook
    private boolean isDayin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new);
        ButterKnife.bind(this);
        tvTitle.setText("创建字帖");
        edtZitie.setText("春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。");
        // Rows of an A4 page of COLUMN_COUNT cells across the screen, in integer steps as CreateActivity does
        int width = getResources().getDisplayMetrics().widthPixels;
        // Example on a 1080-pixel-wide screen: 1080 / 210 = 5, times 297 is 1485, minus 40 is
        // 1445; a cell is (1080 - 50) / 15 = 68, so cnum = 1445 / 68 = 21.
        cnum = (width / 210 * 297 - 40) / ((width - 50) / COLUMN_COUNT);
        // Runs before initClick, so isDayin, the tab colours and the tip all start in print mode.
        selectType(true);
        initClick();
    }

    private void selectType(boolean dayin) {
        isDayin = dayin;
        // the unselected tab as the home page's unselected category: white, in type_click_tv
        tvDayin.setTextColor(getResources().getColor(dayin ? R.color.white : R.color.type_click_tv));
        // The two tabs always take opposite text and background colours, so exactly one looks
        // selected.
        tvDayin.setBackgroundColor(getResources().getColor(dayin ? R.color.type_click_tv : R.color.white));
        tvDianzi.setTextColor(getResources().getColor(dayin ? R.color.type_click_tv : R.color.white));
        tvDianzi.setBackgroundColor(getResources().getColor(dayin ? R.color.white : R.color.type_click_tv));
        tvTips.setText(dayin ? "打印字帖：A4页面，可保存图片、PDF或直接打印" : "电子字帖：可换纸张主题和每行字数，保存图片或PDF");
    }

    private void initClick() {
        imgFinish.setOnClickListener(v -> finish());
        edtZitie.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        actionClear.setOnClickListener(v -> edtZitie.setText(""));
        actionHanzi.setOnClickListener(v -> randomHanzi());
        actionPoetry.setOnClickListener(v -> startActivityForResult(new Intent(mContext, PoetryActivityNew.class), REQUEST_POETRY));
        tvDayin.setOnClickListener(v -> selectType(true));
        tvDianzi.setOnClickListener(v -> selectType(false));
        tvCreate.setOnClickListener(v -> {
            String text = edtZitie.getText().toString();
            // Only an empty string is rejected; text made only of spaces still opens a copybook.
            if (text.length() == 0) {
                showToast("请输入内容");
                return;
            }
            // isDayin, last set by selectType, picks the print or the electronic copybook screen.
            Intent intent = new Intent(mContext, isDayin ? CopybookActivityNew.class : ECopybookActivityNew.class);
            intent.putExtra("text", text);
            startActivity(intent);
        });
    }

    /**
     * Fills the text with distinct random characters, as many as the copybook mode fits on a page.
     */
    private void randomHanzi() {
        String mode = SPUtils.getInstance().getString("COPYBOOK_MODE");
        int count = 0;
        // A missing mode counts as "0". With cnum = 21, mode 0 gives 20 * 15 = 300 characters,
        // mode 1 gives 20 / 2 * 15 = 150, and modes 2 and 3 give 20. Any other value leaves count
        // at 0 and clears the text.
        switch (TextUtils.isEmpty(mode) ? "0" : mode) {
            case "0":
                count = (cnum - 1) * COLUMN_COUNT;
                break;
            case "1":
                count = (cnum - 1) / 2 * COLUMN_COUNT;
                break;
            case "2":
            case "3":
                count = cnum - 1;
                break;
        }
        List<Character> hanzis = new ArrayList<>();
        for (char c : ConfigKt.hanzi.toCharArray()) {
            hanzis.add(c);
        }
        // Shuffling the whole pool and taking its first count entries picks each position at most
        // once.
        Collections.shuffle(hanzis);
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < count; i++) {
            words.append(hanzis.get(i));
        }
        edtZitie.setText(words);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the current text as it is.
        if (requestCode == REQUEST_POETRY && resultCode == RESULT_OK && data != null) {
            edtZitie.setText(data.getStringExtra("poetry"));
        }
    }
}
