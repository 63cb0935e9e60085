/*
 * Stand-in for com.daimajia.swipe.adapters.RecyclerSwipeAdapter (AndroidSwipeLayout 1.2.x, not
 * served): own code written from this app's callers. Its item manager remembers which positions
 * have their SwipeLayout open, one at a time (opening a row closes the others).
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike the library's adapter, whose item manager has a Single and a Multiple mode chosen with
 * setMode, this one has no mode setting, so closing the other rows on open can't be turned off.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final ItemManager itemManager = new ItemManager();

    /** @return the id of the SwipeLayout inside the row at this position */
    public abstract int getSwipeLayoutResourceId(int position);

    public ItemManager getSwipeItemManager() {
        return itemManager;
    }

    public void notifyDatasetChanged() {
        notifyDataSetChanged();
    }

    public List<SwipeLayout> getOpenLayouts() {
        return itemManager.getOpenLayouts();
    }

    public boolean isOpen(int position) {
        return itemManager.openPositions.contains(position);
    }

    public void closeAllItems() {
        for (SwipeLayout layout : getOpenLayouts()) {
            layout.close();
        }
    }

    public class ItemManager {
        private final Set<Integer> openPositions = new HashSet<>();
        private final Set<SwipeLayout> shownLayouts = new LinkedHashSet<>();

        /** Ties the row view's SwipeLayout to its adapter position. */
        public void bind(View view, int position) {
            SwipeLayout layout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
            if (layout == null) {
                return;
            }
            Memory memory = (Memory) layout.getTag(getSwipeLayoutResourceId(position));
            if (memory == null) {
                memory = new Memory();
                layout.addSwipeListener(memory);
                layout.setTag(getSwipeLayoutResourceId(position), memory);
                shownLayouts.add(layout);
            }
            memory.position = position;
            if (openPositions.contains(position)) {
                layout.open(false, false);
            } else {
                layout.close(false, false);
            }
        }

        List<SwipeLayout> getOpenLayouts() {
            List<SwipeLayout> open = new ArrayList<>();
            for (SwipeLayout layout : shownLayouts) {
                if (layout.getOpenStatus() != SwipeLayout.Status.Close) {
                    open.add(layout);
                }
            }
            return open;
        }

        private class Memory extends SimpleSwipeListener {
            int position;

            @Override
            public void onStartOpen(SwipeLayout layout) {
                for (SwipeLayout other : shownLayouts) {
                    if (other != layout) {
                        other.close();
                    }
                }
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                openPositions.add(position);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                openPositions.remove(position);
            }
        }
    }
}
