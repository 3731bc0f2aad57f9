// Stand-in for the Hitbug crash reporter's xcrash.j (not served): deletes a crash file once it is handled.
package xcrash;

import java.io.File;

public class j {
    /** Deletes the crash file at the path; false when there was nothing to delete. */
    public static boolean a(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
