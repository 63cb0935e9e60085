/*
 * Tests PniRetailManager against the local photo API server over a real OkHttp client, installed
 * as the Pni singleton. Bus events go into a blocking queue that tests read with next(). An
 * interceptor can replace one order-history call with a thrown IOException or a 401 JSON answer.
 * That lets tests cover session renewal, recovery after the server is unreachable, and error
 * mapping. setUp waits for InitializationCompleteEvent before any test runs, and each sign-up uses
 * a fresh e-mail address so repeated runs do not collide on the shared server.
 */
package com.selneza.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selneza.api.gateway.OkHttpClientWrapper;
import com.selneza.api.gateway.PniApiGateway;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.cart.CartBatch;
import com.selneza.enums.LoginTypeEnum;
import com.selneza.enums.NetworkConnectionEnum;
import com.selneza.events.AccountDataLoadedEvent;
import com.selneza.events.AccountUpdatedEvent;
import com.selneza.events.CartEvent;
import com.selneza.events.LoginResultEvent;
import com.selneza.events.NetworkConnectionEvent;
import com.selneza.events.PniApiExceptionEvent;
import com.selneza.events.RetrievePasswordEvent;
import com.selneza.interfaces.IPlatformFileUtilities;
import com.selneza.interfaces.PniApiException;
import com.google.gson.JsonObject;
import com.selneza.interfaces.ImageContainerCallback;
import com.selneza.interfaces.UploadResultCallback;
import com.selneza.model.AccountData;
import com.selneza.model.Media;
import com.selneza.model.ProductInstance;
import com.selneza.model.Product;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stubs.photo.PhotoApiServer;

/** The photo API client against the photo API stand-in: start-up, accounts and order history. */
@RunWith(RobolectricTestRunner.class)
public class PniRetailManagerTest {

    private PniRetailManager manager;
    /**
     * Bus handlers may run on other threads, so a thread-safe queue hands their events to the test
     * thread.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    /** What the next order-history call meets instead of the stand-in: no network, or an answer; null lets it through. */
    private volatile Object ordersFault;
    /**
     * Treats a URI string as a plain file path. Metadata lookups always return null.
     */
    private final IPlatformFileUtilities files = new IPlatformFileUtilities() {
        @Override
        public File fromUri(String uriString) {
            return new File(uriString);
        }

        @Override
        public UriDetailManager.FileMetadata processFileMetaData(String filePath) {
            return null;
        }
    };

