package com.elbedex.wizapp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.onBoardProcess.OnBoardProcessActivity;
import com.elbedex.wizapp.fragments.confirmation.NewPasswordFragment;
import com.elbedex.wizapp.models.ThemeSettings;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.AppPreferences2;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.AccountRoutes;
import server.StubServer;

import static com.elbedex.wizapp.AccountTestSupport.click;
import static com.elbedex.wizapp.AccountTestSupport.nextStarted;
import static com.elbedex.wizapp.AccountTestSupport.shows;
import static com.elbedex.wizapp.AccountTestSupport.top;
import static com.elbedex.wizapp.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start chain: launcher → login → dashboard, and what a refused login shows. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    /** The launcher activity of the manifest, started as Android starts an app. */
    private SplashActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);
        return Robolectric.buildActivity(SplashActivity.class, main).setup().get();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void loggedOutUserLogsInAndComesBackToTheDashboard() {
        AccountRoutes.addUser(server, "start@mail.example", "Secret#12", "Ann", "Lee").put("returning_user", 1);

        Intent login = nextStarted(launch());
        assertEquals(LoginActivity.class.getName(), screen(login));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The first start asks for the language; Done keeps the preselected one.
        click(top(activity, R.id.flContainer), R.id.tvDone);
        View form = top(activity, R.id.flContainer);
        type(form, R.id.etEmail, "start@mail.example");
        type(form, R.id.etPassword, "Secret#12");
        click(form, R.id.btnLogin);

        Intent dashboard = nextStarted(activity);
        assertEquals(DashboardActivity.class.getName(), screen(dashboard));
        AppPreferences prefs = new AppPreferences(activity);
        assertTrue(prefs.isUserLoggedIn());
        assertEquals(server.store.table("users").findBy("email", "start@mail.example").get("token"), prefs.getUserTokenId());
        // The session starts with the app's colours, which the screens after login read.
        Robolectric.buildActivity(DashboardActivity.class, dashboard).setup();
        assertEquals(new ThemeSettings().getMajorColor(), prefs.getAppColors().getMajorColor());
        assertEquals(DashboardActivity.class.getName(), screen(nextStarted(launch())));
    }

    @Test
    public void wrongPasswordStaysOnLoginAndSaysSo() {
        AccountRoutes.addUser(server, "wrong@mail.example", "Secret#12", "Ann", "Lee");
        new AppPreferences2(RuntimeEnvironment.getApplication()).setFirstTime(false);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = top(activity, R.id.flContainer);
        type(form, R.id.etEmail, "wrong@mail.example");
        type(form, R.id.etPassword, "Secret#13");
        click(form, R.id.btnLogin);

        TestServer.await(() -> shows(activity.getWindow().getDecorView(), "Invalid email or password"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(new AppPreferences(activity).isUserLoggedIn());
    }

    @Test
    public void forgotPasswordSetsANewOneWithTheMailedCode() {
        Map<String, Object> user = AccountRoutes.addUser(server, "forgot@mail.example", "Secret#12", "Finn", "Forgot");
        user.put("returning_user", 1);
        new AppPreferences2(RuntimeEnvironment.getApplication()).setFirstTime(false);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(top(activity, R.id.flContainer), R.id.tvForgotPassword);
        View search = top(activity, R.id.flContainer);
        type(search, R.id.etSearch, "forgot@mail.example");
        click(search, R.id.btnSearch);
        TestServer.await(() -> shows(search, "Finn Forgot"));
        click(search, R.id.rlAccount);

        click(top(activity, R.id.flContainer), R.id.btnContinue);
        TestServer.await(() -> user.get("reset_otp") != null && top(activity, R.id.flContainer).findViewById(R.id.etOtp) != null);
        View otp = top(activity, R.id.flContainer);
        // A new code is sent again; the first one no longer passes.
        String first = (String) user.get("reset_otp");
        click(otp, R.id.btnSendCodeAgain);
        TestServer.await(() -> !first.equals(user.get("reset_otp")) && otp.findViewById(R.id.btnSendCodeAgain).isShown());
        type(otp, R.id.etOtp, first);
        click(otp, R.id.btnContinue);
        assertEquals(activity.getString(R.string.p_enter_valid_code), String.valueOf(((EditText) otp.findViewById(R.id.etOtp)).getError()));
        type(otp, R.id.etOtp, (String) user.get("reset_otp"));
        click(otp, R.id.btnContinue);
        View password = top(activity, R.id.flContainer);
        type(password, R.id.etNewPassword, "Changed#34");
        type(password, R.id.etConfirmPassword, "Changed#34");
        click(password, R.id.btnContinue);
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();

        assertEquals("Changed#34", user.get("password"));
        assertEquals(DashboardActivity.class.getName(), screen(nextStarted(activity)));
    }

    @Test
    public void unpaidOrganisationIsSentToPaymentAndStaysUnpaidWhenTheCardIsDeclined() {
        Map<String, Object> org = AccountRoutes.addUser(server, "org@mail.example", "Secret#12", "Club", "Org");
        org.put("type", "organization");
        new AppPreferences2(RuntimeEnvironment.getApplication()).setFirstTime(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = top(login, R.id.flContainer);
        type(form, R.id.etEmail, "org@mail.example");
        type(form, R.id.etPassword, "Secret#12");
        click(form, R.id.btnLogin);
        Intent next = nextStarted(login);
        assertEquals(PayActivity.class.getName(), screen(next));

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();
        View root = pay.getWindow().getDecorView();
        type(root, R.id.etCardNumber, "4242424242424242");
        type(root, R.id.etExpiry, "12/40");
        type(root, R.id.etCvv, "123");
        click(root, R.id.btnPay);
        TestServer.await(() -> shows(root, "Your card was declined."));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("0", new AppPreferences(pay).getUserDetailsMap().get("user_org_paid"));
    }

    @Test
    public void unverifiedAccountConfirmsTheMailedCodeAfterTheReset() {
        Map<String, Object> user = AccountRoutes.addUser(server, "unverified@mail.example", "Secret#12", "Una", "Ver");
        user.put("verifyAccount", "not verified");
        user.put("reset_otp", "4321");
        new AppPreferences2(RuntimeEnvironment.getApplication()).setFirstTime(false);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The new-password page as the code page opens it, with the account found and the mailed code.
        NewPasswordFragment page = new NewPasswordFragment();
        Bundle args = new Bundle();
        args.putString("data", new Gson().toJson(AccountRoutes.publicUser(user)));
        args.putString("OTP", "4321");
        page.setArguments(args);
        AppUtils.replaceFragment(activity.getSupportFragmentManager(), page, "", R.id.flContainer, false, true, 1).commit();
        View password = top(activity, R.id.flContainer);
        type(password, R.id.etNewPassword, "Changed#34");
        type(password, R.id.etConfirmPassword, "Changed#34");
        click(password, R.id.btnContinue);
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();

        // The account is confirmed with the code mailed for it, then on-boarding starts.
        TestServer.await(() -> user.get("verify_code") != null && ShadowDialog.getLatestDialog().findViewById(R.id.etOtp) != null);
        Dialog code = ShadowDialog.getLatestDialog();
        type(code.getWindow().getDecorView(), R.id.etOtp, (String) user.get("verify_code"));
        click(code.getWindow().getDecorView(), R.id.btnOk);
        assertEquals(OnBoardProcessActivity.class.getName(), screen(nextStarted(activity)));
        assertEquals("verified", user.get("verifyAccount"));
    }
}
