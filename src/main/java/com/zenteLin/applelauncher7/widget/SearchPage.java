/*
 * Provides a search panel whose child views are bound once inflation finishes. It holds a text
 * watcher and a click listener, both built with this page. The package-visible final methods
 * toggle an overlay, copy the typed text into a label, and rebuild a results grid from
 * AppRepository matches for that text, with each result icon tagged with its AppInfo. onClick
 * either starts an external search for the label's text or clears the input and hides the
 * keyboard.
 */
package com.zenteLin.applelauncher7.widget;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daasuu.ei.R;
import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.data.AppRepository;
import com.zenteLin.applelauncher7.utils.Statistics;

import java.util.List;

public class SearchPage extends LinearLayout implements View.OnClickListener {
    private static String TAG = "SearchPage";
    private EditText searchInput;
    private View overlay;
    private TextView queryText;
    private GridLayout resultsGrid;
    View clearButton;

    /**
     * Attached to the input in bindViews.
     */
    TextWatcher textWatcher = new SearchTextWatcher(this);
    /**
     * One listener is shared by all result icons; the chosen AppInfo is read from the clicked
     * icon's tag.
     */
    OnClickListener itemClickListener = new SearchResultClickListener(this);

    public SearchPage(Context context) {
        super(context);
    }

    public SearchPage(Context context, AttributeSet ops) {
        super(context, ops);
    }

    public SearchPage(Context context, AttributeSet ops, int defStyle) {
        super(context, ops, defStyle);
    }

    /**
     * Must run after inflation, which onFinishInflate ensures. Each lookup assumes the layout has
     * that child, and a missing one makes the calls on it fail.
     */
    private void bindViews() {
        searchInput = (EditText) findViewById(R.style.Base_V12_Widget_AppCompat_EditText);
        searchInput.addTextChangedListener(textWatcher);
        // Makes the keyboard show a Done action instead of Enter.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        overlay = findViewById(R.style.Base_Widget_AppCompat_EditText);
        queryText = (TextView) findViewById(R.style.Platform_V14_AppCompat_Light);
        resultsGrid = (GridLayout) findViewById(R.style.TextAppearance_StatusBar_EventContent_Line2);
        clearButton = findViewById(R.style.Base_Widget_AppCompat_AutoCompleteTextView);
        clearButton.setOnClickListener(this);
        findViewById(R.style.Platform_V14_AppCompat).setOnClickListener(this);
    }

    final void hideOverlay() {
        // INVISIBLE keeps the overlay's space in the layout.
        overlay.setVisibility(View.INVISIBLE);
    }

    final void showOverlay() {
        overlay.setVisibility(VISIBLE);
    }

    final void updateQueryText() {
        // This label's text, not the input's, is the query that onClick sends.
        queryText.setText(searchInput.getText().toString());
    }

    final void showResults() {
        List apps;
        // The grid is cleared first so results never pile up. A null result then leaves it empty
        // without changing either label's visibility.
        resultsGrid.removeAllViews();
        apps = AppRepository.getInstance()
                .search(searchInput.getText().toString());

        if (apps != null) {
            if (apps.size() == 0) {
                findViewById(R.style.TextAppearance_StatusBar_EventContent).setVisibility(View.INVISIBLE);
                findViewById(R.style.TextAppearance_StatusBar_EventContent_Info).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.style.TextAppearance_StatusBar_EventContent).setVisibility(View.VISIBLE);
                findViewById(R.style.TextAppearance_StatusBar_EventContent_Info).setVisibility(View.VISIBLE);
                // Each cell gets an equal share of the grid's width, for example 1000 / 4 = 250.
                // Before the grid is laid out this is 0.
                int width = resultsGrid.getWidth() / resultsGrid.getColumnCount();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (int i = 0; i < apps.size(); i++) {
                    AppInfo app = (AppInfo) apps.get(i);
                    // Inflated with no parent, so the cell's size comes from the params given to
                    // addView below.
                    View itemView = inflater.inflate(R.layout.abc_action_bar_title_item, null);
                    ImageView icon = (ImageView) itemView.findViewById(R.style.Base_Widget_AppCompat_DrawerArrowToggle);
                    TextView title = (TextView) itemView.findViewById(R.style.Base_Theme_AppCompat_DialogWhenLarge);
                    icon.setImageBitmap(app.icon);
                    title.setText(app.title);
                    icon.setTag(app);
                    icon.setOnClickListener(itemClickListener);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                    params.bottomMargin = 10;
                    resultsGrid.addView(itemView, params);
                }
            }
        }
    }

    private boolean hasWebSearchActivity() {
        PackageManager pm = getContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which an
        // implicit startActivity requires.
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through this view's window token, and only while the input method
        // reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.style.Platform_V14_AppCompat) {
            Statistics.logEvent("GOOGLE_SEARCH");
            Intent intent = new Intent();
            // 判断是否存在 WEB_SEARCH
            if (hasWebSearchActivity()) {
                // 有 WEB_SEARCH Activity，使用 WEB_SEARCH
                intent.setAction(Intent.ACTION_WEB_SEARCH);
            } else {
                intent.setAction(Intent.ACTION_SEARCH);
            }
            // The query is the label's text, so it reflects the last updateQueryText rather than
            // the input directly.
            intent.putExtra(SearchManager.QUERY, queryText.getText().toString());
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Nothing handles the fallback search either, so the tap does nothing.
            }
        } else if (id == R.style.Base_Widget_AppCompat_AutoCompleteTextView) {
            // The keyboard is hidden before the input is emptied.
            hideKeyboard();
            searchInput.setText("");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }
}
