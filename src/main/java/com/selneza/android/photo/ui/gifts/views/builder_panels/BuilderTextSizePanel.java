package com.selneza.android.photo.ui.gifts.views.builder_panels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandInputEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderPanelEnum;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderAnimateable;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderCommand;
import com.selneza.android.photo.ui.gifts.model.BuilderCommand;
import com.selneza.android.photo.ui.gifts.model.BuilderCommandInput;
import com.selneza.android.photo.ui.gifts.views.TextSizeView;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a BuilderPanel that allows the user to change the text size of
 * a selected text element.
 *
 */
public class BuilderTextSizePanel extends BuilderPanel {

	/** maximum possible text size */
	int maxTextSize;
	/** minimum possible text size */
	int minTextSize;
	/** Increase text size button */
	PniSkinTextView incrButton;
	/** Decrease text size button */
	PniSkinTextView decrButton;
	/** text size view panel that shows the current font size */
	private TextSizeView textSizeView;
	/** currently selected text size */
	int size = 10;
	/**
	 * Used to change the text size of the currently selected project element.
	 * Only done shortly after the user clicks the button to avoid flooding
	 * AtomProjectEngine with repetitive calls.
	 * 
	 */
	private final Runnable changeTextSize = new Runnable() {
		@Override
		public void run() {
			// The size is read when this runs, not when it is posted, so a burst of clicks sends
			// one command carrying the final size.
			onDelayedClick();
		}
	};


	//=============================================================================
    // Public Construction
	//=============================================================================

	public BuilderTextSizePanel(Context context) {
		super(context);
		init();
	}
	
