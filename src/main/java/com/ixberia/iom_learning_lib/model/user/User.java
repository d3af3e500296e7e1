package com.ixberia.iom_learning_lib.model.user;

import com.ixberia.iom_learning_lib.model.enums.Salutation;
import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.util.PreferenceHelper;

import io.requery.CascadeAction;
import io.requery.Column;
import io.requery.Entity;
import io.requery.ForeignKey;
import io.requery.Generated;
import io.requery.Index;
import io.requery.Key;
import io.requery.OneToOne;
import io.requery.Table;
import io.requery.Transient;

import java.io.Serializable;

import javax.persistence.JoinTable;

@Table(name = "Client")
@Entity
public abstract class User implements Serializable {

    private static final long serialVersionUID = 6624717435707667158L;

    @Index
    protected Long id;

    @Generated
    @Key
    protected Long localId;

    @ForeignKey
    @OneToOne(cascade = {CascadeAction.SAVE, CascadeAction.DELETE})
    @JoinTable
    protected URLResource image;

    protected Salutation salutation;

    protected String academicTitlePrefix;

    protected String firstName;

    protected String lastName;

    protected String academicTitleSuffix;

    @Column(unique = true, nullable = true)
    protected Boolean currentUser;

    protected String email;

    public abstract Long getId();

    public abstract void setId(Long id);

    public abstract Long getLocalId();

    public abstract URLResource getImage();

    public abstract void setImage(URLResource image);

    public abstract Salutation getSalutation();

    public abstract void setSalutation(Salutation salutation);

    public abstract String getAcademicTitlePrefix();

    public abstract void setAcademicTitlePrefix(String academicTitlePrefix);

    public abstract String getFirstName();

    public abstract void setFirstName(String firstName);

    public abstract String getLastName();

    public abstract void setLastName(String lastName);

    public abstract String getAcademicTitleSuffix();

    public abstract void setAcademicTitleSuffix(String academicTitleSuffix);

    @Transient
    public String getPassword() {
        if (Boolean.TRUE.equals(isCurrentUser())) {
            return PreferenceHelper.getPWToken();
        } else {
            return null;
        }
    }

    @Transient
    public String getBearerToken() {
        if (Boolean.TRUE.equals(isCurrentUser())) {
            return PreferenceHelper.getBearerToken();
        } else {
            return null;
        }
    }

    public abstract Boolean isCurrentUser();

    public abstract void setCurrentUser(Boolean currentUser);

    public abstract String getEmail();

    public abstract void setEmail(String email);
}
