package com.valvavan.motor.other;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Static helpers for the registration upload: the internet check, the field flags and the post
 * of the user data.
 */
public class httpTool {

    /**
     * Milliseconds, applied to connect and read separately, so one call can wait about 10 s before
     * failing.
     */
    private static final int TIMEOUT = 5000;

    /**
     * True when StringClass.URLTEST answers with HTTP 200.
     */
    public static boolean ConnectedInterntisYN() {
        // Any failure, such as no network, a bad URL or a timeout, counts as not connected.
        try {
            HttpURLConnection conn = open(StringClass.URLTEST);
            boolean isYN = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
            conn.disconnect();
            return isYN;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The body of StringClass.URLSETTING, one "1"/"0" flag per registration field; "" on failure.
     */
    public static String QuerySendFiled() {
        StringBuilder sb = new StringBuilder();
        try {
            HttpURLConnection conn = open(StringClass.URLSETTING);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed and joined with no separator: a body of "1\n0 \n1" gives
                // "101".
                sb.append(line.trim());
            }
            reader.close();
            conn.disconnect();
        } catch (Exception e) {
            // A failure partway through gives "" rather than the lines read so far.
            return "";
        }
        return sb.toString();
    }

    /**
     * Posts RegisterId, UserPhoneNumber, UserPhoneModel, UserEmail and VersionName, in the order
     * TireHawkService.RegisterIdString gives them, to StringClass.URLUSERDATA as a form. True
     * when the server answers with HTTP 200.
     */
    public static boolean SendRegisterIdToServer(String[] userdata) {
        // Names pair with userdata by index, so both orders must agree. Fewer than five values
        // throw inside the try and give false.
        String names[] = {StringClass.DBSchema.REGISTERID, StringClass.DBSchema.USERPHONENUMBER,
                StringClass.DBSchema.USERPHONEModel, StringClass.DBSchema.USEREMAIL,
                StringClass.DBSchema.VERSIONNAME};
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < names.length; i++) {
                // A null value still sends the field, with an empty value.
                String value = userdata[i] == null ? "" : userdata[i];
                // URLEncoder uses form encoding: "a b@c" becomes "a+b%40c".
                form.append(i == 0 ? "" : "&").append(names[i]).append("=")
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection conn = open(StringClass.URLUSERDATA);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // getResponseCode sends the request and waits for the reply. Only 200 counts; any
            // other 2xx code gives false.
            boolean isOK = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
            conn.disconnect();
            return isOK;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each call gets a fresh connection with both timeouts set; callers disconnect it themselves.
     */
    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }
}
