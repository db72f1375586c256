/*
 * Binds the push settings layout. Its required views are a RadioGroup with the all, important and
 * no_notification radio buttons, a push header, an info header image and a register button.
 * categories_header, expand_icon, two separator views and a title may be absent. bind takes the
 * lookups in alphabetical field order: required ones set id and break on null, optional ones are
 * stored as found, possibly null. Callers must null-check the optional fields before use.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class FragmentPushUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three RadioButtons are bound separately from pushGroup, so callers can read or set each
   * one's checked state without searching the group.
   */
  @NonNull
  public final RadioButton all;

  /**
   * Null when the layout has no categories_header; expandIcon, seperator1, seperator2 and title
   * follow the same rule.
   */
  @Nullable
  public final ConstraintLayout categoriesHeader;

  @Nullable
  public final ImageView expandIcon;

  @NonNull
  public final RadioButton important;

  @NonNull
  public final ImageView infoHeader;

  @NonNull
  public final RadioButton noNotification;

  @NonNull
  public final RadioGroup pushGroup;

  @NonNull
  public final TextView pushHeader;

  @NonNull
  public final Button registerBtn;

  /**
   * seperator1 and seperator2 are plain Views, bound by id only, with no widget type.
   */
  @Nullable
  public final View seperator1;

  @Nullable
  public final View seperator2;

  @Nullable
  public final TextView title;

  private FragmentPushUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton all,
      @Nullable ConstraintLayout categoriesHeader, @Nullable ImageView expandIcon,
      @NonNull RadioButton important, @NonNull ImageView infoHeader,
      @NonNull RadioButton noNotification, @NonNull RadioGroup pushGroup,
      @NonNull TextView pushHeader, @NonNull Button registerBtn, @Nullable View seperator1,
      @Nullable View seperator2, @Nullable TextView title) {
    this.rootView = rootView;
    this.all = all;
    this.categoriesHeader = categoriesHeader;
    this.expandIcon = expandIcon;
    this.important = important;
    this.infoHeader = infoHeader;
    this.noNotification = noNotification;
    this.pushGroup = pushGroup;
    this.pushHeader = pushHeader;
    this.registerBtn = registerBtn;
    this.seperator1 = seperator1;
    this.seperator2 = seperator2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_push_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushUpdateBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.all;
      RadioButton all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      // Optional lookups leave id untouched, so after them id still holds R.id.all, but no break
      // can happen before id is set again.
      ConstraintLayout categoriesHeader = ViewBindings.findChildViewById(rootView,
          R.id.categories_header);

      ImageView expandIcon = ViewBindings.findChildViewById(rootView, R.id.expand_icon);

      id = R.id.important;
      RadioButton important = ViewBindings.findChildViewById(rootView, id);
      if (important == null) {
        break missingId;
      }

      id = R.id.infoHeader;
      ImageView infoHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoHeader == null) {
        break missingId;
      }

      // Example: with important and infoHeader present but no_notification missing, id ends as
      // R.id.no_notification and the message names it.
      id = R.id.no_notification;
      RadioButton noNotification = ViewBindings.findChildViewById(rootView, id);
      if (noNotification == null) {
        break missingId;
      }

      id = R.id.push_group;
      RadioGroup pushGroup = ViewBindings.findChildViewById(rootView, id);
      if (pushGroup == null) {
        break missingId;
      }

      id = R.id.push_header;
      TextView pushHeader = ViewBindings.findChildViewById(rootView, id);
      if (pushHeader == null) {
        break missingId;
      }

      id = R.id.register_btn;
      Button registerBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerBtn == null) {
        break missingId;
      }

      // After registerBtn no break remains, so from here the method always returns; any throw has
      // already happened on a required view.
      View seperator1 = ViewBindings.findChildViewById(rootView, R.id.seperator1);

      View seperator2 = ViewBindings.findChildViewById(rootView, R.id.seperator2);

      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);

      // The arguments match the private constructor by position only, so swapping two views of the
      // same type, such as the RadioButtons, would still compile but bind them to the wrong
      // fields.
      return new FragmentPushUpdateBinding((ConstraintLayout) rootView, all, categoriesHeader,
          expandIcon, important, infoHeader, noNotification, pushGroup, pushHeader, registerBtn,
          seperator1, seperator2, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
