/*
 * Singleton that builds Atom command objects, keeps the ones needing network in a list, and runs
 * them unless the last known network state is disconnected. executeCommand attaches its own
 * callback, which drops the command from the list on success and shows an error dialog on failure.
 * addCommand replaces any tracked command of the same class, so the list holds the latest request
 * of each kind. When connectivity comes back, onNetworkStateChange replays every tracked command
 * through redo. Each public helper builds one specific command, attaches the caller's callback if
 * given, then adds and executes it.
 */
package com.selneza.android.photo.atom.gateway;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.api.PniProxy;
import com.selneza.android.photo.atom.commands.AtomAddCartItemCommand;
import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomCreateProjectCollectionCommand;
import com.selneza.android.photo.atom.commands.AtomError;
import com.selneza.android.photo.atom.commands.AtomGetCategoryCommand;
import com.selneza.android.photo.atom.commands.AtomGetChildCategoriesCommand;
import com.selneza.android.photo.atom.commands.AtomGetProductCommand;
import com.selneza.android.photo.atom.commands.AtomGetProjectThumbCommand;
import com.selneza.android.photo.atom.commands.AtomSaveProjectCommand;
import com.selneza.android.photo.atom.commands.AtomSearchProductsByDesignDetailsCommand;
import com.selneza.android.photo.atom.commands.AtomSearchProductsBySameDesignCommand;
import com.selneza.android.photo.atom.commands.AtomSearchProductsCommand;
import com.selneza.android.photo.atom.commands.AtomSetColorThemeCommand;
import com.selneza.android.photo.atom.commands.AtomSetCornerCommand;
import com.selneza.android.photo.atom.commands.AtomSetElementTextCommand;
import com.selneza.android.photo.atom.commands.AtomSetElementTextSizeCommand;
import com.selneza.android.photo.atom.commands.AtomSetProductOptionKeyCommand;
import com.selneza.android.photo.atom.commands.AtomSetWrapStyleCommand;
import com.selneza.android.photo.atom.commands.AtomSwapProjectCollectionCommand;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;
import com.selneza.android.photo.util.ConnectivityUtil.NetworkListener;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.cart.CartBatch;
import com.selneza.enums.NetworkConnectionEnum;
import com.selneza.model.ProductInstance;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AtomGateway implements NetworkListener {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static AtomGateway instance;
	
	/**
	 * Commands stay here from addCommand until their success callback removes them, so failed or
	 * skipped commands are the ones replayed on reconnect.
	 */
	List<AtomCommand> commands = new ArrayList<AtomCommand>();

	/**
	 * Starts as CONNECTED so commands run before any network change has been reported.
	 */
	private NetworkConnectionEnum connectionState = NetworkConnectionEnum.CONNECTED;
	
	/**
	 * Otto bus that accepts posts from any thread.
	 */
	public final Bus bus = new Bus(ThreadEnforcer.ANY, AtomGateway.class.getSimpleName());
	
	private AtomGateway() {}
	
	public static AtomGateway getInstance() {
		if (instance == null) {
			instance = new AtomGateway();
		}
		return instance;
	}

	/**
	 * When disconnected the command is not run and the user is told there is no WiFi; a tracked
	 * command stays in the list and runs later through redoCommands. Each call adds one more
	 * gateway callback to the command.
	 */
	public void executeCommand(AtomCommand command) {
		
		command.addCallback(new AtomCommandCallback() {
			@Override
			public void success(AtomCommand command, Object object) {
				removeCommand(command);
			}

			@Override
			public void failure(AtomError error) {
				showAtomErrorDialog(error);
			}
		});
		
		if (connectionState == NetworkConnectionEnum.DISCONNECTED) {
			Pni.get().notifyNoWiFi();
		} else {
			command.execute();
		}
	}
	
	/**
	 * Only errors with a positive HTTP response code lead to any action; other errors are ignored
	 * here.
	 */
	public void showAtomErrorDialog(AtomError error) {
		if (error.getHttpResponse() > 0) {
			// The current activity is cast to BasePniDialogActivity, so any other activity type
			// makes this cast throw.
			BasePniDialogActivity currentActivity = (BasePniDialogActivity) PniApp.getInstance().getCurrentActivity();
			
			// Auto login runs even when there is no current activity to show the dialog.
			if (error.isSessionExpired()) {
				// automatically log back in
				PniProxy.autoLogin();
			}
			
			if (currentActivity != null) {
				currentActivity.showAtomErrorDialog(error.getHttpResponse());
			}
		}
	}
	
	/**
	 * Matches by exact runtime class, so a subclass instance is not treated as a duplicate.
	 */
	private void removeDuplicateCommands(AtomCommand command) {
		Iterator<AtomCommand> it = commands.iterator();
		while(it.hasNext()) {
			if (it.next().getClass()==command.getClass()) {
				it.remove();
			}
		}
	}

	/**
	 * Duplicates are removed before the network check, so adding a command that does not need
	 * network still clears tracked commands of its class, and it is never tracked or redone
	 * itself.
	 */
	public void addCommand(AtomCommand command) {
		// remove previous instances of this command
		removeDuplicateCommands(command);
		
		if (command.getNeedsNetwork()) {
			commands.add(command);
		}
	}
	
	/**
	 * Compares by identity, so only this exact instance is removed, not an equal or same-class
	 * one.
	 */
	public void removeCommand(AtomCommand command) {
		Iterator<AtomCommand> it = commands.iterator();
		while(it.hasNext()) {
			if (it.next()==command) {
				it.remove();
			}
		}
	}
	
	/**
	 * Adding before executing means the success callback, whenever it fires, finds the command in
	 * the list and removes it.
	 */
	private void addCommandAndExecute(AtomCommand command) {
		addCommand(command);
		executeCommand(command);
	}
	
	/**
	 * Calls redo on every tracked command, including ones that already failed and showed an error
	 * dialog.
	 */
	public void redoCommands() {
		for (AtomCommand command : commands) {
			command.redo();
		}
	}

	/**
	 * Every state is stored, but only a change to CONNECTED triggers a replay; for example a move
	 * from DISCONNECTED to CONNECTED redoes all pending commands.
	 */
	@Override
	public void onNetworkStateChange(NetworkConnectionEnum networkState) {
		connectionState = networkState;
		if (networkState == NetworkConnectionEnum.CONNECTED) {
			redoCommands();
		}
	}
	
	public void addAtomProductToCart(String productUUID, CartBatch cart, ProductInstance item, AtomCommandCallback pniAsyncBaseCallback) {
		// The quantity comes from the cart's count for this product instance, not from the caller.
		int quantity = cart.getProductInstanceQuantity(item);
		AtomAddCartItemCommand command = new AtomAddCartItemCommand(productUUID, quantity);
		command.addCallback(pniAsyncBaseCallback);
		addCommandAndExecute(command);
	}

	public void searchProducts(String categoryId, String search, String attributes, String sortingType, int pageSize, int pageIndex, AtomCommandCallback pniAsyncBaseCallback) {
		AtomSearchProductsCommand command = new AtomSearchProductsCommand(categoryId, search, attributes, sortingType, pageSize, pageIndex);
		command.addCallback(pniAsyncBaseCallback);
		addCommandAndExecute(command);
	}

	public void searchProductsBySameDesign(String productUUID, AtomCommandCallback pniAsyncBaseCallback) {
		AtomSearchProductsBySameDesignCommand command = new AtomSearchProductsBySameDesignCommand(productUUID);
		command.addCallback(pniAsyncBaseCallback);
		addCommandAndExecute(command);
	}

	public void searchProductsBySameDesignDetails(String designCode, String productType, String attributes, String sortType,
			AtomCommandCallback pniAsyncBaseCallback) {
		AtomSearchProductsByDesignDetailsCommand command = new AtomSearchProductsByDesignDetailsCommand(designCode, productType, attributes, sortType);
		command.addCallback(pniAsyncBaseCallback);
		addCommandAndExecute(command);
	}

	public void setColorTheme(String colorTheme) {
		AtomSetColorThemeCommand command = new AtomSetColorThemeCommand(colorTheme);
		// On success the builder model is told the color theme changed; failures are left to the
		// gateway's own callback, which still shows the error dialog.
		command.addCallback(new AtomCommandCallback() {
			@Override
			public void success(AtomCommand command, Object object) {
				BuilderModel.getInstance().onColorThemeChange();
			}
			@Override
			public void failure(AtomError error) {}
		});
		addCommandAndExecute(command);
	}

	public void setElementTextSize(String elementId, float size) {
		// No caller callback is attached, so only the gateway's callback sees the result.
		AtomSetElementTextSizeCommand command = new AtomSetElementTextSizeCommand(elementId, size);
		addCommandAndExecute(command);
	}

	public void setElementText(String elementId, String text) {
		AtomSetElementTextCommand command = new AtomSetElementTextCommand(elementId, text);
		addCommandAndExecute(command);
	}
	
	public void setCorner(String cornerStyle) {
		AtomSetCornerCommand command = new AtomSetCornerCommand(cornerStyle);
		addCommandAndExecute(command);
	}
	
	public void setWrap(String wrapStyle) {
		AtomSetWrapStyleCommand command = new AtomSetWrapStyleCommand(wrapStyle);
		addCommandAndExecute(command);
	}
	
	public void setColor(String colorId) {
		
	}
	
	public void setOrientation(String orientation) {
		AtomSetWrapStyleCommand command = new AtomSetWrapStyleCommand(orientation);
		addCommandAndExecute(command);
	}
	
	public void saveProject(AtomCommandCallback pniAsyncBaseCallback) {
		AtomSaveProjectCommand command = new AtomSaveProjectCommand();
		command.addCallback(pniAsyncBaseCallback);
		addCommandAndExecute(command);
	}

	public void getProduct(String uuid, AtomCommandCallback pniAsyncBaseCallback) {
		AtomGetProductCommand command = new AtomGetProductCommand(uuid);
		if (pniAsyncBaseCallback != null)
			command.addCallback(pniAsyncBaseCallback);
		addCommandAndExecute(command);
	}
	
	public void getCategory(String categoryId, AtomCommandCallback callback) {
		AtomGetCategoryCommand command = new AtomGetCategoryCommand(categoryId);
		if (callback != null) {
			command.addCallback(callback);
		}
		addCommandAndExecute(command);
	}
	
	public void getChildCategories(String categoryId, AtomCommandCallback callback) {
		AtomGetChildCategoriesCommand command = new AtomGetChildCategoriesCommand(categoryId);
		if (callback != null) {
			command.addCallback(callback);
		}
		addCommandAndExecute(command);
	}
	
	public void getProjectThumb(String projectId, AtomCommandCallback callback) {
		AtomGetProjectThumbCommand command = new AtomGetProjectThumbCommand(projectId);
		if (callback != null) {
			command.addCallback(callback);
		}
		addCommandAndExecute(command);
	}
	
	public void createProjectCollection(String productKey, String projectName, AtomCommandCallback callback) {
		AtomCreateProjectCollectionCommand command = new AtomCreateProjectCollectionCommand(productKey, projectName);
		if (callback != null) {
			command.addCallback(callback);
		}
		addCommandAndExecute(command);
	}
	
	public void swapProjectCollection(String productKey, String projectName, String overrideImageUrl, AtomCommandCallback callback) {
		AtomSwapProjectCollectionCommand command = new AtomSwapProjectCollectionCommand(productKey, projectName, overrideImageUrl);
		if (callback != null) {
			command.addCallback(callback);
		}
		addCommandAndExecute(command);
	}

	public void setProductOptionKey(String type, String value) {
		AtomSetProductOptionKeyCommand command = new AtomSetProductOptionKeyCommand(type, value);
		addCommandAndExecute(command);
	}
}
