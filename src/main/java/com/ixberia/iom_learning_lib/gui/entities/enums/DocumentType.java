/*
 * Sorts a URL resource into one of the display categories below and picks a drawable icon for each
 * category. The MIME type drives most of the sorting, through prefix checks that count a null MIME
 * type as no match. A web link is only ever split into web video, web audio or plain link. A
 * collection becomes a gallery before any MIME check runs. NOTE is never returned by the sorting
 * method; only the icon lookup handles it.
 */
package com.ixberia.iom_learning_lib.gui.entities.enums;

import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.model.resource.URLResource;

public enum DocumentType {
    IMAGE,
    PDF,
    AUDIO,
    VIDEO,
    NOTE,
    GALLERY,
    WEB_LINK,
    WEB_AUDIO,
    WEB_VIDEO;

    /**
     * Checks run in a fixed order, and the first match wins. A web link with MIME "video/mp4"
     * gives WEB_VIDEO. A web link that is also a collection still gives a web type, because the
     * web check comes first. A non-web resource with "application/pdf" gives PDF. A non-web
     * resource with "text/plain", or with a null MIME type, gives null.
     */
    public static DocumentType getTypeForResource(URLResource resource){
        if(resource == null){
            return null;
        }

        if(resource.isWebLink()){
            if(isVideo(resource)){
                return DocumentType.WEB_VIDEO;
            }
            if(isAudio(resource)){
                return DocumentType.WEB_AUDIO;
            }
            return DocumentType.WEB_LINK;
        }

        if(resource.isCollection()){
            return DocumentType.GALLERY;
        }

        if(isPDF(resource)){
            return DocumentType.PDF;
        }

        if (isAudio(resource)) {
            return DocumentType.AUDIO;
        }

        if (isImage(resource)) {
            return DocumentType.IMAGE;
        }

        if (isVideo(resource)) {
            return DocumentType.VIDEO;
        }

        return null;
    }

    /**
     * The type must not be null, since a switch on a null enum throws NullPointerException. Every
     * current constant has its own case, so the folder icon after the switch serves only constants
     * that have no case.
     */
    public static int getIconForType(DocumentType type) {
        switch (type) {
            case PDF:
                return R.drawable.ic_file_pdf_box_white_24dp;
            case AUDIO:
                return R.drawable.ic_mic_white_24dp;
            case IMAGE:
                return R.drawable.ic_image_white_24dp;
            case VIDEO:
                return R.drawable.ic_videocam_white_24dp;
            case NOTE:
                return R.drawable.ic_edit_white_24dp;
            case GALLERY:
                return R.drawable.ic_image_multiple_white_24dp;
            case WEB_LINK:
                return R.drawable.ic_web_white_24dp;
            case WEB_AUDIO:
                return R.drawable.ic_audio_stream_white_24dp;
            case WEB_VIDEO:
                return R.drawable.ic_youtube_white_24dp;
        }
        return R.drawable.ic_folder_open_white_24dp;
    }

    public static boolean isVideo(URLResource resource) {
        return startsWith(resource.getMimeType(), "video");
    }

    public static boolean isImage(URLResource resource) {
        return startsWith(resource.getMimeType(), "image");
    }

    public static boolean isAudio(URLResource resource) {
        return startsWith(resource.getMimeType(), "audio");
    }

    public static boolean isPDF(URLResource resource){
        // This is a prefix match, so a MIME type with parameters such as "application/pdf; q=1"
        // also counts as PDF.
        return startsWith(resource.getMimeType(), "application/pdf");
    }

    /**
     * This check never fails on a null MIME type and returns false instead. The match is
     * case-sensitive, so "Video/mp4" does not match the prefix "video".
     */
    private static boolean startsWith(String string, String prefix){
        return string != null && string.startsWith(prefix);
    }
}
