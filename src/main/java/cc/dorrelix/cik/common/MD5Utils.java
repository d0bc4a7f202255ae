/*
 * Produces lowercase hexadecimal MD5 digests of a string, of a file's contents, or of a string
 * hashed repeatedly. Each digest byte is masked to 0–255 and written as two hex digits. Empty or
 * null input, a null file, or a path that is not an existing regular file yields an empty string
 * instead of a hash. On a digest or read failure the stack trace is printed and whatever value was
 * built so far is returned.
 */
package cc.dorrelix.cik.common;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密（32位小写）
 */

public class MD5Utils {

    /**
     * The bytes come from getBytes(), which uses the platform default charset.
     */
    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String md5 = "";
        try {
            //创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");

            //计算后获得字节数组，这就是那128位了
            byte[] bs = md.digest(str.getBytes());

            //一个byte是八位二进制，也就是2位十六进制字符
            StringBuffer hexValue = new StringBuffer();
            int length = bs.length;
            for (int i = 0; i < length; i++) {
                //把每个byte做一个与运算 0xff;
                int val = bs[i] & 0xff;
                // For example, byte 0x0a masks to 10, which toHexString writes as "a"; the padding
                // zero keeps it at two digits, "0a".
                if (val < 16) {
                    //1个字节不足以表示该int值，则在前面补零
                    hexValue.append("0");
                }
                //转换成十六进制的字符串形式
                hexValue.append(Integer.toHexString(val));
            }
            md5 = hexValue.toString();


        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    public static String md5(File file) {
        if(file == null) {
            return "";
        }
        if(file.isFile() && file.exists()) {
            String value = "";
            FileInputStream fis = null;

            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                fis = new FileInputStream(file);
                // The file is read in 8192-byte chunks, and only the bytes actually read are fed
                // to update, so the whole file is never held in memory.
                byte[] buffer = new byte[8192];
                int length = 0;

                while((length = fis.read(buffer)) != -1) {
                    md5.update(buffer, 0, length);
                }

                byte[] bs = md5.digest();
                int len = bs.length;

                for(int i = 0; i < len; ++i) {
                    int val = bs[i] & 255;
                    if(val < 16) {
                        value = value + "0";
                    }

                    value = value + Integer.toHexString(val);
                }

                return value;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing happens in finally, so the stream is released on both the normal return
                // and the exception path.
                if(fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            return value;
        }else{
            return "";
        }
    }
    /**
     * Hashes md5Count + 1 times when md5Count is 1 or more. For example, md5Count 2 hashes once,
     * loops once, then hashes again, for three rounds; md5Count 0 or below still gives two rounds.
     */
    public static String md5(String str, int md5Count) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        String md5 = md5(str);
        for (int i = 0; i < md5Count - 1; i++) {
            md5 = md5(md5);
        }
        md5 = md5(md5);
        return md5;
    }
}
