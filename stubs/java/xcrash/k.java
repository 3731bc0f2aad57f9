// Stand-in for the Hitbug crash reporter's xcrash.k (not served): reads a crash file into a map.
package xcrash;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class k {
    /**
     * Each "key: value" line becomes an entry (a later line wins); errorInfo, when given, is kept
     * under "error_info". Throws when the file cannot be read.
     */
    public static Map<String, String> a(String path, String errorInfo) throws IOException {
        Map<String, String> map = new HashMap<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                int sep = line.indexOf(": ");
                if (sep > 0) {
                    map.put(line.substring(0, sep).trim(), line.substring(sep + 2).trim());
                }
            }
        } finally {
            reader.close();
        }
        if (errorInfo != null && !errorInfo.isEmpty()) {
            map.put("error_info", errorInfo);
        }
        return map;
    }
}
