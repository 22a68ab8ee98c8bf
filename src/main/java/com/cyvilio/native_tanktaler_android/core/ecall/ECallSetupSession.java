/*
 * Holds one eCall setup edit session for a car, keeping paired original and edited snapshots of
 * the signed-in user's driver data, of the car's last listed driver, and of the car's ymme data.
 * Edits go to the edited copies only, so isCarDataChanged and isDriverDataChanged can compare them
 * field by field with the untouched originals. buildCarPatch turns the differing car fields into a
 * patch, and the setters cover only color and license plate.
 */
package com.cyvilio.native_tanktaler_android.core.ecall;

import com.cyvilio.native_tanktaler_android.core.model.pair.CarPatchDto;
import com.cyvilio.native_tanktaler_android.core.model.pair.YmmeFieldDto;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.DriverJava;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

public class ECallSetupSession
{
  public final String carId;
  public DriverJava driverOriginal;
  public DriverJava driverEdited;
  public DriverJava lastDriverOriginal;
  public DriverJava lastDriverEdited;
  public CarData carOriginal;
  public CarData carEdited;
  
  /**
   * Original and edited driver are built separately from the same user values, so editing one
   * leaves the other as the baseline; a null phone number becomes "".
   */
  public ECallSetupSession(CarThing carThing, User user)
  {
    this.carId = carThing.getId();
    String firstName = user.getFirstName();
    String lastName = user.getLastName();
    String phoneNumber = user.getPhoneNumber();
    if (phoneNumber == null) {
      phoneNumber = "";
    }
    this.driverOriginal = new DriverJava(firstName, lastName, phoneNumber);
    firstName = user.getFirstName();
    lastName = user.getLastName();
    phoneNumber = user.getPhoneNumber();
    if (phoneNumber == null) {
      phoneNumber = "";
    }
    this.driverEdited = new DriverJava(firstName, lastName, phoneNumber);
    DriverJava[] drivers = carThing.getDrivers();
    DriverJava lastDriver;
    // The last array element is taken as the last driver; a null or empty array leaves both copies
    // as blank DriverJava objects.
    if ((drivers != null) && (drivers.length >= 1)) {
      lastDriver = drivers[drivers.length - 1];
    } else {
      lastDriver = null;
    }
    if (lastDriver != null)
    {
      this.lastDriverOriginal = new DriverJava(lastDriver);
      this.lastDriverEdited = new DriverJava(lastDriver);
    }
    else
    {
      this.lastDriverOriginal = new DriverJava();
      this.lastDriverEdited = new DriverJava();
    }
    // Two separate CarData snapshots are read from the car, so edits to carEdited never touch
    // carOriginal.
    this.carOriginal = new CarData(carThing);
    this.carEdited = new CarData(carThing);
  }
  
  /**
   * Fills and returns the shared CarPatchDto.INSTANCE rather than a new object, setting only
   * fields that differ from the original. The year is sent as a decimal string, e.g. 2019 becomes
   * "2019".
   */
  public final CarPatchDto buildCarPatch()
  {
    CarPatchDto carPatch = CarPatchDto.INSTANCE;
    if (!this.carOriginal.maker.equals(this.carEdited.maker)) {
      carPatch.setYmmeFieldToPatch(YmmeFieldDto.MAKE, this.carEdited.maker);
    }
    if (!this.carOriginal.model.equals(this.carEdited.model)) {
      carPatch.setYmmeFieldToPatch(YmmeFieldDto.MODEL, this.carEdited.model);
    }
    if (this.carOriginal.year != this.carEdited.year) {
      carPatch.setYmmeFieldToPatch(YmmeFieldDto.YEAR, Integer.toString(this.carEdited.year));
    }
    if (!this.carOriginal.color.equals(this.carEdited.color)) {
      carPatch.setYmmeFieldToPatch(YmmeFieldDto.COLOR, this.carEdited.color);
    }
    if (!this.carOriginal.vin.equals(this.carEdited.vin)) {
      carPatch.setYmmeFieldToPatch(YmmeFieldDto.VIN, this.carEdited.vin);
    }
    if (!this.carOriginal.licensePlate.equals(this.carEdited.licensePlate)) {
      carPatch.setYmmeFieldToPatch(YmmeFieldDto.LICENSE_PLATE, this.carEdited.licensePlate);
    }
    return carPatch;
  }
  
  public final String getEditedColor()
  {
    return this.carEdited.color;
  }
  
  public final String getEditedLicensePlate()
  {
    return this.carEdited.licensePlate;
  }
  
  public final boolean isCarDataChanged()
  {
    boolean changed;
    // Uses StringUtils.areEqual for the text fields, unlike buildCarPatch, which calls equals on
    // the original value.
    if ((this.carOriginal.year != this.carEdited.year) || (!StringUtils.areEqual(this.carOriginal.maker, this.carEdited.maker)) || (!StringUtils.areEqual(this.carOriginal.model, this.carEdited.model)) || (!StringUtils.areEqual(this.carOriginal.vin, this.carEdited.vin)) || (!StringUtils.areEqual(this.carOriginal.licensePlate, this.carEdited.licensePlate)) || (!StringUtils.areEqual(this.carOriginal.color, this.carEdited.color))) {
      changed = true;
    } else {
      changed = false;
    }
    return changed;
  }
  
  public final boolean isDriverDataChanged()
  {
    boolean changed;
    // Only the user's driver data is compared; changes to the last driver copies do not count
    // here.
    if ((StringUtils.areEqual(this.driverOriginal.getFirstName(), this.driverEdited.getFirstName())) && (StringUtils.areEqual(this.driverOriginal.getLastName(), this.driverEdited.getLastName())) && (StringUtils.areEqual(this.driverOriginal.getPhoneNumber(), this.driverEdited.getPhoneNumber()))) {
      changed = false;
    } else {
      changed = true;
    }
    return changed;
  }
  
  public final void setEditedColor(String color)
  {
    this.carEdited.color = color;
  }
  
  public final void setEditedLicensePlate(String licensePlate)
  {
    this.carEdited.licensePlate = licensePlate;
  }
  
  /**
   * Snapshot of the car's ymme fields taken at construction; a missing year is stored as 0.
   */
  public static class CarData
  {
    public String color = "";
    public String maker;
    public String model;
    public int year;
    public String vin;
    public String licensePlate;
    
    public CarData(CarThing carThing)
    {
      this.maker = carThing.ymmeAspect().getMaker();
      this.model = carThing.ymmeAspect().getModel();
      Integer ymmeYear = carThing.ymmeAspect().getYear();
      this.year = (ymmeYear == null ? 0 : ymmeYear.intValue());
      this.vin = carThing.ymmeAspect().getVin();
      this.licensePlate = carThing.ymmeAspect().getLicensePlate();
      this.color = carThing.ymmeAspect().getColor();
    }
  }
}
