/*
 * Builds one button per value of the product's color option and turns a tap into a COLOR builder
 * command. init inflates the layout, resolves the option's name through PniAppState and reads the
 * currently chosen value key from AtomProjectEngine. It then creates the buttons and pre-selects
 * the one whose key matches. The button data lives in buttonDataList, which both constructors
 * create before init because setColorButtons appends to it.
 */
package com.selneza.android.photo.ui.gifts.views.builder_panels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selneza.android.atom.AtomProductOption;
import com.selneza.android.atom.AtomProductOptionValue;
import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.R;
import com.selneza.android.photo.atom.model.BuilderPanelButtonData;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandInputEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderPanelEnum;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderCommand;
import com.selneza.android.photo.ui.gifts.model.BuilderCommand;
import com.selneza.android.photo.ui.gifts.model.BuilderCommandInput;
import com.selneza.android.photo.ui.gifts.views.BuilderPanelButton;

import java.util.ArrayList;
import java.util.List;

public class BuilderColorPanel extends BuilderPanel {
	
	/**
	 * Key and name pairs taken from the matching option's values, in the engine's order, and
	 * filled once by setColorButtons.
	 */
	protected ArrayList<BuilderPanelButtonData> buttonDataList;
	
	protected LinearLayout wrapLayout;
	
	private String optionName;
	
	/**
	 * Value key of the color chosen in the current project, or null when none is set, in which
	 * case no button starts selected.
	 */
	private String selectedColorId;
	
	public BuilderColorPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		buttonDataList = new ArrayList<BuilderPanelButtonData>();
		init();
	}

	public BuilderColorPanel(Context context) {
		super(context);
		buttonDataList = new ArrayList<BuilderPanelButtonData>();
		init();
	}

	private void init() {
		inflate();		
		optionName = PniAppState.getInstance().getAtomProductAttributeName(getContext(), "color");
		
		selectedColorId = AtomProjectEngine.getCurrentOptionKeyForProductOptionKey(optionName);
		setColorButtons();
	}
	
	private void inflate() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.pni_builder_text_only_panel, null);
		addView(view);		
		wrapLayout = (LinearLayout) view.findViewById(R.id.pniBuilderPanelButtonLayout);
	}

	private void setColorButtons() {
		for (final AtomProductOption atomProductOption : AtomProjectEngine.getProductOptions()) {
			// Every option whose key equals optionName, ignoring case, contributes its values; the
			// loop does not stop at the first match, so two matching options would both yield
			// buttons.
			if(atomProductOption.Key.equalsIgnoreCase(optionName))
			{
				for(AtomProductOptionValue atomProductOptionValue : atomProductOption.Values)
				{
					buttonDataList.add(new BuilderPanelButtonData(atomProductOptionValue.Key, atomProductOptionValue.Name));
				}
			}
		}
		for(BuilderPanelButtonData buttonData : buttonDataList)
		{
		    BuilderPanelButton button = new BuilderPanelButton(getContext(),R.layout.pni_builder_button_layout2)
			{

				// Marks this button as the panel's selected one before sending, and passes the
				// value it receives straight into the COLOR command.
				@Override
				public void select(String color) {
					BuilderColorPanel.this.selectButton(this);		
					clickButton(makeBuilderCommand(color));
				}
			};
			button.setId(buttonData.getId());
			button.setName(buttonData.getLabel());
			// Matching ignores case, so a stored key "RED" selects a button whose id is "red".
			if(selectedColorId != null && buttonData.getId().equalsIgnoreCase(selectedColorId)){
				selectButton(button);
			}
			// A weight of 1.0 on every button makes them share the layout's free space equally.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
			wrapLayout.addView(button, layoutParams);
			
		}
	}

	/**
	 * Wraps the color value in a single COLOR input inside a COLOR command.
	 */
	final IBuilderCommand makeBuilderCommand(String color) {
		List<BuilderCommandInput> builderCommandInputs = new ArrayList<BuilderCommandInput>();
		builderCommandInputs.add(new BuilderCommandInput(BuilderCommandInputEnum.COLOR, color));
		return new BuilderCommand(BuilderCommandEnum.COLOR, builderCommandInputs);
	}
	
	/**
	 * Returns no command; this panel sends its commands from the button callbacks instead.
	 */
	@Override
	protected IBuilderCommand getCommand() {		
		return null;
	}

	@Override
	public BuilderPanelEnum getType() {		
		return BuilderPanelEnum.COLOR;
	}

}
