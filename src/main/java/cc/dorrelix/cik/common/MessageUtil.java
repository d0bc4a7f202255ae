/*
 * Builds a one-line summary of a message by walking its elements in order and appending text for
 * each. Text elements add their text, and location elements add a tag followed by their
 * description. Custom elements add their description in brackets, but only when it is non-empty.
 * The other listed media types add a fixed bracketed tag.
 */
package cc.dorrelix.cik.common;

import android.text.TextUtils;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/**
 * 消息摘要获取
 */

public class MessageUtil {
    /**
     * @param timMessage 消息
     * @return 获取消息摘要
     */
    public static String getSimple(TIMMessage timMessage) {
        String ret = "";
        // Element types not listed here add nothing, so a message made only of such elements
        // summarizes as an empty string. For example, a text element "hi" followed by an image
        // gives "hi[图片]".
        for (int i = 0; i < timMessage.getElementCount(); i ++) {
            TIMElem e = timMessage.getElement(i);
            if (e.getType() == TIMElemType.Sound) {
                ret = ret + "[语音]";
            } else if (e.getType() == TIMElemType.File) {
                ret = ret + "[文件]";
            }else if (e.getType() == TIMElemType.Text) {
                ret = ret + ((TIMTextElem)e).getText();
            }else if (e.getType() == TIMElemType.Image) {
                ret = ret + "[图片]";
            }else if (e.getType() == TIMElemType.Face) {
                ret = ret + "[表情]";
            }else if (e.getType() == TIMElemType.Custom) {
                TIMCustomElem elem = (TIMCustomElem) e;
                if (!TextUtils.isEmpty(elem.getDesc())) {
                    ret = ret + "["+elem.getDesc()+"]";
                }
            }else if (e.getType() == TIMElemType.Location) {
                ret = ret + "[位置信息]"+((TIMLocationElem)e).getDesc();
            }else if (e.getType() == TIMElemType.Video) {
                ret = ret + "[视频]";
            }
        }
        return ret;
    }
}
