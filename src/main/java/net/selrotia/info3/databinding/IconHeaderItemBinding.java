/*
 * Binds the icon_header_item layout, a LinearLayout root holding an ImageView and a TextView, to
 * typed fields. inflate creates the tree and passes its root to bind, which requires both children
 * and throws a NullPointerException naming the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class IconHeaderItemBinding implements ViewBinding {
  /**
   * Typed LinearLayout, so the layout's root element must be a LinearLayout; bind casts it only
   * after both children are found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final TextView headerLabel;

  private IconHeaderItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView headerIcon,
      @NonNull TextView headerLabel) {
    this.rootView = rootView;
    this.headerIcon = headerIcon;
    this.headerLabel = headerLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent only supplies layout params during inflation; with attachToParent true the root
   * is then added via addView, which needs that parent to be non-null.
   */
  @NonNull
  public static IconHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.icon_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconHeaderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // header_icon is checked before header_label, so when both are absent the message names
      // header_icon.
      id = R.id.header_icon;
      ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.header_label;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      return new IconHeaderItemBinding((LinearLayout) rootView, headerIcon, headerLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
