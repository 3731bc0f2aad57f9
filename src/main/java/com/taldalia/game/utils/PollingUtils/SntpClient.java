/*
 * Asks one NTP server for the time over UDP and computes the server's clock at the moment the
 * reply arrived. requestTime writes the local send time into a 48-byte request and reads the
 * server's receive and transmit timestamps from the reply. It averages the two one-way differences
 * into a clock offset and stores the result in ntpTime for getNtpTime. Each call opens and closes
 * its own socket.
 */
package com.taldalia.game.utils.PollingUtils;

import com.taldalia.game.utils.log.LeLanLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** Minimal SNTP client (RFC 4330): asks one server for the time, with a timeout. */
public class SntpClient {

    private static final int NTP_PORT = 123;
    private static final int PACKET_SIZE = 48;
    private static final int MODE_CLIENT = 3;
    private static final int VERSION = 3;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    // seconds from 1900-01-01 to 1970-01-01
    private static final long SECONDS_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    /**
     * 0 until a request succeeds; a failed request leaves the previous value in place.
     */
    private long ntpTime;

    public SntpClient() {
    }

    /** True when the server answered in time; getNtpTime() then holds the server's time. */
    public boolean requestTime(String host, int timeoutMs) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeoutMs);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[PACKET_SIZE];
            // First byte: mode 3 in the low three bits and version 3 in bits 3 to 5, leap
            // indicator 0, so 3 | 24 = 27 (0x1B).
            buffer[0] = (byte) (MODE_CLIENT | (VERSION << 3));

            // Kept locally as the send time for the offset formula below.
            long requestTime = System.currentTimeMillis();
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));

            // The reply is read into the same buffer and overwrites the request bytes.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            // Blocks until a reply arrives or the timeout expires; a timeout throws and lands in
            // the catch.
            socket.receive(response);
            long responseTime = System.currentTimeMillis();

            int mode = buffer[0] & 0x7;
            int stratum = buffer[1] & 0xff;
            // Only server (4) or broadcast (5) replies are accepted, with a stratum from 1 to 15;
            // stratum 0 or anything above 15 is rejected.
            if ((mode != 4 && mode != 5) || stratum == 0 || stratum > 15) {
                LeLanLog.w("SntpClient", "bad reply from " + host + ": mode " + mode + ", stratum " + stratum);
                return false;
            }
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            // Offset = ((receive − send) + (transmit − arrival)) / 2. Example: sent at 1000,
            // received by the server at 1600, sent back at 1610, arrived at 1020: (600 + 590) / 2
            // = 595 ms.
            long clockOffset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            // Continuing the example: 1020 + 595 = 1615, the server's time at arrival.
            ntpTime = responseTime + clockOffset;
            return true;
        } catch (Exception e) {
            LeLanLog.w("SntpClient", "request to " + host + " failed: " + e);
            return false;
        } finally {
            // Closed in finally, so timeouts and rejected replies do not leave the socket open.
            if (socket != null) {
                socket.close();
            }
        }
    }

    /** Server time in epoch milliseconds at the moment the reply arrived. */
    public long getNtpTime() {
        return ntpTime;
    }

    private static long read32(byte[] buffer, int offset) {
        // Big-endian unsigned 32 bits. Casting the first byte to long before the 24-bit shift
        // keeps values of 2^31 and above from turning negative.
        return ((long) (buffer[offset] & 0xff) << 24) | ((buffer[offset + 1] & 0xff) << 16)
                | ((buffer[offset + 2] & 0xff) << 8) | (buffer[offset + 3] & 0xff);
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // Seconds counted from 1900 are moved to the Unix epoch, and the fraction is in units of
        // 2^-32 s: 0x80000000 becomes 500 ms.
        return (seconds - SECONDS_1900_TO_1970) * 1000L + (fraction * 1000L) / 0x100000000L;
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000L + SECONDS_1900_TO_1970;
        // The inverse conversion: 250 ms of the second becomes 250 × 2^32 / 1000 = 0x40000000.
        // Both fields are written big-endian, with the lowest byte last.
        long fraction = (millis % 1000L) * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) (seconds & 0xff);
            seconds >>= 8;
        }
        for (int i = 7; i >= 4; i--) {
            buffer[offset + i] = (byte) (fraction & 0xff);
            fraction >>= 8;
        }
    }
}
