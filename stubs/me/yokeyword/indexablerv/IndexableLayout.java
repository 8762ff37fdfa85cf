// Stand-in for IndexableRecyclerView (not served): a list grouped under the first pinyin letter of each item, with a letter bar to jump.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndexableLayout extends FrameLayout {

    /** Within a letter: keep the given order (FAST, NONE) or sort by the whole pinyin (ALL_LETTERS). */
    public static final int MODE_FAST = 0;
    public static final int MODE_ALL_LETTERS = 1;
    public static final int MODE_NONE = 2;

    private static final String OTHERS = "#";
    private static final int TYPE_TITLE = Integer.MAX_VALUE;
    private static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;

    /** One row: a title (text), an item (index into the adapter's items) or a header row. */
    private static final class Row {
        final int type;
        final String title;
        final int position;
        final IndexableHeaderAdapter<?> header;

        Row(int type, String title, int position, IndexableHeaderAdapter<?> header) {
            this.type = type;
            this.title = title;
            this.position = position;
            this.header = header;
        }
    }

    /**
     * Letter titles here scroll away with the list, while the library's layout can also pin the
     * current title on top as a sticky header.
     */
    private final RecyclerView recycler;
    private final LinearLayout indexBar;
    private final TextView overlay;
    private final Runnable hideOverlay;
    private final List<Row> rows = new ArrayList<>();
    private final List<IndexableHeaderAdapter<?>> headers = new ArrayList<>();
    private IndexableAdapter<?> adapter;
    private int compareMode = MODE_FAST;
    private boolean showAllLetter = true;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(new Rows());
        addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        overlay = new TextView(context);
        overlay.setGravity(Gravity.CENTER);
        overlay.setTextColor(Color.WHITE);
        overlay.setTextSize(32);
        overlay.setBackgroundColor(Color.DKGRAY);
        overlay.setVisibility(GONE);
        int size = dp(72);
        addView(overlay, new LayoutParams(size, size, Gravity.CENTER));
        hideOverlay = () -> overlay.setVisibility(GONE);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recycler.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> indexableAdapter) {
        if (adapter != null) {
            adapter.layout = null;
        }
        adapter = indexableAdapter;
        indexableAdapter.layout = this;
        rebuild();
    }

    public void addHeaderAdapter(IndexableHeaderAdapter<?> header) {
        headers.add(header);
        rebuild();
    }

    public void setCompareMode(int mode) {
        compareMode = mode;
        rebuild();
    }

    /** true: the bar lists A-Z and #; false: only the letters in use. */
    public void showAllLetter(boolean show) {
        showAllLetter = show;
        rebuild();
    }

    /** The letter picked in the bar is shown in a bubble of this colour beside the bar. */
    public void setOverlayStyle_MaterialDesign(int color) {
        overlay.setBackgroundColor(color);
        LayoutParams params = (LayoutParams) overlay.getLayoutParams();
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.rightMargin = dp(40);
        overlay.setLayoutParams(params);
    }

    void rebuild() {
        rows.clear();
        Map<String, Integer> firstRows = new LinkedHashMap<>();
        for (IndexableHeaderAdapter<?> header : headers) {
            if (header.index != null) {
                firstRows.putIfAbsent(header.index, rows.size());
            }
            if (header.indexTitle != null && adapter != null) {
                rows.add(new Row(TYPE_TITLE, header.indexTitle, -1, null));
            }
            for (int i = 0; i < header.datas.size(); i++) {
                rows.add(new Row(header.getItemViewType(), null, i, header));
            }
        }
        if (adapter != null) {
            List<? extends IndexableEntity> items = adapter.getItems();
            String[] pinyins = new String[items.size()];
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                IndexableEntity entity = items.get(i);
                String field = entity.getFieldIndexBy();
                pinyins[i] = field == null ? "" : Pinyin.toPinyin(field, "").toUpperCase();
                entity.setFieldPinyinIndexBy(pinyins[i]);
                order.add(i);
            }
            // List.sort is stable, so items of one letter keep their order unless sorted by whole pinyin.
            order.sort((a, b) -> {
                int byLetter = letterRank(letterOf(pinyins[a])) - letterRank(letterOf(pinyins[b]));
                return byLetter != 0 || compareMode != MODE_ALL_LETTERS ? byLetter : pinyins[a].compareTo(pinyins[b]);
            });
            String current = null;
            for (int i : order) {
                String letter = letterOf(pinyins[i]);
                if (!letter.equals(current)) {
                    current = letter;
                    firstRows.putIfAbsent(letter, rows.size());
                    rows.add(new Row(TYPE_TITLE, letter, -1, null));
                }
                rows.add(new Row(TYPE_CONTENT, null, i, null));
            }
        }
        buildIndexBar(firstRows);
        recycler.getAdapter().notifyDataSetChanged();
    }

    private void buildIndexBar(Map<String, Integer> firstRows) {
        indexBar.removeAllViews();
        List<String> letters = new ArrayList<>(firstRows.keySet());
        if (showAllLetter) {
            for (char c = 'A'; c <= 'Z'; c++) {
                if (!letters.contains(String.valueOf(c))) {
                    letters.add(String.valueOf(c));
                }
            }
            if (!letters.contains(OTHERS)) {
                letters.add(OTHERS);
            }
            letters.sort((a, b) -> letterRank(a) - letterRank(b));
        }
        for (String letter : letters) {
            TextView view = new TextView(getContext());
            view.setText(letter);
            view.setTextSize(12);
            view.setGravity(Gravity.CENTER);
            view.setPadding(dp(6), dp(1), dp(6), dp(1));
            // Each letter reacts only to a tap, while the library's index bar also follows a
            // finger dragged along it.
            view.setOnClickListener(v -> jumpTo(letter, letters, firstRows));
            indexBar.addView(view);
        }
    }

    /** Scrolls to the letter's group, or to the next letter that has one. */
    private void jumpTo(String letter, List<String> letters, Map<String, Integer> firstRows) {
        for (int i = letters.indexOf(letter); i < letters.size(); i++) {
            Integer row = firstRows.get(letters.get(i));
            if (row != null) {
                RecyclerView.LayoutManager manager = recycler.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) manager).scrollToPositionWithOffset(row, 0);
                } else {
                    recycler.scrollToPosition(row);
                }
                break;
            }
        }
        overlay.setText(letter);
        overlay.setVisibility(VISIBLE);
        removeCallbacks(hideOverlay);
        // Removing the pending hide first means a newer tap keeps the bubble up for another 500
        // ms, while the library hides it when the touch ends.
        postDelayed(hideOverlay, 500);
    }

    private static String letterOf(String pinyin) {
        char c = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : OTHERS;
    }

    /** Header letters first, then A-Z, then #. */
    private static int letterRank(String letter) {
        if (letter.length() == 1 && letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z') {
            return letter.charAt(0);
        }
        return OTHERS.equals(letter) ? 'Z' + 1 : 0;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return adapter.onCreateTitleViewHolder(parent);
            }
            if (viewType == TYPE_CONTENT) {
                return adapter.onCreateContentViewHolder(parent);
            }
            for (IndexableHeaderAdapter<?> header : headers) {
                if (header.getItemViewType() == viewType) {
                    return header.onCreateContentViewHolder(parent);
                }
            }
            throw new IllegalStateException("No header adapter for view type " + viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.type == TYPE_TITLE) {
                adapter.onBindTitleViewHolder(holder, row.title);
            } else if (row.type == TYPE_CONTENT) {
                adapter.bindContent(holder, row.position);
            } else {
                row.header.bind(holder, row.position);
            }
        }
    }
}
