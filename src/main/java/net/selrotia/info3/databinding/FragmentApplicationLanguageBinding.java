/*
 * Binds the app-language layout: a RadioGroup of six language RadioButtons, a header, an image and
 * a button, all required. bind checks the ten ids one by one and throws, naming the first one
 * absent, so every field of a returned binding is non-null. The inflate overloads inflate
 * R.layout.fragment_application_language and defer to bind.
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

public final class FragmentApplicationLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each language button is its own field. This class keeps no selection state, so which one is
   * checked must be read from the views or from languagesGroup.
   */
  @NonNull
  public final RadioButton arabic;

  @NonNull
  public final RadioButton armenian;

  @NonNull
  public final RadioButton english;

  @NonNull
  public final RadioButton french;

  @NonNull
  public final ImageView infoHeader;

  @NonNull
  public final TextView languageHeader;

  /**
   * Group meant to hold the language buttons. bind only checks that it exists, not that the
   * buttons sit inside it.
   */
  @NonNull
  public final RadioGroup languagesGroup;

  @NonNull
  public final RadioButton portuguese;

  @NonNull
  public final Button registerBtn;

  @NonNull
  public final RadioButton spanish;

  private FragmentApplicationLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton arabic, @NonNull RadioButton armenian, @NonNull RadioButton english,
      @NonNull RadioButton french, @NonNull ImageView infoHeader,
      @NonNull TextView languageHeader, @NonNull RadioGroup languagesGroup,
      @NonNull RadioButton portuguese, @NonNull Button registerBtn, @NonNull RadioButton spanish) {
    this.rootView = rootView;
    this.arabic = arabic;
    this.armenian = armenian;
    this.english = english;
    this.french = french;
    this.infoHeader = infoHeader;
    this.languageHeader = languageHeader;
    this.languagesGroup = languagesGroup;
    this.portuguese = portuguese;
    this.registerBtn = registerBtn;
    this.spanish = spanish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApplicationLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApplicationLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach set to false makes the inflater return the layout root itself for bind. The root is
    // attached below only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_application_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApplicationLanguageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each required lookup that returns null breaks out of this block. Control then skips the
    // return and reaches the throw, with id still set to the failing id.
    missingId: {
      id = R.id.arabic;
      RadioButton arabic = ViewBindings.findChildViewById(rootView, id);
      // Checks follow field order, so if both arabic and spanish are absent, the message names
      // only arabic, the first failure.
      if (arabic == null) {
        break missingId;
      }

      id = R.id.armenian;
      RadioButton armenian = ViewBindings.findChildViewById(rootView, id);
      if (armenian == null) {
        break missingId;
      }

      id = R.id.english;
      RadioButton english = ViewBindings.findChildViewById(rootView, id);
      if (english == null) {
        break missingId;
      }

      id = R.id.french;
      RadioButton french = ViewBindings.findChildViewById(rootView, id);
      if (french == null) {
        break missingId;
      }

      id = R.id.infoHeader;
      ImageView infoHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoHeader == null) {
        break missingId;
      }

      id = R.id.language_header;
      TextView languageHeader = ViewBindings.findChildViewById(rootView, id);
      if (languageHeader == null) {
        break missingId;
      }

      id = R.id.languages_group;
      RadioGroup languagesGroup = ViewBindings.findChildViewById(rootView, id);
      if (languagesGroup == null) {
        break missingId;
      }

      id = R.id.portuguese;
      RadioButton portuguese = ViewBindings.findChildViewById(rootView, id);
      if (portuguese == null) {
        break missingId;
      }

      id = R.id.register_btn;
      Button registerBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerBtn == null) {
        break missingId;
      }

      id = R.id.spanish;
      RadioButton spanish = ViewBindings.findChildViewById(rootView, id);
      if (spanish == null) {
        break missingId;
      }

      // Reached only after all ten checks pass. The cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new FragmentApplicationLanguageBinding((ConstraintLayout) rootView, arabic, armenian,
          english, french, infoHeader, languageHeader, languagesGroup, portuguese, registerBtn,
          spanish);
    }
    // Resolves the failing id to a name like package:id/entry so the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
