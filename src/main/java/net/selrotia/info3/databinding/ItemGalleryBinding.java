/*
 * Binds the item_gallery layout: a ConstraintLayout root holding a ZoomableImageView and a plain
 * ImageView. inflate creates the layout, and bind looks up the two children by id in order. bind
 * throws with the name of the first missing id; otherwise the private constructor stores both
 * children.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ravikoradiya.zoomableimageview.ZoomableImageView;

import net.selrotia.info3.R;

public final class ItemGalleryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as the library's ZoomableImageView, so the lookup must find that class. A plain
     * ImageView under this id would fail the implicit cast in bind with ClassCastException.
     */
    @NonNull
    public final ZoomableImageView image;

    @NonNull
    public final ImageView imageBlur;

    private ItemGalleryBinding(@NonNull ConstraintLayout rootView, @NonNull ZoomableImageView image,
            @NonNull ImageView imageBlur) {
        this.rootView = rootView;
        this.image = image;
        this.imageBlur = imageBlur;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root. parent, if given, only
        // shapes the LayoutParams of the root, and it must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.item_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGalleryBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.image;
            ZoomableImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // If image was found but imageBlur is absent, the break leaves id at R.id.imageBlur,
            // and that is the name the exception reports.
            id = R.id.imageBlur;
            ImageView imageBlur = ViewBindings.findChildViewById(rootView, id);
            if (imageBlur == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after both children are found, so a wrong
            // root type surfaces as ClassCastException here.
            return new ItemGalleryBinding((ConstraintLayout) rootView, image, imageBlur);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
