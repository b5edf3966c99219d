/*
 * Opens the monologue screen with an existing text monologue in the intent extra and expects the
 * edit box to be pre-filled with it. It then changes the text and uploads it. On success the
 * screen finishes with the review toast, and the single stored entry carries the new content.
 */
package com.cyretor.subinfo.audiotag.uploadtext;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.app.model.protocol.bean.UserAudios;
import com.bravatro.assemble.activity.MonologueActivity;
import com.cyretor.UploadScreenBase;
import com.cyretor.editinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import router.BaseRouter;

/** The text monologue on the monologue screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MonologueUpLoadTextWidgetTest extends UploadScreenBase {

    @Test
    public void editsTheTextMonologueItWasGiven() throws Exception {
        // The server copy and the UserAudios passed in the intent share id 1 and content, so the
        // upload edits that entry instead of adding one.
        start(user -> user.put("user_audios", JSON.parseArray("[{\"id\": 1, \"content\": \"我喜欢旅行\"}]")));
        UserAudios audios = new UserAudios();
        audios.setId(1);
        audios.setContent("我喜欢旅行");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonologueActivity.class).putExtra(BaseRouter.KEY_DATA, audios);
        MonologueActivity activity = Robolectric.buildActivity(MonologueActivity.class, intent).setup().get();
        EditText edit = activity.findViewById(R.id.et_accossting);
        assertEquals("我喜欢旅行", edit.getText().toString());
        // The cursor is placed after the last of the five characters of the pre-filled text, so
        // typing appends.
        assertEquals(5, edit.getSelectionStart());

        edit.setText("我喜欢旅行和电影");
        activity.findViewById(R.id.tv_upload).performClick();
        await(activity::isFinishing);
        assertEquals("上传成功！正在审核中", ShadowToast.getTextOfLatestToast());
        JSONArray stored = stored().getJSONArray("user_audios");
        // One entry after saving shows the edit replaced entry 1 rather than adding a new one.
        assertEquals(1, stored.size());
        assertEquals("我喜欢旅行和电影", stored.getJSONObject(0).getString("content"));
    }
}
