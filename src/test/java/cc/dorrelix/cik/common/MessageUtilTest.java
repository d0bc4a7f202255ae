/*
 * Builds one IM message that holds an element of each kind and checks the one-line summary that
 * MessageUtil.getSimple makes from it, in the order the elements were added. Text adds its own
 * words, each media kind adds a bracketed label, a custom element adds its description in
 * brackets, and a location adds a label followed by its description.
 */
package cc.dorrelix.cik.common;

import static org.junit.Assert.assertEquals;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageUtilTest {

    @Test
    public void eachElementTypeGetsItsSummary() {
        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("hi");
        message.addElement(text);
        // These five elements carry nothing but their type, so their type alone picks the
        // bracketed label each one adds.
        for (TIMElemType type : new TIMElemType[] {TIMElemType.Sound, TIMElemType.File, TIMElemType.Image,
                TIMElemType.Face, TIMElemType.Video}) {
            message.addElement(new TIMElem(type));
        }
        TIMCustomElem custom = new TIMCustomElem();
        custom.setDesc("card");
        message.addElement(custom);
        // This second custom element has no description, and the expected string holds only one
        // custom entry, "[card]", so an empty description adds nothing.
        message.addElement(new TIMCustomElem());
        TIMLocationElem location = new TIMLocationElem();
        location.setDesc("Gate 2");
        message.addElement(location);

        // Reading the expected text left to right: "hi" from the text, five labels for Sound,
        // File, Image, Face and Video, "[card]" from the first custom element, then the location
        // label with "Gate 2" after it and not in brackets.
        assertEquals("hi[语音][文件][图片][表情][视频][card][位置信息]Gate 2", MessageUtil.getSimple(message));
    }
}
