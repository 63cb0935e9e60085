/*
 * Downloads every remote configuration entry from the root CONFIGURATIONS_ALL link. It installs
 * the entry whose Key equals the requested version string as the manager's RemoteConfig and posts
 * a success event. Failure paths go through onRemoteConfigFail, which installs an empty default
 * RemoteConfig and posts a failure event only when no config is set yet. After a failure that
 * fallback leaves the manager holding some config.
 */
package com.selneza.api.commands;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.events.RemoteConfigEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.RemoteConfig;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class GetAllConfigurationsCommand extends HttpGetCommand implements ICommand{

	PniRetailManager retailManager;
	Bus bus;
	String configVersion;
	
	public GetAllConfigurationsCommand(HttpClientInterface hci, PniRetailManager pniRetailManager, Bus bus, String configVersion) {
		super(hci);
		this.retailManager = pniRetailManager;
		this.bus = bus;
		this.configVersion = configVersion;
		PniClassUtil.checkNotNull(pniRetailManager);
		PniClassUtil.checkNotNull(bus);
		
	}

	@Override
	public void execute() throws PniApiException, IOException {
		
		// Without root links there is no URL to call, so the fallback config is installed before
		// throwing an exception with an empty message.
		if(retailManager.state.getRootLinks() == null){
			onRemoteConfigFail();
			throw new PniApiException("");
		}
		String url = retailManager.state.getRootLinks().getLink(LinkEnum.CONFIGURATIONS_ALL);
		String string = null;
		try {
			string = httpClient.sendGETRequest(url, null);
			JsonArray array = new JsonParser().parse(string).getAsJsonArray();
			for(int i = 0; i < array.size(); i++){
				JsonObject jObj = (JsonObject) array.get(i);
				if(jObj.has("Key")){
					String key = jObj.get("Key").getAsString();
					// A null configVersion matches no entry, so nothing is installed in the loop
					// and the fallback check at the end applies; entries without a Value are
					// skipped.
					if(configVersion != null && jObj.has("Value") && key.equals(configVersion)){
						try{
							//will fail if the config format is invalid
							JsonObject o = new JsonParser().parse((jObj.get("Value").getAsString())).getAsJsonObject();
							RemoteConfig r = new RemoteConfig(o);
							retailManager.setRemoteConfig(r);
							onConfigLoadSuccess();
						}catch(IllegalStateException | JsonSyntaxException ex){
							// A malformed entry is skipped so a later entry with the same key can
							// still succeed; if several matching entries parse, each replaces the
							// previous config and posts its own success event.
							continue;
						}

					}
				}
			}			

		} catch (PniApiException | IOException e) {
			// Only request failures reach here; the fallback is installed and the original
			// exception is rethrown to the caller.
			onRemoteConfigFail();
			throw e;
		}
		// Reached when the response had no parsable entry for the requested version.
		if(retailManager.getRemoteConfig() == null){
			onRemoteConfigFail();
		}	
		
		
		
	}

	private void onConfigLoadSuccess() {
		bus.post(new RemoteConfigEvent("REMOTE_CONFIG_LOAD_SUCCESS"));
		
	}

	/**
	 * The null check keeps an earlier loaded config in place and prevents a second failure event
	 * when execute calls this and the caller retries.
	 */
	private void onRemoteConfigFail() {
		if(retailManager.getRemoteConfig() == null){
			retailManager.setRemoteConfig(new RemoteConfig());
			bus.post(new RemoteConfigEvent("REMOTE_CONFIG_LOAD_FAIL"));
		}
	}

	@Override
	public void redo() throws PniApiException, IOException {
		execute();
	}

}
