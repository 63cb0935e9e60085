/*
 * Shows an upload dialog with the total upload size, read from the host activity, in megabytes,
 * plus enlarged accept and decline buttons. getInstance hands the builder and a new bundle to
 * BasePniDialog's setDialogArgs. onAttach takes the activity as TACDialogListener, inflate queries
 * it while onCreateView builds the layout, and onDestroy drops the reference.
 */
package com.selneza.android.photo.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;

public class UploadTACDialog extends BasePniDialog {

    public interface TACDialogListener {
        long getTotalUploadSizeBytes();
    }

    /**
     * A float, so the division in inflate keeps the fractional part instead of cutting it to whole
     * megabytes.
     */
    private static final float BYTES_PER_MEGABYTE = 1024 * 1024;
    private TACDialogListener dialogListener;

    public static UploadTACDialog getInstance(final BasePniDialog.Builder builder) {
        UploadTACDialog dialog = new UploadTACDialog();
        Bundle args = new Bundle();
        setDialogArgs(args, builder);
        dialog.setArguments(args);
        return dialog;
    }

    public UploadTACDialog() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a message naming the required interface, because inflate
            // cannot show a size without the listener.
            dialogListener = (TACDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("parent activity must implement " +  TACDialogListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_dialog_upload_tac, container, false);
        inflate(view);
        inflateButtons(view.findViewById(R.id.dialog_button_layout));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the activity reference once the fragment is destroyed; the next attach sets it
        // again.
        dialogListener = null;
    }

    @Override
    protected void setSize() {
        // keeps the layout's own size instead of the base dialog's sizing
    }

    @Override
    protected void inflate(final View view) {
        super.inflate(view);

        // display total upload size
        TableLayout uploadSizeTableLayout = (TableLayout)view.findViewById(R.id.upload_size);
        PniSkinTextView uploadSizeLabel = (PniSkinTextView)uploadSizeTableLayout.findViewById(R.id.upload_size_text);
        // Relies on onAttach having set the listener, which the fragment lifecycle does before
        // onCreateView.
        long totalUploadSizeBytes = dialogListener.getTotalUploadSizeBytes();
        float uploadSizeMB = totalUploadSizeBytes / BYTES_PER_MEGABYTE;
        // Formats to two decimals in the default locale, so 5,767,168 bytes shows as 5.50 MB; the
        // b tag makes Html.fromHtml render it bold.
        String uploadSizeText = String.format("<b>%.2f MB</b>", uploadSizeMB);
        uploadSizeLabel.setText(Html.fromHtml(uploadSizeText));
    }

    @Override
    protected void inflateButtons(View view) {
        super.inflateButtons(view);

        // force larger bottom buttons
        PniSkinTextView decline = (PniSkinTextView)view.findViewById(R.id.decline_button);
        PniSkinTextView accept = (PniSkinTextView)view.findViewById(R.id.accept_button);

        // A size of 19 sp scales with the user's font-size setting and is applied after the base
        // class has set up both buttons.
        decline.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        accept.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
    }

}
