package com.ixberia.iom_learning_lib.model.user;

import com.ixberia.iom_learning_lib.model.enums.Country;

import io.requery.Entity;
import io.requery.Generated;
import io.requery.Key;

@Entity
public interface Address {

    @Key
    @Generated
    Long getId();

    String getStreet();

    String getAddition();

    String getCity();

    String getZip();

    Country getCountry();

    void setStreet(String street);

    void setAddition(String addition);

    void setCity(String city);

    void setZip(String zip);

    void setCountry(Country country);

}
