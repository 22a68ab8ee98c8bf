/*
 * Holds a sponsor's identifier, copied from a SponsorDto or filled by Jackson from the JSON key
 * _id.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Sponsor {

    public Sponsor(final SponsorDto sponsorDto) {
        this.id = sponsorDto.getId();
    }

    public Sponsor() {

    }

    public String getId() {
        return this.id;
    }

    @JsonProperty("_id")
    private String id;
}
