/*
 * Holds the views of the activity_logging layout. The root is a DrawerLayout containing the log
 * message list with its filter input and buttons, and a scrollable drawer menu with check boxes,
 * action buttons, a URL field and environment and version labels. inflate and bind both wrap the
 * root in the private constructor, which looks up every child by id in one pass. There is no path
 * that checks whether a lookup found anything.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.ui_library.views.navbar.RydNavBar;

/**
 * activity_logging: the file log list with its filter, and the drawer with the debug tools.
 */
public final class ActivityLoggingBinding implements ViewBinding {
  @NonNull public final DrawerLayout rootView;
  /**
   * This is the same object as rootView, because the layout's root is itself the drawer. Callers
   * can use either field to open or close the drawer.
   */
  @NonNull public final DrawerLayout drawerLayout;
  @NonNull public final ScrollView drawerMenu;
  @NonNull public final RydNavBar navBar;
  @NonNull public final EditText filterInput;
  @NonNull public final Button clearFilterButton;
  @NonNull public final Button filterButton;
  @NonNull public final ListView messagesList;
  @NonNull public final Button scrollDownButton;
  @NonNull public final CheckBox checkBox;
  @NonNull public final CheckBox checkBox1;
  @NonNull public final CheckBox checkBox2;
  @NonNull public final Button button;
  @NonNull public final Button secondActionButton;
  @NonNull public final EditText urlText;
  @NonNull public final Button actionButton;
  @NonNull public final TextView environmentText;
  @NonNull public final TextView versionText;
  @NonNull public final LinearLayout messagesContainer;

  /**
   * Each child field is filled from findViewById on the root for its id. The fields therefore hold
   * the views of this layout only when every id exists inside it.
   */
  private ActivityLoggingBinding(@NonNull DrawerLayout rootView) {
    this.rootView = rootView;
    this.drawerLayout = rootView;
    this.drawerMenu = rootView.findViewById(R.id.drawerMenu);
    this.navBar = rootView.findViewById(R.id.navBar);
    this.filterInput = rootView.findViewById(R.id.filterInput);
    this.clearFilterButton = rootView.findViewById(R.id.clearFilterButton);
    this.filterButton = rootView.findViewById(R.id.filterButton);
    this.messagesList = rootView.findViewById(R.id.messagesList);
    this.scrollDownButton = rootView.findViewById(R.id.scrollDownButton);
    this.checkBox = rootView.findViewById(R.id.checkBox);
    this.checkBox1 = rootView.findViewById(R.id.checkBox1);
    this.checkBox2 = rootView.findViewById(R.id.checkBox2);
    this.button = rootView.findViewById(R.id.button);
    this.secondActionButton = rootView.findViewById(R.id.secondActionButton);
    this.urlText = rootView.findViewById(R.id.urlText);
    this.actionButton = rootView.findViewById(R.id.actionButton);
    this.environmentText = rootView.findViewById(R.id.environmentText);
    this.versionText = rootView.findViewById(R.id.versionText);
    this.messagesContainer = rootView.findViewById(R.id.messagesContainer);
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoggingBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent and wrapped directly, so the root gets no LayoutParams
    // from a container here. No overload takes a parent to attach to.
    return new ActivityLoggingBinding((DrawerLayout) inflater.inflate(R.layout.activity_logging, null, false));
  }

  @NonNull
  public static ActivityLoggingBinding bind(@NonNull View view) {
    // The cast throws ClassCastException when the view passed in is not a DrawerLayout.
    return new ActivityLoggingBinding((DrawerLayout) view);
  }
}
