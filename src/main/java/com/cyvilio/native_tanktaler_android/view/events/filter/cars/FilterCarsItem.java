package com.cyvilio.native_tanktaler_android.view.events.filter.cars;

import com.cyvilio.native_tanktaler_android.core.model.CarAvatar;

/**
 * A class that wraps the information needed for an item at this view
 */
public class FilterCarsItem {

   //Car name
   public final String    title;
   //Car avatar
   public final CarAvatar avatar;
   //Car id
   public final String    carId;

   //Constructor
   public FilterCarsItem(String title, CarAvatar avatar, String carId) {
      // carId is compared with equals in FilterCarsPanel.setSelectedCar, so a null carId there
      // would throw.
      this.title  = title;
      this.avatar = avatar;
      this.carId  = carId;
   }
}
