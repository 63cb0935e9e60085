/*
 * Shows an approval footer with an edit control, an approval checkbox and a next button. The next
 * button is enabled only while approval holds. Clicks on edit and next are passed to an optional
 * listener. A click on the checkbox re-syncs the next button with the checkbox's checked state.
 * setIsApproved pushes a stored approval value into both controls.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.ui.views.PniCheckBox;

public class ApproveProjectView extends FrameLayout {

    enum ApproveProjectState {
        CHECK,
        NO_CHECK
    }

    public interface IApproveProjectViewListener {
        void onApproveProjectsEdit();
        void onApproveProjectsNext();
    }

    private View edit;
    PniCheckBox approveCheckBox;
    PniSkinTextView next;

    /**
     * Defaults to CHECK, and init is the only caller of setApproveState, so the checkbox starts
     * visible and next shows the builder-next label.
     */
    private ApproveProjectState state = ApproveProjectState.CHECK;
    /**
     * Changed only by setIsApproved. A checkbox click does not update it, so getIsApproved can
     * differ from isApproved, which reads the checkbox itself.
     */
    private boolean isApproved;

    IApproveProjectViewListener listener;

    public ApproveProjectView(Context context) {
        super(context);
        init();
    }

    public ApproveProjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * inflate must run first, because setApproveState and setListeners use the views it finds.
     */
    private void init(){
        inflate();
        setApproveState(state);
        setListeners();
    }

    private void inflate(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pni_approve_project_view, null);
        edit = view.findViewById(R.id.pniApproveProjectsEdit);
        next = (PniSkinTextView) view.findViewById(R.id.pniApproveProjectsNext);
        approveCheckBox = (PniCheckBox) view.findViewById(R.id.pniApproveProjectCheck);
        // Makes next's enabled state match the checkbox as inflated, before any click.
        next.setEnabled(approveCheckBox.isChecked());
        this.addView(view);
    }

    public void setListener(IApproveProjectViewListener listener){
        this.listener = listener;
    }

    private void setListeners(){
        edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped silently while no listener is set.
                if(listener != null){
                    listener.onApproveProjectsEdit();
                }
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onApproveProjectsNext();
                }
            }
        });
        approveCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the checkbox's own onClick runs, next is enabled or disabled to follow its
                // checked state.
                approveCheckBox.onClick();
                next.setEnabled(approveCheckBox.isChecked());
            }
        });
    }

    private void setApproveState(ApproveProjectState state){
        this.state = state;
        switch (state){
            case NO_CHECK:

                approveCheckBox.setVisibility(GONE);
                next.setText(getResources().getString(R.string.pni_done));
                break;
            case CHECK:

                approveCheckBox.setVisibility(VISIBLE);
                next.setText(getResources().getString(R.string.pni_builder_next));
                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
    public boolean isApproved(){
        return approveCheckBox.isChecked();
    }

    /**
     * Stores the value, then updateUI sets the checkbox and next's enabled state to match it. For
     * example, false unchecks the box and disables next.
     */
    public void setIsApproved(boolean isApproved){
        this.isApproved = isApproved;
        updateUI();
    }

    private void updateUI(){
        approveCheckBox.setChecked(isApproved);
        next.setEnabled(isApproved);
    }

    public boolean getIsApproved(){
        return isApproved;
    }

}
