// Stand-in for the Hitbug crash reporter's screenshot settings (not served).
package xcrash.p;

public class s {
    private static final s INSTANCE = new s();
    private volatile boolean allowed;
    private volatile int maxCount;
    private volatile int coolDown;

    public static s b() {
        return INSTANCE;
    }

    /** allow != 0 turns screenshots on; count and coolDown limit them. */
    public void a(int allow, int count, int coolDown) {
        this.allowed = allow != 0;
        this.maxCount = count;
        this.coolDown = coolDown;
    }
}
