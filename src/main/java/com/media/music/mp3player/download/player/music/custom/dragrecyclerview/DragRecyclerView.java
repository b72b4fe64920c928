package com.media.music.mp3player.download.player.music.custom.dragrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import java.util.Collections;

import unnamed.BaseListAdapter;

/**
 * A RecyclerView whose rows can be dragged up and down to reorder its {@link BaseListAdapter}'s
 * items. A row's drag handle starts a drag through {@link #itemTouchHelper}; a long press starts one
 * only while the adapter's dragEnabled is set.
 */
public class DragRecyclerView extends RecyclerView {
    public ItemTouchHelper itemTouchHelper;

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attached once here, so both long presses and explicit startDrag calls go through the
        // same callback.
        itemTouchHelper = new ItemTouchHelper(new DragCallback());
        itemTouchHelper.attachToRecyclerView(this);
    }

    /**
     * An adapter implementing this is told after each row move, once its list has changed.
     */
    public interface OnItemMovedListener {
        void onItemMoved(int from, int to);
    }

    private final class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            // Vertical drags only; 0 swipe directions means rows are never swiped away.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Checked on each gesture, so changing dragEnabled takes effect without rebuilding the
            // helper.
            return getAdapter() instanceof BaseListAdapter && ((BaseListAdapter) getAdapter()).dragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        // Moves the item one row at a time in the adapter's list (the list the adapter was given).
        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {
            if (!(getAdapter() instanceof BaseListAdapter)) return false;
            BaseListAdapter adapter = (BaseListAdapter) getAdapter();
            // Positions can be -1 while the layout is changing; such moves are refused below.
            int from = source.getAdapterPosition(), to = target.getAdapterPosition();
            if (adapter.items == null || from < 0 || to < 0 || from >= adapter.items.size() || to >= adapter.items.size())
                return false;
            // The drag moves one row at a time, so swapping the two neighbours is the same as
            // moving the item.
            Collections.swap(adapter.items, from, to);
            adapter.notifyItemMoved(from, to);
            // The listener runs only after both the list and the view reflect the move.
            if (adapter instanceof OnItemMovedListener) {
                ((OnItemMovedListener) adapter).onItemMoved(from, to);
            }
            return true;
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
        }
    }
}
