/*
 * Tracks image containers keyed by their registered URI string and uploads them in batches through
 * the retail manager. startUpload stores the file resolver, clears the progress lists and sorts
 * the URIs by file modification time; loadNextBatch then starts up to four uploads. Each success
 * moves a container to the uploaded list, posts an event and starts the next batch, until the
 * uploaded count reaches the container count. Failures are posted at once, except those whose
 * message is "IOException": these wait until a timer posts them as no-connection failures five
 * seconds after a disconnect, unless a reconnect first clears them and restarts uploads.
 */
package com.selneza.api.service.Managers;

import com.selneza.api.helpers.Pni;
import com.selneza.api.service.PniRetailManager;
import com.selneza.api.service.UriDetailManager.FileMetadata;
import com.selneza.enums.NetworkConnectionEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.events.UploadEvent;
import com.selneza.interfaces.IPlatformFileUtilities;
import com.selneza.interfaces.UploadResultCallback;
import com.selneza.model.ImageContainer;
import com.selneza.model.Media;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContainerManager 
{
	/**
	 * The size of this map is the total upload count and the target that isUploadingComplete
	 * compares against.
	 */
	final private ConcurrentHashMap<String, ImageContainer> containers = new ConcurrentHashMap<String, ImageContainer>();
	/**
	 * Maps a registered URI to the URI actually uploaded and checked against the invalid-media
	 * set; URIs without an entry are used as they are.
	 */
	private final ConcurrentHashMap<String, String> containerUriMap = new ConcurrentHashMap<String, String>();
	private final ConcurrentHashMap<String, Boolean> filenameSafeMap=new ConcurrentHashMap<String, Boolean>();
	
	/**
	 * A container moves from uploading to uploaded or failed. These lists are changed from upload
	 * callbacks as well as from batch starts.
	 */
	private final List<ImageContainer> failed = new CopyOnWriteArrayList<ImageContainer>();
	private final List<ImageContainer> uploading = new CopyOnWriteArrayList<ImageContainer>();
	private final List<ImageContainer> uploaded = new CopyOnWriteArrayList<ImageContainer>();
	private ArrayList<String> uploadedUrls = new ArrayList<String>();
	private float totalBytesUploaded = 0;
	private final PniRetailManager manager;
    /**
     * Holds the ids of containers that failed with "IOException". It is a concurrent set because
     * the timer thread iterates it while callbacks may add to it.
     */
    private Set<String> pendingFailedContainerIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	private static int FAILED_UPLOAD_EVENT_DELAY_MILLISECONDS = 5000;
	private Timer failedContainerIdTimer;

	public ContainerManager(PniRetailManager manager)
	{
		this.manager = manager;
	}
	
	public void registerContainer(ImageContainer container, URI uri)
	{
		registerContainer(container, uri, null);
	}
	
	public void registerContainer(ImageContainer container, URI uri, URI mappedUri)
	{
		// Registering the same URI again replaces its container, and a null mappedUri leaves any
		// existing mapping in place.
		containers.put(uri.toString(), container);
		if (mappedUri != null)
		{
			containerUriMap.put(uri.toString(), mappedUri.toString());
		}
	}

	public void addUriMapping(String uri, String mappedUri)
	{
		// A mapping is stored only for a URI that is already registered.
		if (containers.containsKey(uri))
		{
			containerUriMap.put(uri, mappedUri);
		}
	}

	public void removeContainer(String uri)
	{
		containers.remove(uri);
	}

	public ImageContainer getContainerFor(String uriLoadTag)
	{
		return containers.get(uriLoadTag);
	}
	
	public void resetUploads()
	{
		uploaded.clear();
		uploading.clear();
		failed.clear();
		uploadedUrls.clear();
		totalBytesUploaded = 0;
	}
	
	public void clear()
	{
		containers.clear();
		resetUploads();
	}
	
	public int getTotalUploads()
	{
		// This counts every registered container, whether or not it has been uploaded yet.
		return containers.size();
	}
	
	public int getUploadCompleteCount()
	{
		return uploaded.size();
	}
	
	private void startUploadHelp()
	{
		resetUploads();
		postUploadsToQueue();
	}
	
	IPlatformFileUtilities resolver;
	
	public void startUpload(IPlatformFileUtilities resolver)
	{
		// loadNextBatch starts nothing while the resolver is null, so it has to be set before
		// uploads can run.
		this.resolver = resolver;
				
		startUploadHelp();
	}
	
	public void restartUploads()
	{
        // The lists are not reset here, so containers that are already uploaded or uploading are
        // skipped and only the rest are started.
        postUploadsToQueue();
	}
	
    public final ArrayList<String> getContainerUrls()
    {
    	return new ArrayList<String>(containers.keySet());
    }
    
    // sorts by modification time, oldest first
    public ArrayList<String> getSortedContainerUrls(IPlatformFileUtilities resolver)
    {
    	ArrayList<String> urls = getContainerUrls();
    	ArrayList<String> sortedContainerUrls = new ArrayList<String>(urls.size());
    	
    	// Example: files modified at times 300, 100 and 200 end up ordered 100, 200, 300. A URI
    	// with no file gets time 0 and sorts first. Arrays.sort is stable for objects, so equal
    	// times keep the key-set order. With no resolver, the key-set order is used unchanged.
    	if (resolver != null)
    	{
    		Pair containerPaths[] = new Pair[urls.size()];
    		for(int i = 0; i < urls.size(); i++)
    		{
    			String url = urls.get(i);
    			containerPaths[i] = new Pair(url, resolver.fromUri(url));
    		}
    		
    		Arrays.sort(containerPaths);
    		
    		for(Pair pair : containerPaths)
    		{
    			sortedContainerUrls.add(pair.getUrl());
    		}
    	}
    	else
    	{
    		sortedContainerUrls = urls;
    	}
    	
    	return sortedContainerUrls;
    }
    
    public void setFilenameSafe(String uriLoadTag, boolean filenameSafe)
    {
    	filenameSafeMap.put(uriLoadTag,filenameSafe);
    }
    
    public boolean getFilenameSafe(String uriLoadTag)
    {
    	boolean safe = filenameSafeMap.get(uriLoadTag);
    	return safe;
    }
    
    private static int BATCH_SIZE = 4;
    private List<String> sortedCotainerUrls;
    private boolean redo = true;
    private int batchIndex = 0;
    /**
     * Holds the positions in the sorted list that were started by the latest batch; it is emptied
     * at the start of each batch.
     */
    private Set<Integer> batchIndexes = new HashSet<Integer>();
        
    private void postUploadsToQueue()
    {
    	// The list is sorted again on every post, so containers registered since the last call are
    	// included.
    	sortedCotainerUrls = getSortedContainerUrls(resolver);
        loadNextBatch();
    }
    
    private void loadNextBatch()
    {
    	// Batch starts are serialised, so a success callback and a restart running at the same
    	// moment cannot both see a container missing from uploading and start it twice.
    	synchronized(this)
    	{
	    	if(resolver != null)
	    	{
	    	    batchIndexes.clear();
	    		
	    		int count = 0;
                HashSet<String> invalidMediaUrlSet = Pni.get().getInvalidMediaUrls();
                // start at most BATCH_SIZE uploads per batch
	    		for (int i = 0; i < sortedCotainerUrls.size(); i++)
	    		{

                    String containerUrl = sortedCotainerUrls.get(i);
                    final ImageContainer container = containers.get(containerUrl);
                    String photoUri = containerUrl;
                    if (containerUriMap.containsKey(containerUrl)) {
                        photoUri = containerUriMap.get(containerUrl);
                    }

                    // media marked as invalid is not uploaded
                    if (invalidMediaUrlSet.contains(photoUri)) {
                        continue;
                    }

	    			// count covers only the uploads started in this call. Example: with ten
	    			// containers, four start first; when one succeeds, the three still uploading
	    			// are skipped and four more start, leaving seven in flight. Failed containers
	    			// are not excluded, so a later batch retries them.
	    			if(!uploading.contains(container))
                    {
                        if (!uploaded.contains(container)) {
                                if(count < BATCH_SIZE)
                                {
                                    count++;
                                    batchIndexes.add(i);
                                    // The container enters uploading before the request is made,
                                    // so a callback that arrives quickly already finds it there.
                                    addToList(uploading, container);
                                    final String photoUriFinal = photoUri;
                                    manager.uploadIntoContainer(photoUri, container, resolver, new UploadResultCallback() {
					@Override
					public void success() {
					    // The mapped photo URI is passed on, so uploadedUrls and the byte total
					    // both use the mapped URI rather than the registration key.
					    onUploadSuccess(container, photoUriFinal);
					}

				    @Override
				    public void failure(String msg)
                    {
                        onUploadFail(container, msg);
                    }

					@Override
					public void onUploadProgress(long numBytesWritten) {
					}
				    });
                                }
                        }
	    			}
	    		}
	    	}
    	}
    	
    }
    
    /**
     * The contains check keeps duplicates out of the status lists, including when the same
     * callback is repeated.
     */
    private void addToList (List list, Object object)
    {
    	if(!list.contains(object))
    	{
    		list.add(object);
    	}
    }
    
    private void removeFromList(List list, Object object)
    {
    	if (list.contains(object))
    	{
    		list.remove(object);
    	}
    }
    
  final void onUploadSuccess(ImageContainer container, String containerUrl)
    {
    	//remove from uploading list
    	//add to uploaded list
    	addToList(uploaded, container);
    	removeFromList(uploading, container);
    	removeFromList(failed, container);
    	addToList(uploadedUrls, containerUrl);
    	
    	// The file size is resolved with the resolver from the last startUpload, and it counts
    	// only if a local file exists.
    	File file = resolver.fromUri(containerUrl);
    	
    	if (file != null)
    	{
    		totalBytesUploaded += file.length();
    	}

    	manager.bus.post(new UploadEvent(container.getId(), "uploadSuccessEvent"));
    	// isUploadingComplete uses >=, because validateContainers and removeContainer can shrink
    	// the map while uploaded keeps its entries.
    	if (isUploadingComplete())
    	{
    		manager.bus.post(new UploadCompleteEvent());
            this.manager.state.clearPhotoSelectionForUpload();
    	}
    	else
    	{
            loadNextBatch();
    	}
    }
    
    final void onUploadFail(ImageContainer container, String errorMessage)
    {
    	addToList(failed, container);
    	removeFromList(uploading, container);
    	dispatchOrDelayUploadFailEvent(container.getId(), errorMessage);
    }

    private void dispatchOrDelayUploadFailEvent(String containerId, String errorMessage)
    {
        // The match is case-insensitive and covers the whole message. Any other text is posted as
        // an ordinary failure right away.
        if(errorMessage.equalsIgnoreCase("IOException")) {
            pendingFailedContainerIds.add(containerId);
        }
        else {
            dispatchUploadFailEvent(containerId, false);
        }
    }

    private void dispatchUploadFailEvent(String containerId, boolean noConnection)
    {
        String failEvent = noConnection ? "uploadFailNoConnectionEvent" : "uploadFailEvent";
        manager.bus.post(new UploadEvent(containerId, failEvent, ""));
    }

    final void dispatchPendingUploadFailEvents()
    {
        // Each pending id is posted as a no-connection failure.
        for (String containerId : pendingFailedContainerIds)
        {
            dispatchUploadFailEvent(containerId, true);
        }
    }
    
    public void validateContainers()
    {
    	validateContainers(false);
    }
    
    public void validateContainersForQuantity()
    {
    	validateContainers(true);
    }
    
    public void validateContainers(boolean checkQuantity)
    {
    	boolean productHasPhotoQuantity = false;
        // An explicit iterator is used so that iterator.remove deletes the entry from the
        // concurrent map during the walk.
        for(Iterator<String> uriIter = containers.keySet().iterator(); uriIter.hasNext(); )
        {
        	String uri = uriIter.next();
            // The product quantity is looked up by the registered URI, while the invalid-media
            // check below uses the mapped URI.
            productHasPhotoQuantity = Pni.get().state.getTotalProductQuantity(uri) > 0;

            String photoUri = uri;
	        if (containerUriMap.containsKey(uri))
	        {
                photoUri = containerUriMap.get(uri);
	        }

            HashSet<String> invalidMediaUrlSet = Pni.get().getInvalidMediaUrls();
	        if (invalidMediaUrlSet.contains(photoUri) || (checkQuantity && !productHasPhotoQuantity))
	        {
	        	uriIter.remove();
	        }
	 
         }
    }
    
    public boolean isUploadingComplete()
    {
    	return (uploaded.size() >= containers.size());
    }
    
    public boolean isContainerComplete(ImageContainer container)
    {
    	return uploaded.contains(container);
    }
    
    public float getTotalBytesUploaded()
    {
    	return totalBytesUploaded;
    }
    
    public ConcurrentHashMap<String, ImageContainer> getContainers()
    {
        return containers;
    }
    
    public void networkStateChanged(NetworkConnectionEnum newState)
    {
    	// A reconnect restarts uploads, then drops the held failures and the timer, so those
    	// containers are retried instead of being reported.
    	if (newState == NetworkConnectionEnum.CONNECTED)
		{
			restartUploads();
            pendingFailedContainerIds.clear();
			cancelUploadFailTimer();
    	}
    	else if (newState == NetworkConnectionEnum.DISCONNECTED)
    	{
    		// Emptying uploading lets the restart after a reconnect start these containers again.
    		uploading.clear();
            startUploadFailTimer();
    	}
    }

    private void cancelUploadFailTimer()
    {
        if (failedContainerIdTimer != null)
        {
            failedContainerIdTimer.cancel();
            failedContainerIdTimer = null;
        }
    }

    private void startUploadFailTimer()
    {
        // Only one timer is scheduled. The field stays set after its task runs, so a new timer is
        // created only after a reconnect has cancelled and cleared the old one.
        if (failedContainerIdTimer == null)
        {
            failedContainerIdTimer = new Timer();
            failedContainerIdTimer.schedule(new FailedUploadTimerTask(), FAILED_UPLOAD_EVENT_DELAY_MILLISECONDS);
        }
    }

    public long getTotalUploadSize(IPlatformFileUtilities resolver){
    	long totalSize = 0;
    	if(containers.keySet().size()==0){
    		return totalSize;
    	}
    	for(String key: containers.keySet()){
			Media media = Pni.get().state.getMedialLibraryManager().getMediaByUrl(key);
			
			// Cloud media is sized from stored metadata and other media from the local file. A
			// missing metadata entry or file adds 0.
			if(media != null && PhotoSourceEnum.isCloudMedia(media.getPhotoSource())){
				FileMetadata metadata = Pni.get().state.getUriDetailManager().getFileMetadata(key);
				if(metadata != null){
					totalSize += metadata.sizeBytes;
				}
			}
			else{
				File file = resolver.fromUri(key);
				long size = 0;
				if(file != null){
					size = file.length();
				}
				totalSize += size;				
			}
    	}		
    	
    	return totalSize;
    }

    public class FailedUploadTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            dispatchPendingUploadFailEvents();
        }
    }

    /**
     * Orders by modification time, oldest first, for getSortedContainerUrls.
     */
    static class Pair implements Comparable
    {
    	protected long modTime;
    	private String url;
    	
    	public Pair(String url, File file)
    	{
    		modTime = (file != null) ? file.lastModified() : 0L;
    		this.url = url;
    	}
    	
    	
    	@Override
    	public int compareTo(Object another)
    	{
    		long otherTime = ((Pair)another).modTime;
    		
    		return (modTime < otherTime) ? -1 : ((modTime == otherTime) ? 0 : 1);
    	}


    	public String getUrl()
    	{
    		return url;
    	}
    }
    
}
