package com.ixberia.iom_learning_lib.gui.entities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixberia.iom_learning_lib.gui.activity.DocumentActivity;
import com.ixberia.iom_learning_lib.gui.activity.VideoActivity;
import com.ixberia.iom_learning_lib.gui.entities.enums.DocumentType;
import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import java.io.Serializable;

/**
 * Class to handle documents, audio, video and web links.
 */
public class Document implements Serializable {

    private final String name;
    private final DocumentType type;
    /**
     * Transient, so only resourceId survives serialization; getResource reloads the resource from
     * it.
     */
    private transient URLResource resource;
    private Long resourceId;

    /**
     * Initializes the object.
     *
     * @param documentType the type of document
     * @param name         the name of the document
     * @param resource     the resource associated with the document (if there is one)
     */
    public Document(DocumentType documentType, String name, URLResource resource) {
        this.name = name;
        this.resource = resource;
        // With no resource, resourceId stays null and getResource always returns null.
        if (resource != null) this.resourceId = resource.getLocalId();
        this.type = documentType;
    }

    public String getName() {
        return name;
    }

    public URLResource getResource() {
        // the resource is transient, so reload it by id after deserialization
        if (this.resource == null && this.resourceId != null) {
            // The reloaded resource is cached in the field, so the lookup happens once per
            // deserialized object.
            resource = PersistenceService.getInstance().getURLResource(this.resourceId);
        }
        return this.resource;
    }

    public DocumentType getType() {
        return type;
    }

    public int getIcon() {
        return DocumentType.getIconForType(type);
    }

    public void doAction(Context context) {
        switch (getType()) {
            case WEB_LINK:
                // Web links go to whatever external app handles the URL; this needs a non-null
                // resource with a URL.
                final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResource().getUrl()));
                context.startActivity(i);
                break;
            case WEB_AUDIO:
            case AUDIO:
            case WEB_VIDEO:
            case VIDEO:
                // Audio and video, local or web, all open in the same activity.
                VideoActivity.startActivity(context, getResource());
                break;
            default:
                // Every other type passes this document itself, which is why it is Serializable.
                DocumentActivity.startActivity(context, this);
                break;
        }
    }
}
