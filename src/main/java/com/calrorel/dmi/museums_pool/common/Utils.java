/*
 * Static helpers for a museum app: dp-to-pixel conversion, building and parsing item codes from
 * beacons and QR codes, rendering drawables to bitmaps and map markers, launching Google Maps, and
 * reading version, toolbar height and running services. Item codes share one layout: a museum code
 * made of four-character groups from a beacon identifier, then a six-digit item number, optionally
 * followed by a three-digit checksum. createItemCode produces the form without a checksum.
 * filterQRcode checks and strips the checksum through decodeItemCode, and getMuseumCode splits the
 * museum part off either form. No state is kept between calls.
 */
package com.calrorel.dmi.museums_pool.common;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.ble.model.Beacon;
import com.calrorel.dmi.museums_pool.common.model.QrCodeData;

public class Utils {

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation; for example 5 dp at density 1.5
     * gives 7.5 + 0.5 = 8.
     */
    public static int convertDpToPixel(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    /**
     * Produces the form without a checksum, whose length is 4k + 6; a null beacon or an empty
     * museum code yields an empty string.
     */
    public static String createItemCode(Beacon beacon) {
        String result = "";
        if (beacon != null) {
            String museumCode = createMuseumCode(beacon);
            String str = String.valueOf(beacon.getMinor());
            // Prefixing six zeros and then dropping as many leading characters as the number has
            // keeps the last six characters, so minor 42 becomes "000042".
            String paddedStr = ("000000" + str).substring(str.length());
            if (!museumCode.isEmpty())
                result = museumCode + paddedStr;
        }

        return result;
    }

    /**
     * Splits the beacon identifier, with hyphens removed, into eight four-character groups and
     * joins those not equal to "ffff" in any case, so the result has 0 to 32 characters in steps
     * of four; a null beacon gives an empty string.
     */
    public static String createMuseumCode(Beacon beacon) {
        StringBuilder sb = new StringBuilder();
        if (beacon != null) {
            String uuid = beacon.getUUID().toString().replace("-", "");
            String[] partUUID = new String[8];

            int charLength = 4;
            for (int i = 0; i < partUUID.length; i++) {
                // Needs at least 32 characters after hyphens are removed, or substring throws
                // StringIndexOutOfBoundsException.
                partUUID[i] = uuid.substring(charLength * i, charLength * i + 4);
                if (!partUUID[i].equalsIgnoreCase("ffff")) {
                    sb.append(partUUID[i]);
                }
            }
        }

        return sb.toString();
    }

    /**
     * Codes whose length is 9 more than a multiple of 4 carry a trailing checksum and return "-2"
     * on mismatch, or when a leading character is not a decimal digit. Codes one longer than that
     * are returned as is. Any other length, and a single character, returns "-1".
     */
    private static String decodeItemCode(String qrCodeData) {
        String result = "-1";
        // A single character also leaves remainder 0, with no room for the checksum
        int remain = qrCodeData.length() < 2 ? -1 : (qrCodeData.length() - 9) % 4;
        // Java's remainder keeps the dividend's sign, so among lengths 2 to 8 only 5 reaches case
        // 0 and the others go negative and keep "-1"; case 1 starts at length 10 (10, 14, ...).
        switch (remain) {
            case 0:
                // The last three digits are a checksum over the leading digits
                int endIndex = qrCodeData.length() - 3;
                String code = qrCodeData.substring(endIndex);
                int[] intArray = new int[endIndex];
                // sum starts at the digit count and weights the digits from that count down to 1,
                // while sumH starts at 1 and adds each digit; for "123456208", sum is 6 + 56 = 62,
                // sumH is 22, and (22 + 62) * 62 % 1000 = 208 matches the tail, so "123456" is
                // returned.
                int sum = endIndex;
                int z = endIndex;
                int sumH = 1;
                for (int i = 0; i < endIndex; i++) {
                    // A non-digit in the checksum itself only fails the string comparison.
                    if (!Character.isDigit(qrCodeData.charAt(i))) {
                        return "-2";
                    }
                    intArray[i] = Integer.parseInt(String.valueOf(qrCodeData.charAt(i)));
                    sumH += intArray[i];
                    sum += intArray[i] * z;
                    z--;
                }
                sumH = (sumH + sum) * sum % 1000;
                String tempSum = String.format("%03d", sumH);
                result = tempSum.equals(code) ? qrCodeData.substring(0, endIndex) : "-2";
                break;
            case 1:
                result = qrCodeData;
                break;
        }

        return result;
    }

    /**
     * http and https URLs supply the item code and museum type in the itemcode and mtype query
     * parameters, text without a scheme and at least 10 characters long is decoded whole, and
     * anything else gets item code "-1"; museum type stays "-1" unless mtype is present.
     */
    public static QrCodeData filterQRcode(String url) {
        QrCodeData qrCodeData = new QrCodeData();
        qrCodeData.setMuseumType("-1");
        Uri uri;
        String scheme;
        try {
            uri = Uri.parse(url);
            scheme = uri.getScheme();
        } catch (Exception e) {
            e.printStackTrace();
            qrCodeData.setItemCode("-1");
            return qrCodeData;
        }
        if (scheme != null) {
            if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                // Without an itemcode parameter this path sets no item code.
                String itemCode = uri.getQueryParameter("itemcode");
                if (itemCode != null) {
                    itemCode = Utils.decodeItemCode(itemCode);
                    qrCodeData.setItemCode(itemCode);

                }
                String type = uri.getQueryParameter("mtype");
                if (type != null) {
                    qrCodeData.setMuseumType(type);
                }
                return qrCodeData;
            }
        } else {
            if (url.length() >= 10) {
                String itemCode = Utils.decodeItemCode(url);
                qrCodeData.setItemCode(itemCode);
                return qrCodeData;
            }
        }

        qrCodeData.setItemCode("-1");
        return qrCodeData;
    }

