/*
 * Fetches the current time from an NTP server in the background and hands a formatted date string
 * to MainActivity.NTP_end. doInBackground sets mNtpTime to -1 and calls requestTime. requestTime
 * sends one 48-byte client request over UDP and lets the reply overwrite the same buffer. It
 * stores the server's receive timestamp as milliseconds since 1970 in mNtpTime. onPostExecute
 * reads that field, not the returned array, which stays empty because ulst gets no entries.
 */
package com.a3b.sana_radio;

import android.os.AsyncTask;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Rd_NTP_Time extends AsyncTask<String, Void, String[]> {
    private MainActivity activity;
    // List containing urls
    private List<String> ulst;

    public Rd_NTP_Time(MainActivity activity) {
        this.ulst = new ArrayList<String>();
        this.activity = activity;
    }

    private static final String TAG = "NTP_";

    private static final int NTP_PORT = 123;

    private static final int NTP_MODE_CLIENT = 3;

    private static final int NTP_VERSION = 3;


    private static final int NTP_PACKET_SIZE = 48;

    /**
     * Byte offsets of the receive and transmit timestamps inside the packet; each timestamp is 8
     * bytes, 4 of seconds followed by 4 of fraction.
     */
    private static final int RECEIVE_TIME_OFFSET = 32;

    private static final int TRANSMIT_TIME_OFFSET = 40;

    private long mNtpTime = 0;

    private boolean requestTime(String host, int timeout) {
        try (DatagramSocket socket = new DatagramSocket()) {
            // Bounds the blocking receive below to timeout milliseconds; a timeout throws, is
            // logged, and leaves mNtpTime unchanged.
            socket.setSoTimeout(timeout);

            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);

            // Mode sits in the low three bits and version in the next three: 3 | (3 << 3) = 3 | 24
            // = 27.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            socket.send(request);

            // get response
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);


            // Takes the time at which the server received the request; the travel time of the
            // reply is not added.
            mNtpTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);


            return true;
        } catch (Exception e) {
            Log.e(TAG + " req", e.toString());
        }

        return false;
    }

    private long read32(byte[] buffer, int offset) {
        byte b0, b1, b2, b3;

        b0 = buffer[offset];
        b1 = buffer[offset + 1];
        b2 = buffer[offset + 2];
        b3 = buffer[offset + 3];

        // convert signed bytes to unsigned values
        int i0 = ((b0 & 0x80) == 0x80 ? (b0 & 0x7F) + 0x80 : b0);
        int i1 = ((b1 & 0x80) == 0x80 ? (b1 & 0x7F) + 0x80 : b1);
        int i2 = ((b2 & 0x80) == 0x80 ? (b2 & 0x7F) + 0x80 : b2);
        int i3 = ((b3 & 0x80) == 0x80 ? (b3 & 0x7F) + 0x80 : b3);

        // Combines the bytes big-endian, e.g. 00 00 01 02 gives 258. The step above turns a byte
        // such as (byte)0xE5, which Java reads as -27, into 101 + 128 = 229.
        return ((long) i0 << 24) + ((long) i1 << 16) + ((long) i2 << 8) + i3;
    }

    private long readTimeStamp(byte[] buffer, int offset) {

        long seconds = read32(buffer, offset);

        long fraction = read32(buffer, offset + 4);
        // Seconds count from 1900, so the offset moves them to 1970 before scaling to ms. The
        // fraction is in units of 1/2^32 s, so 0x80000000 adds 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000)
                + ((fraction * 1000L) / 0x100000000L);
    }

    /**
     * 70 years of 365 days plus 17 leap days: 25567 days, or 2,208,988,800 seconds.
     */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private void writeTimeStamp(byte[] buffer, int offset) {

        int i = offset;
        // Zeroes the 8-byte transmit timestamp field of the request.
        while (i < offset + 8) {
            buffer[i++] = 0;
        }
    }

    public static String get_UTC_Datetime_from_timestamp(long timestamp) {
        try {

            TimeZone tz = java.util.Calendar.getInstance().getTimeZone();
            // Subtracts the device zone's current offset, then formats in GMT+03:00 with the
            // default locale pattern; on a UTC+3 device, 10,800,000 ms are removed first.
            long msFromEpochSelectedTimezone = timestamp - tz.getOffset(System.currentTimeMillis());


            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+03:00"));
            return sdf.format(new Date(msFromEpochSelectedTimezone));

        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected String[] doInBackground(String... arg0) {

        try {
            Log.d(TAG + " 1", Arrays.toString(arg0));

            // Reset before each request so that a failed request stays visible as -1 in
            // onPostExecute.
            mNtpTime = -1;

            if (requestTime("pool.ntp.org", 2000)) {
                Log.d(TAG + " 4", "mNtpTime:" + mNtpTime);
            }

        } catch (Exception e) {
            Log.e(TAG + " e bak", "e: " + e.getMessage());
            return null;
        }

        String[] items = new String[ulst.size()];
        items = ulst.toArray(items);
        return items;
    }

    @Override
    protected void onPostExecute(String[] str) {
        try {
            Log.d(TAG + " 4", "mNtpTime: " + mNtpTime);

            DateFormat df1 = DateFormat.getTimeInstance();
            df1.setTimeZone(TimeZone.getTimeZone("gmt"));//UTC
            df1.format(new Date());

            // -1 means the request failed, so no time is shown.
            if (mNtpTime != -1) activity.NTP_end("" + get_UTC_Datetime_from_timestamp(mNtpTime));
        } catch (Exception e) {
            Log.e(TAG, "e: " + e.getMessage());
        }
    }
}
