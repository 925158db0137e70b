/*
 * Static helpers for time checks, HTML parsing, screen size, centered dialogs, currency symbols,
 * reading an asset, shift-window preferences, a CSV event log and mock-location detection. Most
 * methods stand alone. Two of the dialog methods share the static dialogArea field, so while
 * either dialog is showing the other is not opened. A static initializer fills the currency map
 * when the class loads, before getCurrencySymbol reads it. The shift calculation stores three
 * formatted times in preferences through SharedObjects, and saveLog appends to one CSV file under
 * a class-wide lock.
 */
package com.branonex.poros.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branonex.poros.R;
import com.branonex.poros.bean.ServiceDataBean;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * Shared by showLocationProminentDisclosureDialog and showFakeLocationDialog as their
     * only-one-at-a-time guard; it keeps a reference to the last such dialog and to the Context
     * that dialog was built with.
     */
    public static Dialog dialogArea;
    /**
     * Ordered by ISO currency code. Because put replaces an existing entry, each currency keeps
     * the last locale in getAvailableLocales order that uses it.
     */
    public static SortedMap<Currency, Locale> currencyLocaleMap = new TreeMap<Currency, Locale>(new Comparator<Currency>() {
                @Override
                public int compare(Currency c1, Currency c2) {
                    return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
                }
            });

    static {
        for (Locale locale : Locale.getAvailableLocales()){
            // Any exception is caught for each locale separately, so one failing locale does not
            // stop the loop or class loading.
            try {
                java.util.Currency currency =   java.util.Currency.getInstance(locale);
                currencyLocaleMap.put(currency, locale);
            }catch (Exception e){
                // locales without a currency are skipped
            }
        }
    }

    /**
     * Milliseconds since the epoch, in the same units that checkTimeDifferenceBigger expects for
     * its timeStamp.
     */
    public static long getCurrentTime() {
        Calendar calendar = java.util.Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    public static boolean checkTimeDifferenceBigger(long timeStamp, long maxseconds) {
        Calendar calendar = java.util.Calendar.getInstance();
        long timeInMilli = calendar.getTimeInMillis();
        // toSeconds truncates. For example, a stamp taken 90,900 ms ago gives 90, so with
        // maxseconds 90 the result is false. A stamp in the future gives a negative difference and
        // also returns false.
        long differenceInSecond = TimeUnit.MILLISECONDS.toSeconds(timeInMilli - timeStamp);
        Log.e("differenceInSecond: ", differenceInSecond+"");
        // A strictly greater test, so a difference equal to maxseconds counts as not bigger.
        if (differenceInSecond > maxseconds) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String text) {
        Spanned spanned;
        // From API 24 the two-argument overload with legacy mode is used; older devices only have
        // the one-argument form, which is why the deprecation warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(text);
        }
        return spanned;
    }

    /**
     * This method is used to get the device screen width
     *
     */
    public static int getScreenWidth(Context context) {
        // Metrics object
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        // Display width
        return metrics.widthPixels;
    }

    /**
     * This method is used to get the device screen height
     *
     */
    public static int getScreenHeight(Context context) {
        // Metrics object
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        // Display height
        return metrics.heightPixels;
    }

    /**
     * Gallery calls onOkListener and camera calls onCancelListener. The close icon, the back key
     * or a tap outside (the dialog is cancelable) only dismiss it, so no callback runs.
     */
    public static void showImagePickerDialog(Context context, CustomClickListener customClickListener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_image_picker);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttr = window.getAttributes();
        windowAttr.gravity = Gravity.CENTER;
        // Clears any blur flag and instead dims the content behind the dialog to 80 percent.
        windowAttr.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        windowAttr.dimAmount = 0.8f;
        window.setAttributes(windowAttr);
        // Applied after setContentView so the dialog spans the full screen width while its height
        // follows the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout llGallery = dialog.findViewById(R.id.llGallery);
        LinearLayout llCamera = dialog.findViewById(R.id.llCamera);
        ImageView imgClose = dialog.findViewById(R.id.imgClose);
        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                customClickListener.onOkListener();
            }
        });

        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                customClickListener.onCancelListener();
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    public static void showLocationProminentDisclosureDialog(Context context, View.OnClickListener onClickListener) {
        // Returns early while a dialog held in dialogArea is still showing, so repeated calls do
        // not stack copies; a fake-location dialog showing here also blocks this one.
        if (dialogArea != null && dialogArea.isShowing()) {
            return;
        }
        dialogArea = new Dialog(context);
        dialogArea.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogArea.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogArea.setContentView(R.layout.dialog_location_permission);
        // Not cancelable, so only the Allow view closes it, and the listener always runs after the
        // dismissal.
        dialogArea.setCancelable(false);

        Window window = dialogArea.getWindow();
        WindowManager.LayoutParams windowAttr = window.getAttributes();
        windowAttr.gravity = Gravity.CENTER;
        windowAttr.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        windowAttr.dimAmount = 0.8f;
        window.setAttributes(windowAttr);
        dialogArea.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        TextView txtAllow = dialogArea.findViewById(R.id.txtAllow);
        txtAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogArea.dismiss();
                onClickListener.onClick(v);
            }
        });

        dialogArea.show();
    }


    /**
     * This is used to show the permission dialogue
     *
     * @param listener
     */
    public static void showFineLocationProminentDisclosureDialog(Context context, View.OnClickListener listener) {

        // Same layout and behavior as showLocationProminentDisclosureDialog, but it is a local
        // dialog with no showing guard, so each call opens another instance.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_location_permission);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttr = window.getAttributes();
        windowAttr.gravity = Gravity.CENTER;
        windowAttr.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        windowAttr.dimAmount = 0.8f;
        window.setAttributes(windowAttr);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView txtAllow = dialog.findViewById(R.id.txtAllow);
        txtAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        dialog.show();
    }

    public static void showAlertDialog(Context context, String title, String message) {
        //set the msgs
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.mipmap.ic_launcher);
        // An empty or null title leaves the dialog with no title line; only the OK button closes
        // it, since cancelling is disabled.
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);

        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(context.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        builder.create().show();
    }

    /**
     * The positive button is always added. The negative button is added only when negativeListener
     * is non-null, so negativeBtnName is ignored otherwise. Each button dismisses the dialog
     * before calling its listener.
     */
    public static void showAlertDialog(Context context, String title, String message, String positiveBtnName, DialogInterface.OnClickListener positiveListener, String negativeBtnName, DialogInterface.OnClickListener negativeListener) {
        //set the msgs
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.mipmap.ic_launcher);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);


        builder.setMessage(message).setCancelable(false);
        builder.setPositiveButton(positiveBtnName,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        positiveListener.onClick(dialog, id);
                    }
                });

        if (negativeListener != null) {
            builder.setNegativeButton(negativeBtnName,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            negativeListener.onClick(dialog, id);
                        }
                    });
        }
        builder.create().show();
    }


    public static String getCurrencySymbol(String currencyCode) {
        // getInstance throws IllegalArgumentException for a code that is not a known ISO 4217
        // code.
        java.util.Currency currency =    java.util.Currency.getInstance(currencyCode);
        System.out.println(currencyCode + ":-" + currency.getSymbol(currencyLocaleMap.get(currency)));
        // The symbol is rendered for the locale stored for this currency in currencyLocaleMap, so
        // which symbol appears depends on that locale.
        return currency.getSymbol(currencyLocaleMap.get(currency));
    }

    public static String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("covid.json");
            // The buffer is sized from available() and filled with a single read, then decoded as
            // UTF-8. Any IOException is printed and null is returned.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    //working shift check time for alive service to work yes/no
    public static void calculateShiftTimeforLocationService(ServiceDataBean resultBean, SharedObjects sharedObjects) {
        // Margin in minutes taken off the shift start and added to the shift end to widen the
        // check window.
        int check_time_before_start_and_end = 30;
        int frequency = 0;
        // An empty or null reminder frequency falls back to 15 minutes; a non-numeric value throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(resultBean.getResult().getReminder_frequency())) {
            frequency = Integer.parseInt(resultBean.getResult().getReminder_frequency());
        } else {
            frequency = 15;
        }
        String shift_start_time = resultBean.getResult().getShift_start_time();
        String shift_end_time = resultBean.getResult().getShift_end_time();

        // Shift times are expected as hour and minute separated by a colon; fewer than two parts
        // or non-numeric parts throw.
        String[] split_shift_start_time = shift_start_time.split(":");
        String[] split_shift_end_time = shift_end_time.split(":");

        DateFormat dateFormater = new SimpleDateFormat(AppConstants.HOUR_WORK_API);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split_shift_start_time[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(split_shift_start_time[1]));
        calendar.set(Calendar.SECOND, 0);

        // For example, start 09:00 with frequency 15 gives MAX_CHECK_TIME 09:15. The same start
        // gives MIN_SHIFT_CHECK_TIME 08:30, and end 17:30 gives MAX_SHIFT_CHECK_TIME 18:00, each
        // formatted with AppConstants.HOUR_WORK_API.
        calendar.add(Calendar.MINUTE, frequency);

        Date date = calendar.getTime();
        String checkTime = dateFormater.format(date);
        sharedObjects.preferencesEditor.setPreference(AppConstants.AutoService.MAX_CHECK_TIME, checkTime);
        Log.e(TAG, "MAX_CHECK_TIME: " + checkTime);

        // A fresh Calendar is needed because the previous add changed the earlier instance.
        // Calendar.add carries across midnight, so a start of 00:10 becomes 23:40 of the previous
        // day.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split_shift_start_time[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(split_shift_start_time[1]));
        calendar.set(Calendar.SECOND, 0);

        calendar.add(Calendar.MINUTE, -check_time_before_start_and_end);

        date = calendar.getTime();
        checkTime = dateFormater.format(date);
        sharedObjects.preferencesEditor.setPreference(AppConstants.AutoService.MIN_SHIFT_CHECK_TIME, checkTime);
        Log.e(TAG, "MIN_SHIFT_CHECK_TIME: " + checkTime);

        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split_shift_end_time[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(split_shift_end_time[1]));
        calendar.set(Calendar.SECOND, 0);

        calendar.add(Calendar.MINUTE, check_time_before_start_and_end);

        date = calendar.getTime();
        checkTime = dateFormater.format(date);
        sharedObjects.preferencesEditor.setPreference(AppConstants.AutoService.MAX_SHIFT_CHECK_TIME, checkTime);
        Log.e(TAG, "MAX_SHIFT_CHECK_TIME: " + checkTime);
    }

    /**
     * Synchronized so concurrent callers do not interleave writes to the same file. Each call adds
     * its line at the end; the header line is written only while the file is empty.
     */
    public static synchronized void saveLog(Context context, String time,String event,String eventDes) {
        // The file sits in the app's internal files directory, which is private to the app.
        String dir = context.getFilesDir() + "/geo_log.csv";
        Log.d(TAG, "saving to " + dir);
        File csv = new File(dir);

        try {
            if(!csv.exists()){
                // A failure here is only printed; the append-mode FileWriter below creates the
                // file if it is still missing.
                csv.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(dir, true);
            // The length is read after the writer opens and before anything is appended, so it is
            // zero only for a new or empty file.
            if (csv.length() == 0)
                fileWriter.append("Time,Event,Event Description\n");
            // The fields are joined as given, with no quoting or escaping.
            fileWriter.append( time + "," +event+","+ eventDes+"\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static boolean isMockLocationOn(Location mLastLocation, Context context) {
        // From API 18 each location fix is checked through its own flag. Older versions read the
        // global mock-location setting instead, where any value other than "0" counts as on, and
        // "0" is kept if the lookup throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return mLastLocation.isFromMockProvider();
        } else {
            String mockLocation = "0";
            try {
                mockLocation = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return !mockLocation.equals("0");
        }
    }

    /**
     * Shares dialogArea with showLocationProminentDisclosureDialog, so while either dialog is
     * showing this call returns without opening another.
     */
    public static void showFakeLocationDialog(Context context, View.OnClickListener onClickListener) {
        if (dialogArea != null && dialogArea.isShowing()) {
            return;
        }
        dialogArea = new Dialog(context);
        dialogArea.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogArea.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogArea.setContentView(R.layout.dialog_fake_location);
        // Not cancelable, so only the OK view closes it, and the listener always runs after the
        // dismissal.
        dialogArea.setCancelable(false);

        Window window = dialogArea.getWindow();
        WindowManager.LayoutParams windowAttr = window.getAttributes();
        windowAttr.gravity = Gravity.CENTER;
        windowAttr.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        windowAttr.dimAmount = 0.8f;
        window.setAttributes(windowAttr);
        dialogArea.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        TextView txtOk = dialogArea.findViewById(R.id.txtOk);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogArea.dismiss();
                onClickListener.onClick(v);
            }
        });

        dialogArea.show();
    }

    /**
     * Tests only for null, so an empty string returns false, unlike TextUtils.isEmpty.
     */
    public static boolean isEmpty(String value) {
        return value == null;
    }
}
