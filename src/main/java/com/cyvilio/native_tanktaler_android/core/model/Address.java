package com.cyvilio.native_tanktaler_android.core.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Address
{
  public enum AddressType
  {
    start,
    end,
    unknown;

    /**
     * Matching is exact and case-sensitive; null, "Start" or any other value yields unknown.
     */
    public static AddressType from(String type)
    {
      if ("start".equals(type)) {
        return AddressType.start;
      }
      if ("end".equals(type)) {
        return AddressType.end;
      }

      return AddressType.unknown;
    }
  }

  /**
   * The string fields start as "" and not null, so a fresh Address prints as "". The type field is
   * the exception and starts as null.
   */
  @JsonProperty
  private String street = "";
  @JsonProperty
  private String houseNumber = "";
  @JsonProperty
  private String zip = "";
  @JsonProperty
  private String city = "";
  @JsonProperty
  private String street2 = "";
  /**
   * see {@link AddressCountry}
   */
  @JsonProperty
  private String countryCode = "";
  /**
   * see {@link AddressType}
   */
  @JsonProperty
  private String type;

  public Address()
  {
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }

    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }

    final Address address = (Address) o;

    // Only city, house number, street and zip are compared. street2, type and countryCode do not
    // affect equality.
    if (this.city != null ? !this.city.equals(address.city) : address.city != null) {
      return false;
    }

    if (this.houseNumber != null ? !this.houseNumber.equals(address.houseNumber) : address.houseNumber != null) {
      return false;
    }

    if (this.street != null ? !this.street.equals(address.street) : address.street != null) {
      return false;
    }

    if (this.zip != null ? !this.zip.equals(address.zip) : address.zip != null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    int result = (this.street != null) ? this.street.hashCode() : 0;
    result = (31 * result) + ((this.houseNumber != null) ? this.houseNumber.hashCode() : 0);
    result = (31 * result) + ((this.zip != null) ? this.zip.hashCode() : 0);
    result = (31 * result) + ((this.city != null) ? this.city.hashCode() : 0);
    return result;
  }

  /**
   * Leaves street2, type and countryCode as they were.
   */
  public void set(String street, String houseNumber, String zip, String city)
  {
    this.street = street;
    this.houseNumber = houseNumber;
    this.zip = zip;
    this.city = city;
  }

  @Override
  public String toString()
  {
    // The zip is followed by a space only when it is non-empty. A null city adds nothing.
    String cityWithZip = (TextUtils.isEmpty(getZip()) ? "" : (getZip() + ' '))
                         + (getCity() == null ? "" : getCity());

    // Example: street "Main St", house number "5", zip "12345", city "Town" gives "Main St 5,
    // 12345 Town". street2 is joined directly after street, and a null part is skipped.
    return (getStreet() == null ? "" : getStreet())
           + (getStreet2() == null ? "" : getStreet2())
           + (TextUtils.isEmpty(getHouseNumber()) ? "" : (' ' + getHouseNumber()))
           + (TextUtils.isEmpty(cityWithZip) ? "" : (", " + cityWithZip));
  }

  public Address(Address object)
  {
    // A null source leaves the defaults: empty strings and a null type.
    if (object != null) {
      this.street = object.street;
      this.houseNumber = object.houseNumber;
      this.zip = object.zip;
      this.city = object.city;
      this.street2 = object.street2;
      this.type = object.type;
      this.countryCode = object.countryCode;
    }
  }

  public Address(AddressDto object)
  {
    // A null DTO leaves the defaults. Otherwise DTO nulls are copied as nulls.
    if (object != null) {
      this.street = object.getStreet();
      this.houseNumber = object.getHouseNumber();
      this.zip = object.getZip();
      this.city = object.getCity();
      this.street2 = object.getStreet2();
      this.type = object.getType();
      this.countryCode = object.getCountryCode();
    }
  }

  public AddressType getAddressType()
  {
    return AddressType.from(this.type);
  }

  /**
   * @return name of the city
   */
  public String getCity()
  {
    return this.city;
  }

  public AddressCountry getCountry()
  {
    return AddressCountry.parse(this.countryCode);
  }

  /**
   * @return type of the country (see {@link AddressCountry})
   */
  public String getCountryCode()
  {
    return this.countryCode;
  }

  /**
   * @return name of the house number
   */
  public String getHouseNumber()
  {
    return this.houseNumber;
  }

  /**
   * @return name of the street
   */
  public String getStreet()
  {
    return this.street;
  }

  /**
   * @return name of the second name of the street
   */
  public String getStreet2()
  {
    return this.street2;
  }

  /**
   * @return value of the zip
   */
  public String getZip()
  {
    return this.zip;
  }

  /**
   * @param city name of the city
   */
  public void setCity(String city)
  {
    this.city = city;
  }

  /**
   * @param country type of the country (see {@link AddressCountry})
   */
  public void setCountry(AddressCountry country)
  {
    // A null country stores "" and not null.
    this.countryCode = country == null ? "" : country.getCountryCode();
  }

  /**
   * @param countryCode type of the country (see {@link AddressCountry})
   */
  public void setCountryCode(String countryCode)
  {
    this.countryCode = countryCode;
  }

  /**
   * @param houseNumber name of the house number
   */
  public void setHouseNumber(String houseNumber)
  {
    this.houseNumber = houseNumber;
  }

  /**
   * @param street name of the street
   */
  public void setStreet(String street)
  {
    this.street = street;
  }

  /**
   * @param street2 name of the second part of the street
   */
  public void setStreet2(String street2)
  {
    this.street2 = street2;
  }

  /**
   * @param zip value of the zip
   */
  public void setZip(String zip)
  {
    this.zip = zip;
  }
}
