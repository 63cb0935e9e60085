// Stand-in for the Raizlabs UniversalAdapter converter factory (library not served): shows a
// UniversalAdapter in a RecyclerView, an AdapterView (ListView, Spinner, …) or any other ViewGroup.
package com.raizlabs.universaladapter.converter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.raizlabs.universaladapter.ViewHolder;

public class UniversalConverterFactory {

    public static <Item, Holder extends ViewHolder> Object create(UniversalAdapter<Item, Holder> adapter, ViewGroup target) {
        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            }
            RecyclerConverter<Item, Holder> converter = new RecyclerConverter<>(adapter);
            recyclerView.setAdapter(converter);
            return converter;
        } else if (target instanceof AdapterView) {
            return createAdapterViewConverter(adapter, (AdapterView) target);
        } else {
            return new ViewGroupConverter<>(adapter, target);
        }
    }

    @SuppressWarnings("unchecked")
    private static <Item, Holder extends ViewHolder> BaseAdapter createAdapterViewConverter(
            final UniversalAdapter<Item, Holder> adapter, AdapterView adapterView) {
        final ListConverter<Item, Holder> converter = new ListConverter<>(adapter);
        adapterView.setAdapter(converter);
        if (adapterView instanceof ListView) {
            ((ListView) adapterView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int index = position - adapter.getHeadersCount();
                    if (index >= 0) {
                        adapter.onItemClicked((Holder) UniversalAdapter.getHolderTag(view), index);
                    }
                }
            });
        }
        return converter;
    }

    /** Headers first, then the items. */
    static class ListConverter<Item, Holder extends ViewHolder> extends BaseAdapter {
        private final UniversalAdapter<Item, Holder> adapter;

        ListConverter(UniversalAdapter<Item, Holder> adapter) {
            this.adapter = adapter;
            adapter.addDataSetObserver(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            // Counts headers and items only. The library's converters also place the adapter's
            // footer views after the items, and none of the converters here show footers.
            return adapter.getHeadersCount() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int index = position - adapter.getHeadersCount();
            return index < 0 ? null : adapter.get(index);
        }

        @Override
        public long getItemId(int position) {
            int index = position - adapter.getHeadersCount();
            return index < 0 ? -1 - position : adapter.getItemId(index);
        }

        @Override
        public int getViewTypeCount() {
            return Math.max(1, adapter.getItemViewTypeCount());
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - adapter.getHeadersCount();
            return index < 0 ? UniversalAdapter.HEADER_TYPE : adapter.getItemViewType(index);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled() && adapter.getHeadersCount() == 0;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = position - adapter.getHeadersCount();
            return index < 0 ? adapter.isHeaderEnabled(position) : adapter.isEnabled(index);
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            int headers = adapter.getHeadersCount();
            if (position < headers) {
                return adapter.getHeaderHolder(position).itemView;
            }
            int index = position - headers;
            Holder holder = convertView == null ? null : (Holder) UniversalAdapter.getHolderTag(convertView);
            if (holder == null) {
                holder = adapter.createViewHolder(parent, adapter.getItemViewType(index));
            }
            adapter.bindViewHolder(holder, index);
            return holder.itemView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getView(position, convertView, parent);
        }
    }

    static class RecyclerConverter<Item, Holder extends ViewHolder> extends RecyclerView.Adapter<RecyclerConverter.Wrapper> {
        private final UniversalAdapter<Item, Holder> adapter;

        static class Wrapper extends RecyclerView.ViewHolder {
            final ViewHolder holder;

            Wrapper(ViewHolder holder) {
                super(holder.itemView);
                this.holder = holder;
            }
        }

        RecyclerConverter(UniversalAdapter<Item, Holder> adapter) {
            this.adapter = adapter;
            adapter.addDataSetObserver(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return adapter.getHeadersCount() + adapter.getCount();
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - adapter.getHeadersCount();
            return index < 0 ? -2 - position : adapter.getItemViewType(index);
        }

        @Override
        public Wrapper onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType <= -2) {
                return new Wrapper(adapter.getHeaderHolder(-2 - viewType));
            }
            return new Wrapper(adapter.createViewHolder(parent, viewType));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(final Wrapper wrapper, int position) {
            final int index = position - adapter.getHeadersCount();
            if (index < 0) {
                return;
            }
            final Holder holder = (Holder) wrapper.holder;
            adapter.bindViewHolder(holder, index);
            if (adapter.isEnabled(index)) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.onItemClicked(holder, wrapper.getAdapterPosition() - adapter.getHeadersCount());
                    }
                });
            }
        }
    }

    /** Adds one child per header and item, rebuilt on each change. */
    static class ViewGroupConverter<Item, Holder extends ViewHolder> {
        private final UniversalAdapter<Item, Holder> adapter;
        private final ViewGroup viewGroup;

        ViewGroupConverter(UniversalAdapter<Item, Holder> adapter, ViewGroup viewGroup) {
            this.adapter = adapter;
            this.viewGroup = viewGroup;
            adapter.addDataSetObserver(new Runnable() {
                @Override
                public void run() {
                    populate();
                }
            });
            populate();
        }

        private void populate() {
            viewGroup.removeAllViews();
            for (int i = 0; i < adapter.getHeadersCount(); i++) {
                View header = adapter.getHeaderHolder(i).itemView;
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                viewGroup.addView(header);
            }
            for (int i = 0; i < adapter.getCount(); i++) {
                final Holder holder = adapter.createViewHolder(viewGroup, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                final int index = i;
                if (adapter.getItemClickedListener() != null && adapter.isEnabled(i)) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.onItemClicked(holder, index);
                        }
                    });
                }
                viewGroup.addView(holder.itemView);
            }
        }
    }
}
