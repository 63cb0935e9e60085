/*
 * Builds and shows a standard app dialog from values collected in a Builder. build() copies the
 * title, message, icon name, up to three button texts, HTML flag, button orientation and a random
 * tag into the fragment's arguments Bundle, so they survive fragment recreation. onCreateView
 * reads only those arguments to fill the title, body, SVG icon and buttons. Each button dismisses
 * the dialog and then reports the click, with the dialog's tag, to the host activity's
 * DialogListener. onStart sets cancelability and centering, and on short displays sizes the window
 * as a fraction of the display.
 */
package com.selneza.android.photo.ui.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.SplashActivity;
import com.selneza.android.photo.ui.views.VectorImageView;

import java.util.Random;

/**
 * <b>Dialog used for Pni-standard dialogs.</b>
 */
public class BasePniDialog extends DialogFragment {

	/** Prefix for the argument keys. */
	private static final String TAG = BasePniDialog.class.getSimpleName();
	/**
	 * Every argument key is prefixed with the simple class name, so the keys stay distinct from
	 * other entries a subclass may put in the same Bundle.
	 */
	private static final String TITLE_TEXT_KEY = TAG + ".TITLE_TEXT_KEY";
    protected static final String MSG_BODY_KEY = TAG + ".MSG_BODY_KEY";

	/** Displays at or below this height get an explicitly sized dialog window. */
	private static final int SMALL_PHONE_SCREEN_HEIGHT = 960;

	private static final String ICON_KEY = TAG + ".ICON_KEY";
	private static final String LEFT_BUTTON_KEY = TAG + ".LEFT_BUTTON_KEY";
	private static final String MIDDLE_BUTTON_KEY = TAG + ".MIDDLE_BUTTON_KEY";
	private static final String RIGHT_BUTTON_KEY = TAG + ".RIGHT_BUTTON_KEY";
    private static final String MSG_BODY_ID_KEY = TAG + ".MSG_BODY_ID_KEY";
	private static final String DIALOG_ID_KEY = TAG + ".DIALOG_ID_KEY";
    private static final String HAS_HTML_KEY = TAG + ".HAS_HTML_KEY";
    private static final String BUTTON_ORIENTATION_KEY = TAG + ".BUTTON_ORIENTATION_KEY";

	/**
	 * The right button calls onOk, the middle one onCancel and the left one onAuxiliary. The tag
	 * is the dialog id, so one activity hosting several dialogs can tell which one was clicked,
	 * for example with Builder.isMyDialog.
	 */
	public interface DialogListener {
		void onOk(View v, String tag);
		void onCancel(View v, String tag);
        void onAuxiliary(View v, String tag);
	}

	/**
	 * Set in onAttach and cleared in onDestroy; the button click handlers dereference it.
	 */
	DialogListener dialogListener;

    /**
     * Only non-zero ids and non-null strings are written, so the later containsKey checks decide
     * which parts of the dialog appear. A message string wins over a message resource id. With
     * neither, this throws IllegalArgumentException before any fragment exists.
     */
    protected static void setDialogArgs(final Bundle b, final Builder builder) {

        b.putString(DIALOG_ID_KEY, builder.getDialogId());
        b.putBoolean(HAS_HTML_KEY, builder.isHtml());
        b.putInt(BUTTON_ORIENTATION_KEY, builder.getButtonOrientation());

        // Zero means unset here, since Android resource ids are never 0.
        if (builder.getTitle() != 0) {
            b.putInt(TITLE_TEXT_KEY, builder.getTitle());
        }

        if (builder.getIcon() != null) {
            b.putString(ICON_KEY, builder.getIcon());
        }

        if (builder.getMessage() != null) {
            b.putString(MSG_BODY_KEY, builder.getMessage());
        } else if (builder.getMessageId() != 0) {
            b.putInt(MSG_BODY_ID_KEY, builder.getMessageId());
        } else {
            throw new IllegalArgumentException("BasePniDialog.Builder: missing body! ");
        }

        if (builder.getLeftButtonText() != 0) {
            b.putInt(LEFT_BUTTON_KEY, builder.getLeftButtonText());
        }

        if (builder.getRightButtonText() != 0) {
            b.putInt(RIGHT_BUTTON_KEY, builder.getRightButtonText());
        }

        if (builder.getMiddleButtonText() != 0) {
            b.putInt(MIDDLE_BUTTON_KEY, builder.getMiddleButtonText());
        }

    }

    /**
     * Static builder for Dialog Fragment
     * @param builder source of the dialog properties
     * @return BasePniDialog with all the set properties
     */
	private static BasePniDialog getInstance(final Builder builder) {
		// Reached only through Builder.build(), so every instance gets its arguments before it is
		// shown.
		final BasePniDialog dialog = new BasePniDialog();
		final Bundle b = new Bundle();
        setDialogArgs(b, builder);
		dialog.setArguments(b);
		return dialog;
	}

