/*
 * Reads a whole asset file into a UTF-8 string, returning an empty string when the context is
 * null, the name is empty or reading fails.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("all")
public class AssetsUtils {

  //从Assets中读取配置文件
  public static String readFromAssets(Context context, String name) {
        String result = "";
        if (context != null && !TextUtils.isEmpty(name)) {
            InputStream ins = null;
            try {
                ins = context.getAssets().open(name);
                result = readStream(ins);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed on every path, and a failing close is ignored.
                try {
                    if (ins != null) {
                        ins.close();
                    }
                } catch (Throwable t) {
                }
            }
        }
        return result;
    }

    private static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Reads 8 KB chunks into memory and decodes only at the end, so multi-byte characters
        // split across chunks still decode correctly.
        byte[] buffer = new byte[1024 * 8];
        int length = 0;
        while ((length = is.read(buffer)) != -1) {
            bos.write(buffer, 0, length);
        }
        return bos.toString("UTF-8");
    }

}
