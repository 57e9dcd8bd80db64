/*
 * Tests the feedback screen reached from the user centre. A filled form is posted to ApiServer's
 * addFeedback, and the form empties at once. A whitespace-only form is refused without a request,
 * and a send to a stopped server ends in a failure toast. Toasts shown during the click are
 * checked directly; the server's answer arrives later, so waitForToast polls for it. The number of
 * addFeedback posts is read before sending, so the index before picks out this test's request even
 * when earlier tests also posted.
 */
package cn.miriria.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.miriria.AppDriver;

import com.miriria.vr.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VrFeedbackActivityTest {

    private static VrFeedbackActivity openFeedback() throws Exception {
        MainActivity main = AppDriver.startApp();
        main.findViewById(R.id.tabbutton_rush).performClick();
        // Polls until the feedback entry exists instead of idling the looper a fixed number of
        // times.
        AppDriver.waitFor("user centre", () -> main.findViewById(R.id.vr_user_feedback) != null);
        main.findViewById(R.id.vr_user_feedback).performClick();
        return AppDriver.follow(main, VrFeedbackActivity.class);
    }

    private static void waitForToast(String text) {
        AppDriver.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Ticked types, model, text and contact go to addFeedback; the form empties and the result is shown. */
    @Test
    public void sendsTheFormAndShowsTheServersResult() throws Exception {
        VrFeedbackActivity feedback = openFeedback();
        // The request this test sends will sit at index before in the posted list.
        int before = ApiServer.posted("addFeedback").size();
        ((CheckBox) feedback.findViewById(R.id.vr_cb_feedback_01)).setChecked(true);
        ((CheckBox) feedback.findViewById(R.id.vr_cb_feedback_03)).setChecked(true);
        ((EditText) feedback.findViewById(R.id.vr_et_phone_model)).setText("Pixel 8");
        ((EditText) feedback.findViewById(R.id.vr_et_content)).setText(" 画面卡顿 ");
        ((EditText) feedback.findViewById(R.id.vr_et_email)).setText("user@example.com");
        // The toast, the cleared content and the unticked checkbox are all in place right after
        // the click, before any server reply.
        feedback.findViewById(R.id.vr_img_commit).performClick();
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) feedback.findViewById(R.id.vr_et_content)).getText().toString());
        assertFalse(((CheckBox) feedback.findViewById(R.id.vr_cb_feedback_01)).isChecked());

        // The body is read only after the success toast, once the request has surely reached the
        // server.
        waitForToast("提交成功");
        JSONObject sent = new JSONObject(ApiServer.posted("addFeedback").get(before));
        // Ticked boxes 01 and 03 are sent as type ids 1 and 3, in that order.
        assertEquals("[1,3]", sent.getJSONArray("typeIds").toString());
        assertEquals("Pixel 8", sent.getString("model"));
        // The content is sent trimmed: " 画面卡顿 " goes out without its spaces.
        assertEquals("画面卡顿", sent.getString("content"));
        assertEquals("user@example.com", sent.getString("contact"));
    }

    /** An empty form is refused without a request; an unreachable server shows the failure. */
    @Test
    public void emptyFormIsRefusedAndAFailedSendIsShown() throws Exception {
        VrFeedbackActivity feedback = openFeedback();
        int before = ApiServer.posted("addFeedback").size();
        ((EditText) feedback.findViewById(R.id.vr_et_content)).setText("   ");
        feedback.findViewById(R.id.vr_img_commit).performClick();
        assertEquals("您还没写东西呢", ShadowToast.getTextOfLatestToast());
        // After half a second and an idle, the same toast is still the latest and no post was
        // added, so the refusal sent nothing in the background.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还没写东西呢", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ApiServer.posted("addFeedback").size());

        // With the server stopped the send fails. The finally block restarts the server even if
        // waitForToast throws, so later tests still have one.
        ApiServer.stop();
        try {
            ((EditText) feedback.findViewById(R.id.vr_et_content)).setText("闪退");
            feedback.findViewById(R.id.vr_img_commit).performClick();
            waitForToast("提交失败");
        } finally {
            ApiServer.start();
        }
    }
}
