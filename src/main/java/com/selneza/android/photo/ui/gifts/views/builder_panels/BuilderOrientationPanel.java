/*
 * Shows fixed "landscape" and "portrait" buttons and sends an ORIENTATION command when one is
 * tapped. init inflates the layout, fills buttonIds with those two ids and marks the first as
 * selected, then setOrientationButtons creates a button per id. The chosen orientation is not read
 * from any project state, so landscape is highlighted each time the panel is built.
 */
package com.selneza.android.photo.ui.gifts.views.builder_panels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandInputEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderPanelEnum;
import com.selneza.android.photo.ui.gifts.enums.OrientationFilter;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderCommand;
import com.selneza.android.photo.ui.gifts.model.BuilderCommand;
import com.selneza.android.photo.ui.gifts.model.BuilderCommandInput;
import com.selneza.android.photo.ui.gifts.views.BuilderPanelButton;

import java.util.ArrayList;
import java.util.List;

public class BuilderOrientationPanel extends BuilderPanel {
	
	/**
	 * Ids in display order; index 0 also sets the initial selection.
	 */
	protected List<String> buttonIds;
	
	protected LinearLayout buttonLayout;
	
	/**
	 * Id of the preselected button; setButtonData sets it to "landscape".
	 */
	protected String selectedButtonId;

	private final String DESIGN_OPTION_KEY = "Shape";

	public BuilderOrientationPanel(Context context, AttributeSet attrs) {
		super(context, attrs);		
		buttonIds = new ArrayList<String>();
		init();
	}

	public BuilderOrientationPanel(Context context) {
		super(context);
		buttonIds = new ArrayList<String>();
		init();
	}

	private void init() {
		inflate();
		setButtonData();
		setOrientationButtons();
	}
	
	private void setButtonData()
	{
		// Clearing first keeps the list at exactly two entries.
		buttonIds.clear();
		buttonIds.add("landscape");		
		buttonIds.add("portrait");
		selectedButtonId = buttonIds.get(0);
	}
	
	private void inflate() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.pni_builder_orientation_panel, null);
		addView(view);
		buttonLayout = (LinearLayout) view.findViewById(R.id.pniBuilderPanelButtonLayout);
	}
	
	private void setOrientationButtons() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		
		
				
		for (String buttonId : buttonIds)
		{ 
			BuilderPanelButton button = new BuilderPanelButton(getContext()) {
				
				@Override
				public void select(String value) {
					OrientationFilter orientationFilter = null;
					// Values for which getOrientation returns null are ignored: the button is not
					// selected and no command is sent.
					if((orientationFilter = OrientationFilter.getOrientation(value)) != null)
					{
						BuilderOrientationPanel.this.selectButton(this);
						clickButton(makeBuilderCommand(orientationFilter));
					}
				}
				
			};
			button.setId(buttonId);
			
			// Case-insensitive match, so only the first id, "landscape", is selected at start.
			if(selectedButtonId != null && buttonId.equalsIgnoreCase(selectedButtonId)){
				selectButton(button);
			}
			buttonLayout.addView(button, layoutParams);
		}
	}

	/**
	 * Unlike the other panels, the input carries the OrientationFilter enum rather than a string.
	 */
	final IBuilderCommand makeBuilderCommand(OrientationFilter orientationFilter) {
		List<BuilderCommandInput> builderCommandInputs = new ArrayList<BuilderCommandInput>();
		builderCommandInputs.add(new BuilderCommandInput(BuilderCommandInputEnum.ORIENTATION, orientationFilter));
		return new BuilderCommand(BuilderCommandEnum.ORIENTATION, builderCommandInputs);
	}

	/**
	 * Returns no command; taps send their own.
	 */
	@Override
	protected IBuilderCommand getCommand() {
		return null;
	}

	@Override
	public BuilderPanelEnum getType() {		
		return BuilderPanelEnum.ORIENTATION;
	}

}
