/*
 * Binds the fragment_settings layout to typed view references, so callers can reach its rows,
 * icons and titles without repeated findViewById calls. Either inflate overload inflates the
 * layout and hands the root to bind. bind looks up 26 descendants by id, takes the root itself as
 * mainSearch, and only then calls the private constructor. A missing id aborts bind with a
 * NullPointerException naming that id, so a binding instance always holds every view. The instance
 * keeps no state beyond these final references, which stay tied to the one inflated view tree.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind passes the same object again as
   * mainSearch.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appLanguage;

  @NonNull
  public final ConstraintLayout changeFont;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final ImageView expandIconA;

  @NonNull
  public final ImageView expandIconC;

  @NonNull
  public final ImageView expandIconE;

  @NonNull
  public final ImageView expandIconS;

  @NonNull
  public final ImageView expandIconV;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconA;

  /**
   * Typed as LinearLayout, unlike its sibling icon fields, so the view carrying this id must be a
   * LinearLayout or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout iconC;

  @NonNull
  public final ImageView iconE;

  @NonNull
  public final ImageView iconS;

  @NonNull
  public final ImageView iconV;

  @NonNull
  public final ImageView infoHeader;

  /**
   * Not a child lookup: bind fills it by casting the root, so it refers to the same view as
   * rootView and getRoot.
   */
  @NonNull
  public final ConstraintLayout mainSearch;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final ConstraintLayout newsLanguages;

  @NonNull
  public final ConstraintLayout switchUser;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleA;

  @NonNull
  public final TextView titleC;

  @NonNull
  public final TextView titleE;

  @NonNull
  public final TextView titleS;

  @NonNull
  public final TextView titleV;

  @NonNull
  public final ConstraintLayout tutorialInfo3;

  @NonNull
  public final ConstraintLayout videoQuality;

  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appLanguage, @NonNull ConstraintLayout changeFont,
      @NonNull ImageView expandIcon, @NonNull ImageView expandIconA,
      @NonNull ImageView expandIconC, @NonNull ImageView expandIconE,
      @NonNull ImageView expandIconS, @NonNull ImageView expandIconV, @NonNull ImageView icon,
      @NonNull ImageView iconA, @NonNull LinearLayout iconC, @NonNull ImageView iconE,
      @NonNull ImageView iconS, @NonNull ImageView iconV, @NonNull ImageView infoHeader,
      @NonNull ConstraintLayout mainSearch, @NonNull ImageButton menuButton,
      @NonNull ConstraintLayout newsLanguages, @NonNull ConstraintLayout switchUser,
      @NonNull TextView title, @NonNull TextView titleA, @NonNull TextView titleC,
      @NonNull TextView titleE, @NonNull TextView titleS, @NonNull TextView titleV,
      @NonNull ConstraintLayout tutorialInfo3, @NonNull ConstraintLayout videoQuality) {
    this.rootView = rootView;
    this.appLanguage = appLanguage;
    this.changeFont = changeFont;
    this.expandIcon = expandIcon;
    this.expandIconA = expandIconA;
    this.expandIconC = expandIconC;
    this.expandIconE = expandIconE;
    this.expandIconS = expandIconS;
    this.expandIconV = expandIconV;
    this.icon = icon;
    this.iconA = iconA;
    this.iconC = iconC;
    this.iconE = iconE;
    this.iconS = iconS;
    this.iconV = iconV;
    this.infoHeader = infoHeader;
    this.mainSearch = mainSearch;
    this.menuButton = menuButton;
    this.newsLanguages = newsLanguages;
    this.switchUser = switchUser;
    this.title = title;
    this.titleA = titleA;
    this.titleC = titleC;
    this.titleE = titleE;
    this.titleS = titleS;
    this.titleV = titleV;
    this.tutorialInfo3 = tutorialInfo3;
    this.videoQuality = videoQuality;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use the root's
   * layout API without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout_ attributes have no parent to
   * build layout params from; the caller decides where the view goes.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is passed to the inflater only to build matching layout params, and
   * attaching is done afterwards by addView; attachToParent true with a null parent therefore
   * throws a NullPointerException at addView.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required id in a fixed order and stops at the first one not found below rootView;
   * rootView must itself be a ConstraintLayout because it is cast twice.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run in the order listed, so only the first missing id is reported: if change_font
      // and title were both absent, the message names change_font alone.
      id = R.id.app_language;
      ConstraintLayout appLanguage = ViewBindings.findChildViewById(rootView, id);
      if (appLanguage == null) {
        break missingId;
      }

      id = R.id.change_font;
      ConstraintLayout changeFont = ViewBindings.findChildViewById(rootView, id);
      if (changeFont == null) {
        break missingId;
      }

      id = R.id.expand_icon;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      id = R.id.expand_iconA;
      ImageView expandIconA = ViewBindings.findChildViewById(rootView, id);
      if (expandIconA == null) {
        break missingId;
      }

      id = R.id.expand_iconC;
      ImageView expandIconC = ViewBindings.findChildViewById(rootView, id);
      if (expandIconC == null) {
        break missingId;
      }

      id = R.id.expand_iconE;
      ImageView expandIconE = ViewBindings.findChildViewById(rootView, id);
      if (expandIconE == null) {
        break missingId;
      }

      id = R.id.expand_iconS;
      ImageView expandIconS = ViewBindings.findChildViewById(rootView, id);
      if (expandIconS == null) {
        break missingId;
      }

      id = R.id.expand_iconV;
      ImageView expandIconV = ViewBindings.findChildViewById(rootView, id);
      if (expandIconV == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconA;
      ImageView iconA = ViewBindings.findChildViewById(rootView, id);
      if (iconA == null) {
        break missingId;
      }

      id = R.id.iconC;
      LinearLayout iconC = ViewBindings.findChildViewById(rootView, id);
      if (iconC == null) {
        break missingId;
      }

      id = R.id.iconE;
      ImageView iconE = ViewBindings.findChildViewById(rootView, id);
      if (iconE == null) {
        break missingId;
      }

      id = R.id.iconS;
      ImageView iconS = ViewBindings.findChildViewById(rootView, id);
      if (iconS == null) {
        break missingId;
      }

      id = R.id.iconV;
      ImageView iconV = ViewBindings.findChildViewById(rootView, id);
      if (iconV == null) {
        break missingId;
      }

      id = R.id.infoHeader;
      ImageView infoHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoHeader == null) {
        break missingId;
      }

      // Cast rather than looked up, so a root that is not a ConstraintLayout fails here with a
      // ClassCastException instead of the missing-view error below.
      ConstraintLayout mainSearch = (ConstraintLayout) rootView;

      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.news_languages;
      ConstraintLayout newsLanguages = ViewBindings.findChildViewById(rootView, id);
      if (newsLanguages == null) {
        break missingId;
      }

      id = R.id.switch_user;
      ConstraintLayout switchUser = ViewBindings.findChildViewById(rootView, id);
      if (switchUser == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleA;
      TextView titleA = ViewBindings.findChildViewById(rootView, id);
      if (titleA == null) {
        break missingId;
      }

      id = R.id.titleC;
      TextView titleC = ViewBindings.findChildViewById(rootView, id);
      if (titleC == null) {
        break missingId;
      }

      id = R.id.titleE;
      TextView titleE = ViewBindings.findChildViewById(rootView, id);
      if (titleE == null) {
        break missingId;
      }

      id = R.id.titleS;
      TextView titleS = ViewBindings.findChildViewById(rootView, id);
      if (titleS == null) {
        break missingId;
      }

      id = R.id.titleV;
      TextView titleV = ViewBindings.findChildViewById(rootView, id);
      if (titleV == null) {
        break missingId;
      }

      id = R.id.tutorial_info3;
      ConstraintLayout tutorialInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (tutorialInfo3 == null) {
        break missingId;
      }

      id = R.id.video_quality;
      ConstraintLayout videoQuality = ViewBindings.findChildViewById(rootView, id);
      if (videoQuality == null) {
        break missingId;
      }

      // Reached only when all 26 lookups returned views; the root is passed twice, once as the
      // binding root and once as mainSearch.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, appLanguage, changeFont,
          expandIcon, expandIconA, expandIconC, expandIconE, expandIconS, expandIconV, icon, iconA,
          iconC, iconE, iconS, iconV, infoHeader, mainSearch, menuButton, newsLanguages, switchUser,
          title, titleA, titleC, titleE, titleS, titleV, tutorialInfo3, videoQuality);
    }
    // id still holds the value assigned just before the failed lookup, so getResourceName yields
    // that view's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with missing
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
