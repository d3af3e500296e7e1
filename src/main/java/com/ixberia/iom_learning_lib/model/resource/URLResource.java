package com.ixberia.iom_learning_lib.model.resource;

import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import io.requery.CascadeAction;
import io.requery.Column;
import io.requery.Entity;
import io.requery.ForeignKey;
import io.requery.Generated;
import io.requery.Key;
import io.requery.ManyToOne;
import io.requery.OneToMany;
import io.requery.PostInsert;
import io.requery.PreInsert;
import io.requery.Transient;

import java.io.Serializable;
import java.util.List;

@Entity
public abstract class URLResource implements Serializable {

    @Key @Generated
    Long localId;

    String label;

    String url;

    String filePath;

    String mimeType;

    @Column(definition = "INT DEFAULT 0")
    boolean webLink;

    @Column(definition = "INT DEFAULT 0")
    boolean collection;

    Long id;

    //******************************* Relations ******************************
    @ManyToOne @ForeignKey
    URLResource parent;

    @OneToMany(cascade = {CascadeAction.SAVE, CascadeAction.DELETE} , mappedBy = "parent")
    List<URLResource> children;

    // Keeps the children between pre- and post-insert so they can be saved with this resource as parent
    @Transient
    List<URLResource> transientChildren;


    @PreInsert
    public void beforeInsert(){

        transientChildren = getChildren();

        setCollection(transientChildren !=null && !transientChildren.isEmpty());
    }

    @PostInsert
    public void afterInsert(){
        if(isCollection()){
            for (URLResource child : transientChildren) {
                child.setParent(this);
            }
            try {
                PersistenceService.getInstance().saveResources(transientChildren);
            } catch (PersistenceException e) {
                Logger.e(this,e);
                throw new RuntimeException(e);
            }
            transientChildren = null;
        }
    }


    public abstract URLResource getParent();

    public abstract void setParent(URLResource resource);

    public abstract List<URLResource> getChildren();

    public abstract Long getLocalId();

    public abstract boolean isWebLink();

    public abstract void setWebLink(boolean webLink);

    public abstract boolean isCollection();

    public abstract void setCollection(boolean collection);

    public abstract Long getId();

    public abstract void setId(Long id);

    public abstract String getUrl();

    public abstract void setUrl(String url);

    public abstract String getLabel();

    public abstract void setLabel(String label);

    public abstract String getFilePath();

    public abstract void setFilePath(String filePath);

    public abstract String getMimeType();

    public abstract void setMimeType(String mimeType);

    @Override
    public final String toString() {
        return getLabel();
    }
}
