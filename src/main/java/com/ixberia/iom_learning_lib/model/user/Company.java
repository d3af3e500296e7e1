package com.ixberia.iom_learning_lib.model.user;

import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.model.training.TrainingInfo;

import io.requery.CascadeAction;
import io.requery.Entity;
import io.requery.ForeignKey;
import io.requery.Generated;
import io.requery.Key;
import io.requery.OneToOne;

import javax.persistence.JoinTable;

@Entity
public interface Company {

    Long getId();

    void setId(Long id);

    String getName();

    void setName(String name);

    @Key
    @Generated
    Long getLocalId();

    @OneToOne(mappedBy = "company")
    TrainingInfo getBelongsTo();

    void setBelongsTo(TrainingInfo trainingInfo);

    @OneToOne(cascade = {CascadeAction.SAVE, CascadeAction.DELETE})
    @JoinTable
    @ForeignKey
    URLResource getLogo();

    String getColor();

    void setColor(String color);
}
