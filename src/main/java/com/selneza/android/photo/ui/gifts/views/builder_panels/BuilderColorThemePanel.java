/*
 * Lists the project's design variations as colored theme swatches and sends a COLOR_THEME command
 * when one is tapped. addColorThemes builds a view per variation that has a swatch and marks the
 * current variation as selectedButton; setSelectionVisibility then shows the selection marker on
 * that view only. A tap first builds the command, choosing the dialog form when switching would
 * lose changes, then records the old selection in prevButton so selectPrevious can restore it. The
 * marker moves at once only when no changes would be lost.
 */
package com.selneza.android.photo.ui.gifts.views.builder_panels;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selneza.android.atom.AtomColorSwatch;
import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandInputEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderPanelEnum;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderCommand;
import com.selneza.android.photo.ui.gifts.model.BuilderCommand;
import com.selneza.android.photo.ui.gifts.model.BuilderCommandInput;
import com.selneza.android.photo.ui.gifts.views.BuilderColorThemeView;

import java.util.ArrayList;
import java.util.List;

public class BuilderColorThemePanel extends BuilderPanel {

	private LayoutInflater inflater;
	
	private LinearLayout themeHolder;
	
	/**
	 * Swatch views in the order they were added; setSelectionVisibility walks this list.
	 */
	private List<BuilderColorThemeView> buttons;
	
	/**
	 * selectedButton is the marked or most recently tapped view; prevButton is the one selected
	 * before the last tap and is read only by selectPrevious.
	 */
	BuilderColorThemeView selectedButton;
	BuilderColorThemeView prevButton;

	public BuilderColorThemePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		buttons = new ArrayList<BuilderColorThemeView>();
		init();
	}

	public BuilderColorThemePanel(Context context) {
		super(context);
		buttons = new ArrayList<BuilderColorThemeView>();
		init();
	}

	private void init() {
		this.inflate();
		this.addColorThemes();
		setSelectionVisibility();
	}
	
	private void inflate() {
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pni_builder_color_theme_panel, null);
		addView(view);
		themeHolder = (LinearLayout)view.findViewById(R.id.theme_layout);
	}
	
	private void addColorThemes() {
		for (String variation : AtomProjectEngine.getDesignVariationKeys()) {
			AtomColorSwatch colorSwatch = AtomProjectEngine.getDesignVariationColorSwatch(variation);
			
			// Variations without a swatch get no view, so they can't be picked or marked here.
			if (colorSwatch != null)
			{
				BuilderColorThemeView buttonView = new BuilderColorThemeView(getContext());
				buttonView.setTheme(variation);
				// Color.argb packs the swatch's four 0–255 channels into one int, e.g. A=255,
				// R=255, G=0, B=0 gives opaque red 0xFFFF0000.
				buttonView.setBackgroundColour(Color.argb(colorSwatch.A, colorSwatch.R, colorSwatch.G, colorSwatch.B));
				themeHolder.addView(buttonView);
				setListeners(buttonView);
				buttons.add(buttonView);
				if(variation.equalsIgnoreCase(AtomProjectEngine.getCurrentDesignVariationKey())) {
					selectedButton = buttonView;
				}
			}
		}
	}

	private void setListeners(final BuilderColorThemeView view) {
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The command is built before selectedButton changes, so the check uses the tapped
				// theme while prevButton still captures the old view.
				String theme = view.getTheme();
				clickButton(makeBuilderCommand(theme, true));
				prevButton = selectedButton;
				selectedButton = view;
				// When switching would lose changes the marker stays on the old view until
				// clickButton() refreshes it or selectPrevious restores the old selection.
				if(AtomProjectEngine.canChangeDesignVariationWithoutLosingChanges(theme))
				{
					setSelectionVisibility();
				}
			}
		});
	}

	/**
	 * With checkLosingChanges false the command is always a plain COLOR_THEME; with it true, a
	 * theme that can't be applied without losing changes yields COLOR_THEME_DIALOG instead.
	 */
	final IBuilderCommand makeBuilderCommand(String theme, boolean checkLosingChanges) {
		List<BuilderCommandInput> builderCommandInputs = new ArrayList<BuilderCommandInput>();
		BuilderCommandInput commandInput = new BuilderCommandInput(BuilderCommandInputEnum.COLOR_THEME, theme);
		BuilderCommandEnum builderCommandEnum = BuilderCommandEnum.COLOR_THEME;
		if(checkLosingChanges && !AtomProjectEngine.canChangeDesignVariationWithoutLosingChanges(theme))
		{
			builderCommandEnum = BuilderCommandEnum.COLOR_THEME_DIALOG;
		}
		builderCommandInputs.add(commandInput);
		return new BuilderCommand(builderCommandEnum, builderCommandInputs);
	}

	/**
	 * A null selectedButton hides the marker on every view.
	 */
	final void setSelectionVisibility() {
		for(BuilderColorThemeView view : buttons)
		{
			if(selectedButton != null && view == selectedButton)
			{
				view.findViewById(R.id.template_selected).setVisibility(View.VISIBLE);
			}
			else
			{
				view.findViewById(R.id.template_selected).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Re-sends the current selection without the losing-changes check, or returns null if no
	 * variation matched the current one.
	 */
	@Override
	protected IBuilderCommand getCommand() {
		if (selectedButton == null) return null;
		return makeBuilderCommand(selectedButton.getTheme(), false);
	}	

	/**
	 * Refreshes the marker before delegating, so a tap that left the marker on the old view now
	 * shows it on the newly selected one.
	 */
	@Override
	public void clickButton() {
		setSelectionVisibility();		
		super.clickButton();
	}

	@Override
	public BuilderPanelEnum getType() {		
		return BuilderPanelEnum.COLOR_THEME;
	}
	/**
	 * Restores the selection from before the last tap and does nothing unless both selections
	 * exist; prevButton is not cleared, so repeated calls keep returning to the same view.
	 */
	public void selectPrevious()
	{
		if(prevButton != null && selectedButton != null)
		{
			selectedButton = prevButton;
			setSelectionVisibility();
		}
	}
}
