package com.selneza.android.photo.ui.gifts;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.atom.AtomValidation;
import com.selneza.android.atom.AtomValidationImage;
import com.selneza.android.atom.AtomValidationText;
import com.selneza.android.photo.R;
import com.selneza.android.photo.atom.model.AtomValidationSurface;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.gifts.model.AtomValidator;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An activity that contains details of all surface from project that should be validated.
 * 
 */
public class SurfaceValidationActivity extends BasePniDialogActivity
{
    private static final String TAG = SurfaceValidationActivity.class.getSimpleName();
    
    /** Map of surfaces and its data that requires to be validated. Key is surface(canvas key) and value is validation data for that surface. */
    private HashMap<String, AtomValidationSurface> surfaceValidationMap;
    
    @Override
    protected void onCreate(  Bundle savedInstanceState  ){
    
        super.onCreate( savedInstanceState );
        
        setContentView( R.layout.pni_atom_project_validation );
        
        findViews();
        setListeners();
        setTitle( getString( R.string.surface_validation_activity_title  ) );
    
    }
   
    
    private void setListeners(){
    
        PniSkinTextView fixButton = (PniSkinTextView)findViewById( R.id.pni_fix  );
        fixButton.setOnClickListener( new View.OnClickListener(){

    
            @Override
            public void onClick(   View v    ){
            
                // Closing through the fix button always reports RESULT_CANCELED to a caller that
                // started this activity for a result.
                setResult( RESULT_CANCELED  );        
                finish();
            
            }
        } );
        
    }
    
    
    /**
     * Initializes activity views and its content.
     * 
     */
    private void findViews(){
    
        ListView listview = (ListView)findViewById( R.id.surface_validation_views  );
        LinkedHashMap<String, AtomValidation> validationList = AtomProjectEngine.validateElements();
        
        // Grouping into a HashMap drops the insertion order of validationList. Rows appear in the
        // HashMap's key order, with one row per canvas key.
        surfaceValidationMap = new HashMap<String, AtomValidationSurface>();
        //group surface validation data for every surface that requires to be validated
        for(Map.Entry<String, AtomValidation> entry : validationList.entrySet()){
        
            AtomValidation value = entry.getValue();
            validateSurface( value, surfaceValidationMap  );
        
        }
        
        //create adapter for list view
        SurfaceValidationViewAdapter adapter = new SurfaceValidationViewAdapter( this, surfaceValidationMap );
        listview.setAdapter( adapter  );
    
    }
    
    
    /**
     * Extracts type of exception that occured for given validation, and adds this data to validationMap in form of HasDefault, HasOverflow,...
     * 
     * @param validationData validation of a single element.
     * @param validationMap map of canvas key to validation data of that surface.
     */
    private void validateSurface(  AtomValidation validationData, HashMap<String, AtomValidationSurface> validationMap  ){
    
        AtomValidator validator = new AtomValidator( validationData  );
        String canvasKey = validator.getCanvasKey(); 
        // The first element of a canvas creates its entry. Later elements of the same canvas merge
        // into it, so a canvas gets a row even when none of its elements set a flag.
        AtomValidationSurface validation = validationMap.get( canvasKey );

        if(validation == null){
            
            validation = new AtomValidationSurface();
            validationMap.put( canvasKey, validation  );
            
        }
        
        
        switch(validator.getValidationType()){
        
            case IMAGE:
                
                // The cast relies on the IMAGE type always coming from an AtomValidationImage.
                AtomValidationImage image = (AtomValidationImage)validationData;
                // Flags are OR-ed, so once any element sets one, it stays true. For example, with
                // two images where only the second is missing, HasMissingImage ends up true.
                validation.HasMissingImage = image.HasMissingImage || validation.HasMissingImage;
                validation.HasResolutionWarning = image.HasResolutionWarning || validation.HasResolutionWarning; 
                break;

            case TEXT:
                
                AtomValidationText text = (AtomValidationText)validationData;
                validation.HasDefault = validation.HasDefault || text.HasDefault;
                validation.HasOverflowed = validation.HasOverflowed || text.HasOverflowed;
                break;

            // Other validation types leave the flags unchanged, but their canvas still keeps the
            // entry created above.
            default:
                break;
        
        }
    
    }
}