    /**
     * Renders the vector at its intrinsic size into a new ARGB_8888 bitmap by matching its bounds
     * to the canvas.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        return bitmap;
    }

    private static Bitmap getBitmap(VectorDrawableCompat vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        return bitmap;
    }

    /**
     * Draws the drawable stretched to a 48 dp square and wraps it as a map marker icon; returns
     * null when no drawable is obtained.
     */
    public static BitmapDescriptor getBitmapDescriptor(Context context, int resId) {
        Drawable vectorDrawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vectorDrawable = context.getDrawable(resId);
        } else {
            vectorDrawable = ContextCompat.getDrawable(context, resId);
        }

        int h = Utils.convertDpToPixel(context, 48);
        int w = Utils.convertDpToPixel(context, 48);
        if (vectorDrawable != null) {
            vectorDrawable.setBounds(0, 0, w, h);
            Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            vectorDrawable.draw(canvas);

            return BitmapDescriptorFactory.fromBitmap(bm);
        }

        return null;
    }

    public static Bitmap getBitmapFromResource(Context context, int resId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // A static AppCompat switch, turned on before the drawable is fetched so that vector
            // resources can load pre-Lollipop.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // VectorDrawableCompat is tested before VectorDrawable so that the compat type takes its
        // own path; any other drawable type throws.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawableCompat) {
            return getBitmap((VectorDrawableCompat) drawable);
        } else if (drawable instanceof VectorDrawable) {
            return getBitmap((VectorDrawable) drawable);
        } else {
            // A null drawable also ends here, since instanceof is false for null.
            throw new IllegalArgumentException("Unsupported drawable type");
        }
    }

    /**
     * Lengths 13, 17, ... drop their last nine characters (item number plus checksum) and lengths
     * 10, 14, ... their last six, so a 14-character code yields its first 8 characters; other
     * lengths and anything shorter than 10 give "-1".
     */
    public static String getMuseumCode(String itemCode) {
        int remain;
        int subIdx;
        String museumCode;

        if (itemCode.length() < 10)
            return "-1";

        remain = (itemCode.length() - 9) % 4;

        switch (remain) {
            case 0:
                subIdx = itemCode.length() - 9;
                break;
            case 1:
                subIdx = itemCode.length() - 6;
                break;
            default:
                return "-1";
        }

        museumCode = itemCode.substring(0, subIdx);

        return museumCode;
    }

    public static int getScreenWidthInPixel(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        return displayMetrics.widthPixels;
    }

    /**
     * Resolves the theme's actionBarSize in pixels, 0 when the theme does not set it; the
     * TypedArray must be recycled after reading.
     */
    public static int getToolbarHeight(Context context) {
        int[] attrs = new int[]{R.attr.actionBarSize};
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
        int toolbarHeight = (int) ta.getDimension(0, 0);
        ta.recycle();

        return toolbarHeight;
    }

    /**
     * Formats "v" + versionName + "(" + versionCode + ")", such as "v1.2(12)", or "-" when the
     * package lookup fails.
     */
    public static String getVersion(Context context) {
        String versionAppName = "";
        try {
            versionAppName = "v" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
                    + "(" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionAppName = "-";
        }

        return versionAppName;
    }

    public static void googleMapDirection(Context context, double myLatitude, double myLongitude, double srcLatitude, double srcLongitude) {

        String uriString = "http://maps.google.com/maps?saddr=" + myLatitude + ","
                + myLongitude + "&daddr=" + srcLatitude + "," + srcLongitude;
        Uri gmmIntentUri = Uri.parse(uriString);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Limiting the intent to the Maps app and checking resolveActivity means nothing happens
        // when that app is absent; FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
        mapIntent.setPackage("com.google.android.apps.maps");
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(mapIntent);
        }

    }

    /**
     * The geo URI's query places a pin at the coordinates with the label in parentheses; like the
     * directions helper, this does nothing without the Maps app.
     */
    public static void googleMapView(Context context, String label, double srcLatitude, double srcLongitude) {

        String uriString = "geo:" + srcLatitude + "," + srcLongitude + "?q="
                + srcLatitude + "," + srcLongitude + "(" + label + ")";
        Uri gmmIntentUri = Uri.parse(uriString);

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(mapIntent);
        }

    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Clips the bitmap to a rounded rectangle inset from each edge, with both sizes in dp; at
     * density 2, r = 8 and mask = 2 on a 100 by 100 bitmap give a 16-pixel radius and rect (4, 4,
     * 96, 96), leaving the inset border empty; a null bitmap returns null.
     */
    public static Bitmap roundCorner(Context context, Bitmap bitmap, int r, int mask) {
        int radius = convertDpToPixel(context, r);
        int borderMask = convertDpToPixel(context, mask);
        if (bitmap != null) {
            BitmapShader shader = new BitmapShader(
                    bitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP
            );

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);

            RectF rect = new RectF();
            rect.set(
                    borderMask,
                    borderMask,
                    bitmap.getWidth() - borderMask,
                    bitmap.getHeight() - borderMask
            );

            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), bitmap.getConfig());

            Canvas newCanvas = new Canvas(output);
            newCanvas.drawRoundRect(rect, radius, radius, paint);

            // Recycle original bitmap that not have rounded corner
            if (bitmap != output) {
                // createBitmap always makes a new bitmap here, so the input is recycled on every
                // call and callers must not use it afterwards.
                bitmap.recycle();
            }

            return output;
        }

        return null;
    }
}
