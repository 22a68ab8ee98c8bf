package com.cyvilio.native_tanktaler_android.core.model;

import com.cyvilio.native_tanktaler_android.core.model.thing.DtcDto;

/**
 * An open diagnostic trouble code of a car: its code, what it means, the car system and
 * subsystem it belongs to, and when it was first reported.
 */
public class Dtc {
    public String _id;
    public String code;
    public String description;
    public String systemText;
    public String subSystemText;
    public String startDate;
    public String state;

    public Dtc() {
    }

    public Dtc(final DtcDto dto) {
        this._id = dto.getId();
        this.code = dto.getCode();
        this.description = dto.getDescription();
        this.systemText = dto.getSystemText();
        this.subSystemText = dto.getSubSystemText();
        this.startDate = dto.getStartDate();
        this.state = dto.getState();
    }
}
