/*
 * Tests the steward's text reply screen. Typed text is counted against a 30-character limit,
 * trimmed and uploaded. Success shows the review toast and finishes the screen. A reply passed in
 * the intent pre-fills the box, and saving replaces that entry. Blank input is refused with a
 * toast and the screen stays open, with nothing stored.
 */
package com.cyretor.uploadtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSON;
import com.app.model.protocol.ReplyMessage;
import com.bravatro.assemble.activity.UpLoadTextActivity;
import com.cyretor.UploadScreenBase;
import com.cyretor.newssteward.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import router.BaseRouter;

/** The message steward's text screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpLoadTextWidgetTest extends UploadScreenBase {

    @Test
    public void writesATextAndSavesIt() throws Exception {
        start(null);
        UpLoadTextActivity activity = Robolectric.buildActivity(UpLoadTextActivity.class).setup().get();
        // The text " 你好呀 " is five characters counting both spaces, so the counter reads 5/30
        // before trimming. The stored content is the trimmed three-character form.
        activity.widget.editText.setText(" 你好呀 ");
        assertEquals("5/30", activity.widget.countView.getText().toString());
        activity.findViewById(R.id.tv_upload).performClick();
        await(activity::isFinishing);
        assertEquals("上传成功！正在审核中", ShadowToast.getTextOfLatestToast());
        assertEquals("你好呀", stored().getJSONArray("reply_texts").getJSONObject(0).getString("content"));
    }

    @Test
    public void editsTheReplyItWasOpenedWith() throws Exception {
        start(user -> user.put("reply_texts", JSON.parseArray("[{\"id\": 1, \"content\": \"在吗\"}]")));
        ReplyMessage reply = new ReplyMessage();
        reply.setId(1);
        reply.setContent("在吗");
        // The ReplyMessage extra carries id 1, matching the seeded entry, so saving edits it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpLoadTextActivity.class).putExtra(BaseRouter.KEY_DATA, reply);
        UpLoadTextActivity activity = Robolectric.buildActivity(UpLoadTextActivity.class, intent).setup().get();
        assertEquals("在吗", activity.widget.editText.getText().toString());
        activity.widget.editText.setText("在的，你好");
        activity.findViewById(R.id.tv_upload).performClick();
        await(activity::isFinishing);
        JSONArray texts = stored().getJSONArray("reply_texts");
        // A single entry after saving shows the reply was replaced, not appended.
        assertEquals(1, texts.size());
        assertEquals("在的，你好", texts.getJSONObject(0).getString("content"));
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        start(null);
        UpLoadTextActivity activity = Robolectric.buildActivity(UpLoadTextActivity.class).setup().get();
        // Spaces alone count as empty because the text is trimmed before the check.
        activity.widget.editText.setText("   ");
        activity.findViewById(R.id.tv_upload).performClick();
        await(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // The looper is drained once more after the toast, so any late finish or upload would show
        // in the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // With no upload the user's reply_texts is still absent, not an empty array.
        assertNull(stored().getJSONArray("reply_texts"));
    }
}
