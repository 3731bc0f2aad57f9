// Stand-in for the Hitbug crash reporter's init listener (not served).
package xcrash.o;

public interface a_2 {
    /** The report switches were received. */
    void a();

    /** Init was refused or its reply was unusable. */
    void b();
}
