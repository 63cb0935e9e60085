package com.selneza.android.photo.ui.gifts.views.builder_panels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandInputEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderPanelEnum;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderCommand;
import com.selneza.android.photo.ui.gifts.model.BuilderCommand;
import com.selneza.android.photo.ui.gifts.model.BuilderCommandInput;
import com.selneza.android.photo.ui.gifts.views.BuilderPanelButton;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a BuilderPanel that allows the user to change the wrap
 * style of a project.
 *
 */
public class BuilderWrapPanel extends BuilderPanel {

	/** contains the wrap buttons' UI */
	protected LinearLayout wrapLayout;
	/** contains the wrap buttons' ID */
	protected List<String> wrapIds;

	//=============================================================================
    // Public Construction
	//=============================================================================

	public BuilderWrapPanel(Context context) {
		super(context);
		// The buttons are built once here, so later changes to the variation keys or the current
		// key are not reflected.
		init();
	}
	
	public BuilderWrapPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();		
	}


	//=============================================================================
    // Private/Protected Instance Methods
	//=============================================================================
	
	/** Initializes the BuilderWrapPanel panel */
	private void init() {
		inflate();
		setWrapButtons();
	}
	
	/** Inflates the BuilderWrapPanel */
	private void inflate() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Reuses the text-only panel layout. Its button container holds the wrap buttons.
		View layout = inflater.inflate(R.layout.pni_builder_text_only_panel, null);
		addView(layout);
		wrapLayout = layout.findViewById(R.id.pniBuilderPanelButtonLayout);
	}
	
	/** Fills the panel with the appropriate wrap style buttons. */
	private void setWrapButtons() {
		// An empty list leaves the panel with no buttons.
		wrapIds = AtomProjectEngine.getDesignVariationKeys();
		// A weight of 1.0 on every button shares the container's space equally among them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		// A null key leaves every button unselected. Matching ignores case.
		String key = AtomProjectEngine.getCurrentDesignVariationKey();

		for (final String id : wrapIds) {
			BuilderPanelButton btn = new BuilderPanelButton(getContext(), R.layout.pni_builder_button_layout2) {
				@Override
				public void select(String key2) {
					// Selecting the button and sending the command happen together. The command
					// uses key2 as passed in, not the loop's id.
					BuilderWrapPanel.this.selectButton(this);
					BuilderWrapPanel.this.clickButton(makeBuilderCommand(key2));
				}
			};
			// The id must be set before the selection check and before the button is added.
			btn.setId(id); 
			
			if ((key != null) && id.equalsIgnoreCase(key)) {
				selectButton(btn);
			}
			
			wrapLayout.addView(btn, lp);
		}
	}

	/** 
	 * Creates an IBuilderCommand object that will set the wrap style to 
	 * the specified value. 
	 * @param key id of the wrap style to use to create the IBuilderCommand object.
	 * @return an IBuilderCommand object that will set the wrap style to 
	 * the specified value.
	 */
	final IBuilderCommand makeBuilderCommand(String key) {
		// create an array list to contain the BuilderCommandInput object of the IBuilderCommand.
		List<BuilderCommandInput> inputs = new ArrayList<BuilderCommandInput>();
		// add a wrap style input to the IBuilderCommand
		inputs.add(new BuilderCommandInput(BuilderCommandInputEnum.WRAP_STYLE, key));
		// create and return the IBuilderCommand
		return new BuilderCommand(BuilderCommandEnum.WRAP_STYLE, inputs);
	}
	
	@Override
	protected IBuilderCommand getCommand() {
		// Returns null because wrap commands are sent directly on button selection rather than
		// pulled through getCommand.
		return null;
	}
	
	@Override
	public BuilderPanelEnum getType() {
		return BuilderPanelEnum.WRAP_STYLE;
	}
}
