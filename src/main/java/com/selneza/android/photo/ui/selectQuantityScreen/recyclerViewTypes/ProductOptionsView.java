/*
 * A LinearLayout that inflates the product options layout into itself and keeps its ListView.
 * Callers pass option descriptions to setOptionListAdapter, then call bindOptionsList, which
 * refreshes the list or hides the whole view if no adapter was set.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ProductOptionsAdapter;
import com.selneza.model.ProductOptionDescription;

import java.util.List;

public class ProductOptionsView extends LinearLayout
{
    private ListView optionList;

    public ProductOptionsView(Context context)
    {
        super(context);

        inflateViews(); 
    }

    public ProductOptionsView(Context context, AttributeSet attributes)
    {
        super(context, attributes);

        inflateViews();
    }

    private void inflateViews()
    {
        LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this as the root attaches the layout and returns this view, so the lookup
        // below searches its own children.
        View inflatedView = layoutInflater.inflate(R.layout.product_options_fragment_layout, this);
        optionList = (ListView)inflatedView.findViewById(R.id.productOptionList);
    }

    public void setOptionListAdapter(List<ProductOptionDescription> optionData)
    {
        // Each call replaces the previous adapter with a new one.
        optionList.setAdapter(new ProductOptionsAdapter(optionData));
    }

    public View getOption(int position)
    {
        // ListView children are only the rows on screen, so position counts visible rows, and an
        // index outside them gives null.
        return optionList.getChildAt(position);
    }
    
    public void bindOptionsList()
    {
        // If bindOptionsList runs before setOptionListAdapter, the view is hidden rather than
        // refreshed.
        if (optionList.getAdapter() != null)
            ((ProductOptionsAdapter)optionList.getAdapter()).notifyDataSetChanged();
        else
            setVisibility(GONE);
    }
}
