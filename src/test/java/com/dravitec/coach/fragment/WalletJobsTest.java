/*
 * Drives the wallet screens of coach 13800000000 end to end under Robolectric, against the test
 * server that the JobTest base provides as server. Each test reaches the me tab through meTab,
 * taps views by id and follows the activities each tap starts, checking both the screens and the
 * server's record for the coach (payPin, tokens, SMS codes). unreachable points RetrofitService at
 * a closed port to produce network failures, and changeServerURL(server.root()) undoes it before
 * each retry. find walks a view tree to reach dialog buttons and title-bar entries that are
 * matched by type and text rather than by id.
 */
package com.dravitec.coach.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.Start;
import com.dravitec.coach.activity.ForgetSetPswActivity;
import com.dravitec.coach.activity.HomePageActivity;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.uc.TipDialog;
import com.dravitec.coach.view.PasswordInputView;
import com.dravitec.coach.view.kalistview.SmoothListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The wallet (balance, cash-out, bills) and the payment password, from the "me" tab. */
public class WalletJobsTest extends JobTest {

    /**
     * Opens home as coach 13800000000, taps the user menu and waits until the wallet entry can be
     * found, because findViewById gives null until the tab is shown. The returned activity stays
     * the parent for the settings and wallet screens that the tests start.
     */
    private HomePageActivity meTab() {
        HomePageActivity home = home("13800000000");
        home.findViewById(R.id.home_menu_user).performClick();
        waitFor("the me tab", () -> home.findViewById(R.id.user_wallet_tv) != null);
        return home;
    }

