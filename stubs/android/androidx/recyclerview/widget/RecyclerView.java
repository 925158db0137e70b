// Stand-in for androidx.recyclerview.widget.RecyclerView: every row of the adapter is created,
// bound and laid out as a real child view (a vertical or horizontal list, or a grid), rebuilt
// whenever the adapter reports a change. There is no recycling and no scrolling.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private boolean building;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String manager = attrs == null ? null : attrs.getAttributeValue(RES_AUTO, "layoutManager");
        // Any other named manager becomes a LinearLayoutManager here, where AndroidX creates the
        // named class by reflection.
        if (manager != null && manager.endsWith("GridLayoutManager")) {
            layoutManager = new GridLayoutManager(context, attrs.getAttributeIntValue(RES_AUTO, "spanCount", 1));
        } else if (manager != null) {
            int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", VERTICAL);
            layoutManager = new LinearLayoutManager(context, orientation, false);
        }
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.attached.remove(this);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attached.add(this);
            adapter.onAttachedToRecyclerView(this);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        // Decorations are only stored here; their offsets and drawing are never applied, unlike
        // AndroidX.
        decorations.add(decoration);
    }

    public void setHasFixedSize(boolean fixed) {
    }

    public void scrollToPosition(int position) {
    }

    public void smoothScrollToPosition(int position) {
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder h : holders) if (h.itemView == child) return h.position;
        return NO_POSITION;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        // A change reported while rows are being built is posted to run later here; AndroidX
        // throws IllegalStateException when notified during layout.
        if (building) {
            post(this::rebuild);
            return;
        }
        building = true;
        try {
            removeAllViews();
            holders.clear();
            if (adapter == null) return;
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
                holder.position = i;
                holder.viewType = adapter.getItemViewType(i);
                holders.add(holder);
                adapter.onBindViewHolder(holder, i);
                // An item view that already has a parent is detached here; AndroidX throws
                // IllegalStateException when onCreateViewHolder returns an attached view.
                if (holder.itemView.getParent() != null) ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
                addView(holder.itemView);
            }
        } finally {
            building = false;
        }
        requestLayout();
    }

    private int span() {
        return layoutManager instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) layoutManager).getSpanCount()) : 1;
    }

    private boolean horizontal() {
        return layoutManager instanceof LinearLayoutManager && !(layoutManager instanceof GridLayoutManager)
                && ((LinearLayoutManager) layoutManager).getOrientation() == HORIZONTAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int span = span();
        int used = 0, rowHeight = 0, total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (horizontal()) {
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                used += child.getMeasuredWidth();
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            } else {
                // Each child is forced to exactly width / span here, even a wrap_content one,
                // whereas AndroidX's LinearLayoutManager measures from the child's LayoutParams.
                child.measure(MeasureSpec.makeMeasureSpec(width / span, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                if (i % span == span - 1 || i == getChildCount() - 1) {
                    total += rowHeight;
                    rowHeight = 0;
                }
            }
        }
        int height = horizontal() ? rowHeight : total;
        setMeasuredDimension(resolveSize(horizontal() ? used : width, widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int span = span();
        int x = 0, y = 0, rowHeight = 0;
        int cell = (r - l) / span;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (horizontal()) {
                child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
                x += child.getMeasuredWidth();
            } else {
                int col = i % span;
                child.layout(col * cell, y, col * cell + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                if (col == span - 1) {
                    y += rowHeight;
                    rowHeight = 0;
                }
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> attached = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_POSITION;
        }

        /**
         * Ignored here; AndroidX throws IllegalStateException if this is called while the adapter
         * has registered observers.
         */
        public void setHasStableIds(boolean stable) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(attached)) rv.rebuild();
        }

        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeChanged(int start, int count) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getBindingAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return viewType;
        }

        public final void setIsRecyclable(boolean recyclable) {
        }
    }

    public abstract static class LayoutManager {
        public void scrollToPosition(int position) {
        }
    }

    private OnFlingListener onFlingListener;

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        this.onFlingListener = onFlingListener;
    }

    public abstract static class OnFlingListener {
        public abstract boolean onFling(int velocityX, int velocityY);
    }

    public static class State {
        private final RecyclerView recyclerView;

        State(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public int getItemCount() {
            return recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }
    }
}
