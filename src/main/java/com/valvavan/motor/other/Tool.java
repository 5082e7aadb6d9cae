/*
 * Static helpers that read the installed package's version name, log error messages to a per-day
 * text file on external storage, and decode a raw resource into a Drawable. The logging method
 * overwrites the shared static now field on each call and formats it with simpleDateFormat to pick
 * that day's file. None of the methods needs another to be called first.
 */
package com.valvavan.motor.other;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Tool {

    /**
     * Holds the time of the most recent File call and stays null until that method first runs.
     */
    public static Calendar now = null;
    /**
     * Year, month and day joined by underscores, so every call on the same day maps to one file
     * name.
     */
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyy_MM_dd");

    public Tool() {
    }

    /**
     * 取得版本名称
     */
    public static String getVersionName(Context context) {

        PackageManager manager;
        PackageInfo info = null;

        manager = context.getPackageManager();
        // Starts empty so callers get an empty string when the package lookup throws.
        String v = "";
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            v = info.versionName;
        } catch (Throwable e) {//NameNotFoundException
        }

        return v;
    }

    /**
     * Logs data at error level, then appends it to TireHawkMC/TireHawkPad-<date>.txt under
     * external storage. Any exception while writing is caught and dropped, so the caller never
     * sees a failure.
     */
    public static void File(String data) {
        Tool.now = Calendar.getInstance();
        String sd_date = Tool.simpleDateFormat.format(Tool.now.getTime());
        Log.e("ERROR", data);
        try {
            // Only the literal "removed" state skips the write. Any other state still tries to
            // write, and the outer catch absorbs any failure.
            if (!Environment.getExternalStorageState().equals("removed")) {
                File sdCard = Environment.getExternalStorageDirectory();

                File path = new File(sdCard.getParent() + "/" + sdCard.getName() + "/TireHawkMC");

                try {
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                } catch (Exception e1) {
                }

                // Opened for append, so the day's file keeps every message of that day.
                FileWriter vFile = new FileWriter(sdCard.getParent() + "/" + sdCard.getName() +
                        "/TireHawkMC/TireHawkPad-" + sd_date + ".txt", true);
                PrintWriter printLine = new PrintWriter(vFile);
                printLine.print(data + "\r\n");
                // Each message is followed by the folder name joined to the date, on a line of its
                // own.
                printLine.print("TireHawkMC" + sd_date + "\r\n");
                printLine.close();
            }
        } catch (Exception e) {
        }
    }


    /**
     * A resid of 0 skips decoding and returns null. Otherwise the raw resource is decoded and
     * wrapped in a BitmapDrawable.
     */
    public static Drawable decodeFile(Context context, int resid) {
        Bitmap backgroundBitmap;
        Drawable backgroundImage = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inInputShareable = true;
        opts.inPurgeable = true;
        opts.inSampleSize = 1;

        // Set the hidden inNativeAlloc field where the platform has it
        try {
            // Where the field does not exist, NoSuchFieldException is printed and decoding
            // continues with the other options.
            BitmapFactory.Options.class.getField("inNativeAlloc").setBoolean(opts, true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        if (resid != 0) {
            InputStream inputStream = context.getResources().openRawResource(resid);
            backgroundBitmap = BitmapFactory.decodeStream(inputStream, null, opts);
            try {
                inputStream.close();
            } catch (IOException e) {
            }

            backgroundImage = new BitmapDrawable(context.getResources(), backgroundBitmap);
            backgroundImage.setCallback(null);
        }
        return backgroundImage;
    }


}