    @Test
    public void cashOutNeedsAPaymentPasswordThenLowersTheBalanceAndAddsABill() throws IOException {
        // Clearing payPin on the server makes the coach start with no payment password, so the
        // first cash-out tap must be refused.
        server.coach("13800000000").payPin = null;
        HomePageActivity home = meTab();
        home.findViewById(R.id.user_wallet_tv).performClick();
        Activity wallet = next(home);
        TextView sum = (TextView) wallet.findViewById(R.id.sum);
        // The balance shown comes from the server's coach record, and 1280.5 is the figure that
        // the later check starts from: 1280.5 - 280.5 = 1000.0.
        assertEquals("￥1280.5", sum.getText().toString());

        wallet.findViewById(R.id.cashout).performClick();
        // Without a password, the cash-out button only shows a toast that points to the password
        // settings and starts no activity, as the next assertion checks.
        waitFor("the hint to set a password", () -> "请到“设置-密码管理”中设置提现密码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wallet).getNextStartedActivity());

        home.findViewById(R.id.user_set_tv).performClick();
        Activity setting = next(home);
        setting.findViewById(R.id.setting_password).performClick();
        Activity manage = next(setting);
        // With no password on the server, the management screen asks through a TipDialog, and its
        // right button leads to the change screen.
        waitFor("the prompt to set one", () -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        Activity change = next(manage);
        // The same PIN is entered once before each tap of next, first to choose it and then to
        // confirm it. The server's payPin and the manage screen's label, which then reads as
        // modify payment password, show that the change reached both.
        enterPin(change, R.id.change_pasw_input, "246810");
        change.findViewById(R.id.change_next).performClick();
        enterPin(change, R.id.change_pasw_input, "246810");
        change.findViewById(R.id.change_next).performClick();
        waitFor("the password set", change::isFinishing);
        assertEquals("246810", server.coach("13800000000").payPin);
        assertEquals("修改支付密码", ((TextView) manage.findViewById(R.id.modify_psw)).getText().toString());

        // The wallet activity is still alive under the settings screens, so its cash-out button
        // now opens the cash-out form.
        wallet.findViewById(R.id.cashout).performClick();
        Activity cashout = nextScreen(wallet);
        ((EditText) cashout.findViewById(R.id.et_username)).setText("wang-wechat");
        ((EditText) cashout.findViewById(R.id.et_cashamount)).setText(".");
        // An amount that is only a dot counts as incomplete input and gives the
        // complete-the-information toast.
        cashout.findViewById(R.id.cashout).performClick();
        assertEquals("请完善提现信息再操作", ShadowToast.getTextOfLatestToast());
        ((EditText) cashout.findViewById(R.id.et_cashamount)).setText("2000");
        cashout.findViewById(R.id.cashout).performClick();
        // 2000 is more than the 1280.5 balance, so the not-enough-money toast comes instead.
        assertEquals("您没有足够的提现金额", ShadowToast.getTextOfLatestToast());
        ((View) cashout.findViewById(R.id.image_wechat).getParent()).performClick();
        ((EditText) cashout.findViewById(R.id.et_cashamount)).setText("280.5");
        // a failure to reach the server is shown, and the next try goes through
        unreachable();
        // While the address points at the closed port, the cash-out fails with its failure toast,
        // and the same form is then used for the retry.
        cashOut(cashout, "246810");
        failureShown("提现失败");
        // Restoring the real address before the second cashOut is what lets that attempt go
        // through.
        RetrofitService.changeServerURL(server.root());
        cashOut(cashout, "246810");
        waitFor("the cash-out", cashout::isFinishing);
        returnTo(wallet, cashout);
        // The balance is waited for, not asserted at once, and must read 1280.5 - 280.5 = 1000.0
        // once the wallet has refreshed.
        waitFor("the new balance", () -> sum.getText().toString().equals("￥1000.0"));

        // The bill entry is located in the title bar by its string resource text.
        find(wallet.findViewById(R.id.titlebar_layout), TextView.class, wallet.getString(R.string.wallet_bill)).performClick();
        Activity bills = next(wallet);
        ListView list = (ListView) bills.findViewById(R.id.listview_bill);
        // Waits until the adapter has data rows and the first row after the headers has been laid
        // out with its amount view, because getChildAt only reaches children that are already laid
        // out.
        waitFor("the bills", () -> bills(list) > 0 && list.getChildCount() > list.getHeaderViewsCount()
                && list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.amount) != null);
        View first = list.getChildAt(list.getHeaderViewsCount());
        // The newest bill is the cash-out just made, shown as a negative amount.
        assertEquals("￥-280.5", ((TextView) first.findViewById(R.id.amount)).getText().toString());
        // The first page holds 10 bills. Loading the next page brings the count to 18.
        assertEquals(10, bills(list));
        // The load-more control is the first child of the SmoothListView footer. A failed load
        // shows the network error string and leaves the control there for the retry.
        View more = ((ViewGroup) ((SmoothListView) list).getFooterView()).getChildAt(0);
        unreachable();
        more.performClick();
        failureShown(bills.getString(R.string.net_system_error));
        RetrofitService.changeServerURL(server.root());
        more.performClick();
        waitFor("the next page of bills", () -> bills(list) > 10);
        assertEquals(18, bills(list));
        // The position is offset by the header count so that it hits the first bill. Its detail
        // names the payment method picked on the form and repeats the amount.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Activity detail = next(bills);
        assertTrue(Start.visibleTexts(detail.getWindow().getDecorView()).contains("微信"));
        assertEquals("￥-280.5", ((TextView) detail.findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void thePaymentPasswordIsChangedThenResetWithAnSmsCode() throws IOException {
        HomePageActivity home = meTab();
        home.findViewById(R.id.user_set_tv).performClick();
        Activity setting = next(home);
        setting.findViewById(R.id.setting_password).performClick();
        Activity manage = next(setting);
        TextView modify = (TextView) manage.findViewById(R.id.modify_psw);
        // The label only turns to modify payment password once the screen has learned that the
        // coach has one. This test leaves payPin as the server holds it.
        waitFor("the password check", () -> modify.getText().toString().equals("修改支付密码"));

        modify.performClick();
        Activity change = next(manage);
        // Three entries go in while the server cannot be reached, and the failure toast follows
        // the last tap.
        unreachable();
        for (String pin : new String[] {"112233", "135790", "135790"}) {
            enterPin(change, R.id.change_pasw_input, pin);
            change.findViewById(R.id.change_next).performClick();
        }
        failureShown("设置失败，请稍后再试");
        RetrofitService.changeServerURL(server.root());
        // After the restore, one more tap of next resends the change without entering the PINs
        // again, and payPin becomes 135790.
        change.findViewById(R.id.change_next).performClick();
        waitFor("the password changed", change::isFinishing);
        assertEquals("135790", server.coach("13800000000").payPin);

        manage.findViewById(R.id.forget_psw).performClick();
        Activity forget = next(manage);
        forget.findViewById(R.id.identifying_code_tv).performClick();
        // The server keeps the last SMS code it issued for the number, so the test reads the code
        // back from there.
        waitFor("the SMS code", () -> server.lastSmsCode("13800000000") != null);
        ((EditText) forget.findViewById(R.id.identifying_code_et)).setText(server.lastSmsCode("13800000000"));
        forget.findViewById(R.id.confirm_btn).performClick();
        Activity reset = next(forget);
        // The new PIN goes in twice on the reset screen. When it finishes, the forget screen is
        // expected to be finishing too.
        for (int i = 0; i < 2; i++) {
            enterPin(reset, R.id.psw_view, "000111");
            reset.findViewById(R.id.btn).performClick();
        }
        waitFor("the password reset", reset::isFinishing);
        returnTo(forget, reset);
        assertTrue(forget.isFinishing());
        assertEquals("000111", server.coach("13800000000").payPin);

        // offline, the reset says it failed and takes its loading view away
        server.stop();
        // With the server stopped, the reset screen is built directly with a Code extra, and its
        // two PIN entries end in the failure toast.
        Activity offline = Robolectric.buildActivity(ForgetSetPswActivity.class,
                new Intent(home, ForgetSetPswActivity.class).putExtra("Code", "123456")).setup().get();
        for (int i = 0; i < 2; i++) {
            enterPin(offline, R.id.psw_view, "000222");
            offline.findViewById(R.id.btn).performClick();
        }
        failureShown("设置失败，请稍后再试");
    }

    @Test
    public void aFailedBalanceRefreshKeepsTheCachedCoach() {
        HomePageActivity home = meTab();
        // Emptying the server's token table makes the wallet's balance refresh fail while home
        // still holds the coach it already loaded.
        server.tokens.clear();
        // The wallet's refresh runs on a new thread: run it at once so that its failure is in before the tap.
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> Schedulers.immediate());
        try {
            home.findViewById(R.id.user_wallet_tv).performClick();
            Activity wallet = next(home);
            shadowOf(Looper.getMainLooper()).idle();
            // The token is put back only after the failed refresh has run. The cash-out screen
            // then receives the earlier balance, 1280.5, in its Blance extra.
            server.tokens.put("token-13800000000", 1);

            wallet.findViewById(R.id.cashout).performClick();
            assertEquals(1280.5, nextScreen(wallet).getIntent().getDoubleExtra("Blance", 0), 0);
        } finally {
            // Resetting in finally keeps the immediate new-thread scheduler from carrying over
            // into other tests, even when an assertion fails.
            RxJavaHooks.reset();
        }
    }

    /**
     * Counts data rows only, because the adapter's count includes header and footer views. For
     * example, 12 entries with one header and one footer give 10.
     */
    private static int bills(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Points the app at a port where nothing answers, as when the server cannot be reached. */
    private static void unreachable() throws IOException {
        // Port 0 lets the system pick a free port. The socket closes when the try block ends, so
        // the URL names a port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            RetrofitService.changeServerURL("http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    private static void cashOut(Activity cashout, String pin) {
        cashout.findViewById(R.id.cashout).performClick();
        // The password dialog is taken as the latest dialog shown, so the tap before it must be
        // the one that opens it. Its PIN field and its 确定 button are found by walking the dialog's
        // view tree.
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) find(pay.getWindow().getDecorView(), PasswordInputView.class, null)).setText(pin);
        find(pay.getWindow().getDecorView(), TextView.class, "确定").performClick();
    }

    static void enterPin(Activity activity, int id, String pin) {
        ((EditText) activity.findViewById(id)).setText(pin);
    }

    /** The first view under root of the given type and, when text is given, showing that text. */
    static View find(View root, Class<? extends View> type, String text) {
        // A null text accepts any view of the type. When text is given, the view is cast to
        // TextView, so type must be a TextView kind. The root is checked before its children, so
        // the first match found depth-first wins.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view under root matches.
        return null;
    }
}
