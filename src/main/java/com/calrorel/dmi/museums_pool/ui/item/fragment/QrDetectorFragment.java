/*
 * Scans a QR code with the camera and, 750 ms after the first read, beeps, turns the decoded text
 * into an item request posted on the EventBus and leaves the screen by popping the back stack.
 * onCreateView sets the title, hides the floating button and starts the camera. onQRCodeRead runs
 * for every decoded frame, but isDetected lets only the first one schedule the delayed step.
 * onPause stops the camera and drops a pending step; onResume restarts the camera and clears
 * isDetected so scanning starts over.
 */
package com.calrorel.dmi.museums_pool.ui.item.fragment;

import android.content.Context;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.common.Utils;
import com.calrorel.dmi.museums_pool.common.model.QrCodeData;
import com.calrorel.dmi.museums_pool.common.view.PointsOverlayView;
import com.calrorel.dmi.museums_pool.ui.item.model.ItemTriggerDataEvent;

import org.greenrobot.eventbus.EventBus;

public class QrDetectorFragment extends Fragment implements QRCodeReaderView.OnQRCodeReadListener {

    private QRCodeReaderView qrCodeReaderView;
    private PointsOverlayView pointsOverlayView;
    /**
     * Set by the first read and cleared only in onCreate and onResume, so later reads in the same
     * session schedule nothing.
     */
    private boolean isDetected;
    private String detectedText;
    private String mTitle;
    /**
     * Handler and task of the pending post-scan step, kept so onPause can remove it.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    private FragmentManager fragmentManager;

    public static QrDetectorFragment newInstance(String title) {
        QrDetectorFragment fragment = new QrDetectorFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
        }
        isDetected = false;
        mHandler = null;
        mRunnable = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_qr_detector, container, false);
        //Set title
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(this.mTitle);
        //FAB hide
        FloatingActionButton fabButton = getActivity().findViewById(R.id.fab);
        fabButton.hide();
        qrCodeReaderView = rootView.findViewById(R.id.qr_decoder_view);
        pointsOverlayView = rootView.findViewById(R.id.points_overlay_view);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        // Use this function to enable/disable decoding
        qrCodeReaderView.setQRDecodingEnabled(true);
        // Set autofocus interval to 2000 millis
        qrCodeReaderView.setAutofocusInterval(2000L);
        //start camera
        qrCodeReaderView.startCamera();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
        // Removes a post-scan step that has not run yet, so it cannot post an event or pop the
        // back stack after the screen is left; onResume then allows a fresh scan.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // Get result of detecting qr code.
        pointsOverlayView.setPoints(points);
        if (!isDetected) {
            detectedText = text;
            fragmentManager = getActivity().getSupportFragmentManager();
            isDetected = true;
            mHandler = new Handler();
            // The camera keeps decoding during the 750 ms delay, but isDetected stops those reads
            // from scheduling another task.
            mHandler.postDelayed(mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Any failure creating or playing the beep is ignored, so the scan result is
                    // still handled.
                    try {
                        MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.success_beep);
                        // Each player releases itself when the beep ends.
                        mp.setOnCompletionListener(mp1 -> mp1.release() );
                        mp.start();
                    } catch (Exception ignored) {
                    }
                    qrCodeReaderView.stopCamera();
                    QrCodeData qrCodeData = Utils.filterQRcode(detectedText);
                    if (qrCodeData.getMuseumType().equals("5")) {
                        //the type code is offline museum
                        AppController.getInstance().offlineMuseumCheckedIn();
                    }
                    String itemCode = qrCodeData.getItemCode();
                    // A null item code posts nothing and shows no toast, but the screen still
                    // closes below.
                    if (itemCode != null) {
                        //invalid item code shows an error toast
                        if (itemCode.equals("-1") || itemCode.equals("-2") || itemCode.equals("")) {
                            Toast.makeText(getContext(), getString(R.string.toast_qr_decode_error), Toast.LENGTH_SHORT).show();

                        } else {
                            AppController.getInstance().performQr();
                            // performQr runs first, then receivers get the item code and museum
                            // type.
                            EventBus.getDefault().post(new ItemTriggerDataEvent(qrCodeData.getItemCode(), qrCodeData.getMuseumType()));
                        }
                    }
                    // The transaction lists drop the scanner as the back stack does
                    AppController.getInstance().removeFragmentTransaction();
                    // Pop Back Stack
                    fragmentManager.popBackStack();
                }
            }, 750);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (qrCodeReaderView != null) {
            // Runs the surface setup again on the existing holder before restarting the camera
            // that onPause stopped.
            qrCodeReaderView.surfaceCreated(qrCodeReaderView.getHolder());
            qrCodeReaderView.startCamera();
        }
        if (pointsOverlayView != null) {
            pointsOverlayView.clear();
        }
        isDetected = false;
    }
}
