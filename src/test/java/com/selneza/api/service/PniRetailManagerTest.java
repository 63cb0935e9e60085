package com.selneza.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selneza.api.gateway.OkHttpClientWrapper;
import com.selneza.api.gateway.PniApiGateway;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.LoginTypeEnum;
import com.selneza.enums.NetworkConnectionEnum;
import com.selneza.events.AccountDataLoadedEvent;
import com.selneza.events.AccountUpdatedEvent;
import com.selneza.events.LoginResultEvent;
import com.selneza.events.RetrievePasswordEvent;
import com.selneza.interfaces.IPlatformFileUtilities;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.AccountData;
import com.selneza.model.Product;
import com.selneza.model.SessionDetails;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import stubs.photo.PhotoApiServer;

/** The photo API client against the photo API stand-in: start-up, accounts and order history (jobs P1, P2, P6). */
@RunWith(RobolectricTestRunner.class)
public class PniRetailManagerTest {

    private PniRetailManager manager;
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        PhotoApiServer.ensureStarted();
        OkHttpClientWrapper http = new OkHttpClientWrapper("test-client", "en", "http://127.0.0.1:8742/api", new OkHttpClient());
        manager = new PniRetailManager(new PniApiGateway("test-key", http), "ELDALIX", new IPlatformFileUtilities() {
            @Override
            public File fromUri(String uriString) {
                return new File(uriString);
            }

            @Override
            public UriDetailManager.FileMetadata processFileMetaData(String filePath) {
                return null;
            }
        }, new File("target"), http, NetworkConnectionEnum.CONNECTED, "4x6:Print;5x7:Print",
                "Surface:Finish:Select", Collections.<Product>emptyList());
        manager.setLoginType(LoginTypeEnum.EMAIL);
        Pni.clear();
        Pni.init(manager);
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
        String email = first.toLowerCase() + System.nanoTime() + "@example.com";
        manager.createUser(new AccountData(manager.getDefaultRetailer(), first, "Lee", email, "6045550100", "secret1"));
        assertNull(next(LoginResultEvent.class).getException());
        next(AccountDataLoadedEvent.class);
        return email;
    }

    /** Logout is accepted once the sign-in has finished (postLogin marks it complete after its event). */
    private void logOut() throws InterruptedException {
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
        assertEquals("Ann", manager.getSession().FirstName);
    }

    @Test
    public void wrongPasswordIsReportedToTheLoginScreen() throws Exception {
        String email = signUp("Bob");
        logOut();
        manager.login(email, "not-the-password");
        LoginResultEvent failed = next(LoginResultEvent.class);
        assertNotNull(failed.getException());
        assertEquals("BadCredentials", ((PniApiException) failed.getException()).getCode());
        assertFalse(manager.isLoggedIn());
    }

    @Test
    public void guestAccountSignsInAsGuest() throws Exception {
        manager.createGuestAccount();
        assertNull(next(LoginResultEvent.class).getException());
        AccountDataLoadedEvent loaded = next(AccountDataLoadedEvent.class);
        assertTrue(manager.isGuestUser());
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
        assertTrue(manager.getOrderHistory().isEmpty());
        next(OrderHistoryUpdatedEvent.class);
        assertTrue(manager.getOrderHistory().isEmpty());
    }

    @Test
    public void expiredSessionLogsInAgainWithTheStoredCredentials() throws Exception {
        signUp("Fay");
        SessionDetails live = manager.getSession();
        SessionDetails expired = new SessionDetails.Builder("expired-token", live.links).FirstName(live.FirstName)
                .LastName(live.LastName).EMailAddress(live.EMailAddress).username(live.username)
                .password(live.password).build();
        manager.state.setSession(expired);

        manager.getOrderHistoryNoCache();
        LoginResultEvent relogin = next(LoginResultEvent.class);
        assertNull(relogin.getException());
        assertEquals(live.ApiSessionToken, manager.getSession().ApiSessionToken);
    }
}
