package com.selneza.android.photo.ui.gifts;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.gifts.model.ProjectPreviewItemData;
import com.selneza.android.photo.ui.gifts.views.ReviewProjectItem;

import java.util.ArrayList;
import java.util.List;

public class ReviewProjectsActivity  extends BasePniDialogActivity
{
    private ListView reviewItemLisView ;
    
    /** Footer that appears as last item of review items list view. It is inflated footer of this container. */
    private LinearLayout footer;
    
    /** View that is a part of footer, the "yes" button. */
    private View yes;
    
    /** View that is a part of footer, button that opens the gift builder activity. */
    private View no;
    
    /** List of all project review items that should be shown in list view. */
    List<ProjectPreviewItemData> reviewItems;
    
    /** Adapter for list view of project review items. */
    private ProjectReviewAdapter adapter;

    @Override
    protected void onCreate(  Bundle savedInstanceState ){
        
        super.onCreate( savedInstanceState );
        setContentView( R.layout.pni_review_projects_activity );
        findViews();
        // Header and footer are added here, before setAdapter below, because ListView on older
        // Android versions rejects addHeaderView and addFooterView once an adapter is set.
        initUI();
        setListeners();
        // The item list is filled before the adapter is created, so the adapter's first count
        // already includes every canvas key.
        setReviewItemData();
        adapter = new ProjectReviewAdapter();
        reviewItemLisView.setAdapter( adapter );
        setTitle( R.string.pni_page_title_review_projects );
    
    }

    
    /**
     * Starts Review project activity.
     * 
     * @param activity activity that starts the review.
     */
    public static void start(   Activity activity   ){
    
        Intent i = new Intent( activity,  ReviewProjectsActivity.class  );
        activity.startActivity( i  );
    
    }
    
    
    /***
     * Initializes activity views.
     * 
     */
    private void findViews(){
    
        reviewItemLisView = (ListView)findViewAndThrowIfNull( R.id.pniApproveProjectsListView  );
        
        //initialization of footer view and its children.
        footer = (LinearLayout)getLayoutInflater().inflate( R.layout.pni_review_projects_footer, null  );
        
        yes =  footer.findViewById( R.id.pniReviewProjectYes );
        no = footer.findViewById( R.id.pniReviewProjectNo  );
    
    }
    
    
    /**
     * Initializes activity UI logic, views content and behavior.
     * 
     */
    private void initUI(){
    
        createInstructionsView();
        reviewItemLisView.addFooterView( footer );
    
    }
    
    
    /**
     * Creates textView as header view of list view of review project items.
     * 
     */
    private void createInstructionsView(){
    
        TextView textView = (TextView)getLayoutInflater().inflate( R.layout.pni_projects_instruction_text, null  );
        Resources res = getResources();
        String instructions = res.getString( R.string.pni_is_project_reviewed );
        textView.setText( instructions );
        reviewItemLisView.addHeaderView( textView  );
    
    }
    
    
    private void setListeners(){
    
        
        // Only the "no" button gets a listener. This activity stays on the back stack, so pressing
        // back from the gift builder returns here.
        no.setOnClickListener( new OnClickListener(){

    
            @Override
            public void onClick(   View v    ){
            
                Intent intent = new Intent( ReviewProjectsActivity.this, GiftBuilderActivity.class );
                startActivity( intent  );
            
            
            }
        }  );
        
    }
    
    
    /**
     * Creates a list of project review items, one item per canvas key of the project.
     * 
     */
    private void setReviewItemData(){
    
        reviewItems = new ArrayList<ProjectPreviewItemData>();
        
        List<String> itemKeys =  AtomProjectEngine.getCanvasKeys();
        
        // Items keep the order returned by getCanvasKeys. An empty key list shows only the
        // instruction header and the footer.
        for(int i=0; i< itemKeys.size()  ;i++){
        
            String key = itemKeys.get( i  );
            ProjectPreviewItemData reviewItem = new ProjectPreviewItemData( key, key );
            reviewItems.add( reviewItem );
        
        }
        
    }
    
    
    
    class ProjectReviewAdapter extends BaseAdapter
    {
        
        @Override
        public int getCount() {
            // Returns 0 while reviewItems is still unset, so the list then shows just the header
            // and footer.
            return reviewItems == null? 0 : reviewItems.size();
        }

        @Override
        public ProjectPreviewItemData getItem(int position) {
            // ListView wraps this adapter for its header and footer and shifts positions past the
            // header. The position here therefore starts at 0 in reviewItems.
            return reviewItems.get( position  );
        }

        @Override
        public long getItemId(  int position  ) {
            return position;
        }

        @Override
        public View getView(  int position, View convertView, ViewGroup parent  ){
            
            ProjectPreviewItemData viewData = getItem( position  );
            ReviewProjectItem v;
            if(convertView != null){
                // The cast relies on every recycled view coming from this adapter. ListView never
                // passes header or footer views to this getView.
                v = (ReviewProjectItem)convertView;
            }
            else
            { 
                v = new ReviewProjectItem( ReviewProjectsActivity.this );
            }   
            
            if(v != null)
            {
                v.setData( viewData  );
            }
            
            return v;

        }
        
    }

}
