/*
 * Pairs a car model with an RGB color for display, built either from a model and int color or from
 * a user's thing avatar. The avatar path parses the server image string into a Model, falling back
 * to limo3, and checks that the long color fits an int. Both constructors strip the incoming alpha
 * and store the color fully opaque, and equality and hashing use model and normalized color.
 */
package com.cyvilio.native_tanktaler_android.core.model;

import android.graphics.Color;

import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.ryd.utils.RydLog;

public class CarAvatar
{
  public enum Model
  {
    hotrod("hotrod"),
    limo1("limo1"),
    limo2("limo2"),
    limo3("limo3"),
    small1("small1"),
    small2("small2"),
    /**
     * The constant name differs from its server string: "small3" parses to motorcycle.
     */
    motorcycle("small3"),
    sporty("sporty"),
    suv("suv");

    private final String serverRepresentation;

    Model(String serverRepresentation)
    {
      this.serverRepresentation = serverRepresentation;
    }

    /**
     * Matching is exact and case-sensitive; null or any unknown string falls through to limo3, the
     * model of DEFAULT_AVATAR.
     */
    public static Model parse(final String representation)
    {
      for (final Model m : values()) {
        if (m.serverRepresentation.equals(representation)) {
          return m;
        }
      }

      return limo3;
    }

    public String getServerRepresentation()
    {
      return this.serverRepresentation;
    }
  }

  public static final CarAvatar DEFAULT_AVATAR = new CarAvatar(Model.limo3, Color.rgb(255, 255, 255));

  private Model model;
  private int color;

  public CarAvatar(Model model, int colorRGB)
  {
    this.model = model;
    // Color.rgb sets alpha to 0xff, so 0x00123456 is stored as 0xFF123456, making colors with
    // different alpha compare equal.
    this.color = Color.rgb(0xff & Color.red(colorRGB), 0xff & Color.green(colorRGB), 0xff & Color.blue(colorRGB));
  }

  public CarAvatar(User.UserThingAvatar avatar)
  {
    this.model = Model.parse(avatar.getImage());

    // A long outside int range cannot be cast without losing bits, so it is logged and replaced by
    // white.
    if ((avatar.getColor() > Integer.MAX_VALUE) || (avatar.getColor() < Integer.MIN_VALUE)) {
      RydLog.logError(this, "The incoming avatar color is invalid (not in Integer value area): " + avatar.getColor() + ". Fallback to white.");
      this.color = Color.WHITE;
    }
    else {
      this.color = Color.rgb(0xff & Color.red((int) avatar.getColor()), 0xff & Color.green((int) avatar.getColor()), 0xff & Color.blue((int) avatar.getColor()));
    }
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

    final CarAvatar carAvatar = (CarAvatar) o;

    // Color is compared after normalization, so alpha differences in the constructor input do not
    // affect equality.
    if (color != carAvatar.color) {
      return false;
    }
    if (model != carAvatar.model) {
      return false;
    }

    return true;
  }

  public Model getModelImage()
  {
    // A null model is replaced on first read with the default avatar's model and stays replaced.
    if (this.model == null) {
      this.model = CarAvatar.DEFAULT_AVATAR.model;
    }
    return this.model;
  }

  public int getColor()
  {
    return this.color;
  }

  @Override
  public int hashCode()
  {
    int result = model.hashCode();
    result = (31 * result) + color;
    return result;
  }
}
