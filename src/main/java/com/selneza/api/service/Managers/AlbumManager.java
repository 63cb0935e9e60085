/*
 * Keeps one album list per media library and finds a default album by searching every library for
 * an album named after today's date. Once found, that album is cached in defaultAlbum until
 * clear() runs or setDefaultAlbum replaces it.
 */
package com.selneza.api.service.Managers;

import com.selneza.model.Album;
import com.selneza.model.MediaLibrary;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("UnusedDeclaration")

public class AlbumManager
{
	/**
	 * Each library maps to one list; calling addAlbums again for the same library replaces its
	 * earlier list.
	 */
	Map<MediaLibrary, List<Album>> albums = new HashMap<MediaLibrary, List<Album>>();
	private Album defaultAlbum = null;

	public void addAlbums(MediaLibrary mediaLibrary, List<Album> albums)
	{
		this.albums.put(mediaLibrary, albums);
	}

	public List<Album> getAlbums(MediaLibrary mediaLibrary)
	{
		return this.albums.get(mediaLibrary);
	}

    public Album getDefaultAlbum()
	{
		// If no album carries today's name, the field stays null and the whole search runs again
		// on the next call.
		if (defaultAlbum == null)
		{
			Album album = getAlbumByName(getDefaultAlbumName());
			if (album != null)
			{
				defaultAlbum = album;
			}
		}
        return defaultAlbum;
    }

	public void clear()
    {
        defaultAlbum = null;
        albums.clear();
    }

	public void setDefaultAlbum(Album defaultAlbum)
	{
		this.defaultAlbum = defaultAlbum;
	}

    public Album getAlbumByName(String name)
    {
        Album retObj = null;
        // The first album whose name matches is returned. Libraries are visited in HashMap order,
        // so if two libraries hold the same name, which album wins is not fixed.
        for(Map.Entry<MediaLibrary, List<Album>> items: this.albums.entrySet())
        {
            if(items != null && items.getValue() != null)
            {
                for(Album album: items.getValue())
                {
                    if(album.getName().equals(name))
                    {
                        retObj = album;
                        break;
                    }
                }
            }
            if(retObj != null) break;
        }
        return retObj;
    }

	public String getDefaultAlbumName()
	{
		String retVal;
		// The pattern gives a month abbreviation in the default locale, a two-digit day and a
		// four-digit year, so the expected name changes at local midnight.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM-dd-yyyy");
		Date date = new Date();
		retVal =  dateFormat.format(date) ;
		return retVal;
	}
}
