/*
 * Shows one image upload as a list row: file name, thumbnail, a 0-100 progress bar and a status
 * line. setItemUri sets the image path and refreshes the row from the container manager's state
 * for that path, while setContainerId sets the id that bus events must match. While attached to a
 * window the item listens on the Pni event bus for progress and upload events. It reaches the UI
 * thread through the hosting Activity before touching views.
 */
package com.selneza.android.photo.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.api.helpers.Pni;
import com.selneza.events.UploadEvent;
import com.selneza.events.UploadProgressEvent;
import com.selneza.model.ImageContainer;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Subscribe;

import java.io.File;

public class UploadListItem extends FrameLayout {

	private String itemUri;

	TextView title;

    TextView status;

	ProgressBar progress;

	ImageView icon;

	private String containerId;

    private boolean showUploadStart = true;

	public UploadListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflate();

	}

	public UploadListItem(Context context) {
		super(context);
		inflate();
	}

	public UploadListItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate();
	}

	private void inflate() {
		View view = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.upload_list_item, null);
		addView(view);

		title = (TextView) findViewById(R.id.title);
        status = (TextView) findViewById(R.id.pniUploadStatus);
		progress = (ProgressBar) findViewById(R.id.progress);
		icon = (ImageView) findViewById(R.id.icon);
		
		PniClassUtil.checkNotNull(title);
		PniClassUtil.checkNotNull(progress);
		PniClassUtil.checkNotNull(icon);

		// Progress is a percentage, so the bar's range matches the thresholds in setUploadStatus.
		progress.setMax(100);

	}

	// Registered when attached and unregistered when detached. With no Pni instance, no
	// events arrive.
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if( Pni.get() != null ) {
            Pni.get().bus.register(this);
        }
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        if( Pni.get() != null ) {
            Pni.get().bus.unregister(this);
        }
	}

	/**
	 * uri must be non-null, because updateUI builds a File from it.
	 */
	public void setItemUri(String uri) {
		this.itemUri = uri;
		updateUI();
	}

    public void setContainerId(String id) {
        this.containerId = id;
    }
	
	private void updateUI() {
		File f = new File(itemUri);

		if (f != null) {
			title.setText(f.getName());
		}
		
        updateProgress();

		ImageLoader.getPicasso().load(itemUri).fit().centerCrop().into(icon);
	}

    final void updateProgress() {
        // The container is found by item URI, not by containerId; if none exists, the bar and
        // status keep their current values.
        ImageContainer container = Pni.get().state.getContainerManager().getContainerFor(itemUri);
        if( container != null ) {
            setUploadStatus(container.getUploadProgress());
            progress.setProgress(container.getUploadProgress());
        }
    }

	public String getItemUri() {
		return itemUri;
	}

    /**
     * Maps a percentage to a label: 0 is pending, 100 or more is complete, 1 to 99 (such as 45) is
     * started, and a negative value leaves the text unchanged.
     */
    private void setUploadStatus(int progress) {
        Integer res = null;
        if( progress == 0 )
            res = R.string.pni_upload_pending;
        else if( progress >= 100 )
            res = R.string.pni_upload_complete;
        else if( progress > 0 )
            res = R.string.pni_upload_start;

        if( res != null ) {
            status.setText(getContext().getString(res));
        }
    }

	@Subscribe
	public void uploadProgress(UploadProgressEvent event) {
        // Events for other containers are ignored, as are all events before setContainerId,
        // because equals with a null argument is false. Without an Activity context there is no
        // way to reach the UI thread, so the event is dropped.
        if( event.containerId.equals(this.containerId) && (getContext() instanceof Activity) ) {
            ((Activity)getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgress();
                }
            });
        }
	}

    private void showStatus(final String st) {
        if( !(getContext() instanceof Activity) )
            return;
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                status.setText(st);
            }
        });
    }

    @Subscribe
    public void uploadStatusListener(UploadEvent event){
        // Events carrying an exception and events for other containers are skipped. Only the two
        // failure types set a status: a plain failure shows the fail text, a missing connection
        // shows pending, and other types leave it unchanged.
        if(event.getException() != null)
            return;
        if( !event.getId().equals(containerId) )
            return;

        String msg = null;
        if( event.getType().equals("uploadFailEvent") ) {
            msg = getContext().getString(R.string.pni_upload_fail);
        }
        else if( event.getType().equals("uploadFailNoConnectionEvent") ) {
            msg = getContext().getString(R.string.pni_upload_pending);
        }
        if( msg != null ) {
            showStatus(msg);
        }
    }
}
