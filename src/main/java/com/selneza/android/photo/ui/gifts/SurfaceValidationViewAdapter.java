/*
 * Shows one list row per canvas key of a map of surface validation flags. The key list is copied
 * from the map when the adapter is built, and the map itself is kept to look up each key's flags
 * when a row is drawn. Each row gets the selected product's display name, read from the app-wide
 * builder model, and a list of error row items built from that surface's flags.
 */
package com.selneza.android.photo.ui.gifts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.atom.model.AtomValidationSurface;
import com.selneza.android.photo.atom.utils.AtomClientUtil;
import com.selneza.android.photo.ui.gifts.model.SurfaceVaidationErrorEnum;
import com.selneza.android.photo.ui.gifts.model.SurfaceValidationRowItem;
import com.selneza.android.photo.ui.gifts.views.SurfaceValidationView;
import com.selneza.enums.ProductTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for list view of surface validation items.
 * 
 */
public class SurfaceValidationViewAdapter extends ArrayAdapter<String>
{
	
	/**
	 * Held by reference and looked up by canvas key in getView; keys added to it after
	 * construction never become rows, because the row list is the copy made in the constructor.
	 */
	private HashMap<String, AtomValidationSurface> surfaces;
	
	public SurfaceValidationViewAdapter( Context context, HashMap<String, AtomValidationSurface> vals ){
	
	    // A resource id of 0 works only because getView builds its own views and never inflates a
	    // layout.
	    super( context, 0, new ArrayList<String>( vals.keySet()) );
	    this.surfaces = vals;
	    
	}

	@Override
	public View getView(  int position, View convertView, ViewGroup parent ){
	
		SurfaceValidationView v;
		
		if(convertView != null ){
		
			// The cast assumes every recycled row in this list is a SurfaceValidationView.
			v = (SurfaceValidationView)convertView;
		
		}else {
		
			v = new SurfaceValidationView( getContext() );
		
		}
		
		String canvasKey = getItem( position  );
        PniApp app = PniApp.getInstance();
        // Read again for each row from the shared builder model, so every row shows the same
        // product name.
        AtomApiSearchProduct product = app.getBuilderModel().getSelectedProduct();
        
		v.setData( getProductName( product ), getSurfaceErrorList(canvasKey) );
		return v;
	
	}
	
	
	private String getProductName(AtomApiSearchProduct product){
	  
	    if(product.TypeCategory.equals( ProductTypeEnum.CANVAS.getName() ))
        {
            return product.Name + " "+AtomClientUtil.getLocalizedProductType( product);
        }
        else 
        {
           return  AtomClientUtil.getProductLabel( product, getContext() );
        }
	        
	}
	
	/**
	 * Creates a list of SurfaceValidationRowItems for the surface with given canvas key.
	 * @return list of error types, or null if there are no errors.
	 */
	private List<SurfaceValidationRowItem> getSurfaceErrorList(final String canvasKey){
	
	    AtomValidationSurface val = surfaces.get( canvasKey );
	    if(val.hasValidationError() == false){
	        return null;
	    }
	    List<SurfaceValidationRowItem> errorList = new ArrayList<SurfaceValidationRowItem>();
	    
	    // The order of these checks fixes the row order: with HasOverflowed and HasDefault both
	    // set, the list is [DEFAULT_TEXT, TEXT_OVERFLOW].
	    if(val.HasDefault){
	    
	        SurfaceValidationRowItem item = new SurfaceValidationRowItem( SurfaceVaidationErrorEnum.DEFAULT_TEXT );
	        errorList.add( item  );
	    
	    }
	    
	    if(val.HasMissingImage){
	    
	        SurfaceValidationRowItem item = new SurfaceValidationRowItem( SurfaceVaidationErrorEnum.MISSING_IMAGE );
            errorList.add( item  );
	    
	    }
	    
	    if(val.HasOverflowed){
	    
	        SurfaceValidationRowItem item = new SurfaceValidationRowItem( SurfaceVaidationErrorEnum.TEXT_OVERFLOW );
            errorList.add( item  );
	    
	    }
	    
	    if(val.HasResolutionWarning){
	    
	        SurfaceValidationRowItem item = new SurfaceValidationRowItem( SurfaceVaidationErrorEnum.LOW_RES_IMAGE );
            errorList.add( item  );
	    
	    }
	    
	    // Returns null when hasValidationError is true but none of the four flags checked above is
	    // set.
	    return errorList.size() > 0 ? errorList : null;
	
	}

}
