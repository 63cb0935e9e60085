/*
 * Tracks the creation of image containers for a batch of media URLs that belong to one album, and
 * announces when every URL has an outcome. A makeContainers call first resets the tracking lists.
 * If Pni already holds a container for each URL, it signals ready at once; otherwise it sends
 * creation requests whose callbacks go to an ImageContainerResult bound to this batch. Each
 * callback moves its URL from in-progress to ready or failed, then runs checkIfComplete, which
 * fires the listener and a bus event once ready plus failed equals the URL count.
 */
package com.selneza.api.service.image_placeholder;

import com.selneza.api.helpers.Pni;
import com.selneza.events.MediaContainerBatchEvent;
import com.selneza.interfaces.IPlatformFileUtilities;
import com.selneza.interfaces.ImageContainerCallback;
import com.selneza.model.Album;
import com.selneza.model.Media;
import com.selneza.model.ProductInstance;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaContainerBatch implements Serializable {
    /**
     * checkIfComplete throws once the failed list holds more than this many entries, so the 5001st
     * failure aborts.
     */
    private static final int MAX_FAILED_COUNT = 5000;
    
    /**
     * The three tracking lists are copy-on-write, so each add or remove copies the array and any
     * iteration sees a snapshot; every makeContainers call empties them first.
     */
    List<String> containersInProgress = new CopyOnWriteArrayList<>();
    List<String> containersReady      = new CopyOnWriteArrayList<>();
    List<String> containersFailed     = new CopyOnWriteArrayList<>();
    Album album;
    List<String> mediaUrls;
    
    private IMediaContainerBatchListener listener;
    
    public MediaContainerBatch(Album album, List<String> mediaUrls) {
        
        this.album     = album; 
        this.mediaUrls = mediaUrls;
        
    }
    
    public MediaContainerBatch(Album album, List<String> mediaUrls, IMediaContainerBatchListener listener) {
        this(album, mediaUrls);
        this.listener = listener;
    }
    
    public void makeContainers() {
        
        // Clearing first keeps entries from an earlier run from counting toward completion of this
        // one.
        this.clearContainers();
        
        boolean allReady = true;
        
        for (String mediaUrl : this.mediaUrls) {
            
            // A null result from Pni counts as a missing container, and only those URLs are marked
            // in progress.
            if (Pni.get().getImageContainer(mediaUrl) == null) {
                
                allReady = false;
                
                containersInProgress.add(mediaUrl);
                
            }
        }
        
        if (allReady) {
            
            this.signalAllContainersReady();
            
        } else { // One container request per media url
            
            // When any container is missing, a request is still sent for every URL in the list,
            // each with its own callback object bound to this batch.
            for (String mediaUrl : this.mediaUrls) {
                
                Pni.get().makeContainer(this.album, mediaUrl, new ImageContainerResult(this));
                
            }
        }
    }
    
    public void makeContainers(Media media) {
        
        this.clearContainers();
        
        boolean allReady = true;
        
        for (String mediaUrl : this.mediaUrls) {
            
            if (Pni.get().getImageContainer(mediaUrl) == null) {
                
                allReady = false;
                
                containersInProgress.add(mediaUrl);
                
            }
        }
        
        if (allReady) {
            
            this.signalAllContainersReady();
            
        } else {
            
            // This overload sends one request built from the given media rather than one per URL;
            // completion is still measured against the size of mediaUrls.
            Pni.get().makeContainer(this.album, media, new ImageContainerResult(this));
            
        }
    }
    
    private void signalAllContainersReady() {
        
        if (listener != null) {
            
            listener.onAllContainersReady();
            
        }
        
        // The bus event is posted whether or not a listener was set.
        Pni.get().bus.post(new MediaContainerBatchEvent(MediaContainerBatchEvent.ALL_CONTAINERS_READY));     
        
    }

    private void clearContainers() {
        
        containersInProgress.clear();
        containersReady     .clear();
        containersFailed    .clear();
        
    }

    private boolean isContainerCreationComplete() {
        
        // For example, three URLs with two ready and one failed give 2 + 1 == 3, so creation
        // counts as complete even though one failed.
        return (containersReady.size() + containersFailed.size()) == this.mediaUrls.size();
        
    }
    
    final void checkIfComplete() {
        
        if (containersFailed.size() > MAX_FAILED_COUNT) {
            throw new RuntimeException("Failed to create image placeholder too many times. Aborting.");
        }
        
        if (isContainerCreationComplete()) {        
            
            this.signalAllContainersReady();        
            
        }
        
    }
    
    public boolean isComplete() {
        
        return isContainerCreationComplete();
        
    }

    /**
     * Sums the lengths of the files resolved from each URL; a URL that resolves to null adds
     * nothing, and an empty list gives 0.
     */
    public long getTotalUploadSizeBytes(IPlatformFileUtilities platformFileUtilities) {
        
        long fileSize = 0;
        
        for (String uri : this.mediaUrls) {
            
            File file = platformFileUtilities.fromUri(uri);
            
            fileSize = file != null ? fileSize + file.length() : fileSize;
            
        }
        
        return fileSize;
        
    }

    public interface IMediaContainerBatchListener {
        
        public void onAllContainersReady();

    }

    private static class ImageContainerResult implements ImageContainerCallback {

        final MediaContainerBatch batch;
        
        ImageContainerResult(MediaContainerBatch batch) {
            
            this.batch = batch;
            
        }
        
        @Override
        public void imageContainerCreated(String mediaUrl) {

            batch.containersInProgress.remove(mediaUrl);
            batch.containersReady.add(mediaUrl);
            
            batch.checkIfComplete();
            
        }

        @Override
        public void imageContainerFailed(String mediaUrl) {

            batch.containersInProgress.remove(mediaUrl);
            batch.containersFailed.add(mediaUrl);

            batch.checkIfComplete();
        }

        @Override
        public void imageContainerCreated(ProductInstance instance) {
            
        }

        @Override
        public void imageContainerFailed(ProductInstance instance) {
            
        }
        
    }
}
