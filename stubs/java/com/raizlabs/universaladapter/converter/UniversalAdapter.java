// Stand-in for the Raizlabs UniversalAdapter (library not served): one adapter that the converters
// (UniversalConverterFactory) show in a ListView, Spinner, RecyclerView or plain ViewGroup. Header
// views come before the items; positions passed to the item methods exclude them.
package com.raizlabs.universaladapter.converter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.raizlabs.android.coreutils.threading.ThreadingUtils;
import com.raizlabs.android.coreutils.util.observable.lists.ListObserver;
import com.raizlabs.universaladapter.ViewHolder;
import com.raizlabs.universaladapter.converter.listeners.ItemClickedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class UniversalAdapter<Item, Holder extends ViewHolder> {

    private static int holderTagId = -1;

    private final List<ViewHolder> headerHolders = new ArrayList<>();
    private final List<Runnable> dataSetObservers = new ArrayList<>();
    private final ListObserver<Item> listObserver = new ListObserver<>();
    private ItemClickedListener<Item, Holder> itemClickedListener;
    private int transactionDepth;
    private boolean changedInTransaction;

    public abstract int getCount();

    public abstract Item get(int position);

    protected abstract Holder onCreateViewHolder(ViewGroup parent, int itemType);

    protected abstract void onBindViewHolder(Holder holder, Item item, int position);

    public int getItemViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public long getItemId(int position) {
        return position;
    }

    public boolean areAllItemsEnabled() {
        return true;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    public boolean isHeaderEnabled(int position) {
        return true;
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    protected View inflateView(ViewGroup parent, int layoutResId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    public void addHeaderView(View view) {
        addHeaderHolder(new ViewHolder(view));
    }

    public void addHeaderHolder(ViewHolder holder) {
        headerHolders.add(holder);
        notifyDataSetChanged();
    }

    public int getHeadersCount() {
        return headerHolders.size();
    }

    public int getFootersCount() {
        // Footers always count as 0 in this stub, which has no way to add them, unlike the
        // library's UniversalAdapter, which also supports footer views.
        return 0;
    }

    ViewHolder getHeaderHolder(int index) {
        return headerHolders.get(index);
    }

    public void setItemClickedListener(ItemClickedListener<Item, Holder> listener) {
        itemClickedListener = listener;
    }

    public ItemClickedListener<Item, Holder> getItemClickedListener() {
        return itemClickedListener;
    }

    public ListObserver<Item> getListObserver() {
        return listObserver;
    }

    /**
     * Holds change notifications back until the matching endTransaction.
     */
    public void beginTransaction() {
        transactionDepth++;
    }

    public void endTransaction() {
        if (transactionDepth > 0 && --transactionDepth == 0 && changedInTransaction) {
            changedInTransaction = false;
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        if (transactionDepth > 0) {
            changedInTransaction = true;
            return;
        }
        for (Runnable observer : new ArrayList<>(dataSetObservers)) {
            observer.run();
        }
        listObserver.notifyGenericChange();
    }

    public void notifyDataSetChangedOnUIThread() {
        ThreadingUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    void addDataSetObserver(Runnable observer) {
        dataSetObservers.add(observer);
    }

    /**
     * Creates a holder for the item type, keeping it on its view under the library's tag id.
     */
    Holder createViewHolder(ViewGroup parent, int itemType) {
        Holder holder = onCreateViewHolder(parent, itemType);
        if (holder != null) {
            setHolderTag(holder.itemView, holder);
        }
        return holder;
    }

    void bindViewHolder(Holder holder, int position) {
        onBindViewHolder(holder, get(position), position);
    }

    void onItemClicked(Holder holder, int position) {
        if (itemClickedListener != null && position >= 0 && position < getCount()) {
            itemClickedListener.onItemClicked(this, get(position), holder, position);
        }
    }

    static void setHolderTag(View view, Object holder) {
        int id = getHolderTagId(view.getContext());
        if (id != 0) {
            view.setTag(id, holder);
        } else {
            view.setTag(holder);
        }
    }

    static Object getHolderTag(View view) {
        int id = getHolderTagId(view.getContext());
        return id != 0 ? view.getTag(id) : view.getTag();
    }

    private static int getHolderTagId(Context context) {
        if (holderTagId == -1) {
            holderTagId = context.getResources().getIdentifier("com_raizlabs_viewholderTagID", "id", context.getPackageName());
        }
        return holderTagId;
    }

    /** View type of header rows in list views: never recycled. */
    static final int HEADER_TYPE = Adapter.IGNORE_ITEM_VIEW_TYPE;
}
