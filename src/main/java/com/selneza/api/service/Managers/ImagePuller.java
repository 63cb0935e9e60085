/*
 * Asks the retail manager to pull a cloud media item's original image, then polls the status of
 * that pull until it ends. On a successful pull, PullMediaCallback schedules an
 * UploadStatusTimerTask 200 ms later on a Timer kept per self link. The task requests the status,
 * and UploadStatusCallback either schedules another check (WAITING), posts a success event
 * (COMPLETED) or posts a fail event. The timer is cancelled and removed from timerMap once polling
 * stops.
 */
package com.selneza.api.service.Managers;

import com.selneza.api.helpers.Pni;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.events.ImagePullerEvent;
import com.selneza.interfaces.ICloudMedia;
import com.selneza.interfaces.IPullMediaCallback;
import com.selneza.interfaces.IUploadStatusCallback;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.LinkHolder;
import com.selneza.model.Media;
import com.selneza.model.MediaPull;
import com.selneza.model.UploadStatus;
import com.selneza.utility.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ImagePuller
{
    /**
     * There is one Timer per self link, so concurrent pulls poll independently; an entry is
     * removed when its polling finishes.
     */
    Map<String, Timer> timerMap = new HashMap<String, Timer>();
	final PniRetailManager retailManager;
	String mediaLink;
	public ImagePuller(PniRetailManager retailManager)
	{
		this.retailManager = retailManager;
	}

	public void pullMedia(Media media)
	{
		final String originalLink = media.getLinks().getLink(LinkEnum.IMAGE_ORIGINAL);
		// The media must implement ICloudMedia, otherwise the cast throws.
		retailManager.pullAlbumMedia(originalLink, (ICloudMedia) media, new PullMediaCallback());
	}

	final ImagePullerEvent getFailEvent()
	{
		// Every failure is reported with this same fixed error code, whatever its cause.
		final PniApiException.Builder exceptionBuilder = new PniApiException.Builder().Code("900003");
		final ImagePullerEvent pullerEvent = new ImagePullerEvent(ImagePullerEvent.IMAGE_PULL_FAIL,exceptionBuilder.build());
		return pullerEvent;
	}

    final Timer getUploadStatusTimer(String selfLink)
    {
        Timer timer = timerMap.get(selfLink);
        // An existing timer is reused, so each WAITING reschedule runs on the same timer thread.
        if(timer == null){
            timer = new Timer();
            timerMap.put(selfLink, timer);
        }
        return timer;
    }

    /**
     * Cancels and forgets the Timer of a self link once its polling has ended.
     */
    private void releaseUploadStatusTimer(String selfLink)
    {
        Timer timer = timerMap.remove(selfLink);
        if(timer != null){
            timer.cancel();
        }
    }

    class PullMediaCallback implements IPullMediaCallback
    {
        public PullMediaCallback()
        {
        }

        @Override
        public void success(ICloudMedia uploadedMedia, MediaPull mediaPull)
        {
            // The shared field holds the self link of the most recent pull.
            mediaLink = mediaPull.links.getLink(LinkEnum.SELF);
            // The task takes its links from this pull's response rather than from the shared
            // field, so a later pull cannot redirect it.
            getUploadStatusTimer(mediaLink).schedule(new UploadStatusTimerTask(mediaPull.links), 200);
        }

        @Override
        public void fail()
        {
            // No status timer exists yet at this point, so there is nothing to release.
            retailManager.bus.post(getFailEvent());
        }
    }

    class UploadStatusCallback implements IUploadStatusCallback
    {
        LinkHolder links;
        public UploadStatusCallback(LinkHolder links)
        {
            this.links = links;
        }
        @Override
        public void success(UploadStatus status)
        {
            switch (status.Status)
            {
                case COMPLETED:
                    // The timer is released before the event is posted, so a listener never sees a
                    // timer still registered.
                    releaseUploadStatusTimer(links.getLink(LinkEnum.SELF));
                    retailManager.bus.post(new ImagePullerEvent("IMAGE_PULL_SUCCESS", links.getLink(LinkEnum.SELF)));
                    break;
                case ERR:
                    Log.d("", "upload status failed");
                    // ERR goes through fail(), which releases the timer and posts the standard
                    // fail event.
                    fail();
                    break;
                case WAITING:
                    String selfLink = links.getLink(LinkEnum.SELF);
                    // Each WAITING result schedules a new one-shot check 200 ms later, with no
                    // limit on how many times this repeats.
                    getUploadStatusTimer(selfLink).schedule(new UploadStatusTimerTask(links), 200);
                    break;
                default:
                    // Any other status ends polling without posting an event.
                    releaseUploadStatusTimer(links.getLink(LinkEnum.SELF));
                    break;
            }
        }

        @Override
        public void fail()
        {
            releaseUploadStatusTimer(links.getLink(LinkEnum.SELF));
            retailManager.bus.post(getFailEvent());
        }
    }

    class UploadStatusTimerTask extends TimerTask
    {
        private LinkHolder links;

        public UploadStatusTimerTask(LinkHolder links)
        {
            this.links = links;
        }

        @Override
        public void run()
        {
            // Each run makes one status request; scheduling the next check is left to the
            // callback.
            Pni.get().getUploadStatus(links, new UploadStatusCallback(links));
        }
    }

}