    @Before
    public void setUp() throws Exception {
        PhotoApiServer.ensureStarted();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // The field is read once so the check and the use see the same value.
            Object fault = ordersFault;
            if (fault == null || !chain.request().url().encodedPath().endsWith("/orders")) {
                return chain.proceed(chain.request());
            }
            // Cleared before acting, so only one order-history call is affected and any replay of
            // it reaches the server.
            ordersFault = null;
            if (fault instanceof IOException) {
                throw (IOException) fault;
            }
            // Any value that is not an IOException is cast to String and sent back as a 401 JSON
            // body. For example, an expired-session body makes the manager log in again.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized")
                    .body(ResponseBody.create(MediaType.get("application/json"), (String) fault)).build();
        }).build();
        // The gateway and the manager get the same wrapper, so every call they make passes the
        // interceptor.
        OkHttpClientWrapper http = new OkHttpClientWrapper("test-client", "en", "http://127.0.0.1:8742/api", client);
        manager = new PniRetailManager(new PniApiGateway("test-key", http), "ELDALIX", files, new File("target"), http, NetworkConnectionEnum.CONNECTED, "4x6:Print;5x7:Print",
                "Surface:Finish:Select", Collections.<Product>emptyList());
        manager.setLoginType(LoginTypeEnum.EMAIL);
        // Clears any singleton a previous test left before this manager is installed.
        Pni.clear();
        Pni.init(manager);
        // Subscribed before init, so the initialization event cannot be posted before anyone
        // listens.
        manager.bus.register(new Object() {
            @Subscribe
            public void login(LoginResultEvent e) {
                events.add(e);
            }

            @Subscribe
            public void loaded(AccountDataLoadedEvent e) {
                events.add(e);
            }

            @Subscribe
            public void password(RetrievePasswordEvent e) {
                events.add(e);
            }

            @Subscribe
            public void updated(AccountUpdatedEvent e) {
                events.add(e);
            }

            @Subscribe
            public void initialized(InitializationCompleteEvent e) {
                events.add(e);
            }

            @Subscribe
            public void history(OrderHistoryUpdatedEvent e) {
                events.add(e);
            }

            @Subscribe
            public void apiError(PniApiExceptionEvent e) {
                events.add(e);
            }

            @Subscribe
            public void network(NetworkConnectionEvent e) {
                events.add(e);
            }
        });
        manager.init();
        next(InitializationCompleteEvent.class);
        assertTrue("start-up: root links, retailers, products", manager.isAppInitialized());
    }

    @After
    public void tearDown() {
        Pni.clear();
    }

    @SuppressWarnings("unchecked")
    private <T> T next(Class<T> type) throws InterruptedException {
        // Polls in 100 ms steps for up to 30 seconds. Events of other types are taken off the
        // queue and dropped, so a later next() cannot see them. If nothing arrives it fails with
        // the missing type's name.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Object e = events.poll(100, TimeUnit.MILLISECONDS);
            if (type.isInstance(e)) {
                return (T) e;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private String signUp(String first) throws InterruptedException {
        // nanoTime makes the address unique for every call, for example "ann" plus the nanoTime
        // digits plus the domain.
        String email = first.toLowerCase() + System.nanoTime() + "@example.com";
        manager.createUser(new AccountData(manager.getDefaultRetailer(), first, "Lee", email, "6045550100", "secret1"));
        // Sign-up is reported as a LoginResultEvent with a null exception on success, followed by
        // the account data load.
        assertNull(next(LoginResultEvent.class).getException());
        next(AccountDataLoadedEvent.class);
        return email;
    }

    /** Logout is accepted once the sign-in has finished (postLogin marks it complete after its event). */
    private void logOut() throws InterruptedException {
        // Retries logout up to 100 times, 20 ms apart, for about 2 seconds. The assertion fails if
        // the session is still logged in after that.
        for (int i = 0; i < 100 && manager.isLoggedIn(); i++) {
            manager.logout();
            Thread.sleep(20);
        }
        assertFalse(manager.isLoggedIn());
    }

    @Test
    public void startUpChoosesTheRetailerAndTheSupportedProducts() {
        assertEquals("ELDALIX", manager.getDefaultRetailer().getCode());
        List<String> names = new ArrayList<>();
        for (Product p : manager.getSupportedProducts()) {
            names.add(p.Name);
        }
        // The retailer's products are limited to the two print types given in the manager's
        // constructor.
        assertEquals(2, names.size());
        assertTrue(names.contains("4x6 Print"));
    }

    @Test
    public void signUpLogOutAndLogInAgainWithTheNewAccount() throws Exception {
        String email = signUp("Ann");
        assertEquals(email, manager.getSession().EMailAddress);
        assertFalse(manager.isGuestUser());

        logOut();

        manager.login(email, "secret1");
        assertNull(next(LoginResultEvent.class).getException());
        next(AccountDataLoadedEvent.class);
        // The first name comes from the account data reloaded after login.
        assertEquals("Ann", manager.getSession().FirstName);
    }

    @Test
    public void wrongPasswordIsReportedToTheLoginScreen() throws Exception {
        String email = signUp("Bob");
        logOut();
        manager.login(email, "not-the-password");
        LoginResultEvent failed = next(LoginResultEvent.class);
        assertNotNull(failed.getException());
        // The server's code reaches the caller unchanged inside the PniApiException.
        assertEquals("BadCredentials", ((PniApiException) failed.getException()).getCode());
        assertFalse(manager.isLoggedIn());
    }

    @Test
    public void guestAccountSignsInAsGuest() throws Exception {
        manager.createGuestAccount();
        assertNull(next(LoginResultEvent.class).getException());
        AccountDataLoadedEvent loaded = next(AccountDataLoadedEvent.class);
        assertTrue(manager.isGuestUser());
        // Guest sessions are told apart by a GuestId.
        assertNotNull(manager.getSession().GuestId);
    }

    @Test
    public void editedNameSurvivesANewLogin() throws Exception {
        String email = signUp("Cid");
        manager.updateAccount(new AccountData.Builder().FirstName("Cyd").LastName("Lee").build());
        next(AccountUpdatedEvent.class);
        assertEquals("Cyd", manager.getSession().FirstName);

        logOut();
        manager.login(email, "secret1");
        next(AccountDataLoadedEvent.class);
        // Reading the name again after a fresh login shows the edit was stored on the server and
        // not only in the old session.
        assertEquals("Cyd", manager.getSession().FirstName);
    }

    @Test
    public void passwordResetIsConfirmed() throws Exception {
        String email = signUp("Dee");
        logOut();
        manager.retrievePassword(email);
        assertNull(next(RetrievePasswordEvent.class).getException());
    }

    @Test
    public void orderHistoryOfANewAccountIsEmpty() throws Exception {
        signUp("Eve");
        // getOrderHistory returns at once. For a new account the list is empty both before and
        // after the fetch reports its update.
        assertTrue(manager.getOrderHistory().isEmpty());
        next(OrderHistoryUpdatedEvent.class);
        assertTrue(manager.getOrderHistory().isEmpty());
    }

    @Test
    public void expiredSessionLogsInAgainWithTheStoredCredentialsAndReplaysTheFailedCommand() throws Exception {
        signUp("Fay");
        String token = manager.getSession().ApiSessionToken;
        // Only the next orders call gets this 401 body. The manager logs in again with the stored
        // credentials, and the replayed call passes because the fault was cleared.
        ordersFault = "{\"Code\":\"5\",\"Message\":\"The API session token has expired.\"}";

        manager.getOrderHistoryNoCache();
        assertNull(next(LoginResultEvent.class).getException());
        // The test expects the renewed session to carry the same token value as before.
        assertEquals(token, manager.getSession().ApiSessionToken);
        next(OrderHistoryUpdatedEvent.class);
    }

    @Test
    public void commandFailedOnAnUnreachableServerIsReplayedOnceTheServerAnswersAgain() throws Exception {
        signUp("Gil");
        // The interceptor throws this on the orders call, and the manager reports it as
        // SERVER_UNREACHABLE.
        ordersFault = new SocketException("connect failed: ENETUNREACH (Network is unreachable)");

        manager.getOrderHistoryNoCache();
        assertEquals(NetworkConnectionEvent.SERVER_UNREACHABLE, next(NetworkConnectionEvent.class).getType());
        // the server is pinged a few seconds later; it answers, so the failed command runs again
        assertEquals(NetworkConnectionEvent.NETWORK_CONNECTED, next(NetworkConnectionEvent.class).getType());
        next(OrderHistoryUpdatedEvent.class);
    }

    @Test
    public void serverErrorCodesReachTheCallerUnlessTheClientMapsThem() throws Exception {
        String email = signUp("Hal");
        logOut();
        manager.createUser(new AccountData(manager.getDefaultRetailer(), "Hal", "Lee", email, "6045550100", "secret1"));
        // A second sign-up with the same address fails. The code and message come from the
        // server's answer.
        PniApiException duplicate = (PniApiException) next(LoginResultEvent.class).getException();
        assertEquals("DuplicateEMailAddress", duplicate.getCode());
        assertEquals("An account with this e-mail address already exists.", duplicate.getMessage());
        // The same failure is also posted as a PniApiExceptionEvent.
        assertEquals("DuplicateEMailAddress", ((PniApiException) next(PniApiExceptionEvent.class).getException()).getCode());

        // a refused password reset carries the client's own code
        manager.retrievePassword("nobody" + System.nanoTime() + "@example.com");
        // Unlike server codes, this refusal carries a code the client assigns itself.
        assertEquals("04015", ((PniApiException) next(PniApiExceptionEvent.class).getException()).getCode());
    }

    @Test
    public void anErrorAnswerWithANullMessageStillReachesTheCaller() throws Exception {
        signUp("Jan");
        ordersFault = "{\"Code\":\"OrdersUnavailable\",\"Message\":null}";

        manager.getOrderHistoryNoCache();
        PniApiException error = (PniApiException) next(PniApiExceptionEvent.class).getException();
        assertEquals("OrdersUnavailable", error.getCode());
        // A null Message in the answer is replaced by a generic message, so the error still
        // reaches the caller.
        assertEquals("An unknown error has occurred", error.getMessage());
    }

    @Test
    public void aPrintWhosePhotoLeftTheLibrariesIsReportedAndTheBatchStillCompletes() throws Exception {
        signUp("Kim");
        // Polls for up to about 10 seconds until the default album exists.
        for (int i = 0; i < 200 && manager.state.getAlbumManager().getDefaultAlbum() == null; i++) {
            Thread.sleep(50);
        }
        CartBatch batch = new CartBatch(manager);
        // This file does not exist, so the print's photo cannot be found.
        batch.addBatchItem(new ProductInstance(manager.getSupportedProducts().get(0), null, new File("target/deleted.jpg").toURI(), "image/jpeg", null), 1);
        manager.state.submitBatch(batch);
        // The cart subscriber is added before the adding starts, so the completion event is not
        // missed.
        manager.bus.register(new Object() {
            @Subscribe
            public void cart(CartEvent e) {
                events.add(e);
            }
        });
        final BlockingQueue<String> results = new LinkedBlockingQueue<>();
        manager.state.startAddingItemsToCart(new CartBatch.MediaFoundCallback() {
            public void onFailure() { results.add("not found"); }
            public void onSuccess() { results.add("found"); }
        });
        // The callback reports the missing photo, yet the batch still posts
        // ALL_ITEMS_ADDED_TO_CART.
        assertEquals("not found", results.poll(30, TimeUnit.SECONDS));
        assertEquals(CartEvent.ALL_ITEMS_ADDED_TO_CART, next(CartEvent.class).getType());
    }

    @Test
    public void anUploadTheServerAlreadyHoldsCountsAsDone() throws Exception {
        signUp("Ida");
        for (int i = 0; i < 200 && manager.state.getAlbumManager().getDefaultAlbum() == null; i++) {
            Thread.sleep(50);
        }
        final String photo = new File("stubs/data/photos/Camera/IMG_20250704_101500.png").getAbsolutePath();
        JsonObject links = new JsonObject();
        // The preview link points at a local PNG file.
        links.addProperty("image-preview", photo);
        JsonObject media = new JsonObject();
        media.addProperty("Name", "IMG_20250704_101500.png");
        media.addProperty("MimeType", "image/png");
        media.add("Links", links);
        final BlockingQueue<String> results = new LinkedBlockingQueue<>();
        // On success the callback reports the container id, which later lets getImageContainer
        // find the container by the photo's path.
        manager.makeContainer(manager.state.getAlbumManager().getDefaultAlbum(), new Media(media), new ImageContainerCallback() {
            public void imageContainerCreated(ProductInstance productInstance) { }
            public void imageContainerCreated(String containerId) { results.add("created"); }
            public void imageContainerFailed(ProductInstance productInstance) { }
            public void imageContainerFailed(String containerId) { results.add("failed"); }
        });
        assertEquals("created", results.poll(30, TimeUnit.SECONDS));
        UploadResultCallback uploaded = new UploadResultCallback() {
            public void success() { results.add("uploaded"); }
            public void failure(String reason) { results.add("failed: " + reason); }
            public void onUploadProgress(long bytesUploaded) { }
        };
        // The same callback is reused for both uploads, so each result is read from the shared
        // queue in turn.
        manager.uploadIntoContainer(photo, manager.getImageContainer(photo), files, uploaded);
        assertEquals("uploaded", results.poll(30, TimeUnit.SECONDS));
        // sent again (its answer was lost): the server already holds the image and says so with code 09003
        manager.uploadIntoContainer(photo, manager.getImageContainer(photo), files, uploaded);
        // Even when the server already holds the image, the upload must still end in success.
        assertEquals("uploaded", results.poll(30, TimeUnit.SECONDS));
    }
}
