package com.app.dragsortadapter;

import android.graphics.Point;
import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows are reordered by the platform's drag and drop: a holder starts
 * the drag of its row, and while the drag passes over another row the dragged item moves to that
 * row's place. Items need stable ids; the dragged one is known by its id until the drop.
 */
public abstract class DragSortAdapter<VH extends DragSortAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final RecyclerView recyclerView;
    private long draggingId = RecyclerView.NO_ID;

    public DragSortAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        setHasStableIds(true);
        recyclerView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return handleDrag(event);
            }
        });
    }

    /** The stable id of the item being dragged, or RecyclerView.NO_ID. */
    public long getDraggingId() {
        return draggingId;
    }

    public abstract int getPositionForId(long id);

    /** Moves the item at fromPosition to toPosition in the adapter's data. */
    public abstract boolean move(int fromPosition, int toPosition);

    private boolean handleDrag(DragEvent event) {
        if (draggingId == RecyclerView.NO_ID) {
            return false;
        }
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_LOCATION:
                View under = recyclerView.findChildViewUnder(event.getX(), event.getY());
                int to = under == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(under);
                int from = getPositionForId(draggingId);
                if (to != RecyclerView.NO_POSITION && from != to && move(from, to)) {
                    notifyItemMoved(from, to);
                }
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                draggingId = RecyclerView.NO_ID;
                notifyDataSetChanged();
                break;
        }
        return true;
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {

        private final DragSortAdapter<?> adapter;

        public ViewHolder(DragSortAdapter<?> adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
        }

        /** Starts dragging this row, held at its centre; the row's place stays empty meanwhile. */
        public final void startDrag() {
            Point touchPoint = new Point(itemView.getWidth() / 2, itemView.getHeight() / 2);
            adapter.draggingId = getItemId();
            itemView.startDragAndDrop(null, getShadowBuilder(itemView, touchPoint), null, 0);
            adapter.notifyItemChanged(getAdapterPosition());
        }

        public View.DragShadowBuilder getShadowBuilder(View itemView, Point touchPoint) {
            return new View.DragShadowBuilder(itemView);
        }
    }
}
