/*
 * Binds the notification layout, which nests a second layout under the flipView id. bind finds
 * that view and passes it to ItemFlipViewShortBinding.bind, so the nested layout's own views are
 * checked there, and a failure there comes from that call and not from this method's message.
 * mainNotification is taken from the root by a cast rather than a lookup, so it is always the same
 * object as getRoot().
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class FragmentNotificationBinding implements ViewBinding {
  /**
   * rootView is private and read through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested layout's binding, not a View; reach its views through that object's own
   * fields.
   */
  @NonNull
  public final ItemFlipViewShortBinding flipView;

  @NonNull
  public final ImageView infoHeader;

  @NonNull
  public final LinearLayout language;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final ConstraintLayout mainNotification;

  private FragmentNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemFlipViewShortBinding flipView, @NonNull ImageView infoHeader,
      @NonNull LinearLayout language, @NonNull TextView languageText,
      @NonNull ConstraintLayout mainNotification) {
    this.rootView = rootView;
    this.flipView = flipView;
    this.infoHeader = infoHeader;
    this.language = language;
    this.languageText = languageText;
    this.mainNotification = mainNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.flipView;
      View flipView = ViewBindings.findChildViewById(rootView, id);
      if (flipView == null) {
        break missingId;
      }
      // The nested layout is bound right after it is found, so its checks run before infoHeader
      // and the later ids are looked up.
      ItemFlipViewShortBinding binding_flipView = ItemFlipViewShortBinding.bind(flipView);

      id = R.id.infoHeader;
      ImageView infoHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoHeader == null) {
        break missingId;
      }

      id = R.id.language;
      LinearLayout language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.languageText;
      TextView languageText = ViewBindings.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      // No id check is needed, because the root cannot be missing; mainNotification and rootView
      // are the same object.
      ConstraintLayout mainNotification = (ConstraintLayout) rootView;

      return new FragmentNotificationBinding((ConstraintLayout) rootView, binding_flipView,
          infoHeader, language, languageText, mainNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
