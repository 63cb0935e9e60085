/*
 * Serves as the base for media screens, checking the subclass's media URLs through Pni and
 * offering Retry or Remove when some are invalid. Validation starts on resume while the network is
 * connected, when the network reconnects, or when Retry is tapped. The result arrives as a bus
 * event, and onMediaValidated then shows a dialog. showMediaDialog lets that dialog appear only
 * between resume and pause. mediaDialog holds the dialog id, which survives recreation, so onOk
 * and onCancel can tell this dialog apart from others.
 */
package com.selneza.android.photo.ui;

import android.os.Bundle;
import android.view.View;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.dialogs.BasePniDialog;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.UriDetailManager;
import com.selneza.enums.NetworkConnectionEnum;
import com.selneza.events.MediaLibraryEvent;
import com.selneza.events.NetworkConnectionEvent;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public abstract class MediaActivity extends BasePniDialogActivity
{
    private static final String INVALID_MEDIA_DIALOG_KEY = "MediaActivity.INVALID_MEDIA_DIALOG_KEY";
    private String mediaDialog;

    /**
     * Subclasses can clear this flag to skip validation on resume; reconnect events still trigger
     * it.
     */
    protected boolean validateOnResume = true;
    private boolean showMediaDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(savedInstanceState != null)
        {
            if(savedInstanceState.containsKey(INVALID_MEDIA_DIALOG_KEY))
            {
                mediaDialog = savedInstanceState.getString(INVALID_MEDIA_DIALOG_KEY);
            }
        }

    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();

        // Set before validation so a result arriving while the screen is resumed can show the
        // dialog; onPause and onSaveInstanceState clear it.
        showMediaDialog = true;

        if(validateOnResume)
        {
            if(PniApp.getInstance().getNetworkState() == NetworkConnectionEnum.CONNECTED)
            {
                validateMedia();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // No media dialog is shown between saving state and the next resume or validateMedia call.
        showMediaDialog = false;
        outState.putString(INVALID_MEDIA_DIALOG_KEY, mediaDialog);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        showMediaDialog = false;
        dismissPniDialog(mediaDialog);
    }

    public void validateMedia()
    {
        // Validation started explicitly, by Retry or reconnect, may also show the dialog.
        showMediaDialog = true;
        Pni.get().validateMedia(getMediaUrlsToValidate());
    }

    final void onMediaValidated()
    {
        if(Pni.get().getInvalidMediaUrls().size() > 0)
        {
            makeInvalidMediaDialog();
        }
    }

    public void deleteInvalidMedia()
    {
        Pni.get().deleteInvalidMedia();
    }

    protected HashSet<String> getMediaUrlsToValidate()
    {
        // Default empty set; subclasses override it to supply the URLs to check.
        return new HashSet<>();
    }

    private void makeInvalidMediaDialog()
    {
        if (showMediaDialog == true)
        {
            String message = String.format(getString(R.string.pni_cart_images_remove_or_retry), Pni.get().getInvalidMediaUrls().size());
            BasePniDialog.Builder builder = new BasePniDialog.Builder(message);

            builder.setTitle(R.string.pni_cart_images_missing)
                    .setCancelButtonText(R.string.pni_remove)
                    .setIcon("warning_icon")
                    .setOkButtonText(R.string.pni_retry);

            showPniDialog(builder);

            // The id is kept to match the button callbacks, and the flag is cleared so only one
            // dialog shows until showing is allowed again.
            mediaDialog = builder.getDialogId();
            showMediaDialog = false;
        }
    }

    protected boolean metadataLoaded(String uri)
    {
        UriDetailManager.FileMetadata metadata = Pni.get().state.getUriDetailManager().getFileMetadata(uri);
        // Metadata counts as loaded only when it is present and is not the NOT_READY marker.
        return ((metadata != null) && (metadata != UriDetailManager.FileMetadata.NOT_READY));
    }

    public boolean allMetadataLoaded(List<String> uris)
    {
        // An empty list counts as fully loaded.
        for(String uri : uris)
        {
            if(metadataLoaded(uri) == false)
                return false;
        }

        return true;
    }

    abstract protected void handleInvalidMedia(HashSet<String> uris);

    @Override
    public void onOk(View view, String dialogId)
    {
        super.onOk(view, dialogId);
        if(mediaDialog != null && mediaDialog.equals(dialogId))
        {
            // Retry
            validateMedia();
            mediaDialog = null;
        }
    }

    @Override
    public void onCancel(View view, String dialogId)
    {
        super.onCancel(view, dialogId);

        if(mediaDialog != null && mediaDialog.equals(dialogId))
        {
            // Delete
            HashSet<String> uris = Pni.get().getInvalidMediaUrls();

            // The invalid URLs are read before the deletion and then passed to the subclass.
            Pni.get().deleteInvalidMedia();
            handleInvalidMedia(uris);
            mediaDialog = null;
        }
    }

    @Override
    public void setBusSubscribers() {
        super.setBusSubscribers();

        // The subscriber is added only when the base class supplied its own list, because adding
        // to the shared immutable Collections.EMPTY_LIST throws UnsupportedOperationException.
        if(busSubscribers != Collections.EMPTY_LIST) {
            Object subscriber =  new Object() {
                @Subscribe
                public void mediaValidatedListener(MediaLibraryEvent event) {
                    // Only the validation-finished event type is handled; other MediaLibraryEvent
                    // types are ignored.
                    if (event.getType().equals("mediaLibraryValidationEvent")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onMediaValidated();
                            }
                        });

                    }
                }

                @Subscribe
                public void networkConnectionListener(NetworkConnectionEvent event) {
                    // A reconnect starts validation even when validateOnResume is false.
                    if(event.getType().equals("networkConnectedEvent")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                validateMedia();
                            }
                        });
                    }
                }

            };
            busSubscribers.add(subscriber);
        }
    }
}