	public BasePniDialog() {
		// The window's own title bar is turned off because the layout has its own title view,
		// which setTitle fills or hides.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override
	public void onAttach(Activity activity) {
		 super.onAttach(activity);
		  try {
			  // Any activity that hosts this dialog must implement DialogListener. Otherwise the
			  // cast failure is rethrown with a message that names the interface.
			  this.dialogListener = (DialogListener) activity;
		  } catch (final ClassCastException e) {
			  throw new ClassCastException("parent activity must implement "
					  + DialogListener.class.getSimpleName());
		  }
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // inflateButtons has to run after setButtonOrientation. It then finds the buttons in
        // whichever button layout stays in the view tree.
        View v = inflater.inflate(R.layout.fragment_pni_dialog, container, false);

        inflate(v);
        setButtonOrientation(v, container);
        inflateButtons(v);

		return v;
	}

    /**
     * Only ORIENTATION_VERTICAL changes anything: it swaps the default button row for the vertical
     * button layout. Any other value keeps the row. The root view is cast to LinearLayout, so the
     * dialog layout's root must be one.
     */
    private void setButtonOrientation(final View view, final ViewGroup container) {
        final int buttonOrientation = getArguments().getInt(BUTTON_ORIENTATION_KEY);
        if (buttonOrientation == Builder.ORIENTATION_VERTICAL) {
            final View buttons = View.inflate(getActivity(), R.layout.dialog_buttons_vertical, container);
            final LinearLayout ll = (LinearLayout) view;
            ll.removeView(view.findViewById(R.id.dialog_button_layout));
            ll.addView(buttons);
        }
    }

    private void setMsgBodyText(final TextView tv, final String text) {
        // With the flag set, the text is parsed as HTML, and LinkMovementMethod makes any links in
        // it tappable. The body view is made visible only here, so a dialog with no body keeps its
        // layout visibility.
        if (getArguments().containsKey(HAS_HTML_KEY) && getArguments().getBoolean(HAS_HTML_KEY)) {
            tv.setText(Html.fromHtml(text));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tv.setText(text);
        }
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * A missing title key hides the view with GONE, so no empty gap is left above the body.
     */
    private void setTitle(final View v) {
        final TextView title = (TextView) v.findViewById(R.id.title);
        if (title != null) {
            if (getArguments().containsKey(TITLE_TEXT_KEY)) {
                title.setText(getString(getArguments().getInt(TITLE_TEXT_KEY, 0)));
            } else {
                title.setVisibility(View.GONE);
            }
        }

    }

	/**
	 * Protected so subclasses can fill extra content. The icon is stored as a name and resolved at
	 * runtime to a raw resource id in the app's package.
	 */
	protected void inflate(final View content) {

        setTitle(content);

		final TextView msgBody = (TextView) content.findViewById(R.id.msg);
		if (getArguments().containsKey(MSG_BODY_KEY)) {
			setMsgBodyText(msgBody, getArguments().getString(MSG_BODY_KEY));
		} else if (getArguments().containsKey(MSG_BODY_ID_KEY)) {
			setMsgBodyText(msgBody, getString(getArguments().getInt(MSG_BODY_ID_KEY)));
		}

		if (getArguments().containsKey(ICON_KEY)) {
			final VectorImageView iv = (VectorImageView) content.findViewById(R.id.icon);
			final int id = getResources().getIdentifier(getArguments().getString(ICON_KEY),
					"raw",
					getActivity().getPackageName());
			iv.loadVectorFromSvgFile(id);
			iv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {

		super.onStart();
		// Only a dialog on SplashActivity can be dismissed with the back key; elsewhere the user
		// has to press a button. A touch outside the window never dismisses the dialog.
		if (this.getActivity() instanceof SplashActivity) {
			this.getDialog().setCancelable(true);
		} else {
			this.getDialog().setCancelable(false);
		}

		this.getDialog().setCanceledOnTouchOutside(false);

		// setSize runs last, so its explicit layout overrides the window size after gravity is
		// set.
		final WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();
		wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		getDialog().getWindow().setAttributes(wmlp);
		this.setSize();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the listener keeps the fragment from holding a reference to a destroyed
		// activity.
		this.dialogListener = null;
	}

	/**
	 * Any fragment already shown under the same tag is dismissed first, so the same dialog appears
	 * at most once. Dialogs made by Builder always carry the id key.
	 */
	public void show(final FragmentManager manager) {
		if (getArguments().containsKey(DIALOG_ID_KEY)) {
			final String tag = getArguments().getString(DIALOG_ID_KEY);
			final DialogFragment oldDialog = (BasePniDialog) manager.findFragmentByTag(tag);
			if (oldDialog != null) {
				oldDialog.dismiss();
			}
			super.show(manager, tag);
		}
	}

    /**
     * Each click dismisses the dialog before notifying the listener. Text shrinks to 20sp when
     * buttons compete for space: the left button when a middle one exists, and the middle and
     * right buttons when a left one exists. With all three, every button is 20sp; with only middle
     * and right, both keep the default size.
     */
    protected void inflateButtons(final View v) {
        final String dialogId = getArguments().getString(DIALOG_ID_KEY);

        if (getArguments().containsKey(LEFT_BUTTON_KEY)) {
            final TextView button = (TextView) v.findViewById(R.id.view_button);
            button.setText(getArguments().getInt(LEFT_BUTTON_KEY));

            if (getArguments().containsKey(MIDDLE_BUTTON_KEY)) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            }

            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePniDialog.this.dismiss();
                    dialogListener.onAuxiliary(v, dialogId);
                }
            });
        }

        if (getArguments().containsKey(MIDDLE_BUTTON_KEY)) {
            final TextView button = (TextView) v.findViewById(R.id.decline_button);
            button.setText(getArguments().getInt(MIDDLE_BUTTON_KEY));

            if (getArguments().containsKey(LEFT_BUTTON_KEY)) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            }

            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePniDialog.this.dismiss();
                    dialogListener.onCancel(v, dialogId);
                }
            });
        }

        if (getArguments().containsKey(RIGHT_BUTTON_KEY)) {
            final TextView button = (TextView) v.findViewById(R.id.accept_button);
            button.setText(getArguments().getInt(RIGHT_BUTTON_KEY));
            button.setVisibility(View.VISIBLE);

            if (getArguments().containsKey(LEFT_BUTTON_KEY)) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePniDialog.this.dismiss();
                    dialogListener.onOk(v, dialogId);
                }
            });
        }
    }

	/**
	 * On small displays, sizes the dialog window as a fraction of the display,
	 * depending on device type and orientation.
	 */
	protected void setSize() {
		// Only displays at most 960 px tall get an explicit window size; taller ones keep the
		// theme's size.
		final int displayWidth = getResources().getDisplayMetrics().widthPixels;
		final int displayHeight = getResources().getDisplayMetrics().heightPixels;
		if (displayHeight <= SMALL_PHONE_SCREEN_HEIGHT) {
			final boolean isTablet = getResources().getBoolean(R.bool.isTablet);
			final int orientation = getResources().getConfiguration().orientation;
			final int dialogHeightPx = getDialogHeight(isTablet, orientation, displayHeight);
			final int dialogWidthPx = getDialogWidth(isTablet, orientation, displayWidth);
			getDialog().getWindow().setLayout(dialogWidthPx, dialogHeightPx);
		}

	}

	/**
	 * In landscape a tablet gets 5/16 of the display height and a phone 8/16. In portrait every
	 * device gets 10/32, because isTablet is not checked there.
	 */
	protected int getDialogHeight(final boolean isTablet, final int orientation, final int height) {
		final int dialogHeightPx;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (isTablet) {
				dialogHeightPx = getDimension(DialogDimension.TABLET_HEIGHT_LANDSCAPE, height);
			} else {
				dialogHeightPx = getDimension(DialogDimension.SMALL_PHONE_HEIGHT_LANDSCAPE, height);
			}
		} else {
			dialogHeightPx = getDimension(DialogDimension.SMALL_PHONE_HEIGHT_PORTRAIT, height);
		}
		return dialogHeightPx;
	}

	/**
	 * In portrait the dialog spans the full display width. In landscape a tablet gets 12/16 and a
	 * phone 11/16.
	 */
	protected int getDialogWidth(final boolean isTablet, final int orientation, final int width) {
		final int dialogWidthPx;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (isTablet) {
				dialogWidthPx = getDimension(DialogDimension.TABLET_WIDTH_LANDSCAPE, width);
			} else {
				dialogWidthPx = getDimension(DialogDimension.SMALL_PHONE_WIDTH_LANDSCAPE, width);
			}
		} else {
			dialogWidthPx = width;
		}
		return dialogWidthPx;
	}

	enum DialogDimension {
		TABLET_HEIGHT_LANDSCAPE,
		TABLET_WIDTH_LANDSCAPE,
		SMALL_PHONE_HEIGHT_LANDSCAPE,
		SMALL_PHONE_WIDTH_LANDSCAPE,
		SMALL_PHONE_HEIGHT_PORTRAIT,
		SMALL_PHONE_WIDTH_PORTRAIT,
	}

	/**
	 * Multiplication binds tighter than the shift, so each case takes a fraction with denominator
	 * 16 or 32, rounded down. Example, 960 px tall: TABLET_HEIGHT_LANDSCAPE gives 5*960=4800, and
	 * 4800>>4=300; SMALL_PHONE_HEIGHT_PORTRAIT gives 10*960=9600, and 9600>>5=300. A width of 1280
	 * under SMALL_PHONE_WIDTH_LANDSCAPE gives 14080>>4=880.
	 */
	private int getDimension(final DialogDimension hw, final int totalSize) {
		final int px;
		switch (hw) {
			case TABLET_HEIGHT_LANDSCAPE:
				px = 5 * totalSize >> 4;
				break;
			case TABLET_WIDTH_LANDSCAPE:
				px = 12 * totalSize >> 4;
				break;
			case SMALL_PHONE_HEIGHT_LANDSCAPE:
				px = 8 * totalSize >> 4;
				break;
			case SMALL_PHONE_WIDTH_LANDSCAPE:
				px = 11 * totalSize >> 4;
				break;
			case SMALL_PHONE_HEIGHT_PORTRAIT:
				px = 10 * totalSize >> 5;
				break;
			case SMALL_PHONE_WIDTH_PORTRAIT:
				px = 15 * totalSize >> 4;
				break;
			default:
				px = 0;
				break;
		}
		return px;
	}

    /**
     * Mutable, with setters that return the builder for chaining. The dialog id is fixed when the
     * builder is constructed, so every dialog built from one builder shares a tag.
     */
    public static class Builder {

        public static final int ORIENATION_HORIZONTAL = 0;
        public static final int ORIENTATION_VERTICAL = 1;

        private int title = 0;
        private String svgIconName = null;
        private int leftButtonText = 0;
        private int middleButtonText = 0;
        private int rightButtonText = 0;
        private String message = null;
        private int messageId = 0;
        private boolean interpretHtml = false;
        private int buttonOrientation = ORIENATION_HORIZONTAL;
        private String dialogId; // used as the tag for the fragment

        /**
         * Both public constructors chain to the private one, so every builder gets an id.
         */
        public Builder(final String message) {
            this();
            this.message = message;
        }

        public Builder(final int strId) {
            this();
            this.messageId = strId;
        }

        private Builder() {
            dialogId = makeDialogId();
        }

        /**
         * nextInt(1000000) returns 0 to 999999, so ids run from dialog_1 to dialog_1000000.
         */
        private String makeDialogId() {
            return "dialog_" + (new Random().nextInt(1000000) + 1);
        }

        public String getDialogId() {
            return this.dialogId;
        }

        public int getTitle() {
            return this.title;
        }

        public String getIcon() {
            return this.svgIconName;
        }

        public String getMessage() {
            return this.message;
        }

        public int getMessageId() {
            return this.messageId;
        }

        public int getLeftButtonText() {
            return this.leftButtonText;
        }

        public int getRightButtonText() {
            return this.rightButtonText;
        }

        public int getMiddleButtonText() {
            return this.middleButtonText;
        }

        public boolean isHtml() {
            return this.interpretHtml;
        }

        public int getButtonOrientation() {
            return this.buttonOrientation;
        }

        public Builder setTitle(final int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(final String message) {
            this.message = message;
            return this;
        }

        /**
         * If a message string is also set, the string wins in setDialogArgs and this id is
         * ignored.
         */
        public Builder setMessage(final int msgId) {
            this.messageId = msgId;
            return this;
        }

        public Builder setIcon(final String iconName) {
            this.svgIconName = iconName;
            return this;
        }

        /**
         * Auxiliary maps to the left button, Cancel to the middle one and Ok to the right one.
         * Each reports through the listener callback of the same name.
         */
        public Builder setAuxiliaryButtonText(final int textId) {
            this.leftButtonText = textId;
            return this;
        }

        public Builder setCancelButtonText(final int textId) {
            this.middleButtonText = textId;
            return this;
        }

        public Builder setOkButtonText(final int textId) {
            this.rightButtonText = textId;
            return this;
        }

        public Builder setHtmlInterpretation(final boolean shouldInterpret) {
            this.interpretHtml = shouldInterpret;
            return this;
        }

        public Builder setButtonOrientation(final int orientation) {
            this.buttonOrientation = orientation;
            return this;
        }

        /**
         * Throws IllegalArgumentException when neither a message string nor a message id was
         * given.
         */
        public BasePniDialog build() {
            return BasePniDialog.getInstance(this);
        }

        /**
         * Compares against the tag passed to the DialogListener callbacks, so an activity can
         * match a callback to the builder that made the dialog.
         */
        public boolean isMyDialog(final String id) {
            return dialogId.equals(id);
        }

    }
}
