/*
 * Sizes a video view to fill the screen while keeping the video's aspect ratio. The current
 * display rotation decides which side fills the parent. In portrait the width fills and the height
 * is scaled from the device width; in landscape the height fills and the width is scaled from the
 * device height. Each size call reads the video's dimensions from its metadata and the display
 * size from the window manager.
 */
package com.ixberia.iom_learning_lib.util;

import android.content.Context;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.util.Pair;
import android.view.Display;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import lombok.SneakyThrows;

public class VideoHelper {
    private enum ScreenOrientation {
        portrait,
        landscape,
        reverse_portrait,
        reverse_landscape
    }

    /**
     * Changes the passed params in place and returns the same object. The video source is opened
     * again for each computed dimension.
     */
    public static RelativeLayout.LayoutParams getFullScreenLayoutParams(Context context, RelativeLayout.LayoutParams params, String videoSource) {
        ScreenOrientation orientation = getScreenOrientation(context);

        switch (orientation) {
            case portrait:
            case reverse_portrait:
                params.height = getAspectRatioHeightOfVideoForDeviceWidth(context, videoSource);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            case landscape:
            case reverse_landscape:
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = getAspectRatioWidthOfVideoForDeviceHeight(context, videoSource);
                break;
        }
        return params;
    }

    public static int getAspectRatioHeightOfVideoForDeviceWidth(Context context, String videoSource) {
        Pair<Integer, Integer> videoSize = getVideoSize(videoSource);
        Point deviceSize = getDeviceSize(context);

        int videoWidth = videoSize.first;
        int videoHeight = videoSize.second;
        int deviceWidth = deviceSize.x;

        return getAspectRatioHeightFor(videoWidth, videoHeight, deviceWidth);
    }

    private static int getAspectRatioWidthOfVideoForDeviceHeight(Context context, String videoSource) {
        Pair<Integer, Integer> videoSize = getVideoSize(videoSource);
        Point deviceSize = getDeviceSize(context);

        int videoWidth = videoSize.first;
        int videoHeight = videoSize.second;
        int deviceHeight = deviceSize.y;

        return getAspectRatioWidthFor(videoWidth, videoHeight, deviceHeight);
    }

    @SneakyThrows
    private static Pair<Integer, Integer> getVideoSize(String videoSource) {
        MediaMetadataRetriever video = new MediaMetadataRetriever();
        try {
            video.setDataSource(videoSource);

            Integer width = Integer.valueOf(video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            Integer height = Integer.valueOf(video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return new Pair<>(width, height);
        } finally {
            video.release();
        }
    }

    private static Point getDeviceSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // Writes the display size in pixels into the point, as reported for the default display.
        display.getSize(size);

        return size;
    }

    private static ScreenOrientation getScreenOrientation(Context context) {
        // Rotation is measured from the display's natural orientation. ROTATION_270 and any other
        // value fall to the default case.
        int orientation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        switch (orientation) {
            case Surface.ROTATION_0:
                return ScreenOrientation.portrait;
            case Surface.ROTATION_90:
                return ScreenOrientation.landscape;
            case Surface.ROTATION_180:
                return ScreenOrientation.reverse_portrait;
            default:
                return ScreenOrientation.reverse_landscape;
        }
    }

    private static int getAspectRatioHeightFor(int videoWidth, int videoHeight, int deviceWidth) {
        // Height equals device width times height over width: a 1920x1080 video on a
        // 1080-pixel-wide screen gives 0.5625 * 1080 = 607.5, truncated to 607. A zero video width
        // produces a float infinity or NaN before the int cast.
        return (int) (((float) videoHeight / (float) videoWidth) * deviceWidth);
    }

    private static int getAspectRatioWidthFor(int videoWidth, int videoHeight, int deviceHeight) {
        // Width equals device height times width over height: a 640x480 video on a 1000-pixel-high
        // screen gives 1.3333334 * 1000 = 1333.3334, truncated to 1333.
        return (int) (((float) videoWidth / (float) videoHeight) * deviceHeight);
    }
}
