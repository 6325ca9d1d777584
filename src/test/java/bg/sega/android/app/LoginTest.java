/*
 * Tests for e-mail login, registration, forgotten password, Google and Facebook login, and logout,
 * all reached from the side menu's login entry. menu(R.id.llLogin) opens the login screen when no
 * one is logged in and logs out when someone is, as the last two tests show. Each test checks the
 * session that SessionManager holds and the name and icon texts in the menu. Server answers, such
 * as a wrong password or an unknown e-mail, must appear on the screen as the server sent them. The
 * fixture server keeps users and passwords between requests, so later steps in a test see what
 * earlier steps stored.
 */
package bg.sega.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import bg.sega.android.R;
import bg.sega.android.app.session.storage.SessionManager;
import bg.sega.android.app.ui.login.ForgottenPasswordFragment;
import bg.sega.android.app.ui.login.LoginFragment;
import bg.sega.android.app.ui.main.article.ArticleTabsFragment;
import bg.sega.android.app.ui.main.comments.CommentsFragment;

import com.facebook.FacebookActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 13-17: e-mail login, registration, forgotten password, social login, logout. */
public class LoginTest extends NewsScreenTestBase {

    /**
     * Only opens login when no user is stored; after a login the same menu entry logs out.
     */
    private View openLogin() {
        menu(R.id.llLogin);
        return waitForScreen(LoginFragment.class);
    }

    /**
     * Looks up the id inside menu_container, so it reads the menu's copy of tvLoginText and
     * tvLoginIcon.
     */
    private String menuText(int id) {
        return text(main.findViewById(R.id.menu_container), id);
    }

    @Test
    public void emailLoginChecksTheFormAndShowsTheServersNotice() {
        main = startApp();
        openTopNews("101");
        View login = openLogin();
        // the server would trim this address and let it in; the form's own check must stop it
        type(login, R.id.etEmail, " georgi@example.com");
        type(login, R.id.etPassword, "parola123");
        tap(login, R.id.tvEntranceLogin);
        assertEquals(main.getString(R.string.err_email), ((TextInputLayout) login.findViewById(R.id.inputEmail)).getError());
        assertNull(((TextInputLayout) login.findViewById(R.id.inputPassword)).getError());

        type(login, R.id.etEmail, "georgi@example.com");
        // A well-formed but wrong password: the server's error text is shown, the screen stays on
        // login, and no user is stored.
        type(login, R.id.etPassword, "parola12");
        tap(login, R.id.tvEntranceLogin);
        waitUntil(() -> screenText().contains("Грешен e-mail или парола."));
        assertTrue(shown(main) instanceof LoginFragment);
        assertNull(SessionManager.getUser());

        type(login, R.id.etPassword, "parola123");
        tap(login, R.id.tvEntranceLogin);
        // Login was opened from article 101, so a success returns to its tabs, where the comments
        // form is now shown.
        View comments = waitForPage(CommentsFragment.class);
        assertEquals("Георги Иванов", menuText(R.id.tvLoginText));
        // Once logged in, the menu icon text switches to the logout label.
        assertEquals(main.getString(R.string.toolbar_logout), menuText(R.id.tvLoginIcon));
        assertNotNull(SessionManager.getLogin());
        assertTrue(isShown(comments, R.id.llWriteComment));
    }

    @Test
    public void registrationWithEmailAndUserName() {
        main = startApp();
        View form = openLogin();
        tap(form, R.id.tvRegistration);
        // Registration mode shows the user name field; no password is typed, and the server
        // creates one, as passwordOf shows.
        assertTrue(isShown(form, R.id.inputUser));
        type(form, R.id.etEmail, "nova@example.com");
        type(form, R.id.etUserName, "Нова Читателка");
        tap(form, R.id.tvEntranceLogin);
        waitUntil(() -> !(shown(main) instanceof LoginFragment));
        assertEquals("Нова Читателка", SessionManager.getUser().getUserName());
        assertEquals("Нова Читателка", menuText(R.id.tvLoginText));
        assertNotNull(server.passwordOf("nova@example.com"));
    }

    @Test
    public void forgottenPasswordShowsTheServersAnswer() {
        main = startApp();
        tap(openLogin(), R.id.tvForgottenPassword);
        View form = waitForScreen(ForgottenPasswordFragment.class);
        type(form, R.id.etEmail, "nobody@example.com");
        tap(form, R.id.tvSendEmail);
        // Both outcomes show the server's own message text, first for an unknown address and then
        // for a known one.
        waitUntil(() -> screenText().contains("Няма регистрация с този e-mail."));
        type(form, R.id.etEmail, "georgi@example.com");
        tap(form, R.id.tvSendEmail);
        waitUntil(() -> screenText().contains("Изпратихме писмо за нова парола на georgi@example.com."));
    }

    @Test
    public void googleAndFacebookLoginThroughTheSignInStandIns() {
        main = startApp();
        tap(openLogin(), R.id.ivGoogle);
        ShadowActivity.IntentForResult google = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), google.intent.getComponent().getClassName());
        // The started sign-in activity's result is delivered by hand, carrying an id token extra,
        // as a successful Google sign-in.
        shadowOf(main).receiveResult(google.intent, Activity.RESULT_OK,
                new Intent().putExtra(SignInHubActivity.EXTRA_ID_TOKEN, "google-token-1"));
        waitUntil(() -> !(shown(main) instanceof LoginFragment));
        assertEquals("GOOGLE", SessionManager.getUser().getLoginType());
        assertEquals("Потребител на Google", menuText(R.id.tvLoginText));
        // For Google the stored login equals the user's session id.
        assertEquals(SessionManager.getUser().getSessionId(), SessionManager.getLogin());

        // Logs the Google user out first, so openLogin can then open the login screen again.
        menu(R.id.llLogin);
        tap(openLogin(), R.id.ivFacebook);
        ShadowActivity.IntentForResult facebook = shadowOf(main).getNextStartedActivityForResult();
        // The Facebook request goes out with LoginManager's request code, and the result is
        // returned with a token extra.
        assertEquals(LoginManager.REQUEST_CODE, facebook.requestCode);
        shadowOf(main).receiveResult(facebook.intent, Activity.RESULT_OK,
                new Intent().putExtra(FacebookActivity.EXTRA_TOKEN, "facebook-token-1"));
        waitUntil(() -> !(shown(main) instanceof LoginFragment));
        assertEquals("FACEBOOK", SessionManager.getUser().getLoginType());
        assertEquals("Потребител на Facebook", menuText(R.id.tvLoginText));
        assertNotNull(SessionManager.getLogin());
    }

    @Test
    public void logoutFromTheMenu() {
        // The user is stored before startApp, so the app starts logged in.
        storeEmailUser();
        main = startApp();
        openTopNews("101");
        View comments = waitForPage(CommentsFragment.class);
        assertTrue(isShown(comments, R.id.llWriteComment));
        assertEquals("Георги Иванов", menuText(R.id.tvLoginText));

        menu(R.id.llLogin);
        // Logging out keeps the article screen, clears both session values and puts the forum's
        // login prompt back.
        assertTrue(shown(main) instanceof ArticleTabsFragment);
        assertNull(SessionManager.getUser());
        assertNull(SessionManager.getLogin());
        assertEquals(main.getString(R.string.btn_login), menuText(R.id.tvLoginText));
        assertEquals(main.getString(R.string.toolbar_login), menuText(R.id.tvLoginIcon));
        assertTrue(isShown(comments, R.id.llForumLogin));
    }
}