	public BuilderTextSizePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();		
	}


	//=============================================================================
    // Private/Protected Instance Methods
	//=============================================================================
	
	/** Initializes the BuilderTextSizePanel */
	private void init() {
		// Inflate must run first because setListeners attaches to the buttons found during
		// inflation. initTextSizes must also run before any setTextSize, so the button states
		// compare against the engine's bounds rather than 0.
		inflate();
		initTextSizes();
		setListeners();
	}
	
	/** Sets the minimum and maximum text sizes */
	private void initTextSizes() {
		// The casts truncate, so a fractional bound such as 7.5 becomes 7.
		minTextSize = (int) AtomProjectEngine.getMinFontSize();
		maxTextSize = (int) AtomProjectEngine.getMaxFontSize();
	}
	
	/** Inflates the BuilderTextSizePanel */
	private void inflate() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pni_builder_text_size_panel, null);		
		addView(layout);
		incrButton = layout.findViewById(R.id.pniTextSizePanelIncr);
		decrButton = layout.findViewById(R.id.pniTextSizePanelDecr);
		textSizeView = layout.findViewById(R.id.pniTextSizeView);
	}
	
	/** Sets the current text size. */
	private void setCurrentTextSize() {
		// get the key of the element that is currently selected
		String key = AtomProjectEngine.getCurrentElementKey();

		// only if the currently selected element is a text element
		if ((key != null) && ("text".equalsIgnoreCase(AtomProjectEngine.getElementType(key)))) {
			// get the text size of the specified element
			float size = AtomProjectEngine.getElementTextSize(key);
			// if the text size is invalid
			if (size <= 0) {
				// get the element's default font size
				size = AtomProjectEngine.getElementDefaultTextSize(AtomProjectEngine.getCurrentElementKey());
				// if the text element's default font is invalid
				if (size <= 0) {
					// set the font size to be the project's default font size.
					size = AtomProjectEngine.getDefaultFontSize();
				}
			}
			
			// The truncation can drop a fraction, e.g. 12.9 shows as 12. The value is not clamped.
			// A size outside the range only disables the button that would move it further out.
			setTextSize((int) size);
		}
	}
	
	/** 
	 * Creates an IBuilderCommand object that will change a text element's text 
	 * size to the currently set text size value. 
	 * @return an IBuilderCommand object that will change a text element's text 
	 * size to the currently set text size value.
	 */
	private IBuilderCommand makeBuilderCommand() {
		// create an array list to contain the BuilderCommandInput object of the IBuilderCommand.
		List<BuilderCommandInput> inputs = new ArrayList<BuilderCommandInput>();
		// add a text size input to the IBuilderCommand
		inputs.add(new BuilderCommandInput(BuilderCommandInputEnum.TEXT_SIZE, Float.valueOf(size)));
		// create and return the IBuilderCommand
		return new BuilderCommand(BuilderCommandEnum.TEXT_SIZE, inputs);
	}
	
	/**
	 * Runs on the UI thread through postDelayed.
	 */
	final void onDelayedClick() {
		// create the command and then execute it.
		clickButton(makeBuilderCommand());
	}
	
	/**
	 * Handles click events of the Increase/Decrease buttons.
	 * Clears any pending change text size calls and schedules
	 * a new one 600 milliseconds later.
	 */
	final void clickHelp() {
		// if the currently selected element is a text element
		if (validateElType()) {
			// stop any attempts to call change text size
			removeCallbacks(changeTextSize);
			// and call it again 600 milliseconds later
			postDelayed(changeTextSize, 600);
		}
	}
	
	/**
	 * Indicates whether the currently selected element is a text element.
	 * @return true if the currently selected element is a text element; otherwise, false.
	 */
	final boolean validateElType() {
		// Comparing from the literal gives false when the element type is null.
		return "text".equalsIgnoreCase(AtomProjectEngine.getElementType(AtomProjectEngine.getCurrentElementKey()));
	}
	
	/** Set the button click listeners */
	private void setListeners() {
		// Each click changes the shown size at once, but the engine only receives it through
		// clickHelp. A click at the limit still marks the button selected and schedules nothing.
		incrButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// if the currently selected element is a text element
				if (validateElType()) {
					// The selected state marks the last direction pressed. It is separate from the
					// enabled state set in validateTextSize.
					incrButton.setSelected(true);
					decrButton.setSelected(false);					
					
					// if the text size is below the maximum
					if (size < maxTextSize) {
						// update the text size
						setTextSize(size + 1);
						// schedule the delayed text size change
						clickHelp();
					}
				}
			}
		});
		
		// Mirrors the increase listener with the minimum as the bound.
		decrButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// if the currently selected element is a text element
				if (validateElType()) {
					incrButton.setSelected(false);
					decrButton.setSelected(true);
			
					// if the text size is above the minimum
					if (size > minTextSize) {
						// update the text size
						setTextSize(size - 1);
						// schedule the delayed text size change
						clickHelp();
					}
				}
			}
		});
	}

	@Override
	protected IBuilderCommand getCommand() {
		// Built from the current field, so it can report a size whose delayed send is still
		// pending.
		return makeBuilderCommand();
	}

	/**
	 * Sets the text size to use.
	 * @param size text size value to set
	 */
	public void setTextSize(int size) {
		// The field must be set before validateTextSize reads it.
		this.size = size;
		textSizeView.setTextSize(size);
		validateTextSize();
	}

	/**
	 * Sets the enabled state and text color of the specified TextView
	 * @param v TextView that is to be modified
	 * @param enabled true sets the button to enabled; otherwise, false.
	 */
	private void setButtonEnabled(TextView v, boolean enabled) {
		v.setEnabled(enabled);
		v.setTextColor(enabled ? getResources().getColor(R.color.pni_builder_panel_text) : getResources().getColor(R.color.pni_builder_panel_text_disabled));
	}
	
	/** Enables or disables the buttons according to the current text size */
	private void validateTextSize() {
		// With min 8 and max 72, a size of 8 disables decrease and enables increase. If min equals
		// max, both buttons are disabled.
		setButtonEnabled(decrButton, size > minTextSize);
		setButtonEnabled(incrButton, size < maxTextSize);
	}

	//=============================================================================
    // Public Instance Methods
	//=============================================================================

	@Override
	public BuilderPanelEnum getType() {
		return BuilderPanelEnum.TEXT_SIZE;
	}
	
	@Override
	public void animateOpen(IBuilderAnimateable.BuilderAnimationCallback cb) {
		// Refreshing before the animation makes the panel open on the selected element's size. A
		// non-text selection leaves the last shown size unchanged.
		setCurrentTextSize();
		super.animateOpen(cb);
	}


	@Override
	public void elementSelected() {
		// Keeps the shown size in step with a new selection under the same rules as opening.
		setCurrentTextSize();
	}

}
