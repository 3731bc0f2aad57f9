package com.taldalia.game.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public class CommandUtil {

    /**
     * 获取实例
     */
    public static final CommandUtil getSingleInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CommandUtil() {

    }


    public static class SingletonHolder {    // 这才是单例的核心所在，单例不一定持静态变量，而是持静态内部类。

        /**
         * Built when SingletonHolder is first loaded, which happens on the first getSingleInstance
         * call; JVM class initialization makes this thread-safe.
         */
        private static final CommandUtil INSTANCE = new CommandUtil();

        private SingletonHolder() {

        }
    }

    /**
     * 执行命令返回输出结果
     */
    public String exec(String command) {

        BufferedOutputStream o = null;
        String res = null;
        BufferedInputStream e = null;
        Process p = null;
        try {
            // The command is passed to a shell on its stdin, not as exec arguments.
            p = Runtime.getRuntime().exec("sh");

            o = new BufferedOutputStream(p.getOutputStream());
            e = new BufferedInputStream(p.getInputStream());

            // stderr is dropped by the shell, so a command that writes much of it cannot block.
            o.write("exec 2>/dev/null\n".getBytes());
            o.write(command.getBytes());
            o.write('\n');
            o.flush();
            // Closing stdin ends the shell after the command. Output is read to its end before
            // waitFor, so a command that writes more than the pipe holds cannot block.
            o.close();

            res = getStrFromBufferInputSteam(e);

            p.waitFor();

        } catch (Exception e1) {
        } finally {
            if (o != null) {
                try {
                    o.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (e != null) {
                try {
                    e.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return res;
    }

    /**
     * 获取从执行脚本后返回的字符串
     *
     * @param bufferedInputStream 返回的buffere数据
     * @return 把输入流转换成字符串并且返回
     */
    private static String getStrFromBufferInputSteam(BufferedInputStream bufferedInputStream) {


        if (null == bufferedInputStream) {
            return "";
        }
        int BUFFER_SIZE = 512;
        byte[] buffer = new byte[BUFFER_SIZE];
        StringBuilder result = new StringBuilder();
        try {
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read > 0) {
                    result.append(new String(buffer, 0, read));
                }
                // -1 at end of stream ends the loop. Each chunk is decoded separately with the
                // default charset.
                if (read < 0) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }


    /**
     * 获取指定系统属性的值。
     */
    public String getProperty(String propName) {
        String value = null;
        Object roSecureObj;
        try {
            // SystemProperties is called through reflection; any failure, or a missing result,
            // returns null.
            roSecureObj = Class.forName("android.os.SystemProperties")
                    .getMethod("get", new Class[]{String.class})
                    .invoke(null, propName);
            if (roSecureObj != null)
                value = (String) roSecureObj;
        } catch (Exception e) {
        } finally {
            return value;
        }

    }
}
